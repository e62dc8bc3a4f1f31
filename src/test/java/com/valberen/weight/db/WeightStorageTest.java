/*
 * Saves Weight rows through the save helper and reads them through WeightDB and WeightQuery:
 * newest and oldest by date, updates in place, inclusive date ranges and neighbouring entries,
 * deletion, the sync flag and unit conversion. Counts such as countAll being 1 assume that every
 * test starts with no rows.
 */
package com.valberen.weight.db;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Weights saved and read through the app's own DAO classes, on the database the application
 * opens at start (WTA.mp3). Dates are yyyyMMdd numbers; the unit is kg (the default).
 */
@RunWith(RobolectricTestRunner.class)
public class WeightStorageTest {

    /**
     * Returns the saved object with its id set, so a test can change it and save it again.
     */
    private static Weight save(long date, double kg) {
        Weight w = new Weight();
        w.setDateAdded(date);
        w.setWeight(kg);
        w.save();
        return w;
    }

    @Test
    public void storageIsTheAppsDatabaseFile() {
        assertTrue(ActiveAndroid.getDatabase().getPath().endsWith("/WTA.mp3"));
    }

    @Test
    public void latestWeightIsTheNewestDateNotTheLastSaved() {
        // The last row saved is dated 20240205, but the latest by date is 20240301, which is the
        // one the queries must return.
        save(20240110, 80);
        save(20240301, 76.5);
        save(20240205, 78);

        assertEquals(20240301, WeightDB.getLastWeight().getDateAdded());
        assertEquals(76.5, WeightQuery.getLatestWeight().getWeight(), 0.001);
        assertEquals(20240110, WeightDB.getFirstWeight().getDateAdded());
        // getLastValue reads the given column from the newest-dated row.
        assertEquals(76.5, WeightDB.getLastValue(Weight.COL_WEIGHT), 0.001);
    }

    @Test
    public void savingAgainUpdatesTheSameRow() {
        // Saving the same object a second time updates its row: the count stays 1, the id is
        // unchanged and the new value 79.2 is stored.
        Weight w = save(20240110, 80);
        w.setWeight(79.2);
        w.save();

        assertEquals(1, WeightQuery.countAll());
        assertEquals(79.2, Weight.load(Weight.class, w.getId()).getWeight(), 0.001);
        assertEquals(w.getId(), WeightDB.getWeightByDate(20240110).getId());
    }

    @Test
    public void dateRangesIncludeBothEndsAndNeighboursExcludeTheDate() {
        save(20240101, 81);
        save(20240115, 80);
        save(20240131, 79);
        save(20240201, 78);

        // Both ends are included: 0101, 0115 and 0131 fall in the range, 0201 does not.
        List<Weight> january = WeightQuery.getWeightsBetween(20240101, 20240131);
        assertEquals(3, january.size());
        assertEquals(20240101, WeightDB.getFirstWeight(20240101, 20240131).getDateAdded());
        assertEquals(20240131, WeightDB.getLastWeight(20240101, 20240131).getDateAdded());

        // The neighbours of 0115 are the nearest dates strictly before and after it, 0101 and
        // 0131; nothing lies before 0101, so that query gives null.
        assertEquals(20240101, WeightDB.getBeforeWeight(20240115).getDateAdded());
        assertEquals(20240131, WeightDB.getAfterWeight(20240115).getDateAdded());
        assertNull(WeightQuery.getLatestBefore(20240101));
        assertEquals(79, WeightDB.getLowestWeight(Weight.COL_WEIGHT, 20240101, 20240131).getWeight(), 0.001);
        assertEquals(81, WeightDB.getHighestWeight(Weight.COL_WEIGHT, 20240101, 20240131).getWeight(), 0.001);
        // The average over the range is (81 + 80 + 79) / 3 = 80.
        assertEquals(80, WeightDB.getAvgValueByCol(20240101, 20240131, Weight.COL_WEIGHT), 0.001);
    }

    @Test
    public void deletingADateLeavesTheOthers() {
        save(20240101, 81);
        save(20240102, 80);

        // Only the rows on the given date are deleted.
        WeightQuery.deleteOnDate(20240101);

        assertFalse(WeightQuery.existsOnDate(20240101));
        assertTrue(WeightQuery.existsOnDate(20240102));
        assertFalse(WeightDB.hasMore());
    }

    @Test
    public void onlyUnsentWeightsNeedSync() {
        Weight sent = save(20240101, 81);
        sent.setSync(1);
        sent.save();
        // With the only row marked sync 1, nothing needs sync; one unsent row turns needSync on,
        // and getWeightLocal lists that row.
        assertFalse(WeightDB.needSync());

        save(20240102, 80);
        assertTrue(WeightDB.needSync());
        assertEquals(20240102, WeightDB.getWeightLocal().get(0).getDateAdded());
    }

    @Test
    public void weightsAreStoredInKgAndShownInTheChosenUnit() {
        // UNIT_WEIGHT 1 selects pounds, and init reads the preference only after it has been
        // written.
        WeightUtil.putIntPref(RuntimeEnvironment.getApplication(), "UNIT_WEIGHT", 1);
        UnitManager.init(RuntimeEnvironment.getApplication());

        Weight w = save(20240101, 154.32);

        // 154.32 lb is stored in the weight field as 70 kg, while getWeight converts back to the
        // chosen unit: 154.32 / 2.2046 ≈ 70.
        assertEquals(70, w.weight, 0.01);
        assertEquals(154.32, WeightDB.getLastWeight().getWeight(), 0.01);
    }
}
