/*
 * Checks that an online challenge stored under FirebaseUtil refs is copied into the local
 * calendar, one entry per day, after a start day is accepted in the detail screen's picker. Each
 * test first writes the list and per-day detail values under the challenge's id. The first test
 * goes from the challenge list hosted in CommentFragmentActivity to the detail screen and then
 * reads every calendar row. The second test opens the detail screen directly and counts the stored
 * entries.
 */
package com.valberen.weight.challenge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarPlanActivity;
import com.valberen.weight.activity.ChallengeDetailActivity;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.log.Ui;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.widget.fragment.challenge.ChallengeListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An online challenge from the challenge list, copied day by day into the calendar from today on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineChallengeTest {
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    /**
     * Both checks run for every view; a TextView is never a ViewGroup, so each view adds at most
     * its own text before the texts of its children.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void copiedChallengeShowsItsDaysInTheCalendar() throws Exception {
        // The two day details are the texts the calendar must later show.
        FirebaseUtil.buildRef("guide/fitness/darebee/challenge/list/en/squat10").setValue("10 days of squats");
        FirebaseUtil.buildRef("guide/fitness/darebee/challenge/detail/en/squat10/d01").setValue("20 squats");
        FirebaseUtil.buildRef("guide/fitness/darebee/challenge/detail/en/squat10/d02").setValue("30 squats");

        Intent list = new Intent(RuntimeEnvironment.getApplication(), CommentFragmentActivity.class);
        // The hosted fragment is named by its canonical class name in PARAM_FRAGMENT.
        list.putExtra("PARAM_FRAGMENT", ChallengeListFragment.class.getCanonicalName());
        Activity challenges = ui.open(CommentFragmentActivity.class, list);
        Ui.idle(0);
        Ui.tapRow((ListView) challenges.findViewById(R.id.listView), 0);

        Activity detail = ui.openStarted(challenges);
        Ui.idle(0);
        Ui.click(detail.findViewById(R.id.btn_calendar));
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The start-day picker is accepted with the day it opens on.
        Ui.click(start.getButton(DatePickerDialog.BUTTON_POSITIVE));

        Activity calendar = ui.open(CalendarPlanActivity.class);
        Ui.idle(2);
        RecyclerView days = calendar.findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        // Each row is bound at its own position with its own view type, so every listed day is
        // searched, not only one.
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = days.getAdapter().createViewHolder(days, days.getAdapter().getItemViewType(i));
            days.getAdapter().bindViewHolder(holder, i);
            texts(holder.itemView, shown);
        }
        // The collected texts serve as the failure message, so a failing run prints what the
        // calendar did show.
        assertTrue(shown.toString(), shown.contains("20 squats"));
        assertTrue(shown.toString(), shown.contains("30 squats"));
    }

    @Test
    public void aThirtyDayChallengeIsCopiedWhole() throws Exception {
        for (int day = 1; day <= 30; day++) {
            // %02d pads the day, giving keys d01 to d30 that also sort as strings in day order;
            // without the padding, d10 would sort before d2.
            FirebaseUtil.buildRef(String.format("guide/fitness/darebee/challenge/detail/en/yoga30/d%02d", day)).setValue("yoga " + day);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class);
        // Only the challenge id and its title are passed as extras when the detail screen is
        // opened directly.
        open.putExtra("PARAM_ID", "yoga30");
        open.putExtra("PARAM_TITLE", "30 days of yoga");
        Activity detail = ui.open(ChallengeDetailActivity.class, open);
        Ui.idle(0);
        Ui.click(detail.findViewById(R.id.btn_calendar));
        Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));

        // All 30 days must be stored, and index 29 must hold the 30th day's text, so the copy
        // keeps day order and drops no day.
        assertEquals(30, ImageDao.getImagesByCate(2).size());
        assertEquals("yoga 30", ImageDao.getImagesByCate(2).get(29).getTitle());
    }
}
