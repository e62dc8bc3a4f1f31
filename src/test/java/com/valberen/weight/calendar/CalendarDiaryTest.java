package com.valberen.weight.calendar;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarPlanActivity;
import com.valberen.weight.log.Ui;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.CalendarAdapter;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A diary note added from the calendar's add menu for a chosen day is listed on that day only.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDiaryTest {
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    private static View dayRow(RecyclerView list, long date) {
        CalendarAdapter adapter = (CalendarAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, adapter.indexOfDate(date));
        return holder.itemView;
    }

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

        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Ui.click(calendar.findViewById(R.id.menu_add_diary));
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
        Ui.click(day.getButton(DatePickerDialog.BUTTON_POSITIVE));
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.text)).setText("Walked to work");
        Ui.click(note.getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.idle(2);

        RecyclerView days = calendar.findViewById(R.id.list_view);
        long firstDay = WeightUtil.dateToLong(first.getTime());
        first.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(textsOfDay(days, firstDay).contains("Walked to work"));
        assertFalse(textsOfDay(days, WeightUtil.dateToLong(first.getTime())).contains("Walked to work"));

        // Tapping the note opens the bottom sheet titled as a diary note.
        Ui.click(tapTarget(dayRow(days, firstDay), "Walked to work"));
        assertEquals(calendar.getString(R.string.title_card_diary),
                ((TextView) calendar.findViewById(R.id.title)).getText().toString());
    }

    /** The clickable view around the text. */
    private static View tapTarget(View view, String text) {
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
}
