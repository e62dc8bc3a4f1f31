/*
 * Drives the dashboard, template picker and goal screens through Screens to check the front
 * template choice and the dashboard's goal panels. The first test applies a template in the
 * picker, then opens a fresh dashboard to stand for the restart and reads its front container. The
 * second calls TemplateFragments directly for fallback names. The last two change goal settings in
 * a goal screen and open or refresh the dashboard to read the recent or general panel. Every test
 * starts from the seeded goal and the Mar 1 weight of 80 kg.
 */
package com.valberen.weight.weight;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.GoalActivity;
import com.valberen.weight.activity.GoalMainActivity;
import com.valberen.weight.activity.TemplateActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.WeightItem;
import com.valberen.weight.util.TemplateFragments;
import com.valberen.weight.widget.fragment.DashboardFragment;
import com.valberen.weight.widget.fragment.WeightFront001Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: the front template picked in the dashboard's template screen is the first tab the
 * dashboard shows afterwards; under the category strip, the recent panel shows while goals are off
 * and the general goal panel shows the plan of the category picked.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateChoiceTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // The Mar 1 weight of 80 kg is where the recent panel's change and date range start in the
        // goals-off test.
        Screens.seedGoal();
        Screens.weight(20240301, 80, 0);
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void theAppliedTemplateBecomesTheFrontTab() {
        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        // With no template stored, the front container holds DashboardFragment.
        assertTrue(Screens.shown(dashboard, R.id.ds_home) instanceof DashboardFragment);

        Screens.menu(dashboard, R.id.menu_template);
        TemplateActivity picker = screens.follow(TemplateActivity.class);
        // Three rights and one left move the picker a net two entries, which also checks that left
        // steps back; the name shown then must end in " 3".
        Screens.tap(picker, R.id.btn_right);
        Screens.tap(picker, R.id.btn_right);
        Screens.tap(picker, R.id.btn_left);
        Screens.tap(picker, R.id.btn_right);
        String name = ((TextView) picker.findViewById(R.id.name_template)).getText().toString();
        assertTrue(name, name.endsWith(" 3"));
        // Apply stores the choice; the app's restart 0.5 s later is not run here
        Screens.tap(picker, R.id.btn_apply);

        // loadTemplateName returns a fragment for the choice stored in the app context, so the
        // choice outlives the picker screen.
        assertTrue(TemplateFragments.loadTemplateName(RuntimeEnvironment.getApplication()) instanceof WeightFront001Fragment);
        // A new dashboard stands for the restart; its front container must now hold
        // WeightFront001Fragment.
        DashboardActivity restarted = screens.open(DashboardActivity.class, new Intent());
        assertTrue(Screens.shown(restarted, R.id.ds_home) instanceof WeightFront001Fragment);
    }

    @Test
    public void unknownOrMissingNamesFallBackToTheDashboard() {
        // null and an unknown name both give DashboardFragment, while lower-case "temp_01" still
        // gives WeightFront001Fragment.
        assertTrue(TemplateFragments.createTemplateFragment(null) instanceof DashboardFragment);
        assertTrue(TemplateFragments.createTemplateFragment("TEMP_99") instanceof DashboardFragment);
        assertTrue(TemplateFragments.createTemplateFragment("temp_01") instanceof WeightFront001Fragment);
        // Nothing was applied in this test, so the stored choice yields exactly DashboardFragment,
        // not a subclass.
        assertEquals(DashboardFragment.class, TemplateFragments.loadTemplateName(RuntimeEnvironment.getApplication()).getClass());
    }

    @Test
    public void withGoalsTurnedOffTheRecentPanelShowsTheChange() {
        // A second weight a week after the seeded one, with progress -1.5 set directly.
        Screens.weight(20240308, 78.5, -1.5);
        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        Screens.menu(dashboard, R.id.menu_profile);
        GoalMainActivity goals = screens.follow(GoalMainActivity.class);
        // Goals are turned off in the goal screen; a new dashboard is opened below so it reads the
        // setting on creation.
        Screens.tap(goals, R.id.switch_disable);

        dashboard = screens.open(DashboardActivity.class, new Intent());
        assertEquals(View.GONE, dashboard.findViewById(R.id.goal_prg_layout).getVisibility());
        View recent = dashboard.findViewById(R.id.recent_prg_layout);
        assertEquals(View.VISIBLE, recent.getVisibility());
        // 80 - 78.5 = 1.5 with no sign, and the caption runs from the first weight's date to the
        // last one's.
        assertEquals("1.5", text(recent, R.id.prg_trend_total));
        assertEquals("Mar 1, 2024  -  Mar 8, 2024", text(recent, R.id.text_chart));
    }

    @Test
    public void aBodyWaterPlanShowsInTheGeneralGoalPanelWhenThatCategoryIsPicked() {
        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        // The plan edited in GoalActivity belongs to the category picked here.
        pick(dashboard, Weight.COL_WATER);
        Screens.menu(dashboard, R.id.menu_profile);
        GoalActivity plan = screens.follow(GoalActivity.class);
        // The plan is switched on before its start and end rows take numbers.
        Screens.tap(plan, R.id.switch_enable);
        Screens.tap(plan, R.id.plan_weight_start);
        Screens.typeNumber(plan, "55");
        Screens.tap(plan, R.id.plan_weight_end);
        Screens.typeNumber(plan, "60");
        // Picking the category again after the goal screen closes is what brings the saved plan
        // into the general panel.
        screens.closeLast();

        pick(dashboard, Weight.COL_WATER);
        View general = dashboard.findViewById(R.id.gen_goal_layout);
        assertEquals(View.VISIBLE, general.getVisibility());
        assertEquals("55", text(general, R.id.ds_weight_start));
        assertEquals("60", text(general, R.id.ds_weight_goal));
        // No weight row in this test carries a water value, and the bar reads 0%.
        assertEquals("0%", text(general, R.id.prg_value_txt));
    }

    /** Taps the category's item in the strip under the scale. */
    private static void pick(DashboardActivity dashboard, String category) {
        AdapterView<?> strip = dashboard.findViewById(R.id.item_list);
        // Every item whose category matches is clicked, not just the first, each with a null view.
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            if (category.equals(((WeightItem) strip.getAdapter().getItem(i)).getCate())) {
                strip.performItemClick(null, i, i);
            }
        }
        Screens.idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
