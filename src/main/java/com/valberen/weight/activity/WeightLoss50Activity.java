/*
 * Runs the weight-loss plan flow in two steps: a calorie step and a main plan step. At start, a
 * stored plan tagged wl_5m opens the main step directly; otherwise the calorie step is shown. A
 * LabeledEvent with code 14 from the calorie step carries the weight and the plan into the main
 * step. The back key and the toolbar button both go through onBackPressed, which closes the
 * activity or returns from the main step to the calorie step.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.widget.fragment.PlanWeightLoss50CalFragment;
import com.valberen.weight.widget.fragment.PlanWeightLossMainFragment;

public class WeightLoss50Activity extends BaseActivity {

    private Toolbar toolbar;
    private Fragment currentFragment;

    /**
     * Both steps are created once in onCreate and reused, so returning to the calorie step shows
     * the same instance.
     */
    private PlanWeightLoss50CalFragment calFragment;
    private PlanWeightLossMainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        try {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }

        calFragment = new PlanWeightLoss50CalFragment();
        mainFragment = new PlanWeightLossMainFragment();
        CaloriePlan plan = CaloriePlanQuery.getCaloriePlan();
        // Example: a stored plan with any other tag, or no stored plan, opens the calorie step.
        if (plan != null && "wl_5m".equals(plan.getTag())) {
            currentFragment = mainFragment;
            mainFragment.setPlan(plan);
        } else {
            currentFragment = calFragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // From the calorie step the activity closes. From the main step it closes only when the
        // plan carries the wl_5m tag; otherwise it returns to the calorie step.
        if (currentFragment instanceof PlanWeightLoss50CalFragment) {
            finish();
        } else if (currentFragment instanceof PlanWeightLossMainFragment) {
            CaloriePlan plan = mainFragment.getPlan();
            if (plan != null && "wl_5m".equals(plan.getTag())) {
                finish();
            } else {
                showFragment(calFragment);
            }
        } else {
            super.onBackPressed();
        }
    }

    private void showFragment(Fragment fragment) {
        // currentFragment is tracked here, and onBackPressed handles both steps itself before
        // falling back to the default.
        currentFragment = fragment;

        // replace to next fragment
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();

        // Arrow icon on the main step, close icon otherwise.
        toolbar.setNavigationIcon(currentFragment instanceof PlanWeightLossMainFragment ? R.drawable.ic_arrow_back_white : R.drawable.ic_close_white_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(currentFragment instanceof PlanWeightLossMainFragment ? R.drawable.ic_arrow_back_white : R.drawable.ic_close_white_24dp);
        // Replaces the listener set in onCreate, so after every resume the toolbar button follows
        // the back handling. The icon is also set to match the current step.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so a code 14 event posted while stopped is not received
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LabeledEvent e) {
        // Code 14 only moves on from the calorie step. The weight and plan are read from
        // extras keyed by their class names.
        if (e.getCode() == 14 && currentFragment instanceof PlanWeightLoss50CalFragment) {
            Weight weight = (Weight) e.getExtras().get(Weight.class.getName());
            CaloriePlan plan = (CaloriePlan)e.getExtras().get(CaloriePlan.class.getName());

            mainFragment.setPlan(plan);
            mainFragment.setWeight(weight);

            showFragment(mainFragment);
        }
    }
}
