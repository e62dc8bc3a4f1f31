/*
 * Drives the five-month weight-loss programme through its screens under Robolectric and checks
 * what it stores. Each test starts from a stored goal and a 100 kg weight and opens the
 * programme's activity through BodyScreens. It then taps through the Start and action steps and
 * either reads the saved plan, goal and exercises back or inspects which fragment fills the
 * container. BodyScreens' close in tearDown ends the screens each test opened.
 */
package com.valberen.weight.body;

import android.content.Intent;
import android.widget.ImageButton;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.ResourceActivity;
import com.valberen.weight.activity.WeightLoss50Activity;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.PlanWeightLoss50CalFragment;
import com.valberen.weight.widget.fragment.PlanWeightLossMainFragment;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valberen.weight.body.BodyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Lose 50 lb in 5 months" from Explore's resources: starting it tags the calorie plan, sets the
 * goal 50 lb (22.6796 kg) under today's weight five months on, and adds the plan's exercises.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightLoss50Test {
    private BodyScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new BodyScreens();
        // A goal must exist before the programme runs, since the programme rewrites its weight and
        // target date.
        goal(day(1, 0));
        // This 100 kg entry is the base the 50 lb target is taken from.
        weight(day(0, 0), 100);
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void startingTheProgrammeSetsPlanGoalAndExercises() {
        ResourceActivity resources = screens.open(ResourceActivity.class, new Intent());
        tap(resources, R.id.sl_wl_5m);
        // Robolectric records started activities instead of launching them, so the test reads the
        // intent and opens the programme itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeightLoss50Activity.class.getName(), next.getComponent().getClassName());

        WeightLoss50Activity programme = screens.open(WeightLoss50Activity.class, next);
        tap(programme, R.id.start);
        // Start swaps the calorie step for the main plan fragment in R.id.container; action then
        // saves the plan.
        assertTrue(programme.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlanWeightLossMainFragment);
        tap(programme, R.id.action);

        CaloriePlan plan = CaloriePlanQuery.getCaloriePlan();
        assertEquals(CaloriePlan.TAG_WL_5M, plan.getTag());
        assertEquals(day(0, 0), plan.getDateStart());
        Goal goal = GoalDao.getGoal();
        // 100 - 22.6796 = 77.3204 kg.
        assertEquals(100 - 22.6796, goal.getWeight(), 1e-9);
        // Both sides go through dateToLong, so only the part of the date that function keeps has
        // to match.
        assertEquals(WeightUtil.dateToLong(new DateTime().plusMonths(5).toDate()), goal.getDateTarget());
        assertFalse(ExerciseRepository.findExercises(CaloriePlan.TAG_WL_5M).isEmpty());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarArrowOnAnUnsavedPlanGoesBackToTheCalorieStep() {
        WeightLoss50Activity programme = screens.open(WeightLoss50Activity.class, new Intent());
        tap(programme, R.id.start);
        assertTrue(programme.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlanWeightLossMainFragment);

        // The toolbar's navigation arrow is its ImageButton child; idling lets the fragment
        // transaction that the click triggers run.
        find(programme.findViewById(R.id.toolbar), ImageButton.class, null).performClick();
        idle();

        // The arrow leads back to the calorie step instead of closing the screen.
        assertFalse(programme.isFinishing());
        assertTrue(programme.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlanWeightLoss50CalFragment);
    }

    /** Back on the calorie step, Start again posts the stored plan with its activity levels. */
    @Test
    public void startingAgainAfterGoingBackKeepsTheStoredActivityLevels() {
        // Activity 3 and leisure 4 are saved before the screen opens, so the plan it posts can
        // only get them from storage.
        CaloriePlan stored = new CaloriePlan();
        stored.setActivity(3);
        stored.setLeisureActivity(4);
        stored.save();
        WeightLoss50Activity programme = screens.open(WeightLoss50Activity.class, new Intent());
        tap(programme, R.id.start);
        find(programme.findViewById(R.id.toolbar), ImageButton.class, null).performClick();
        idle();
        tap(programme, R.id.start);

        // The second Start must hand the main fragment a plan carrying the stored levels.
        CaloriePlan plan = ((PlanWeightLossMainFragment) programme.getSupportFragmentManager().findFragmentById(R.id.container)).getPlan();
        assertEquals(3, plan.getActivity());
        assertEquals(4, plan.getLeisureActivity());
    }
}
