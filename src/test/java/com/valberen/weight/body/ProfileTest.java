package com.valberen.weight.body;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.valberen.weight.R;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.activity.ProfileActivity;
import com.valberen.weight.db.CaloriePlanDB;
import com.valberen.weight.model.Goal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valberen.weight.body.BodyScreens.*;
import static org.junit.Assert.assertEquals;

/**
 * The Me tab's profile screen: editing sex and height stores them in the goal; the calorie plan
 * page turns a target weight and date into the daily calories the code recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BodyScreens screens;
    private ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        screens = new BodyScreens();
        goal(day(1, 0));
        weight(day(0, 0), 80);
        profile = screens.open(ProfileActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void profileEditStoresSexAndHeight() {
        tap(profile, R.id.pf_gender);
        choose(0);
        tap(profile, R.id.pf_height);
        typeNumber(profile, "182");

        Goal stored = new Select().from(Goal.class).executeSingle();
        assertEquals(0, stored.getSex());
        assertEquals(182, stored.getHeight(), 1e-9);
        assertEquals(profile.getString(R.string.label_male), text(profile, R.id.pf_gender_value));
    }

    @Test
    public void caloriePlanRecommendsCaloriesForTheGoal() {
        tap(profile, R.id.btn_create);
        tap(profile, R.id.target_weight);
        typeNumber(profile, "74");
        tap(profile, R.id.target_date);
        pickDate(day(0, 60));
        tap(profile, R.id.pl_activity);
        choose(2);

        // woman, 80 kg, 170 cm, 30: BMR 655 + 768 + 306 - 141 = 1588, moderate activity x 1.55 =
        // 2461; 6 kg in 60 days at 3500 kCal a unit is 350 a day less: 2111
        assertEquals(profile.getString(R.string.label_recommend) + ": 2111 kCal", text(profile, R.id.goal_detail));
        // the daily calories took the first recommendation (made when the plan was created); the
        // user sets them to this one
        tap(profile, R.id.plan_calories);
        typeNumber(profile, "2111");
        assertEquals("2111", text(profile, R.id.goal_value));
        tap(profile, R.id.btn_save);
        assertEquals(2111, CaloriePlanDB.getCaloriePlan().getCalories());
        assertEquals(3, CaloriePlanDB.getCaloriePlan().getActivity());
        Goal stored = new Select().from(Goal.class).executeSingle();
        assertEquals(74, stored.getWeight(), 1e-9);
    }

    @Test
    public void caloriePlanForAGainRecommendsMoreThanTheNeeds() {
        tap(profile, R.id.btn_create);
        tap(profile, R.id.target_weight);
        typeNumber(profile, "86");
        tap(profile, R.id.target_date);
        pickDate(day(0, 60));
        tap(profile, R.id.pl_activity);
        choose(2);

        // the woman above gaining 6 kg in 60 days: 350 a day more than her 2461
        assertEquals(profile.getString(R.string.label_recommend) + ": 2811 kCal", text(profile, R.id.goal_detail));
    }

    @Test
    public void caloriePlanOfAPoundUserRightAfterOnboarding() {
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        screens.open(InitActivity.class, new Intent());
        profile = screens.open(ProfileActivity.class, new Intent());
        tap(profile, R.id.btn_create);
        tap(profile, R.id.target_weight);
        typeNumber(profile, "163.14");    // 74 kg
        tap(profile, R.id.target_date);
        pickDate(day(0, 60));
        tap(profile, R.id.pl_activity);
        choose(2);

        // the same woman and goal as above, in lb and in: 2111 but for the conversions' rounding
        assertEquals(profile.getString(R.string.label_recommend) + ": 2110 kCal", text(profile, R.id.goal_detail));
    }
}
