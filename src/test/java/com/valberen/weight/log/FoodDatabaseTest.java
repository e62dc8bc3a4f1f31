/*
 * Robolectric tests that move through the app from screen to screen to check the food table. They
 * cover foods entered through the form, entries the form refuses, food and recipe databases
 * downloaded from ContentServer, and logging or planning a recipe. Activities that a screen starts
 * are opened from the recorded intents. A started IntentService is run through runStartedService
 * on the test thread, so each download finishes before the next assertion. Results are read back
 * with ActiveAndroid Select queries, and some rows are inserted with raw SQL to set exactly the
 * columns a test needs.
 */
package com.valberen.weight.log;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.FoodActivity;
import com.valberen.weight.activity.FoodCreateActivity;
import com.valberen.weight.activity.LogActivity;
import com.valberen.weight.activity.RecipeSearchActivity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.model.Food;
import com.valberen.weight.model.Image;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.Constant;
import com.valberen.weight.widget.fragment.recipe.RecipeFoodDetailFragment;
import com.valberen.weight.widget.fragment.recipe.RecipeResourceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import de.greenrobot.event.EventBus;
import example.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The food list (log menu -> Food): foods made through the form, the form's refusals, and the food
 * and recipe databases downloaded from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {
    /**
     * JUnit makes a new instance for each test, so no two tests share this field.
     */
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        // JUnit runs this after every test, including one whose assertion failed.
        ui.close();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The list is returned right after the search click, so callers read its count and items
     * directly.
     */
    private static ListView search(Activity foods, String name) {
        type(foods, R.id.searchText, name);
        Ui.click(foods.findViewById(R.id.btn_search));
        return foods.findViewById(R.id.listview);
    }

    @Test
    public void aFoodCreatedThroughTheFormIsFoundBySearch() throws Exception {
        LogActivity log = ui.open(LogActivity.class);
        Ui.pickMenuItem(log, R.id.menu_food);
        Activity foods = ui.openStarted(log);
        Ui.click(foods.findViewById(R.id.btn_float_add));
        Activity form = ui.openStarted(foods);
        type(form, R.id.fd_name_value, "Rye bread");
        type(form, R.id.fd_desc_value, "Whole grain");
        type(form, R.id.fd_serving_value, "1 slice");
        type(form, R.id.fd_cal_value, "83");
        // Protein is typed but fat is left empty, and the saved food is expected to hold fat 0.
        type(form, R.id.fd_protein_value, "2.7");
        Ui.click(form.findViewById(R.id.btn_save));

        ListView found = search(foods, "rye");
        // Only this one food was stored, so "rye" finds exactly one row, and its calories are the
        // parsed 83.
        assertEquals(1, found.getCount());
        Food bread = (Food) found.getItemAtPosition(0);
        assertEquals("Rye bread", bread.getName());
        assertEquals(83, bread.getCalories());
        assertEquals(0d, bread.getFat(), 0d);
    }

    @Test
    public void aFoodWithoutNameOrCaloriesIsRefused() {
        FoodCreateActivity form = ui.open(FoodCreateActivity.class);
        type(form, R.id.fd_desc_value, "Whole grain");
        type(form, R.id.fd_serving_value, "1 slice");
        type(form, R.id.fd_cal_value, "83");
        Ui.click(form.findViewById(R.id.btn_save));
        // The first save has no name, so the form answers with msg_data_empty.
        assertEquals(form.getString(R.string.msg_data_empty), ShadowToast.getTextOfLatestToast());

        type(form, R.id.fd_name_value, "Rye bread");
        // Now the name is set and the calories are cleared, which gives the same refusal. The
        // Select after it shows that neither attempt stored a food.
        type(form, R.id.fd_cal_value, "");
        Ui.click(form.findViewById(R.id.btn_save));
        assertEquals(form.getString(R.string.msg_data_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new Select().from(Food.class).execute().size());
    }

    /** Runs the service the screen started, as the system would. */
    private static void runStartedService() throws Exception {
        // getNextStartedService removes the next recorded service intent and returns null when no
        // service was started. This must therefore follow the click that starts one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        @SuppressWarnings("unchecked")
        Class<IntentService> type = (Class<IntentService>) Class.forName(intent.getComponent().getClassName());
        // The service class is loaded by name from the intent's component and created through
        // Robolectric. onHandleIntent is protected, so it is invoked by reflection, and the work
        // runs synchronously here. An exception it throws arrives wrapped in
        // InvocationTargetException.
        IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }

    @Test
    public void theFoodAndRecipeDatabasesDownloadedFillTheFoodTable() throws Exception {
        // ContentServer is started with Constant.CONTENT_SERVER before any download is requested.
        ContentServer.start(Constant.CONTENT_SERVER);
        // The storage permission is granted before the screen opens, so the app finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FoodActivity foods = ui.open(FoodActivity.class);

        Ui.click(foods.findViewById(R.id.store));
        // Popup row 0 starts the food database download after a confirmation dialog, whose
        // positive button is pressed next.
        Ui.pickPopupRow(0);
        Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        runStartedService();

        ListView found = search(foods, "Banana");
        assertEquals(1, found.getCount());
        Food banana = (Food) found.getItemAtPosition(0);
        // The downloaded Banana keeps its number "en_2" and category "L", and the download leaves
        // 5 foods in the table.
        assertEquals("en_2", banana.getNo());
        assertEquals("L", banana.getCate());
        assertEquals(105, banana.getCalories());
        assertEquals(5, new Select().from(Food.class).execute().size());

        Ui.click(foods.findViewById(R.id.store));
        // Row 1 starts the recipe download, with no confirmation dialog to press.
        Ui.pickPopupRow(1);
        runStartedService();
        assertTrue(FoodDao.hasRecipeFoods());
        Food soup = FoodDao.getFoodByNo("9002");
        assertNotNull(soup);
        assertEquals("Lentil soup", soup.getName());
        assertEquals(230, soup.getCalories());
        List<Food> all = new Select().from(Food.class).execute();
        // The recipe download adds 3 rows to the 5 foods, making 8 in all, including Lentil soup
        // under number "9002".
        assertEquals(8, all.size());

        Ui.tapRow(search(foods, "Lentil"), 0);
        Activity recipe = ui.openStarted(foods);
        Ui.click(recipe.findViewById(R.id.menu_log));
        // Picking row 1 of this list opens the log dialog, and the saved item below records time
        // period 2 for that row.
        Ui.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        Ui.idle(1);
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lentil soup", ((TextView) log.findViewById(R.id.fa_title)).getText().toString());
        Ui.click(log.findViewById(R.id.btn_save));
        assertFalse(log.isShowing());
        CountItem lunch = new Select().from(CountItem.class).executeSingle();
        // The item takes the recipe's 230 calories, and its carbohydrate 34 and fat 4, from the
        // downloaded data.
        assertEquals(230, lunch.getCount());
        assertEquals(2, lunch.getTimePeriod());
        assertEquals(34d, lunch.getFoodCarb(), 0d);
        assertEquals(4d, lunch.getFoodFat(), 0d);
    }

    private CommentFragmentActivity openRecipe(String no) {
        // PARAM_FRAGMENT names the fragment that CommentFragmentActivity hosts, and PARAM_PATH
        // passes the recipe's food number to RecipeFoodDetailFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFragmentActivity.class)
                .putExtra("PARAM_FRAGMENT", RecipeFoodDetailFragment.class.getCanonicalName()).putExtra("PARAM_PATH", no);
        return ui.open(CommentFragmentActivity.class, intent);
    }

    @Test
    public void halfAServingOfARecipeIsLogged() {
        // Only name, number and calories are stored, and the recipe screen finds this food by
        // "9002".
        Food soup = new Food();
        soup.setName("Lentil soup");
        soup.setNo("9002");
        soup.setCalories(230);
        soup.save();
        CommentFragmentActivity recipe = openRecipe("9002");
        Ui.click(recipe.findViewById(R.id.menu_log));
        Ui.tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping fa_num lets the serving count be entered, here 0.5.
        Ui.click(log.findViewById(R.id.fa_num));
        Ui.enterNumber(recipe, "0.5");
        Ui.click(log.findViewById(R.id.btn_save));

        CountItem lunch = new Select().from(CountItem.class).executeSingle();
        assertEquals(0.5, lunch.getFoodServingNum(), 0d);
        // Calories scale with servings: 230 times 0.5 is 115.
        assertEquals(115, lunch.getCount());
    }

    @Test
    public void aFoodsDescriptionIsShownInTheRecipeSearch() {
        // A raw insert sets exactly desc and foodGroup. foodGroup holds the group between bars,
        // and the PARAM_CATE "76" passed below selects this row by that group.
        ActiveAndroid.getDatabase().execSQL("INSERT INTO Food (name, no, desc, foodGroup) VALUES (?,?,?,?)",
                new Object[]{"Oats", "t1", "Rolled, dry", "|76|"});
        Intent search = new Intent(RuntimeEnvironment.getApplication(), RecipeSearchActivity.class).putExtra("PARAM_CATE", "76");
        ListView list = ui.open(RecipeSearchActivity.class, search).findViewById(R.id.list_view);
        Ui.idle(0);
        // getChildAt(0) is null until the list lays out its children, which populateItems forces.
        shadowOf(list).populateItems();
        assertEquals("Rolled, dry", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void recipeCategoriesShowWhenTheDownloadFinishedWhileAway() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFragmentActivity.class)
                .putExtra("PARAM_FRAGMENT", RecipeResourceFragment.class.getCanonicalName());
        ActivityController<CommentFragmentActivity> screen = Robolectric.buildActivity(CommentFragmentActivity.class, intent).setup();
        try {
            // The event is posted while the screen is in front, and then the screen leaves the
            // foreground before the recipe row is stored.
            EventBus.getDefault().post(new ParamsEvent(40));
            screen.pause().stop();
            // What the download, finished meanwhile, stored.
            ActiveAndroid.getDatabase().execSQL("INSERT INTO Food (name, no, cate, tag) VALUES (?,?,?,?)",
                    new Object[]{"Lentil soup", "9002", "L", "R"});
            // Returning must reload the categories: the progress view is gone and the grid shows,
            // though no event arrives after the insert.
            screen.restart().start().resume();
            Ui.idle(0);

            assertEquals(View.GONE, screen.get().findViewById(R.id.progress).getVisibility());
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.grid_view).getVisibility());
        } finally {
            // The screen is destroyed in finally, so it never outlives the test even when an
            // assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void planningARecipeThatHasNotLoadedSavesNothing() {
        CommentFragmentActivity recipe = openRecipe("4711");  // not in the recipe database
        Ui.click(recipe.findViewById(R.id.menu_calendar));
        // The date picker is confirmed, and then a framework AlertDialog, not the androidx one,
        // asks for the servings.
        Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        android.app.AlertDialog plan = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) plan.findViewById(R.id.servings)).setText("1");
        Ui.click(plan.getButton(DialogInterface.BUTTON_POSITIVE));

        // With no recipe loaded, confirming the plan leaves the screen open and stores no Image
        // rows.
        assertFalse(recipe.isFinishing());
        assertEquals(0, new Select().from(Image.class).execute().size());
    }
}
