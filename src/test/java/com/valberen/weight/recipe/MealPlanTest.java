/*
 * Builds meal plans under Robolectric and checks both the stored plan items and the rows the plan
 * screen draws. The first test downloads a recipe bundle from the local ContentServer, imports it,
 * then adds one breakfast recipe to day 1 through the picker dialog; the second seeds a self-made
 * item and copies it to day 2; the third edits the day count. Each opens MealDietPlanActivity with
 * the plan's id in PARAM_ID, and Ui closes the opened screens after every test.
 */
package com.valberen.weight.recipe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.MealDietPlanActivity;
import com.valberen.weight.activity.RecipeBundleDetailActivity;
import com.valberen.weight.activity.RecipeCreateActivity;
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.db.RecipeDB;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.util.Constant;
import com.valberen.weight.widget.adapter.MealDietPlanDayAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import example.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A meal plan made from downloaded recipes: a recipe bundle is downloaded and imported, then its
 * breakfast recipes are picked into day 1 of a three-day plan, which lists its days and meals.
 */
@RunWith(RobolectricTestRunner.class)
public class MealPlanTest {
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    @Test
    public void planFromRecipesListsItsDaysAndMeals() throws Exception {
        // The bundle's data URL points at this server, so the download is served locally.
        ContentServer.start(Constant.CONTENT_SERVER);
        // AsyncTasks then run inline on the calling thread, so the download and import finish
        // before the next check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent bundle = new Intent(RuntimeEnvironment.getApplication(), RecipeBundleDetailActivity.class)
                .putExtra("ano", "b1").putExtra("data", Constant.CONTENT_SERVER + "/recipes/b1.sql");
        RecipeBundleDetailActivity download = ui.open(RecipeBundleDetailActivity.class, bundle);
        Ui.click(download.findViewById(R.id.btn_add));
        Ui.idle(0);
        // The latest toast is the assertion message, so a failed import shows what the screen
        // reported.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), "Oat porridge", RecipeDB.getRecipe("b1_1").getName());

        DietMealPlan plan = new DietMealPlan();
        plan.setName("Light week");
        plan.setDays(3);
        plan.save();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MealDietPlanActivity.class).putExtra("PARAM_ID", plan.getId());
        MealDietPlanActivity screen = ui.open(MealDietPlanActivity.class, open);
        // Lets the screen finish loading the plan before its day list is read.
        Ui.idle(0);
        ListView days = screen.findViewById(R.id.listView);
        // One row per plan day, so 3.
        assertEquals(3, days.getAdapter().getCount());

        // Row 0 opens day 1's detail, which holds the breakfast add button.
        Ui.tapRow(days, 0);
        Ui.click(screen.findViewById(R.id.bf_add_food));
        Ui.idle(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView recipes = picker.findViewById(R.id.listView);
        // The bundle's two breakfast recipes; row 1 is the one later found stored for day 1.
        assertEquals(2, recipes.getAdapter().getCount());
        Ui.tapRow(recipes, 1);

        // Days are numbered from 1 here, so row 0 of the list is day 1.
        List<DietMealPlanItem> dayOne = MealDietPlanItemDB.getPlanItems(plan.getId(), 1);
        assertEquals(1, dayOne.size());
        assertEquals("Yogurt with berries", dayOne.get(0).getRecipe());
        // Time 1 is breakfast, the meal whose add button was used.
        assertEquals(1, dayOne.get(0).getTime());
        ListView breakfast = screen.findViewById(R.id.breakfast_list);
        assertEquals(1, breakfast.getAdapter().getCount());
        assertEquals(0, MealDietPlanItemDB.getPlanItems(plan.getId(), 2).size());

        // The plan's day list: day 1 with its breakfast, day 2 still empty.
        MealDietPlanDayAdapter dayRows = (MealDietPlanDayAdapter) days.getAdapter();
        // getView with no recycled view builds each row afresh, so it reflects the item just
        // stored.
        View first = dayRows.getView(0, null, days);
        assertEquals("1 DAY", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ListView) first.findViewById(R.id.listView)).getAdapter().getCount());
        // Day 2 has no items, so its empty layout shows.
        assertEquals(View.VISIBLE, dayRows.getView(1, null, days).findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aSelfMadeRecipeCopiedToAnotherDayOpensInTheRecipeEditor() {
        DietMealPlan plan = new DietMealPlan();
        plan.setName("Light week");
        plan.setDays(3);
        plan.save();
        DietMealPlanItem granola = new DietMealPlanItem();  // a self-made recipe for day 1's breakfast
        granola.setPlan(plan.getId());
        granola.setDay(1);
        granola.setMealTime(1);
        granola.setName("My granola");
        granola.setRecipeId("7");
        // This album marks the item as self-made, so its recipe id refers to the user's own recipe
        // rather than a downloaded one.
        granola.setAlbum("recipe_self");
        granola.save();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MealDietPlanActivity.class).putExtra("PARAM_ID", plan.getId());
        MealDietPlanActivity screen = ui.open(MealDietPlanActivity.class, open);
        Ui.idle(0);
        ListView days = screen.findViewById(R.id.listView);
        Ui.tapRow(days, 0);
        Ui.pickMenuItem(screen, "Copy to another day");
        androidx.appcompat.app.AlertDialog copy = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the day choices is day 2; the copy is made on confirming.
        Ui.tapRow(copy.getListView(), 1);
        Ui.click(copy.getButton(DialogInterface.BUTTON_POSITIVE));
        // Back leaves the day detail for the day list, and idling lets the list reload.
        screen.onBackPressed();
        Ui.idle(0);

        Ui.tapRow(days, 1);
        Ui.tapRow((ListView) screen.findViewById(R.id.breakfast_list), 0);
        // A self-made recipe opens in the recipe editor, which shows the copy kept its self-made
        // album.
        assertEquals(RecipeCreateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlanEditedToTwoAndAHalfDaysHasTwoDays() {
        DietMealPlan plan = new DietMealPlan();
        plan.setName("Light week");
        plan.setDays(3);
        plan.save();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MealDietPlanActivity.class).putExtra("PARAM_ID", plan.getId());
        MealDietPlanActivity screen = ui.open(MealDietPlanActivity.class, open);
        Ui.idle(0);
        Ui.pickMenuItem(screen, "Edit plan");
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.fd_day_value)).setText("2.5");
        Ui.click(edit.getButton(DialogInterface.BUTTON_POSITIVE));

        // 2.5 is stored as 2, not rounded up to 3.
        assertEquals(2, DietMealPlan.load(DietMealPlan.class, plan.getId()).getDays());
    }
}
