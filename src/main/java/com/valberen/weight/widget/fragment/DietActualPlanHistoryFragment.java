/*
 * Builds a plain ListView in code from DietDB.getActualPlans. For each plan it loads the
 * DietPlanFinal record keyed by plan.getPlan() and joins that record's name with the localised
 * start date, separated by two spaces. The rows list and the plans list keep the same order, so
 * the click position indexes straight into plans.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.activity.navigator.IDietActualNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.DietPlanFinal;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The actual plans followed so far, one row each (plan name and start date); a tap opens the
 * plan's days through the host.
 */
public class DietActualPlanHistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<ActualPlan> plans = DietDB.getActualPlans();
        List<String> rows = new ArrayList<>();
        for (ActualPlan plan : plans) {
            DietPlanFinal template = DietPlanFinal.load(DietPlanFinal.class, plan.getPlan());
            // A plan whose DietPlanFinal cannot be loaded still gets a row, with an empty name
            // before the date, so positions stay aligned with plans.
            String name = template == null ? "" : template.getName();
            rows.add(name + "  " + WeightUtil.formatLocaleDate(WeightUtil.longToDate(plan.getDate())));
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are ignored when the host activity is not an IDietActualNavigator.
            if (getActivity() instanceof IDietActualNavigator) {
                ((IDietActualNavigator) getActivity()).goActualDetail(plans.get(position));
            }
        });
        return listView;
    }
}
