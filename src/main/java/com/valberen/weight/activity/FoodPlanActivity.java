/*
 * Hosts the diet plan screens in one container and swaps between a plan list, plan detail, day
 * detail and DietPlanFragment. Fragments, toolbar buttons and the back key talk to it through
 * DietPlanEvent posts on the default EventBus. onEventMainThread turns the event types it receives
 * into fragment swaps. showFragment keeps currentFragment, the toolbar title and icon, and the add
 * and delete menu items in step with the shown fragment. A new plan is entered in a dialog, saved,
 * and opened in its detail view.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.fragment.DietPlanFragment;
import com.valberen.weight.widget.fragment.FoodPlanDayDetailFragment;
import com.valberen.weight.widget.fragment.FoodPlanDetailFragment;
import com.valberen.weight.widget.fragment.FoodPlanListFragment;

public class FoodPlanActivity extends BaseActivity {
    private Toolbar toolbar;

    private MenuItem addMenuItem;
    private MenuItem deleteMenuItem;

    /**
     * Tracks the fragment in the container; the navigation, back and menu logic branch on its
     * class, so every swap must go through showFragment.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dashboard);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_diet_plan);
        toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // On first creation the list is added. After recreation the fragment manager has already
        // restored the container, so the existing fragment is looked up instead of adding a second
        // one.
        if (savedInstanceState == null) {
            this.currentFragment = new FoodPlanListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, this.currentFragment)
                    .commit();
        } else {
            this.currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /**
     * Posts type 7 from plan detail and type 6 from day detail. This class's onEventMainThread has
     * no branch for either, so any reaction comes from other subscribers. On the list fragment the
     * click does nothing.
     */
    private void onNavigationClick(View v) {
        if (currentFragment instanceof FoodPlanDetailFragment) {
            EventBus.getDefault().post(new DietPlanEvent(7));
        } else if (currentFragment instanceof DietPlanFragment) {
            showFragment(new FoodPlanListFragment());
        } else if (currentFragment instanceof FoodPlanDayDetailFragment) {
            EventBus.getDefault().post(new DietPlanEvent(6));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem = menu.add(R.string.label_add);
        addMenuItem.setIcon(R.drawable.ic_add_circle_outline_white);
        addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showCreatePlanDialog();

                // Returning false leaves the click unconsumed, so normal menu handling may still
                // run after the dialog opens.
                return false;
            }
        });
        addMenuItem.setVisible(true);

        deleteMenuItem = menu.add(R.string.label_delete);
        deleteMenuItem.setIcon(R.drawable.ic_delete_white);
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Type 2 is posted first, and then the list is shown whatever the subscribers do.
                EventBus.getDefault().post(new DietPlanEvent(2));
                showFragment(new FoodPlanListFragment());

                return false;
            }
        });
        // Delete starts hidden because the list is shown first; showFragment toggles both items
        // after that.
        deleteMenuItem.setVisible(false);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Each fragment class maps to the same action as in onNavigationClick. Only the list, or
        // any other fragment, falls through to the default back handling.
        if (currentFragment instanceof DietPlanFragment) {
            showFragment(new FoodPlanListFragment());
        } else if (currentFragment instanceof FoodPlanDayDetailFragment) {
            EventBus.getDefault().post(new DietPlanEvent(6));
        } else if (currentFragment instanceof FoodPlanDetailFragment) {
            EventBus.getDefault().post(new DietPlanEvent(7));
        } else {
            super.onBackPressed();
        }
    }

    private void showCreatePlanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_plan_new);
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_food_plan_create, null);
        final EditText nameEditText = (EditText) dialogView.findViewById(R.id.fd_name_value);
        final EditText daysEditText = (EditText) dialogView.findViewById(R.id.fd_day_value);
        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.label_cancel),
                (dialog, which) -> dismissDialog(dialog, which));
        builder.setPositiveButton(getString(R.string.label_ok),
                (dialog, which) -> createPlan(nameEditText, daysEditText, dialog, which));
        builder.create()
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Accepts only a non-empty name and a day count that parses above zero; otherwise it shows a
     * toast. The plan is saved before its detail fragment opens, and the dialog is dismissed on
     * both paths.
     */
    private void createPlan(EditText name, EditText days, DialogInterface dialog, int which) {
        String nameVal = name.getText()
                .toString();
        String daysVal = days.getText()
                .toString();
        int dayCount = (int) CUtil.parseValue(daysVal);
        if (!TextUtils.isEmpty(nameVal) && !TextUtils.isEmpty(daysVal) && dayCount > 0) {
            DietPlan dietPlan = new DietPlan();
            dietPlan.setName(nameVal);
            // The stored day count is the text read as a double and truncated, so "7.9" becomes 7
            // days.
            dietPlan.setDays(Double.valueOf(daysVal).longValue());
            // The day screens offer every meal, so the tracked days show every meal section.
            dietPlan.setBreakfast(1L);
            dietPlan.setLunch(1L);
            dietPlan.setDinner(1L);
            dietPlan.setSnack(1L);
            dietPlan.save();
            FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
            fragment.setPlan(dietPlan);
            showFragment(fragment);
        } else {
            Toast.makeText(this, R.string.msg_data_empty, Toast.LENGTH_LONG)
                    .show();
        }
        dialog.dismiss();
    }

    /**
     * Needs onCreateOptionsMenu to have run first, because it toggles addMenuItem and
     * deleteMenuItem. currentFragment is set before the commit, so checks made after this call
     * already see the new fragment even though the commit is applied later.
     */
    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, currentFragment)
                .commit();

        if (currentFragment instanceof FoodPlanDetailFragment) {
            addMenuItem.setVisible(false);
            deleteMenuItem.setVisible(true);
            // Plan detail titles the toolbar with the plan name; the day detail and
            // DietPlanFragment views keep whatever title was last set.
            toolbar.setTitle(((FoodPlanDetailFragment) currentFragment).getPlan()
                    .getName());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (currentFragment instanceof FoodPlanDayDetailFragment) {
            addMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (currentFragment instanceof DietPlanFragment) {
            addMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else {
            // Any other fragment, here the list, restores the default title and the add button.
            // The navigation icon is not reset, so it stays as the back arrow after returning from
            // a detail view.
            toolbar.setTitle(R.string.title_diet_plan);
            addMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // activity is visible.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault()
                .unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread, so it can swap fragments directly. Types 3, 4, 1, 5
     * and 9 each lead to the dialog or a fragment. Any other type is ignored here, including types
     * 2, 6 and 7, which this class posts itself.
     */
    public void onEventMainThread(DietPlanEvent event) {
        if (event.getType() == 3) {
            showCreatePlanDialog();
        } else if (event.getType() == 4) {
            DietPlan plan = event.getDietPlan();
            FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
            fragment.setPlan(plan);
            showFragment(fragment);
        } else if (event.getType() == 1) {
            showFragment(new FoodPlanListFragment());
        } else if (event.getType() == 5) {
            showFragment(new FoodPlanDayDetailFragment(event.getDietPlan(), event.getDate()));
        } else if (event.getType() == 9) {
            showFragment(new DietPlanFragment());
        }
    }
}
