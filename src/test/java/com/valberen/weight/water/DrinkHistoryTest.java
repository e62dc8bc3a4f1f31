/*
 * Checks the water history against real storage. A helper saves drinks the way the app does, then
 * DrinkHistoryActivity and the detail activity are built, and their views and stored summaries are
 * compared. time() builds local timestamps from which each drink's date is derived, so the hour
 * decides which day a drink falls on. The last test checks the target computation against the
 * stored preferences.
 */
package com.valberen.weight.water;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DrinkHistoryActivity;
import com.valberen.weight.activity.DrinkSummaryDetailActivity;
import com.valberen.weight.model.Drink;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.model.WaterProfile;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.util.WaterIntakeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drink history: DrinkHistoryActivity lists each day's summary, and a day opens
 * DrinkSummaryDetailActivity, whose WaterDashboardFragment shows that day's drinks and total and
 * adds a drink with the current cup.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkHistoryTest {

    /**
     * Local time with zero minutes, seconds and milliseconds. clear() drops the fields that
     * getInstance filled with the current moment, and the month is taken 1-based and turned into
     * Calendar's 0-based month.
     */
    private static long time(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /** Saves a drink the way the app does: into its day's summary, which sums the day again. */
    private static void drink(long time, double ml, double targetMl) {
        Drink drink = new Drink();
        drink.setIntakeOrigin(ml);
        drink.setTime(time);
        // The summary is found by the day derived from the drink's time, so drinks at different
        // hours of one day share a summary.
        DrinkSummary summary = WaterIntakeManager.getOrCreateSummary(drink.getDate());
        // The target is set on the summary before saving, so the history shows it as the day's
        // goal.
        summary.setTargetIntake(targetMl);
        WaterIntakeManager.saveDrink(summary, drink);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheDayAndItsDashboardShowsTheTotal() {
        // 300 + 200 = 500 ml on one day against a 2000 ml goal.
        drink(time(2024, 3, 5, 9), 300, 2000);
        drink(time(2024, 3, 5, 14), 200, 2000);

        DrinkHistoryActivity history = Robolectric.buildActivity(DrinkHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = history.findViewById(R.id.timeline_list);
        // Footer rows are not days, so they are subtracted.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
        // Builds the row straight from the adapter, so its text can be read without laying the
        // list out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("500 / 2000", text(row, R.id.d_count));

        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(DrinkSummaryDetailActivity.class.getName(), detail.getComponent().getClassName());

        DrinkSummaryDetailActivity day = Robolectric.buildActivity(DrinkSummaryDetailActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        // The detail screen sums the same two drinks: 300 + 200 = 500.
        assertEquals("500", text(day.getWindow().getDecorView(), R.id.total_intake_view));
        assertEquals(2, ((ListView) day.findViewById(R.id.list_view)).getAdapter().getCount());

        day.findViewById(R.id.action_add).performClick();
        ShadowLooper.idleMainLooper();
        // The default cup holds 231 ml.
        assertEquals("731", text(day.getWindow().getDecorView(), R.id.total_intake_view));
        assertEquals(3, ((ListView) day.findViewById(R.id.list_view)).getAdapter().getCount());
        // The new drink reaches the stored summary too, not only the screen.
        assertEquals(731, DrinkSummaryDao.getDrinkSummaryByDate(20240305).getCurIntake(), 0.001);
    }

    @Test
    public void aDayTotalCountsOnlyThatDaysDrinks() {
        // 23:00 and 00:00 straddle midnight, so they belong to two days; the two totals show that
        // each summary sums only its own day.
        drink(time(2024, 3, 5, 23), 250, 2000);
        drink(time(2024, 3, 6, 0), 400, 2000);

        assertEquals(250, DrinkSummaryDao.getDrinkSummaryByDate(20240305).getCurIntake(), 0.001);
        assertEquals(400, DrinkSummaryDao.getDrinkSummaryByDate(20240306).getCurIntake(), 0.001);
    }

    @Test
    public void goalAdjustmentsAddToTheProfileTarget() {
        WaterProfile profile = new WaterProfile();
        profile.setTargetIntake(2000);
        // commit() writes synchronously, so computeTargetIntake reads the new values.
        RuntimeEnvironment.getApplication().getSharedPreferences("DIET_SETTING", Context.MODE_PRIVATE).edit()
                .putBoolean("WATER_GOAL_HOT_ENABLE", true)
                .putFloat("WATER_GOAL_ADJUSTMENT", 100f)
                .commit();

        // 2000 + 20% for hot weather + 100
        assertEquals(2500, WaterIntakeManager.computeTargetIntake(profile), 0.001);
    }
}
