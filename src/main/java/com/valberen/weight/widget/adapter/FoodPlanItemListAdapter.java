/*
 * Lists the days of one diet plan, one row per day from 1 to the plan's day count. Each row shows
 * a day label and that day's planned calories or an unplanned label. The day count is read once in
 * the constructor, so later changes to the plan's days are not seen. getView queries DietDB for
 * each row as it is bound.
 */
package com.valberen.weight.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;

import java.text.MessageFormat;

public class FoodPlanItemListAdapter extends BaseAdapter{

    private Context context;
    private long days;
    private DietPlan plan;
    private LayoutInflater inflater;
    private Typeface fontType;

    public FoodPlanItemListAdapter(Context context, DietPlan plan) {
        this.context = context;
        this.days = plan.getDays();
        this.plan = plan;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
    }

    @Override
    public int getCount() {
        // Narrows the long day count to an int; for example, a 30-day plan yields 30 rows.
        return Long.valueOf(days).intValue();
    }

    @Override
    public Integer getItem(int i) {
        // Positions start at 0 but days start at 1, so position 0 is day 1. getItemId, the label
        // and the calorie lookup use the same shift.
        return i+1;
    }

    @Override
    public long getItemId(int i) {
        return i+1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        if (view != null)
            v = view;
        else
            v = inflater.inflate(R.layout.fool_plan_item, viewGroup, false);

        TextView dayView = (TextView) v.findViewById(R.id.day);
        TextView statusView = (TextView) v.findViewById(R.id.status);

        // The resource string is a MessageFormat pattern that takes the day number as argument 0.
        dayView.setText(new MessageFormat(context.getString(R.string.label_one_day)).format(new Object[] {i+1}));
        // Runs one database query per bound row. A total of 0 or less shows the unplanned label,
        // while a total such as 450 shows as 450 kcal.
        long calories = DietDB.getCalorieCount(plan.getId(), i + 1);
        statusView.setText(calories > 0 ? (String.valueOf(calories)+" kcal") : context.getString(R.string.label_unplanned));

        dayView.setTypeface(fontType);
        statusView.setTypeface(fontType);

        return v;
    }
}
