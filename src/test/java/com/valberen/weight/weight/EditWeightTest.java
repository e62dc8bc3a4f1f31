/*
 * Edits and deletes weight entries through the history. TimelineActivity is built, a row is
 * tapped, and the WeightInputActivity it starts is followed and driven. Entries are seeded with
 * their changes already set, so each test checks how saving or deleting rewrites the change of the
 * entry that follows. AsyncTasks run inline, so the history and the saves finish before the checks
 * read WeightQuery.
 */
package com.valberen.weight.weight;

import android.content.Intent;
import android.widget.ListView;

import com.valberen.weight.R;
import com.valberen.weight.activity.TimelineActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: an entry opened from the history is edited or deleted; the entry after it gets its
 * change recomputed against its new predecessor; the only remaining entry is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EditWeightTest {
    /**
     * Tracks the opened screens so tearDown closes them.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask background work on the calling thread, so loading and saving have
        // finished when the next step reads the data.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.seedGoal();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /** Taps the history row (newest first) and opens the form it starts. */
    private WeightInputActivity openFromHistory(int row) {
        TimelineActivity history = screens.open(TimelineActivity.class, new Intent());
        ListView list = history.findViewById(R.id.timeline_list);
        // The row view comes straight from the adapter, and its position doubles as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return screens.follow(WeightInputActivity.class);
    }

    private static Weight on(long date) {
        return WeightQuery.getWeightOnDate(date);
    }

    @Test
    public void editingAnEntryRecomputesItsChangeAndTheNextOne() {
        Screens.weight(20240301, 80, 0);
        Screens.weight(20240308, 79, -1);
        Screens.weight(20240315, 78.5, -0.5);

        // With the newest first, row 1 is the middle entry of the three.
        WeightInputActivity input = openFromHistory(1);
        Screens.tap(input, R.id.iw_weight_layout);
        Screens.typeNumber(input, "81");
        Screens.tap(input, R.id.btn_save);

        // Editing rewrites the entry in place, so the count stays 3.
        assertEquals(3, WeightQuery.countAll());
        assertEquals(81, on(20240308).getWeight(), 0.001);
        // 81 - 80 = +1 against the entry before.
        assertEquals(1, on(20240308).getProgress(), 0.001);
        // The entry after is recomputed against the new 81: 78.5 - 81 = -2.5.
        assertEquals(-2.5, on(20240315).getProgress(), 0.001);
    }

    @Test
    public void deletingAnEntryLinksTheNextOneToTheOneBefore() {
        Screens.weight(20240301, 80, 0);
        Screens.weight(20240308, 79, -1);
        Screens.weight(20240315, 78.5, -0.5);

        WeightInputActivity input = openFromHistory(1);
        Screens.menu(input, R.id.menu_delete);
        Screens.confirmDialog();

        // Confirming the delete closes the form.
        assertTrue(input.isFinishing());
        assertEquals(2, WeightQuery.countAll());
        assertNull(on(20240308));
        // The last entry now follows the first: 78.5 - 80 = -1.5.
        assertEquals(-1.5, on(20240315).getProgress(), 0.001);
    }

    @Test
    public void theOnlyRemainingEntryIsNotDeleted() {
        Screens.weight(20240301, 80, 0);

        WeightInputActivity input = openFromHistory(0);
        Screens.menu(input, R.id.menu_delete);
        Screens.confirmDialog();

        // The form still closes even though the entry is kept.
        assertTrue(input.isFinishing());
        assertEquals(1, WeightQuery.countAll());
        assertEquals(80, on(20240301).getWeight(), 0.001);
    }

    /** With the wheel input, OK on the wheel as it opens keeps the entry's weight, here 72.3. */
    @Test
    public void theWeightWheelOpensOnTheEntrysWeight() {
        WeightUtil.putIntPref(RuntimeEnvironment.getApplication(), "PARAM_WEIGHT_INPUT", 0);
        Screens.weight(20240301, 72.3, 0);

        WeightInputActivity input = openFromHistory(0);
        Screens.tap(input, R.id.iw_weight_layout);
        Screens.confirmDialog();
        // Save writes the value the wheel returned back to the same entry.
        Screens.tap(input, R.id.btn_save);

        assertEquals(72.3, on(20240301).getWeight(), 0.001);
    }
}
