/*
 * Shows the chart screens under a toolbar with a navigation drawer, moving between one main chart
 * fragment and individual chart fragments. A single main fragment instance is kept in mainFragment
 * and put back each time a chart fragment is left, so returning never builds a new one.
 * currFragment tracks what the container holds, and the toolbar navigation button and back key
 * treat a DietChartFragment as a sub-screen to leave and anything else as the top level. showChart
 * is the one way in from outside to switch screens, and it also updates the toolbar icon and
 * title.
 */
package com.valberen.weight.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.widget.fragment.DietChartFragment;
import com.valberen.weight.widget.fragment.DietChartMainFragment;

public class DietChartActivity extends BaseActivity implements ICloseMenu {

    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    private DietChartMainFragment mainFragment;
    /**
     * Must be updated together with each replace, because back and navigation handling check its
     * type.
     */
    private Fragment currFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_layout);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_chart);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ex) {
        }

        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar,
                R.string.app_name,
                R.string.app_name);

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        toolbar.setNavigationIcon(R.drawable.ic_menu_white);

        mainFragment = new DietChartMainFragment();
        currFragment = mainFragment;
        // replace is used on every create, so after recreation a fresh main fragment takes the
        // place of whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currFragment).commit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a chart sub-screen the navigation button behaves like back; otherwise it
                // opens the drawer if it is closed.
                if (currFragment instanceof DietChartFragment) {
                    onBackPressed();
                } else if (!mDrawerLayout.isDrawerOpen(Gravity.START)) { // if draw not opened
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, even while a chart sub-screen with a back arrow is showing.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back from a chart returns to the kept main fragment; then it closes an open drawer; only
        // then does it leave the activity.
        if (currFragment instanceof DietChartFragment) {
            showChart(mainFragment);
        }
        else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }

    }

    public void closeMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }
    }

    public void showChart(Fragment fragment) {
        currFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter,
                        R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();

        // Only the main screen resets the title, so a title set by a chart through setTitle stays
        // while that chart is showing.
        if (fragment instanceof DietChartFragment) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_menu_white);
            toolbar.setTitle(R.string.title_chart);
        }
    }

    /**
     * Called with a String, this overload sets the toolbar title directly instead of going through
     * Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }
}
