/*
 * Shows a meal diet plan in one container, with a drawer and a toolbar whose action items change
 * by pane. onCreate loads the plan named by the intent's PARAM_ID and attaches a
 * MealDietPlanDetailFragment right away. Menu actions, the back key and the delete dialog post
 * MealEvents for other subscribers. The activity itself reacts to MealEvent types 2, 11 and 6 by
 * swapping in a plan fragment, updating the action items, or finishing. The four menu items exist
 * only after onCreateOptionsMenu, so any update to them relies on the menu having been built.
 */
package com.valberen.weight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.callback.DrawerController;
import com.valberen.weight.activity.event.DrawerEvent;
import com.valberen.weight.activity.event.MealEvent;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.util.NetworkUtil;
import com.valberen.weight.widget.fragment.MealDietPlanDetailFragment;

public class MealDietPlanActivity extends BaseActivity implements DrawerController {
    private Fragment fragment;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private MenuItem syncItem;
    private MenuItem resetItem;
    private MenuItem copyItem;
    private MenuItem editItem;

    /**
     * Hides all four items, then shows the set for the pane: 2 shows delete, edit and save-as with
     * the title "Plan detail", and 3 shows only copy with the title "Plan day detail". Any other
     * value, for example 1, leaves every item hidden and the title unchanged.
     */
    private void updateMenuItems(int pane) {
        syncItem.setVisible(false);
        resetItem.setVisible(false);
        copyItem.setVisible(false);
        editItem.setVisible(false);

        if (pane == 2) {
            resetItem.setVisible(true);
            editItem.setVisible(true);
            syncItem.setVisible(true);
            toolbar.setTitle("Plan detail");
        } else if (pane == 3) {
            copyItem.setVisible(true);
            toolbar.setTitle("Plan day detail");
        }
    }

    /**
     * An animated replace; unlike onCreate's commitNow, this commit is scheduled rather than run
     * immediately.
     */
    private void showFragment(Fragment fragment) {
        this.fragment = fragment;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, fragment).commit();
    }

    /**
     * Confirming posts MealEvent 5 and then finishes this activity; cancelling only closes the
     * dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.delete_text_layout, null));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EventBus.getDefault().post(new MealEvent(5));
                finish();
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void closeDrawer() {
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: with the drawer open it closes the drawer, otherwise it
        // posts MealEvent 20 for a subscriber. The activity itself closes only on a type 6 event
        // or a confirmed delete.
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawers();
        else
            EventBus.getDefault().post(new MealEvent(20));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meal_diet_plan);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_plan);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ignored) {
        }

        // Each close of the drawer posts a DrawerEvent with value 1.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.title_diet_plan, R.string.title_diet_plan) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                EventBus.getDefault().post(new DrawerEvent(1));
            }
        };

        drawer.addDrawerListener(drawerToggle);
        // Set after the toggle, so the navigation icon routes to onBackPressed instead of opening
        // the drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The plan is loaded from the intent's id and handed to the fragment through setPlan
        // before the fragment is attached.
        long modelCode = NetworkUtil.getLongExtra(getIntent(), "PARAM_ID");
        DietMealPlan plan = DietMealPlan.load(DietMealPlan.class, modelCode);
        MealDietPlanDetailFragment f = new MealDietPlanDetailFragment();
        f.setPlan(plan);

        fragment = f;

        // Uses replace rather than add, so on recreation any restored fragment is swapped for one
        // built from the intent; commitNow attaches it before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The initial visibility matches pane 2: save-as, delete and edit shown, copy hidden.
        // Save-as posts MealEvent 13, and each listener returns false so normal item dispatch
        // continues.
        syncItem = menu.add("Save as");
        syncItem.setIcon(R.drawable.ic_content_copy_white_24dp);
        syncItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        syncItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EventBus.getDefault().post(new MealEvent(13));
                return false;
            }
        });
        syncItem.setVisible(true);

        // Held as resetItem but labelled delete; it opens the confirm dialog instead of posting an
        // event directly.
        resetItem = menu.add("Delete plan");
        resetItem.setIcon(R.drawable.ic_delete_white_24dp);
        resetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        resetItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showDeleteDialog();
                return false;
            }
        });
        resetItem.setVisible(true);

        editItem = menu.add("Edit plan");
        editItem.setIcon(R.drawable.ic_edit_white_24dp);
        editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Edit posts MealEvent 12 for the plan fragment side to handle.
                EventBus.getDefault().post(new MealEvent(12));
                return false;
            }
        });
        editItem.setVisible(true);

        // Copy posts MealEvent 10 and becomes visible only in pane 3.
        copyItem = menu.add("Copy to another day");
        copyItem.setIcon(R.drawable.ic_content_copy_white_24dp);
        copyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        copyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EventBus.getDefault().post(new MealEvent(10));
                return false;
            }
        });
        copyItem.setVisible(false);
        return true;
    }

    /**
     * Delivered on the main thread while started. Type 2 shows a new fragment for the event's plan
     * along with the pane 2 items. Type 11 expects an Integer pane number as data, so other data
     * types throw a ClassCastException. Type 6 finishes. Every other type, including those this
     * activity posts itself, is ignored here.
     */
    public void onEventMainThread(MealEvent event) {
        if (event.getType() == 2) {
            MealDietPlanDetailFragment f = new MealDietPlanDetailFragment();
            f.setPlan(event.getPlan());
            showFragment(f);

            updateMenuItems(2);
        } else if (event.getType() == 11) {
            updateMenuItems(((Integer) event.getData()).intValue());
        } else if (event.getType() == 6) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes only its own home-button clicks; other items fall through to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after restoration so the toggle indicator matches the drawer's restored state.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the toggle's indicator with the back arrow on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event delivery and analytics reporting both cover the span from onStart to onStop.
        EventBus.getDefault().register(this);
        WeightApplication.analytics().reportActivityStart(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the base onStop, so no events reach the activity once stopping
        // begins.
        EventBus.getDefault().unregister(this);
        super.onStop();
        WeightApplication.analytics().reportActivityStop(this);
    }
}
