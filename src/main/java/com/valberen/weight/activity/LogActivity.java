/*
 * Hosts the log screen: a toolbar whose home icon returns to the dashboard, and an action bar menu
 * built in code. The food and recipe-labelled items open their own activities through click
 * listeners, and the visibility item posts a RangeEvent with value 8. The three entries of a
 * history submenu are routed by item id in onOptionsItemSelected to the food, drink or workout
 * history screens.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.RangeEvent;

public class LogActivity extends BaseActivity {

    private Toolbar toolbar;

    /**
     * Item ids for the history submenu entries; onOptionsItemSelected compares against these to
     * pick a screen.
     */
    private final int foodId = 10001;
    private final int drinkId = 10002;
    private final int exerciseId = 10003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_Log);
        toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
        setSupportActionBar(toolbar);
        // The navigation icon opens the dashboard rather than acting as up.
        toolbar.setNavigationOnClickListener(view -> navigateToDashboard(view));
    }

    private void navigateToDashboard(View view) {
        Intent intent = new Intent(this, DashboardActivity.class);
        // CLEAR_TOP brings an existing dashboard back by removing the activities above it in the
        // task, which includes this one when it sits above the dashboard.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem foodItem = menu.add(Menu.NONE, R.id.menu_food, Menu.NONE, R.string.label_food);
        foodItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        foodItem.setIcon(R.drawable.ic_restaurant_menu_white);
        foodItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(LogActivity.this, FoodActivity.class));
                // Returning false lets the framework go on to onOptionsItemSelected, which matches
                // none of its ids for this item and passes it to super.
                return false;
            }
        });

        // This item is labelled with the recipe string and opens ChallengeActivity.
        MenuItem challengeItem = menu.add(Menu.NONE, R.id.menu_challenge, Menu.NONE, R.string.label_recipe);
        challengeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        challengeItem.setIcon(R.drawable.ic_whatshot_white_24dp);
        challengeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(LogActivity.this, ChallengeActivity.class));
                return false;
            }
        });

        SubMenu subMenu = menu.addSubMenu(Menu.NONE, R.id.menu_recipe, Menu.NONE, R.string.label_history);
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        subMenu.setIcon(R.drawable.ic_history_white_24dp);
        // All three entries are in group 1. Their order arguments put food first, exercise second
        // and drink third, which differs from the order of the id constants.
        subMenu.add(1, foodId, 1, R.string.label_food);
        subMenu.add(1, exerciseId, 2, R.string.label_exercise);
        subMenu.add(1, drinkId, 3, R.string.label_drink);

        MenuItem visibilityItem = menu.add(Menu.NONE, R.id.menu_visibility, Menu.NONE, R.string.label_visibility);
        visibilityItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        visibilityItem.setIcon(R.drawable.ic_remove_red_eye_white_24dp);
        visibilityItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu only posts the event; the subscriber registered for RangeEvent decides
                // what value 8 does.
                EventBus.getDefault().post(new RangeEvent(8));
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Submenu entries have no listeners, so they are handled here by id. Every item, matched
        // or not, ends with super's result being returned.
        if (foodId == item.getItemId()) {
            startActivity(new Intent(LogActivity.this, CountListActivity.class));
        } else if (drinkId == item.getItemId()) {
            startActivity(new Intent(LogActivity.this, DrinkHistoryActivity.class));
        } else if (exerciseId == item.getItemId()) {
            startActivity(new Intent(LogActivity.this, WorkoutListActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

}
