/*
 * Robolectric tests that store foods, open the food list and the food form, and check what search
 * and save leave on screen and in the database. storeFood writes rows directly. openList hosts
 * FoodListFragment in FoodActivity. search types a query, clicks search and returns the shown rows
 * as one "name;" string. Each step that posts work is followed by ShadowLooper.idleMainLooper(),
 * because on Robolectric's paused looper posted work runs only when the looper is idled.
 * Robolectric does not launch started activities, so the tests build them from the recorded
 * intent.
 */
package com.valberen.weight.food;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.FoodActivity;
import com.valberen.weight.activity.FoodCreateActivity;
import com.valberen.weight.model.Food;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.widget.fragment.FoodListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FoodListFragment, in its host FoodActivity, searches the stored foods; a food is created and
 * edited in FoodCreateActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodListTest {

    /**
     * No and name get the same value, so stored foods have distinct numbers as long as their names
     * differ. The saved food is returned so a test can read the id assigned on save.
     */
    private static Food storeFood(String name, long calories) {
        Food food = new Food();
        food.setNo(name);
        food.setName(name);
        food.setServing("100 g");
        food.setCalories(calories);
        food.save();
        return food;
    }

    private static FoodActivity openList() {
        // setup() runs create, start and resume and makes the activity visible. commitNow attaches
        // the fragment before returning, so its views can be found at once.
        FoodActivity activity = Robolectric.buildActivity(FoodActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new FoodListFragment()).commitNow();
        // Without idling, work posted while the fragment started would not have run yet.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String search(FoodActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.searchText)).setText(text);
        activity.findViewById(R.id.btn_search).performClick();
        // Idling lets the search results posted by the click reach the adapter before the rows are
        // read.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.listview);
        StringBuilder names = new StringBuilder();
        // getCount() includes footer views, but they are not food rows, so they are left out.
        // getView with a null convertView inflates a fresh row for each position.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.name)).getText()).append(';');
        }
        // A hidden list yields "(hidden)" whatever rows it still holds. For example, "kiwi"
        // matches none of the three foods, and the test expects the list to be hidden rather than
        // empty.
        return list.getVisibility() == View.VISIBLE ? names.toString() : "(hidden)";
    }

    @Test
    public void searchListsTheStoredFoodsWhoseNameMatches() {
        storeFood("Apple", 52);
        storeFood("Apple pie", 237);
        storeFood("Banana", 89);
        FoodActivity activity = openList();

        // Matching ignores case and finds the text inside a name: "apple" gives Apple and Apple
        // pie but not Banana, and an empty query lists all three. A quote in the query must still
        // run and match nothing.
        assertEquals("Apple;Apple pie;", search(activity, "apple"));
        assertEquals("Apple;Apple pie;Banana;", search(activity, ""));
        assertEquals("(hidden)", search(activity, "kiwi"));
        assertEquals("(hidden)", search(activity, "O'Brien"));
    }

    /** Reaching the end of the first page of results loads the next page of the same search. */
    @Test
    public void theNextPageOfASearchStillMatchesIt() {
        // AsyncTasks now run at once on the calling thread, so the page-2 load requested while
        // drawing completes before the list is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StringBuilder apples = new StringBuilder();
        // i runs from 10 to 25, giving 16 apples and 16 bananas. Two-digit numbers keep name order
        // and insertion order the same, and 16 rows are one more than the 15 of page 1.
        for (int i = 10; i < 26; i++) {
            storeFood("Apple " + i, 52);
            storeFood("Banana " + i, 89);
            apples.append("Apple ").append(i).append(';');
        }
        FoodActivity activity = openList();

        search(activity, "apple");    // draws the 15 rows of page 1; the last one asks for page 2
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.listview);
        StringBuilder names = new StringBuilder();
        // Items are read from the adapter instead of being drawn, so all 16 are counted: 15 from
        // page 1 and 1 from page 2. A Banana here would mean page 2 ignored the query.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.append(((Food) list.getAdapter().getItem(i)).getName()).append(';');
        }
        assertEquals(apples.toString(), names.toString());
    }

    @Test
    public void aFoodCreatedThroughTheFormIsFoundBySearch() {
        FoodActivity list = openList();
        list.findViewById(R.id.btn_float_add).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records this intent instead of starting the activity, so the form is built
        // below from it.
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(FoodCreateActivity.class.getName(), create.getComponent().getClassName());

        ActivityController<FoodCreateActivity> form = Robolectric.buildActivity(FoodCreateActivity.class, create).setup();
        FoodCreateActivity activity = form.get();
        ((EditText) activity.findViewById(R.id.fd_name_value)).setText("Oat porridge");
        ((EditText) activity.findViewById(R.id.fd_desc_value)).setText("With milk");
        ((EditText) activity.findViewById(R.id.fd_serving_value)).setText("1 bowl");
        ((EditText) activity.findViewById(R.id.fd_cal_value)).setText("210");
        activity.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        // A valid save finishes the form.
        assertTrue(activity.isFinishing());

        // The form is paused and stopped before the list is searched again, as when the user
        // leaves it.
        form.pause().stop();
        ShadowLooper.idleMainLooper();
        assertEquals("Oat porridge;", search(list, "porridge"));
        // getFoodPage returns a pair whose second member is the page's foods. The typed "210" must
        // be stored as the number 210.
        assertEquals(210, FoodDao.getFoodPage(1, "porridge").second.get(0).getCalories());
    }

    @Test
    public void aFoodWithoutCaloriesIsNotSaved() {
        FoodCreateActivity activity = Robolectric.buildActivity(FoodCreateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fd_name_value)).setText("Tea");
        ((EditText) activity.findViewById(R.id.fd_desc_value)).setText("Green");
        ((EditText) activity.findViewById(R.id.fd_serving_value)).setText("1 cup");
        activity.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        // Calories were left empty, so nothing may be stored. A null query lists every food, and
        // page 1 is empty.
        assertEquals(0, FoodDao.getFoodPage(1, null).second.size());
    }

    @Test
    public void aStoredFoodOpensInTheFormForEditing() {
        Food food = storeFood("Rice", 130);
        FoodActivity list = openList();
        ListView listView = list.findViewById(R.id.listview);
        // Position 0 is Rice, the only stored food.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);

        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit intent carries the food's id under "PARAM_ID". The -1 default comes back only
        // when the extra is absent.
        assertEquals((long) food.getId(), edit.getLongExtra("PARAM_ID", -1));
        FoodCreateActivity activity = Robolectric.buildActivity(FoodCreateActivity.class, edit).setup().get();
        assertEquals("Rice", ((EditText) activity.findViewById(R.id.fd_name_value)).getText().toString());
        // The form loads the stored food by that id and shows its calories as text.
        assertEquals("130", ((EditText) activity.findViewById(R.id.fd_cal_value)).getText().toString());
    }
}
