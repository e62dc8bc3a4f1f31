/*
 * Hosts the daily diet plan screens in one container with a navigation drawer, swapping fragments
 * as the user moves between the plan overview, a plan's detail, a day's detail and plan setup.
 * currFragment mirrors whatever was last put in the container, and the toolbar navigation button,
 * the back key and the delete item branch on its type. The first screen, and the one shown after
 * each refreshList, comes from getDefaultFragment, which reads the last actual plan from DietDB.
 * The delete and add items exist only once onCreateOptionsMenu has run, and their visibility is
 * updated as screens change.
 */
package com.valberen.weight.activity;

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

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.activity.navigator.IDietActualNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.ActualPlanItem;
import com.valberen.weight.util.DietUtil;
import com.valberen.weight.widget.fragment.DeitAcutualPlanSetupFragment;
import com.valberen.weight.widget.fragment.DietActualAllFragment;
import com.valberen.weight.widget.fragment.DietActualDailyFragment;
import com.valberen.weight.widget.fragment.DietActualPlanFragment;
import com.valberen.weight.widget.fragment.DietActualPlanHistoryFragment;
import com.valberen.weight.widget.fragment.DietPlanDefineFragment;

public class DietActuraPlanActivity extends BaseActivity implements ICloseMenu, IDietActualNavigator {

    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Must be set before each replace, because navigation, back and delete handling decide what to
     * do from its type rather than asking the fragment manager.
     */
    private Fragment currFragment;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private MenuItem aItem, dItem;

    /**
     * Plan id passed in the launch intent as PARAM_ID; 0 means none was passed, and any value
     * above 0 forces the setup screen.
     */
    private long planIdSelected;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dashboard);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_daily_diet);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable ex) {
        }

        // Must run before initLaunchFragment so getDefaultFragment can see the passed plan id.
        initReqData();
        initLaunchFragment();

        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the two detail screens the navigation button acts as back and rebuilds the
                // default screen; on any other screen it opens the drawer if it is closed.
                if (currFragment instanceof DietPlanDefineFragment) {// if is define new plan
                    toolbar.setNavigationIcon(R.drawable.ic_menu_white);
                } else if (currFragment instanceof DietActualDailyFragment
                        || currFragment instanceof DietActualPlanFragment) {
                    refreshList();
                } else if (!mDrawerLayout.isDrawerOpen(Gravity.START)) { // if draw not opened
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Extras may be absent when the activity is started without parameters, leaving planIdSelected
     * at 0.
     */
    private void initReqData() {
        try {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                planIdSelected = data.getLong("PARAM_ID", 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLaunchFragment() {
        // After recreation the restored screen stays; it is not added a second time.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        currFragment = restored != null ? restored : getDefaultFragment();
        if (currFragment instanceof DeitAcutualPlanSetupFragment) {
            ((DeitAcutualPlanSetupFragment)currFragment).setPlanId(planIdSelected);
        }
        // Cleared after the first screen is chosen so that later refreshList calls fall back to
        // the plan-state rules instead of reopening setup for the same plan.
        planIdSelected = 0;

        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, currFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        dItem = menu.add("Delete");
        dItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        dItem.setIcon(R.drawable.ic_delete_white);
        dItem.setVisible(false);

        // Deletes the plan shown on the plan detail screen, or otherwise the last actual plan from
        // DietDB, then rebuilds the default screen so the list reflects the deletion.
        dItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (currFragment instanceof DietActualPlanFragment) {
                    DietActualPlanFragment dietFragment = ((DietActualPlanFragment) currFragment);
                    DietUtil.DeleteCurrentActualPlans(dietFragment.getPlan());
                } else {
                    DietUtil.DeleteCurrentActualPlans(DietDB.getLastActualPlan());
                }
                refreshList();
                return false;
            }
        });
        // Visibility is set from whatever screen is showing when the menu is built, so a restored
        // overview or history screen gets the right items.
        dItem.setVisible(currFragment instanceof DietActualAllFragment);

        aItem = menu.add("Add");
        aItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        aItem.setIcon(R.drawable.ic_add_circle_outline_white);
        aItem.setVisible(false);

        aItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                goSetup();
                return false;
            }
        });
        aItem.setVisible(currFragment instanceof DietActualPlanHistoryFragment);
        return true;
    }

    /**
     * Chooses the screen from state: a passed plan id above 0 gives setup; otherwise a last plan
     * that is running gives the overview, a finished one gives the history, and no plan at all
     * gives setup. For example, launched with PARAM_ID 5 it returns a setup fragment, to which
     * initLaunchFragment then passes id 5.
     */
    private Fragment getDefaultFragment() {
        Fragment fragment;
        ActualPlan plan = DietDB.getLastActualPlan();
        if (planIdSelected > 0) {
            fragment = new DeitAcutualPlanSetupFragment();
        }
        else if (plan != null) {
            if(plan.isRunning()) {
                fragment = new DietActualAllFragment();
            }
            else {
                fragment = new DietActualPlanHistoryFragment();
            }
        } else {
            fragment = new DeitAcutualPlanSetupFragment();
        }

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume regardless of which screen is showing.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home item first so it opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state after any restore has finished.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back on a detail screen returns to the default screen instead of leaving; only after
        // that does it close an open drawer, and only with the drawer closed does it finish the
        // activity.
        if (currFragment instanceof DietActualDailyFragment
                || currFragment instanceof DietActualPlanFragment) {
            refreshList();
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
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

    @Override
    public void goPlanDetail(long plan) {

    }

    @Override
    public void goActualDetail(ActualPlan plan) {
        // The plan is handed over before the transaction, so the fragment already holds it when it
        // is attached.
        DietActualPlanFragment dietFragment = new DietActualPlanFragment();
        dietFragment.setPlan(plan);

        currFragment = dietFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter,
                        R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Dereferences the menu items directly, so this relies on onCreateOptionsMenu having run.
        dItem.setVisible(true);
        aItem.setVisible(false);
    }

    @Override
    public void showDayDetail(ActualPlanItem item) {
        DietActualDailyFragment dfg = new DietActualDailyFragment();
        dfg.setActualItem(item);
        currFragment = dfg;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter,
                        R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The title is read from the new fragment right after setActualItem, before the
        // transaction attaches it.
        toolbar.setTitle(dfg.getPlanName());
        dItem.setVisible(false);
        aItem.setVisible(false);
    }

    @Override
    public void goSetup() {
        currFragment = new DeitAcutualPlanSetupFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter,
                        R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        // Only delete is hidden here; add keeps whatever visibility it had.
        dItem.setVisible(false);
    }

    @Override
    public void refreshList() {
        // Recomputes the screen from current DB state, so after a delete it can move from the
        // overview to history or setup.
        currFragment = getDefaultFragment();
        dItem.setVisible(currFragment instanceof DietActualAllFragment);
        aItem.setVisible(currFragment instanceof DietActualPlanHistoryFragment);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter,
                        R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setTitle(R.string.title_daily_diet);
    }

    @Override
    public void onTabChanged(Fragment fgm) {
        // Called with the fragment of the selected tab: only the plan detail tab shows delete, add
        // stays hidden on every tab, and calls before the menu exists change nothing.
        if (fgm instanceof DietActualPlanFragment && dItem != null) {
            dItem.setVisible(true);
            aItem.setVisible(false);
        } else if (dItem != null) {
            dItem.setVisible(false);
            aItem.setVisible(false);
        }
    }
}
