/*
 * Drives the recipe screens through Robolectric, with a Ui helper that is closed after each test.
 * The first test adds a recipe from the "My recipes" list. It fills the form's fields through
 * pop-up dialogs and saves from the menu, then reopens the list and finds the recipe there. It
 * then stars the recipe on its detail screen and finds it among the favourites. The other two
 * tests open the detail screen for a recipe number the local database lacks, once with the default
 * network state and once with Wi-Fi and mobile both disconnected. They check that adding it to the
 * plan leaves the screen open and saves no plan item.
 */
package com.valberen.weight.recipe;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeActivity;
import com.valberen.weight.activity.RecipeDetailWebActivity;
import com.valberen.weight.activity.RecipeFavoriteActivity;
import com.activeandroid.query.Select;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.model.MealRecipe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recipe of the user's own: written in the recipe form, listed under "My recipes", then starred
 * on its detail screen and listed among the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRecipeTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own Ui; closeScreens
     * calls its close after each one.
     */
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    /**
     * Returns the recipe names in adapter order, so an assertion can compare the whole list and
     * not just its size; every item is cast to MealRecipe, so it only fits adapters of recipes.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((MealRecipe) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * A form field isn't edited in place: clicking it shows a dialog, whose R.id.field editor
     * takes the text and whose positive button commits it.
     */
    private static void fill(Activity form, int field, String value) {
        Ui.click(form.findViewById(field));
        // The latest dialog is taken, so it must be read straight after the click, before anything
        // else shows a dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.field)).setText(value);
        Ui.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void createdRecipeIsListedAndCanBeStarred() throws Exception {
        // The same intent, with "ano" set to "recipe_self", is reused below to reopen the list
        // after saving.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), RecipeActivity.class).putExtra("ano", "recipe_self");
        RecipeActivity myRecipes = ui.open(RecipeActivity.class, mine);
        Ui.click(myRecipes.findViewById(R.id.btn_float_add));
        // The add button starts the form as a separate activity; openStarted opens the one that
        // myRecipes started.
        Activity form = ui.openStarted(myRecipes);
        fill(form, R.id.name_layout, "Oat porridge");
        fill(form, R.id.ingredient_layout, "Oats, milk");
        // Saving is a menu item found by its label from R.string.label_to_save, so a change to
        // that string still matches.
        Ui.pickMenuItem(form, form.getString(R.string.label_to_save));

        // Reopened instead of reused, so the list is built afresh from what the save stored.
        myRecipes = ui.open(RecipeActivity.class, mine);
        ListAdapter listed = ((android.widget.ListView) myRecipes.findViewById(R.id.listView)).getAdapter();
        assertEquals(List.of("Oat porridge"), names(listed));

        // The only row is the saved recipe; its num is what the detail screen is opened with.
        MealRecipe recipe = (MealRecipe) listed.getItem(0);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailWebActivity.class).putExtra("num", recipe.getNum());
        Ui.pickMenuItem(ui.open(RecipeDetailWebActivity.class, detail), "Favorite");

        // A single "Oat porridge" row in the favourites shows that the star from the detail screen
        // was stored.
        RecipeFavoriteActivity favourites = ui.open(RecipeFavoriteActivity.class);
        assertEquals(List.of("Oat porridge"), names(((android.widget.ListView) favourites.findViewById(R.id.listView)).getAdapter()));
    }

    @Test
    public void addingARecipeMissingFromTheLocalDatabaseToThePlanKeepsTheScreenOpen() {
        // Runs with the default network state, so this test and the offline one differ only in
        // connectivity.
        addingRecipe4711ToThePlanKeepsTheScreenOpen();
    }

    @Test
    public void addingToThePlanOnAScreenOpenedOfflineKeepsTheScreenOpen() {
        // Both network types are marked disconnected before the detail screen opens, so the screen
        // starts offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, false));
        }
        addingRecipe4711ToThePlanKeepsTheScreenOpen();
    }

    /** Adds recipe "4711", which the local database doesn't hold, to the plan for the picked day. */
    private void addingRecipe4711ToThePlanKeepsTheScreenOpen() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailWebActivity.class).putExtra("num", "4711");
        RecipeDetailWebActivity screen = ui.open(RecipeDetailWebActivity.class, detail);
        // The menu item shows a date picker; its positive button accepts the day it opens on.
        Ui.pickMenuItem(screen, "Add to my plan");
        Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The screen must still be open, and an ActiveAndroid Select straight on the MealPlanItem
        // table must find no rows.
        assertFalse(screen.isFinishing());
        assertEquals(0, new Select().from(MealPlanItem.class).execute().size());
    }
}
