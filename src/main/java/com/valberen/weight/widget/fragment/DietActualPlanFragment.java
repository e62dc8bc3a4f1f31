/*
 * Lists the entries of one actual plan, with a circular progress bar showing completed entries out
 * of all entries and the template plan's name as the title. The plan is set through setPlan before
 * the view is built, or else taken from DietDB.getLastActualPlan(). initView fills an
 * ActualPlanAdapter by the plan's id and reads the progress counts from that same adapter. Tapping
 * a row passes that row's item to whichever navigator interface the hosting activity implements.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IDietActualNavigator;
import com.valberen.weight.activity.navigator.IDietDashboardNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.DietPlanFinal;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.CircleProgressBar;
import com.valberen.weight.widget.adapter.ActualPlanAdapter;

@SuppressLint("ValidFragment")
public class DietActualPlanFragment extends Fragment {

    /**
     * Null until setPlan or initView sets it; initView needs a plan to exist because it reads
     * getId() and getPlan() from it.
     */
    private ActualPlan plan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_actual_plan, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {

        // Fallback when no plan was supplied, including after a recreation, which clears this
        // field.
        if (plan == null) {
            plan = DietDB.getLastActualPlan();
        }

        ListView listview = (ListView) view.findViewById(R.id.listview);
        final ActualPlanAdapter adapter = new ActualPlanAdapter(getActivity());
        // Filled before the progress bar reads getCount and getCountCompleted further down.
        adapter.initData(plan.getId());
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dashboard host is checked first; a host implementing neither interface
                // ignores the tap.
                if (getActivity() instanceof IDietDashboardNavigator) {
                    ((IDietDashboardNavigator) getActivity()).goDietDaily(adapter.getItem(position));
                } else if (getActivity() instanceof IDietActualNavigator) {
                    ((IDietActualNavigator) getActivity()).showDayDetail(adapter.getItem(position));
                }
            }
        });

        CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
        // For example, 30 rows with 12 completed show progress 12 of 30.
        progressBar.setMaxProgress(adapter.getCount());
        progressBar.setProgress(adapter.getCountCompleted());
        progressBar.setTextColor(Color.parseColor("#95a5a6"));

        TextView title = (TextView) view.findViewById(R.id.task);
        // Template plan loaded from the actual plan's template id; a null name falls back to the
        // generic label_plan text.
        DietPlanFinal tempaltePlan = DietPlanFinal.load(DietPlanFinal.class, plan.getPlan());
        title.setText((tempaltePlan.getName() == null) ? getString(R.string.label_plan)
                : tempaltePlan.getName());

        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) view.findViewById(R.id.task)).setTypeface(tf);
    }

    public ActualPlan getPlan() {
        return plan;
    }

    /**
     * Only takes effect if called before onCreateView.
     */
    public void setPlan(ActualPlan plan) {
        this.plan = plan;
    }
}
