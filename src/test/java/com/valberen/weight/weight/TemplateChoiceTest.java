package com.valberen.weight.weight;

import android.content.Intent;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.TemplateActivity;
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
 * dashboard shows afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateChoiceTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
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
        assertTrue(Screens.shown(dashboard, R.id.ds_home) instanceof DashboardFragment);

        Screens.menu(dashboard, R.id.menu_template);
        TemplateActivity picker = screens.follow(TemplateActivity.class);
        Screens.tap(picker, R.id.btn_right);
        Screens.tap(picker, R.id.btn_right);
        Screens.tap(picker, R.id.btn_left);
        Screens.tap(picker, R.id.btn_right);
        String name = ((TextView) picker.findViewById(R.id.name_template)).getText().toString();
        assertTrue(name, name.endsWith(" 3"));
        // Apply stores the choice; the app's restart 0.5 s later is not run here
        Screens.tap(picker, R.id.btn_apply);

        assertTrue(TemplateFragments.loadTemplateName(RuntimeEnvironment.getApplication()) instanceof WeightFront001Fragment);
        DashboardActivity restarted = screens.open(DashboardActivity.class, new Intent());
        assertTrue(Screens.shown(restarted, R.id.ds_home) instanceof WeightFront001Fragment);
    }

    @Test
    public void unknownOrMissingNamesFallBackToTheDashboard() {
        assertTrue(TemplateFragments.createTemplateFragment(null) instanceof DashboardFragment);
        assertTrue(TemplateFragments.createTemplateFragment("TEMP_99") instanceof DashboardFragment);
        assertTrue(TemplateFragments.createTemplateFragment("temp_01") instanceof WeightFront001Fragment);
        assertEquals(DashboardFragment.class, TemplateFragments.loadTemplateName(RuntimeEnvironment.getApplication()).getClass());
    }
}
