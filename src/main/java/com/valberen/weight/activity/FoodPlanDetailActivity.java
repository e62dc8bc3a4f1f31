/*
 * Shows one saved diet plan in its detail fragment, loaded by the id passed as PARAM_ID, and can
 * swap to a day detail or to another plan's detail. Back and the toolbar arrow post a
 * DietPlanEvent type for the shown fragment. onEventMainThread, active between onStart and onStop,
 * answers types 4 and 5 with fragment swaps and type 1 by closing the activity. currentFragment
 * holds the fragment that the back handling checks.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.widget.fragment.FoodPlanDayDetailFragment;
import com.valberen.weight.widget.fragment.FoodPlanDetailFragment;

public class FoodPlanDetailActivity extends BaseActivity {
    private Toolbar toolbar;

    private DietPlan plan;

    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dashboard);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_diet_plan);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable t) {
            // action bar setup failures are ignored
        }

        // The intent must carry extras, since getExtras returns null otherwise. getLong yields 0
        // when the key is absent.
        long planId = getIntent().getExtras()
                .getLong("PARAM_ID");
        plan = DietPlan.load(DietPlan.class, planId);

        FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
        fragment.setPlan(plan);
        currentFragment = fragment;
        // commitNow attaches the detail fragment synchronously, before onStart registers for
        // events.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment)
                .commitNow();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back arrow is set on every resume, so it replaces any icon set earlier.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    /**
     * Both fragment types post an event rather than leaving, so the default back handling runs
     * only for other fragments. This class does not handle type 6 or 7 itself.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof FoodPlanDayDetailFragment) {
            EventBus.getDefault().post(new DietPlanEvent(6));
        } else if (currentFragment instanceof FoodPlanDetailFragment) {
            EventBus.getDefault().post(new DietPlanEvent(7));
        } else {
            super.onBackPressed();
        }
    }

    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, currentFragment)
                .commit();

        // Only the plan detail retitles the toolbar; the day detail keeps the last title.
        if (currentFragment instanceof FoodPlanDetailFragment) {
            toolbar.setTitle(((FoodPlanDetailFragment) currentFragment).getPlan()
                    .getName());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (currentFragment instanceof FoodPlanDayDetailFragment) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault()
                .unregister(this);
        super.onStop();
    }

    public void onEventMainThread(DietPlanEvent event) {
        if (event.getType() == 4) {
            DietPlan plan = event.getDietPlan();
            FoodPlanDetailFragment fragment = new FoodPlanDetailFragment();
            fragment.setPlan(plan);
            showFragment(fragment);
        } else if (event.getType() == 1) {
            // Type 1 closes this screen instead of showing a list.
            finish();
        } else if (event.getType() == 5) {
            showFragment(new FoodPlanDayDetailFragment(event.getDietPlan(), event.getDate()));
        }
    }
}
