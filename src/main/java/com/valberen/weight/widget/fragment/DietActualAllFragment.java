/*
 * Hosts one DietActualPlanFragment in the container of a layout without a toolbar, handing it the
 * plan that DietDB reports as the last actual plan.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.db.DietDB;

/**
 * The running actual plan: the days of the latest actual plan, shown by a DietActualPlanFragment.
 */
public class DietActualAllFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_no_toolbar, container, false);
        // Runs only on a first creation. After a restore the child fragment manager brings back
        // the existing child, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            DietActualPlanFragment planFragment = new DietActualPlanFragment();
            planFragment.setPlan(DietDB.getLastActualPlan());
            getChildFragmentManager().beginTransaction().add(R.id.container, planFragment).commit();
        }
        return view;
    }
}
