/*
 * Saves weights through a WeightInputActivity built by the Screens helper, and follows which
 * fragment fills the form's container after Save and after each Done or Continue tap. Earlier
 * entries are written with Screens.weight, so the saved entry has a predecessor to compute its
 * change against. Broadcasts sent to the application show which widgets were asked to update. The
 * goal seeded before each test is switched off where the branch without a goal is checked, and
 * Screens closes every opened screen after each test.
 */
package com.valberen.weight.weight;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.WeightSparkLineWidgetProvider;
import com.valberen.weight.widget.WeightWidgetProvider;
import com.valberen.weight.widget.fragment.WeightAnalysisFragment;
import com.valberen.weight.widget.fragment.WeightDoneOperationFragment;
import com.valberen.weight.widget.fragment.WeightDonePreFragment;
import com.valberen.weight.widget.fragment.WeightTabsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps after saving today's weight: the widget update, the change summary, then (Done) the
 * goal analysis, the prediction or the closing screen, as the event codes choose them; and the
 * body fat the form stores, typed or estimated.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaveTest {
    /**
     * Tracks the screens it opens so tearDown can close them.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        Screens.seedGoal();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /** Today's weight typed into the form the dashboard "+" opens, then Save. */
    private WeightInputActivity saveToday(String kg) {
        WeightInputActivity input = screens.open(WeightInputActivity.class, new Intent().putExtra("PARAM_REQUEST", 6));
        // Opens the weight entry; the typed number then fills it before Save.
        Screens.tap(input, R.id.iw_weight_layout);
        Screens.typeNumber(input, kg);
        Screens.tap(input, R.id.btn_save);
        return input;
    }

    @Test
    public void summaryThenGoalAnalysisThenTheClosingScreen() {
        // An earlier entry of 80 kg, so today's 78.4 kg has a change of 78.4 - 80 = -1.6.
        Screens.weight(20240301, 80, 0);
        WeightInputActivity input = saveToday("78.4");

        // Save keeps the form open and swaps the summary into its container.
        assertTrue(Screens.shown(input, R.id.container) instanceof WeightTabsFragment);
        assertEquals("78.4", ((TextView) input.findViewById(R.id.id_today_value)).getText().toString());
        assertEquals(-1.6, WeightQuery.getTodayWeight().getProgress(), 0.001);
        // both home-screen widgets are told to update
        List<String> updated = new ArrayList<>();
        // Collects only widget-update broadcasts, in the order they were sent, so the list also
        // checks that order.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) {
                updated.add(sent.getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList(WeightWidgetProvider.class.getName(), WeightSparkLineWidgetProvider.class.getName()), updated);

        Screens.tap(input, R.id.btn_done);
        // With a goal enabled, Done shows the goal analysis first.
        assertTrue(Screens.shown(input, R.id.container) instanceof WeightAnalysisFragment);

        Screens.tap(input, R.id.layout_continue);
        assertTrue(Screens.shown(input, R.id.container) instanceof WeightDoneOperationFragment);
    }

    @Test
    public void withoutAGoalDonePredictsFromTwoEntriesAndOtherwiseCloses() {
        // Switched off before the first save, so both saves take the branch without a goal.
        WeightUtil.putBooleanPref(RuntimeEnvironment.getApplication(), "PARAM_GOAL_ENABLE", false);
        WeightInputActivity first = saveToday("80");
        Screens.tap(first, R.id.btn_done);
        // A single entry leaves nothing to predict from, so Done goes straight to the closing
        // screen.
        assertTrue(Screens.shown(first, R.id.container) instanceof WeightDoneOperationFragment);
        // Closes the first form before the second run opens a new one.
        screens.close();

        // This earlier entry and today's make two entries, enough for the prediction.
        Screens.weight(20240301, 81, 0);
        WeightInputActivity second = saveToday("79.5");
        Screens.tap(second, R.id.btn_done);
        assertTrue(Screens.shown(second, R.id.container) instanceof WeightDonePreFragment);
    }

    @Test
    public void bodyFatIsTheTypedValueOrTheEstimateFromBmiAgeAndSex() {
        // The date extra opens the form for that day rather than today.
        WeightInputActivity input = screens.open(WeightInputActivity.class, new Intent().putExtra("PARAM_DATE", 20240301L));
        Screens.tap(input, R.id.iw_weight_layout);
        Screens.typeNumber(input, "72.25");           // BMI 25.0 at 170 cm
        TextView fat = input.findViewById(R.id.iw_fat_value);

        Screens.tap(input, R.id.iw_fat_layout);
        // The fat menu's input item takes a typed percentage.
        Screens.tap(input, R.id.menu_edit_fat_input);
        Screens.typeNumber(input, "21.5");
        assertEquals("21.5%", fat.getText().toString());

        // woman aged 34: 1.2 x 25 + 0.23 x 34 - 5.4 = 32.42
        Screens.tap(input, R.id.iw_fat_layout);
        Screens.tap(input, R.id.menu_edit_fat_auto);
        // The estimate 32.42 is shown with one decimal.
        assertEquals("32.4%", fat.getText().toString());

        Screens.tap(input, R.id.btn_save);
        // The stored fat is the shown 32.4, not 32.42, and the estimate has replaced the typed
        // 21.5, so Save keeps the last choice.
        assertEquals(32.4, WeightQuery.getWeightOnDate(20240301).getFat(), 0.001);
    }
}
