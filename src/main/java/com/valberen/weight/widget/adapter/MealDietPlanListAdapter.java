/*
 * Shows the plans from MealDietPlanDB in the shared diet plan row layout, with the name as title
 * and the day count followed by the localised days label. initData replaces the list with
 * MealDietPlanDB.getPlans() in the order returned, and the caller then notifies. Row ids are the
 * plans' own ids, so an id stays tied to one plan across reloads.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.MealDietPlanDB;
import com.valberen.weight.model.DietMealPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved meal diet plans, one row each with its name and number of days.
 */
public class MealDietPlanListAdapter extends BaseAdapter {

    private List<DietMealPlan> plans = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Kept only to look up the days label while binding each row.
     */
    private Context context;

    public MealDietPlanListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reloads the plans; the caller notifies.
     */
    public void initData() {
        plans.clear();
        plans.addAll(MealDietPlanDB.getPlans());
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public DietMealPlan getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return plans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_diet_plan, parent, false);
        }
        DietMealPlan plan = plans.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(plan.getName());
        ((TextView) convertView.findViewById(R.id.days)).setText(plan.getDays() + " " + context.getString(R.string.label_days));
        // Hidden on every bind, not just on inflation, because convertView may be a reused row
        // from this same layout.
        convertView.findViewById(R.id.detail).setVisibility(View.GONE);
        return convertView;
    }
}
