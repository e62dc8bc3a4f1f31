/*
 * Checks what CalendarPlanActivity lists on a single day: a diary note added through the add menu,
 * a photo returned from a gallery pick, a weight saved while no goal exists, and a food chosen for
 * Lunch. Each test first stores data or drives the screen's dialogs, then renders one day's row
 * and inspects it. dayRow, textsOfDay and collect build that row away from the screen using the
 * RecyclerView's CalendarAdapter, so a day can be checked even when it is not laid out. tapTarget
 * finds the clickable view that holds a given text inside such a row.
 */
package com.valberen.weight.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarPlanActivity;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Food;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.CalendarAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A diary note added from the calendar's add menu for a chosen day is listed on that day only; a
 * photo picked from the gallery there is shown on the day it was taken.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDiaryTest {
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    /**
     * Creates and binds a new view holder instead of looking up an attached child, so the result
     * never depends on what the RecyclerView has laid out. The holder takes the view type of
     * position 0, which assumes every day row shares that type. indexOfDate maps the day's long
     * value to the adapter position that gets bound.
     */
    private static View dayRow(RecyclerView list, long date) {
        CalendarAdapter adapter = (CalendarAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, adapter.indexOfDate(date));
        return holder.itemView;
    }

    /**
     * Gathers the row's texts depth first, in child order, so the tests can check with contains
     * whether a text is present or absent.
     */
    private static List<String> textsOfDay(RecyclerView list, long date) {
        List<String> out = new ArrayList<>();
        collect(dayRow(list, date), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void diaryNoteIsListedOnItsDay() {
        // The month view, so the first of the month and the 2nd are both listed.
        WeightUtil.putIntPref(RuntimeEnvironment.getApplication(), "PARAM_CALENDAR_PLAN_PERIOD", 3);
        CalendarPlanActivity calendar = ui.open(CalendarPlanActivity.class);
        Ui.idle(2);

        // first keeps today's year, month and time and moves only the day of the month to 1;
        // updateDate below copies its year and month into the picker.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Ui.click(calendar.findViewById(R.id.menu_add_diary));
        // The add-diary item opens a date picker first, and the note dialog appears only after
        // that picker's positive button is pressed.
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
        Ui.click(day.getButton(DatePickerDialog.BUTTON_POSITIVE));
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.text)).setText("Walked to work");
        Ui.click(note.getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.idle(2);

        RecyclerView days = calendar.findViewById(R.id.list_view);
        // firstDay is read before first moves on by a day, so afterwards first stands for the 2nd
        // of the month, and that day must not list the note.
        long firstDay = WeightUtil.dateToLong(first.getTime());
        first.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(textsOfDay(days, firstDay).contains("Walked to work"));
        assertFalse(textsOfDay(days, WeightUtil.dateToLong(first.getTime())).contains("Walked to work"));

        // Tapping the note opens the bottom sheet titled as a diary note.
        Ui.click(tapTarget(dayRow(days, firstDay), "Walked to work"));
        // The title is looked up through the activity, so the sheet's R.id.title has to be
        // reachable from the activity's own views.
        assertEquals(calendar.getString(R.string.title_card_diary),
                ((TextView) calendar.findViewById(R.id.title)).getText().toString());
    }

    /** The clickable view around the text. */
    private static View tapTarget(View view, String text) {
        // At the first TextView whose text equals the given text, the search climbs through its
        // parents to the first view with a click listener, starting with the view itself. The
        // depth-first walk returns the first match it finds, or null when no view holds the text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tapTarget(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void galleryPhotoIsShownOnItsDay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // With the executor replaced by Runnable::run, AsyncTask work runs at once on the calling
        // thread, so the screen's background handling of the pick ends before the row is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CalendarPlanActivity calendar = ui.open(CalendarPlanActivity.class);
        Ui.idle(2);

        Ui.click(calendar.findViewById(R.id.menu_add_photo_pick));
        // The intent the screen started for a result is kept so that receiveResult answers that
        // same request.
        Intent pick = shadowOf(calendar).getNextStartedActivityForResult().intent;
        // The gallery's picture: its media row tells when it was taken, its stream gives the bytes.
        final long taken = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        // The insert yields the content Uri that is handed back as the pick; DATE_TAKEN holds the
        // current time, which places the photo in today's row.
        Uri picked = calendar.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The resolver returns these three bytes when the screen opens the picked Uri.
        shadowOf(calendar.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(calendar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Ui.idle(2);

        // The row is looked up by the day of taken, and layout_photo must be visible with exactly
        // one child for the one photo.
        View photos = dayRow(calendar.findViewById(R.id.list_view), WeightUtil.dateToLong(new Date(taken))).findViewById(R.id.layout_photo);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(1, ((ViewGroup) photos).getChildCount());
    }

    /** A weight entered before any goal is set is still listed on its day. */
    @Test
    public void weightWithoutAGoalIsListedOnItsDay() throws Exception {
        // GoalDao keeps a goal in the static field cachedGoal; setting it to null through
        // reflection drops any goal kept from an earlier test, so the screen sees none.
        Field cached = GoalDao.class.getDeclaredField("cachedGoal");
        cached.setAccessible(true);
        cached.set(null, null);
        long today = WeightUtil.dateToLong(new Date());
        Weight weight = new Weight();
        weight.setDateAdded(today);
        weight.setWeight(72.5);
        weight.save();
        CalendarPlanActivity calendar = ui.open(CalendarPlanActivity.class);
        Ui.idle(2);

        View row = dayRow(calendar.findViewById(R.id.list_view), today);
        // Both the weight section's visibility and its text are asserted, so a row that hides
        // layout_weight but still carries the text fails.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_weight).getVisibility());
        assertTrue(textsOfDay(calendar.findViewById(R.id.list_view), today).contains("72.5"));
    }

    /** A food picked for Lunch is listed under Lunch, and the picker closes after its save. */
    @Test
    public void aLunchFoodIsListedUnderLunchAndItsPickerCloses() {
        Food apple = new Food();
        apple.setName("Apple");
        apple.setNo("t1");
        apple.setServing("1 medium");
        apple.setCalories(95);
        apple.save();
        CalendarPlanActivity calendar = ui.open(CalendarPlanActivity.class);
        Ui.idle(2);

        Ui.click(calendar.findViewById(R.id.btn_float_add));
        Ui.click(calendar.findViewById(R.id.menu_add_diet));
        Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));
        ListView meals = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The loop finds Lunch by its text in the dialog's list adapter rather than by a fixed
        // position, and stops at the first item equal to "Lunch".
        int lunch = 0;
        while (!"Lunch".equals(meals.getAdapter().getItem(lunch))) lunch++;
        Ui.tapRow(meals, lunch);
        Ui.idle(1);
        // The latest dialog is read after the meal tap and the idle, so it is the food picker that
        // the choice opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.searchText)).setText("App");
        Ui.click(picker.findViewById(R.id.btn_search));
        Ui.tapRow((ListView) picker.findViewById(R.id.listview), 0);
        Ui.click(picker.findViewById(R.id.btn_save));
        Ui.idle(2);

        View today = dayRow(calendar.findViewById(R.id.list_view), WeightUtil.dateToLong(new Date()));
        // The food is listed with 1.0 servings, and layout_lunch holds one child for the one food.
        assertEquals("Lunch, Servings 1.0", ((TextView) today.findViewById(R.id.period)).getText().toString());
        assertEquals(1, ((ViewGroup) today.findViewById(R.id.layout_lunch)).getChildCount());
        // isShowing is asked of the picker object itself, so the test fails if saving leaves that
        // dialog open, even when another dialog sits on top.
        assertFalse("the food picker is still showing", picker.isShowing());
    }
}
