/*
 * Shows a diet plan detail screen under a toolbar with a drawer toggle, and can swap in calculator
 * fragments when events arrive. onCreate builds a DietPlanDetailFragment on a background thread
 * from the intent's url, value and title extras. It then posts the toolbar title and the container
 * replace back to the UI thread. An IdEvent with id 1 replaces the content with the BMI calculator
 * through showFragment, which also sets the toolbar title and navigation icon. The recipe menu
 * item opens DiscoverRecipeActivity with planCode, which is set only when the intent carried
 * extras.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.callback.DrawerController;
import com.valberen.weight.activity.event.IdEvent;
import com.valberen.weight.activity.event.DrawerEvent;
import com.valberen.weight.widget.fragment.CalculatorBMIFragment;
import com.valberen.weight.widget.fragment.CalculatorListFragment;
import com.valberen.weight.widget.fragment.diet.DietPlanDetailFragment;

public class DietPlanDetailActivity extends BaseActivity implements DrawerController {

    private Fragment fragment;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private String title;
    private Toolbar toolbar;
    private String planCode;

    /**
     * Replaces the container with animated transitions, then sets the toolbar from the new
     * fragment's type: the calculator list gets the tool label and the menu icon, and the BMI
     * calculator gets the BMI label and the back arrow. For any other fragment the title field
     * keeps whatever it last held.
     */
    private void showFragment(Fragment fragment) {
        this.fragment = fragment;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, fragment).commit();
        if (this.fragment instanceof CalculatorListFragment)
            title = getString(R.string.label_tool);
        else if (this.fragment instanceof CalculatorBMIFragment)
            title = getString(R.string.label_bmi);

        toolbar.setTitle(title);
        toolbar.setNavigationIcon(this.fragment instanceof CalculatorListFragment ? R.drawable.ic_menu_white : R.drawable.ic_arrow_back_white);
    }

    @Override
    public void closeDrawer() {
        // Closes only when the start-side drawer is open, so calling it with the drawer shut does
        // nothing.
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawers();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle redraw its indicator for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_diet_plan);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Any error from installing the toolbar as the action bar is swallowed, and the rest of
        // setup still runs.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ignored) {
        }

        // The two label resources only describe the open and close actions; each close of the
        // drawer posts a DrawerEvent with value 1 to subscribers.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                EventBus.getDefault().post(new DrawerEvent(1));
            }
        };

        drawer.addDrawerListener(drawerToggle);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);

        // Set after the toggle is built, so this is the listener the toolbar keeps: tapping the
        // navigation icon goes back instead of opening the drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DietPlanDetailActivity.this.onBackPressed();
            }
        });

        // build the detail fragment off the main thread, then attach it on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DietPlanDetailFragment f = new DietPlanDetailFragment();

                Bundle b = getIntent().getExtras();
                // Without extras the fragment is still attached, but with no url, value or title,
                // and planCode stays null.
                if (b != null) {
                    // planCode is fixed here rather than read from the extras; it decides whether
                    // the recipe menu item does anything.
                    planCode = "B01EWDJARE";
                    f.setUrl(b.getString("url"));
                    f.setValue(b.getString("PARAM_VALUE"));
                    final String titleParam = b.getString("PARAM_TITLE");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A missing or empty title falls back to the default diet plan title.
                            toolbar.setTitle(TextUtils.isEmpty(titleParam) ? getString(R.string.title_diet_plan) : titleParam);
                        }
                    });
                }
                fragment = f;
                // Posted as a separate UI task after the title task, so the title update is queued
                // first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container,fragment)
                                .commit();
                    }
                });

            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in code with a fixed id and always shown in the bar.
        MenuItem item = menu.add(0, R.id.menu_recipe, 0, R.string.label_recipe_all);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Does nothing while planCode is empty, for example when the intent had no extras.
                if (!TextUtils.isEmpty(planCode)) {
                    Intent i = new Intent(DietPlanDetailActivity.this, DiscoverRecipeActivity.class);
                    i.putExtra("PARAM_ID", planCode);
                    startActivity(i);
                }
                // Returning false lets normal dispatch continue to onOptionsItemSelected.
                return false;
            }
        });
        return true;
    }

    /**
     * EventBus calls this on the main thread. Only id 1 is handled, swapping in the BMI
     * calculator; other ids are ignored.
     */
    public void onEventMainThread(IdEvent event) {
        if (event.getId() == 1) {
            showFragment(new CalculatorBMIFragment());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes only its own home-button clicks; everything else goes to the default
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after restoration so the toggle indicator matches the drawer's restored open state.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the menu icon set in onCreate on every resume, so the back arrow shows.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the visible
        // period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
