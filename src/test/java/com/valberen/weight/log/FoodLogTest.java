/*
 * Checks the daily calorie log and the screens around it. Meals are added from the food picker or
 * by direct entry, and the budget, eaten total and remaining value must agree. Other tests cover
 * new foods made from the picker, food and recipe rows opening their own selectors, title
 * suggestions, and both history screens across recreation and a trip to the background. Data is
 * seeded by saving model objects before a screen opens. GoalDao's cached goal is cleared before
 * each test so every test reads its own database.
 */
package com.valberen.weight.log;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalorieInputActivity;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.CountListActivity;
import com.valberen.weight.activity.LogActivity;
import com.valberen.weight.model.Food;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.model.Goal;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.CalorieAddFragment;
import com.valberen.weight.widget.fragment.HistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily log: meals logged from the food picker and by direct calorie entry, against the
 * day's budget.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodLogTest {
    /**
     * A new instance is made for every test, so this is never shared between tests.
     */
    private final Ui ui = new Ui();

    /** GoalDao keeps the goal it read; each test has a new database. */
    @Before
    public void forgetCachedGoal() throws Exception {
        // cachedGoal is a static field, so set(null, null) clears it with no instance. Without
        // this, a goal read in an earlier test would still be used here.
        Field cached = GoalDao.class.getDeclaredField("cachedGoal");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void closeScreens() {
        ui.close();
    }

    /**
     * Works only for a view with this id under root that is a TextView. Any other view type fails
     * the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void breakfastFoodAndDinnerCaloriesGiveTheDayAndTheRemainingBudget() throws Exception {
        // A goal is stored before the log opens.
        Goal goal = new Goal();
        goal.setDateTarget(20991231);
        goal.save();
        Food apple = new Food();
        apple.setName("Apple");
        // The food number is set so the picker can list and save this food.
        apple.setNo("t1");
        apple.setServing("1 medium");
        apple.setCalories(95);
        apple.save();

        LogActivity log = ui.open(LogActivity.class);
        Ui.click(log.findViewById(R.id.ls_budget_layout));
        // Sets the day's budget to 2000, which the remaining figure below is worked from.
        Ui.enterNumber(log, "2000");

        View breakfast = log.findViewById(R.id.calorie_bf);
        Ui.click(breakfast.findViewById(R.id.add_layout));
        // Popup row 0 opens the food picker and row 1 the direct calorie dialog.
        Ui.pickPopupRow(0);
        Ui.idle(1);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.searchText)).setText("App");
        Ui.click(picker.findViewById(R.id.btn_search));
        Ui.tapRow((ListView) picker.findViewById(R.id.listview), 0);
        Ui.click(picker.findViewById(R.id.btn_save));

        View dinner = log.findViewById(R.id.calorie_di);
        Ui.click(dinner.findViewById(R.id.add_layout));
        Ui.pickPopupRow(1);
        AlertDialog direct = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) direct.findViewById(R.id.fd_name_value)).setText("Pasta");
        ((EditText) direct.findViewById(R.id.fd_calories_value)).setText("500");
        Ui.click(direct.getButton(AlertDialog.BUTTON_POSITIVE));

        // Breakfast is Apple's 95 and dinner the typed 500, so food is 95 + 500 = 595 and the
        // remaining budget is 2000 - 595 = 1405.
        assertEquals("95 kCal", text(breakfast, R.id.food_cal));
        assertEquals("500 kCal", text(dinner, R.id.food_cal));
        assertEquals("2000", text(log.getWindow().getDecorView(), R.id.ls_budget_value));
        assertEquals("595", text(log.getWindow().getDecorView(), R.id.ls_food_value));
        assertEquals("1405", text(log.getWindow().getDecorView(), R.id.ls_under_value));

        Ui.pickMenuItem(log, 10001);
        // Picking this menu item starts the history screen, which is then opened and read.
        android.app.Activity history = ui.openStarted(log);
        ListView days = history.findViewById(R.id.timeline_list);
        // Today's row in the timeline sums both meals to 595.
        assertEquals("595 kCal", text(days.getChildAt(0), R.id.count));

        Ui.tapRow(days, 0);
        ListView entries = history.findViewById(R.id.detaillistView);
        // Tapping day 0 fills the detail list. Row 1 is the direct-entry Pasta, and tapping it
        // starts a screen showing its 500.
        Ui.tapRow(entries, 1);
        assertEquals("Pasta", text(entries.getChildAt(1), android.R.id.text1));
        assertEquals("500", text(ui.openStarted(history).getWindow().getDecorView(), R.id.count));
    }

    /** A second new food made from the picker in the same visit is stored like the first. */
    @Test
    public void twoNewFoodsMadeFromThePickerInOneVisitAreBothStored() {
        LogActivity log = ui.open(LogActivity.class);
        View breakfast = log.findViewById(R.id.calorie_bf);
        // Each entry is name, description, serving and calories, typed into the new-food form in
        // that order.
        String[][] foods = {{"Rye crackers", "crispbread", "2 slices", "110"}, {"Oat cakes", "oat biscuit", "1 cake", "95"}};
        for (String[] food : foods) {
            Ui.click(breakfast.findViewById(R.id.add_layout));
            Ui.pickPopupRow(0);
            Ui.idle(1);
            Dialog picker = ShadowDialog.getLatestDialog();
            ((EditText) picker.findViewById(R.id.searchText)).setText(food[0]);
            Ui.click(picker.findViewById(R.id.btn_search));
            // After a search, the add button opens the new-food form over the picker.
            Ui.click(picker.findViewById(R.id.btn_add));
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.fd_name_value)).setText(food[0]);
            ((EditText) form.findViewById(R.id.fd_desc_value)).setText(food[1]);
            ((EditText) form.findViewById(R.id.fd_serving_value)).setText(food[2]);
            ((EditText) form.findViewById(R.id.fd_cal_value)).setText(food[3]);
            Ui.click(form.findViewById(R.id.btn_save));
            // Back is pressed twice, and the picker must be closed after that. Each pass of the
            // loop then starts from a fresh picker.
            Ui.click(picker.findViewById(R.id.back));
            Ui.click(picker.findViewById(R.id.back));
            assertFalse(picker.isShowing());
        }

        // Reads page 1 of a name search and takes its first food. The second food must be stored
        // as fully as the first.
        assertEquals(110, FoodDao.getFoodPage(1, "Rye crackers").second.get(0).getCalories());
        assertEquals(95, FoodDao.getFoodPage(1, "Oat cakes").second.get(0).getCalories());
    }

    /** A logged food and a logged recipe each open their own selector, whichever came first. */
    @Test
    public void aFoodAndARecipeOfTheDayOpenTheirOwnSelectors() {
        // A food row, with a food number, and a recipe row are both logged for today's breakfast.
        CountItem apple = new CountItem("Apple", 95, WeightUtil.getTodayDate());
        apple.setFoodNo("t1");
        apple.setTimePeriod(MealType.BREAKFAST);
        apple.save();
        CountItem soup = new CountItem("Soup", 200, WeightUtil.getTodayDate());
        soup.setType(MealType.RECIPE);
        soup.setTimePeriod(MealType.BREAKFAST);
        soup.save();

        LogActivity log = ui.open(LogActivity.class);
        ListView breakfast = log.findViewById(R.id.calorie_bf).findViewById(R.id.food_list);
        Ui.tapRow(breakfast, 0);
        // Row 1, the recipe, is tapped after the food row and must open the recipe selector. Row 0
        // is then tapped after the recipe and must open the food selector.
        Ui.tapRow(breakfast, 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.recipe_log_frm));
        Ui.tapRow(breakfast, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.food_select_frm));
    }

    /** The title field's suggestions report a logged title that starts with the typed text. */
    @Test
    public void theTitleSuggestionsOfferALoggedTitleThatStartsAsTyped() throws Exception {
        new CountItem("Pasta", 500, WeightUtil.getTodayDate()).save();
        AutoCompleteTextView title = ui.open(CalorieInputActivity.class).findViewById(R.id.title);
        // An array, so the callback lambda can write the count. -1 means no result has been
        // reported yet.
        int[] found = {-1};
        ((Filterable) title.getAdapter()).getFilter().filter("Pa", count -> found[0] = count);
        // the field's filter runs on a worker thread and reports on the main one
        for (int i = 0; i < 100 && found[0] < 0; i++) {
            Thread.sleep(10);
            Ui.idle(0);
        }
        // Only "Pasta" starts with "Pa", so exactly one suggestion is reported.
        assertEquals(1, found[0]);
        assertEquals("Pasta", title.getAdapter().getItem(0));
    }

    /** The entry form's title suggestions report a logged title that starts with the typed text. */
    @Test
    public void theEntryFormsTitleSuggestionsOfferALoggedTitleThatStartsAsTyped() {
        new CountItem("Apple pie", 300, WeightUtil.getTodayDate()).save();
        FragmentActivity host = ui.open(FragmentActivity.class);
        // commitNow adds the fragment at once, so its title field can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CalorieAddFragment(0, 0)).commitNow();
        AutoCompleteTextView title = host.findViewById(R.id.title);
        int[] found = {-1};
        // under Robolectric the filter reports before filter() returns
        ((Filterable) title.getAdapter()).getFilter().filter("App", count -> found[0] = count);
        // "App" matches "Apple pie" as a prefix, giving one suggestion.
        assertEquals(1, found[0]);
        assertEquals("Apple pie", title.getAdapter().getItem(0));
    }

    /** A day's entries stay listed when the history screen is made again, as on rotation. */
    @Test
    public void aDaysEntriesStayListedWhenTheHistoryIsRecreated() {
        new CountItem("Pasta", 500, WeightUtil.getTodayDate()).save();
        ActivityController<CountListActivity> history = Robolectric.buildActivity(CountListActivity.class).setup();
        // Tapping today's row fills the detail list before the screen is rebuilt.
        Ui.tapRow(history.get().findViewById(R.id.timeline_list), 0);
        history.recreate();
        Ui.idle(0);

        ListView entries = history.get().findViewById(R.id.detaillistView);
        // Makes the list build its rows so getChildAt can return the first entry without a layout
        // pass.
        shadowOf(entries).populateItems();
        assertEquals("Pasta", text(entries.getChildAt(0), android.R.id.text1));
        history.pause().stop().destroy();
    }

    /** The calorie history lists a day logged while it was in the background once it is back. */
    @Test
    public void theCalorieHistoryShowsADayLoggedWhileItWasAway() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFragmentActivity.class)
                .putExtra("PARAM_FRAGMENT", HistoryFragment.class.getCanonicalName());
        ActivityController<CommentFragmentActivity> history = Robolectric.buildActivity(CommentFragmentActivity.class, intent).setup();
        Ui.idle(0);
        ListView days = history.get().findViewById(R.id.timeline_list);
        // With nothing logged, the timeline list is hidden.
        assertEquals(View.GONE, days.getVisibility());

        // The screen is only stopped, not rebuilt, so the days view found above still belongs to
        // it after the restart.
        history.pause().stop();
        CountItem dinner = new CountItem();
        dinner.setCount(500);
        dinner.setDateAdded(WeightUtil.getTodayDate());
        // A 500 entry saved while the screen is in the background must show up once it resumes.
        dinner.save();
        history.restart().start().resume();
        Ui.idle(0);

        // The now non-empty timeline becomes visible and lists the day as "500 kCal".
        assertEquals(View.VISIBLE, days.getVisibility());
        shadowOf(days).populateItems();
        assertEquals("500 kCal", text(days.getChildAt(0), R.id.count));
        history.pause().stop().destroy();
    }
}
