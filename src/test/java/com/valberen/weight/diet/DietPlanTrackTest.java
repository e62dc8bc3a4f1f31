/*
 * Checks diet plans from the plan screen through to tracking. Plans are made through the new-plan
 * dialog, and meals are typed into a plan day or saved directly as DietItem rows. The results are
 * read back from DietDB, DietQuery and the widgets on the plan and tracking screens. Several tests
 * rely on the new plan being the only row, so index 0 of the plan list is always it.
 */
package com.valberen.weight.diet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DietActuraPlanActivity;
import com.valberen.weight.activity.FoodPlanActivity;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * A diet plan made on the plan screen and then tracked: the tracked day shows the plan's meals.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlanTrackTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own ui.
     */
    private final Ui ui = new Ui();

    /**
     * Runs after every test, including one whose assertion failed.
     */
    @After
    public void closeScreens() {
        ui.close();
    }

    /** Fills the plan dialog shown last and confirms it. */
    private static void fillPlan(String name, String days) {
        // The cast fails with a ClassCastException if the latest dialog is not an androidx
        // AlertDialog, so this must run right after the new-plan dialog opens.
        androidx.appcompat.app.AlertDialog create = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.fd_name_value)).setText(name);
        ((EditText) create.findViewById(R.id.fd_day_value)).setText(days);
        Ui.click(create.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Makes the plan "My week" of 7 days, opens its day 1 and types in an Oatmeal breakfast of the given calories. */
    private FoodPlanActivity addBreakfast(String calories) {
        FoodPlanActivity plans = ui.open(FoodPlanActivity.class);
        Ui.pickMenuItem(plans, 0);
        fillPlan("My week", "7");
        // Row 0 of the plan list is day 1 of the plan just made.
        Ui.tapRow((ListView) plans.findViewById(R.id.listview), 0);
        // This button opens the meal dialog that typeInMeal reads as the latest dialog.
        Ui.click(plans.findViewById(R.id.bf_btn_cal));
        typeInMeal("Oatmeal", calories);
        return plans;
    }

    /** Fills the meal dialog shown last with a name and calories and confirms it. */
    private static void typeInMeal(String name, String calories) {
        androidx.appcompat.app.AlertDialog meal = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) meal.findViewById(R.id.name)).setText(name);
        ((EditText) meal.findViewById(R.id.value)).setText(calories);
        Ui.click(meal.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void trackedDayShowsThePlansMeals() {
        FoodPlanActivity plans = ui.open(FoodPlanActivity.class);
        Ui.pickMenuItem(plans, 0);
        fillPlan("My week", "7");
        // The plan made above is the only one, so it is index 0. Its id ties the meal below to it.
        DietPlan plan = DietDB.getDietPlans().get(0);
        DietItem oats = new DietItem();  // the day screen's breakfast entry
        oats.setPlan(plan.getId());
        oats.setDay(1);
        oats.setSession(Constant.DIET_SESSION_BREAKFAST);
        oats.setContent("Oatmeal");
        // Only the row count is checked below, so the 300 calories just have to be a valid whole
        // number.
        oats.setColories(300);
        oats.save();

        // Tracking first picks the plan, then a start cycle of 1, and only then lists days to tap.
        DietActuraPlanActivity track = ui.open(DietActuraPlanActivity.class);
        Ui.click(track.findViewById(R.id.pl_plan));
        // Confirms the plan chooser with whatever plan it offers, which is the only plan that
        // exists.
        Ui.click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.click(track.findViewById(R.id.pl_cycle));
        Ui.enterNumber(track, "1");
        Ui.click(track.findViewById(R.id.btn_do));
        Ui.tapRow((ListView) track.findViewById(R.id.listview), 0);

        // The snack section is expected to show even though only a breakfast was planned.
        assertEquals(View.VISIBLE, track.findViewById(R.id.break_layout).getVisibility());
        assertEquals(View.VISIBLE, track.findViewById(R.id.snack_layout).getVisibility());
        assertEquals(1, ((ListView) track.findViewById(R.id.breakfast_list)).getCount());
    }

    @Test
    public void aPlanOfTwoAndAHalfDaysIsMadeWithTwoDays() {
        FoodPlanActivity plans = ui.open(FoodPlanActivity.class);
        Ui.pickMenuItem(plans, 0);
        // Typing "2.5" must store 2 days, not 3, so the fraction is dropped rather than rounded.
        fillPlan("Long weekend", "2.5");

        DietPlan plan = DietDB.getDietPlans().get(0);
        assertEquals("Long weekend", plan.getName());
        assertEquals(2, plan.getDays());
    }

    @Test
    public void aPlanOfOneAndAHalfDaysMadeOnTheEmptyListIsListedWithOneDay() {
        FoodPlanActivity plans = ui.open(FoodPlanActivity.class);
        // With no plans yet, the add button makes the first plan instead of the menu item used
        // elsewhere.
        Ui.click(plans.findViewById(R.id.btn_add));
        fillPlan("Weekend", "1.5");

        assertEquals(1, DietDB.getDietPlans().get(0).getDays());
        // After the first plan exists the list view must be visible. "1.5" is stored as 1 day.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void aTypedInMealWhoseCaloriesAreNotAWholeNumberIsNotAdded() {
        addBreakfast("150.5");

        // "150.5" is refused, so day 1 of the plan has no calories and the sum is 0.
        assertEquals(0, DietQuery.sumCaloriesOfDay(DietDB.getDietPlans().get(0).getId(), 1));
    }

    @Test
    public void aPlannedMealTappedTheFirstTimeShowsItsNameAndCalories() {
        FoodPlanActivity plans = addBreakfast("150");
        Ui.tapRow((ListView) plans.findViewById(R.id.breakfast_list), 0);

        android.app.Dialog item = ShadowDialog.getLatestDialog();
        assertEquals("Oatmeal", ((TextView) item.findViewById(R.id.fa_title)).getText().toString());
        assertEquals("150", ((TextView) item.findViewById(R.id.fa_cal_value)).getText().toString());
    }

    @Test
    public void aPlanDayShowsItsMealsAgainWhenTheScreenIsRecreated() {
        // Built directly rather than through ui so the test can call recreate on it. The finally
        // block ends it even if an assertion fails.
        ActivityController<FoodPlanActivity> controller = Robolectric.buildActivity(FoodPlanActivity.class).setup();
        try {
            FoodPlanActivity plans = controller.get();
            Ui.pickMenuItem(plans, 0);
            fillPlan("My week", "7");
            // Row 1 is day 2, which the title check after recreation confirms.
            Ui.tapRow((ListView) plans.findViewById(R.id.listview), 1);
            Ui.click(plans.findViewById(R.id.bf_btn_cal));
            typeInMeal("Oatmeal", "150");

            // Rebuilds the screen as a configuration change would. The day title and breakfast
            // list must come back from saved state.
            controller.recreate();
            Ui.idle(0);
            assertEquals("Day 2", ((TextView) controller.get().findViewById(R.id.title)).getText().toString());
            assertEquals(1, ((ListView) controller.get().findViewById(R.id.breakfast_list)).getCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSecondDaysPlannedMealTappedAfterTheFirstDaysShowsItsNameAndCalories() {
        FoodPlanActivity plans = addBreakfast("350");
        Ui.tapRow((ListView) plans.findViewById(R.id.breakfast_list), 0);
        // Backs out of the meal dialog, then out of day 1 to the day list, before day 2 is opened.
        ShadowDialog.getLatestDialog().onBackPressed();
        plans.onBackPressed();
        Ui.idle(0);
        Ui.tapRow((ListView) plans.findViewById(R.id.listview), 1);
        Ui.click(plans.findViewById(R.id.di_btn_cal));
        typeInMeal("Lentil soup", "420");
        // The dinner row must show day 2's meal, not the Oatmeal tapped on day 1.
        Ui.tapRow((ListView) plans.findViewById(R.id.dinner_list), 0);

        android.app.Dialog item = ShadowDialog.getLatestDialog();
        assertEquals("Lentil soup", ((TextView) item.findViewById(R.id.fa_title)).getText().toString());
        assertEquals("420", ((TextView) item.findViewById(R.id.fa_cal_value)).getText().toString());
    }
}
