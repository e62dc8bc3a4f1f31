/*
 * Checks the goal screen by reading back what each tap writes: the single Goals row, or the latest
 * fat TrackPlan. setUp stores a goal and a weight dated in the past, so switching the goal on has
 * a past target date to move. The second test deletes the goal while the enable preference is
 * still on, and expects the screen to send the user to InitActivity.
 */
package com.valberen.weight.body;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.valberen.weight.R;
import com.valberen.weight.activity.GoalMainActivity;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.util.WeightUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valberen.weight.body.BodyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goal screen: switching the goal on moves a past target date 30 days ahead; the target
 * weight and date picked are stored in the goal; a fat plan is stored only with both ends set.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {
    private BodyScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new BodyScreens();
        goal(day(0, -5));
        weight(day(0, -20), 80);
    }

    @After
    public void tearDown() {
        screens.close();
    }

    private static Goal stored() {
        // The row is read again after every change rather than kept, so each assertion sees what
        // was actually stored.
        return new Select().from(Goal.class).executeSingle();
    }

    @Test
    public void goalSetWithTargetWeightAndDate() {
        GoalMainActivity activity = screens.open(GoalMainActivity.class, new Intent());
        tap(activity, R.id.switch_enable);
        // The expected date is counted from the same base as setUp's day(0, -5), not from the old
        // target date.
        assertEquals(day(0, 30), stored().getDateTarget());

        tap(activity, R.id.plan_weight_end_value);
        typeNumber(activity, "62");
        tap(activity, R.id.plan_date_end_value);
        pickDate(day(0, 90));
        assertEquals(62, stored().getWeight(), 1e-9);
        assertEquals(day(0, 90), stored().getDateTarget());
        assertEquals("62", text(activity, R.id.plan_weight_end_value));
        assertEquals(WeightUtil.formatShortDate(day(0, 90)), text(activity, R.id.plan_date_end_value));

        tap(activity, R.id.fat_enable);
        tap(activity, R.id.plan_fat_end_value);
        typeNumber(activity, "22");
        // With only the end value entered, no fat plan is stored yet; the start value completes
        // it.
        assertNull(TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_FAT));
        tap(activity, R.id.plan_fat_start_value);
        typeNumber(activity, "28");
        TrackPlan fat = TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_FAT);
        assertEquals(28, fat.getStartValue(), 0);
        assertEquals(22, fat.getEndValue(), 0);
        // The fat end is shown with one decimal and a percent sign, unlike the weight's plain
        // "62".
        assertEquals("22.0%", text(activity, R.id.plan_fat_end_value));
    }

    @Test
    public void withNoGoalStoredTheGoalScreenSendsToSetup() {
        GoalDao.deleteGoal();
        // The preference says the goal is on while no Goals row exists; that mismatch is what
        // sends the user to setup.
        WeightUtil.putBooleanPref(RuntimeEnvironment.getApplication(), "PARAM_GOAL_ENABLE", true);
        GoalMainActivity activity = screens.open(GoalMainActivity.class, new Intent());
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
