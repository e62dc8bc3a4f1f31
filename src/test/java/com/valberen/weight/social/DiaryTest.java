/*
 * Seeds two weight entries into the database, one with a diary text and one without, then drives
 * DiaryActivity. The list shows only entries with a text. The add form's date dialog offers only
 * entries without one. Saving with no text stays on the form, and saving with a text stores it on
 * the chosen entry. Rows are then edited by item click and cleared with Delete, which keeps the
 * weight. list() idles the main looper before each read, because the screen updates through posted
 * work.
 */
package com.valberen.weight.social;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DiaryActivity;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local diary (the diary text of weight entries): the list shows the entries that have one; the
 * add form puts a text on an entry without one, chosen by its date; the editor changes it; delete
 * clears the text and keeps the weight.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Test
    public void addEditAndClearDiaries() {
        // Only the first entry has a text, so the list starts with one row.
        weight(20240301, 70, "Started");
        weight(20240308, 69, null);
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(diary).getAdapter().getCount());

        Ui.pickMenuItem(diary, "Add");
        diary.findViewById(R.id.pl_date_start).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        // Only the entry without a diary is offered; confirming picks it.
        assertEquals(1, dates.getListView().getCount());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.pickMenuItem(diary, "Save");
        // The diary list still holds one item, so saving with no text stored nothing.
        assertEquals("text missing: stays on the form", 1, WeightDB.getWeightDiaryList(1).second.size());
        ((EditText) diary.findViewById(R.id.sl_diary)).setText("One kilo down");
        Ui.pickMenuItem(diary, "Save");
        assertEquals("One kilo down", WeightDB.getWeightByDate(20240308).getDiary());

        ListView list = list(diary);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays out the rows so that getChildAt(0) exists; the entry just given a
        // text is row 0.
        shadowOf(list).populateItems();
        assertEquals("One kilo down", ((TextView) list.getChildAt(0).findViewById(R.id.d_content)).getText().toString());

        // Row 1 is the first seeded entry; clicking it opens it in the editor.
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();
        ((EditText) diary.findViewById(R.id.sl_diary)).setText("Started well");
        Ui.pickMenuItem(diary, "Save");
        assertEquals("Started well", WeightDB.getWeightByDate(20240301).getDiary());

        // Row 0 is again the entry that got its text from the add form.
        shadowOf(list(diary)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        Ui.pickMenuItem(diary, "Delete");
        assertEquals(null, WeightDB.getWeightByDate(20240308).getDiary());
        // Delete cleared only the text: the weight stays and the list drops back to one row.
        assertEquals(69, WeightDB.getWeightByDate(20240308).getWeight(), 0.001);
        assertEquals(1, list(diary).getAdapter().getCount());
    }

    /**
     * Saves a Weight straight to the database; a null text means the entry has no diary.
     */
    private static void weight(long date, double kg, String text) {
        Weight w = new Weight();
        w.setDateAdded(date);
        w.setWeight(kg);
        w.setDiary(text);
        w.save();
    }

    /**
     * Idles before the lookup so that pending list updates have run; every read of the list goes
     * through here.
     */
    private static ListView list(DiaryActivity diary) {
        ShadowLooper.idleMainLooper();
        return diary.findViewById(R.id.listview);
    }
}
