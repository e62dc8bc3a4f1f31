/*
 * Robolectric tests that write collections and recipes into Firebase through
 * FirebaseUtil.buildRef, then open the online recipe screens through the shared Ui helper and
 * check what their lists show. A collection node under guide/recipes/collection carries an asin
 * value naming the node under guide/recipes/list that holds its recipes. Tapping a collection
 * starts a second screen listing those recipes, and tapping a recipe fills its detail pane.
 */
package com.valberen.weight.recipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DiscoverRecipeActivity;
import com.valberen.weight.activity.RecipeListOnlineActivity;
import com.valberen.weight.discover.model.LocalizedItem;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.log.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online recipes: a collection from the recipe collections in Firebase, its recipes, and one
 * recipe opened in the detail pane.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRecipeTest {
    /**
     * Keeps the screens opened during a case so that closeScreens can end them afterwards.
     */
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        // Runs after every case, even a failing one, so no activity outlives the case that opened
        // it.
        ui.close();
    }

    @Test
    public void collectionListsItsRecipesAndOpensOne() throws Exception {
        Map<String, Object> collection = new HashMap<>();
        collection.put("title", "Quick breakfasts");
        // The asin value matches the breakfast segment of the recipe path written below, which
        // ties this collection to that recipe.
        collection.put("asin", "breakfast");
        collection.put("order", 1);
        FirebaseUtil.buildRef("guide/recipes/collection/c1").setValue(collection);
        Map<String, Object> recipe = new HashMap<>();
        recipe.put("name", "Banana pancakes");
        recipe.put("servings", "2");
        recipe.put("order", 1);
        FirebaseUtil.buildRef("guide/recipes/list/breakfast/r1").setValue(recipe);

        Activity collections = ui.open(RecipeListOnlineActivity.class);
        // Called after each open and tap here so queued work has run before the adapter is read.
        Ui.idle(0);
        ListView list = collections.findViewById(R.id.listView);
        // Its own collection (order 1) first, then the two shipped ones (assets/firebase).
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Quick breakfasts", ((LocalizedItem) list.getAdapter().getItem(0)).getTitle());
        Ui.tapRow(list, 0);

        // Takes the activity that the tap on collections started, so the recipes screen is a
        // second activity.
        Activity recipes = ui.openStarted(collections);
        Ui.idle(0);
        // Looking the list up inside list_container picks the recipe list and not another listView
        // on this screen.
        ListView rows = recipes.findViewById(R.id.list_container).findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        Ui.tapRow(rows, 0);
        Ui.idle(0);
        TextView name = recipes.findViewById(R.id.recipe_name);
        assertEquals("Banana pancakes", name.getText().toString());
        // getGlobalVisibleRect is true only when part of the view is on screen, so this checks the
        // pane was shown and not merely filled.
        assertTrue(name.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theCollectionListLoadsItsNextPageWhenScrolledToTheEnd() {
        for (int i = 1; i <= 30; i++) {
            Map<String, Object> collection = new HashMap<>();
            collection.put("title", "Collection " + i);
            collection.put("asin", "c" + i);
            collection.put("order", i);
            FirebaseUtil.buildRef("guide/recipes/collection/c" + i).setValue(collection);
        }

        try {
            Activity collections = ui.open(RecipeListOnlineActivity.class);
            Ui.idle(0);
            ListView list = collections.findViewById(R.id.listView);
            // The first page holds 25 of the 32 collections.
            assertEquals(25, list.getAdapter().getCount());
            // Laying out the rows reaches the end of the list, which asks for the next page.
            shadowOf(list).populateItems();
            Ui.idle(0);
            // Its 30 collections and the two shipped ones (orders 2 and 3), each once.
            assertEquals(32, list.getAdapter().getCount());
            // Index 31 is the last of 32; the shipped orders 2 and 3 sort near the front, so the
            // order-30 collection ends the list.
            assertEquals("Collection 30", ((LocalizedItem) list.getAdapter().getItem(31)).getTitle());
        } finally {
            // The database lives on through the class's other cases.
            for (int i = 1; i <= 30; i++) {
                FirebaseUtil.buildRef("guide/recipes/collection/c" + i).removeValue();
            }
        }
    }

    @Test
    public void aCollectionsRecipesStayOpenWhenTheScreenIsRecreated() {
        // setup() creates, starts and resumes the activity; PARAM_ID names the collection whose
        // recipes it shows.
        ActivityController<DiscoverRecipeActivity> recipes = Robolectric.buildActivity(DiscoverRecipeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscoverRecipeActivity.class).putExtra("PARAM_ID", "salads")).setup();
        try {
            // Rebuilds the activity as a configuration change would; it must still find its
            // collection and not finish.
            recipes.recreate();
            Ui.idle(0);
            assertFalse(recipes.get().isFinishing());
        } finally {
            // This controller is not opened through ui, so closeScreens would not end it.
            recipes.pause().stop().destroy();
        }
    }
}
