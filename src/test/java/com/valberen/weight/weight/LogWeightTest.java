package com.valberen.weight.weight;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.TimelineActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.log.Ui;
import com.valberen.weight.repository.WeightQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4 and 6: a weight typed into the form reached from the dashboard's "+" is stored, and the
 * history reached from the dashboard lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogWeightTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.seedGoal();
        Screens.weight(20240201, 82, 0);    // the first weight, saved by the onboarding
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * "+", the date row, the weight row, Save; a day other than today goes back to the dashboard
     * (CLEAR_TOP, which ends the form).
     */
    private void log(DashboardActivity dashboard, int year, int month, int day, String kg) {
        Screens.tap(dashboard, R.id.btn_add);
        WeightInputActivity input = screens.follow(WeightInputActivity.class);
        Screens.tap(input, R.id.iw_date_layout);
        Screens.pickDate(year, month, day);
        Screens.tap(input, R.id.iw_weight_layout);
        Screens.typeNumber(input, kg);
        assertEquals(kg + " kg", ((TextView) input.findViewById(R.id.iw_weight_value)).getText().toString());
        Screens.tap(input, R.id.btn_save);
        assertEquals(DashboardActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        screens.closeLast();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void twoWeightsOnDifferentDaysShowInTheHistoryNewestFirstWithTheirChange() {
        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        log(dashboard, 2024, 3, 1, "80.5");
        log(dashboard, 2024, 3, 8, "79.3");
        assertEquals(3, WeightQuery.countAll());

        // the history action of the "Me" tab
        ((ViewGroup) dashboard.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        Screens.menu(dashboard, R.id.menu_weight_history);
        TimelineActivity history = screens.follow(TimelineActivity.class);

        ListView list = history.findViewById(R.id.timeline_list);
        View newest = list.getAdapter().getView(0, null, list);
        View middle = list.getAdapter().getView(1, null, list);
        assertEquals("Mar 8, 2024", text(newest, R.id.tl_date_full));
        assertEquals("79.3", text(newest, R.id.tl_weight));
        assertEquals("1.2", text(newest, R.id.tl_change));
        assertEquals("Mar 1, 2024", text(middle, R.id.tl_date_full));
        assertEquals("80.5", text(middle, R.id.tl_weight));
        assertEquals("1.5", text(middle, R.id.tl_change));
        assertEquals("Feb 1, 2024", text(list.getAdapter().getView(2, null, list), R.id.tl_date_full));

        // BMI picked from the filter menu: a row reused from the weight column keeps no weight change
        Screens.menu(history, R.id.btn_filter);
        Ui.pickPopupRow(4);
        View reused = list.getAdapter().getView(0, newest, list);
        assertEquals("27.4", text(reused, R.id.tl_weight));
        assertEquals("", text(reused, R.id.tl_change));

        // The second tab lists one row per month: February and March.
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        assertEquals("By month", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(2, ((ListView) history.findViewById(R.id.month_year_list)).getAdapter().getCount());
    }
}
