/*
 * Shows diet plans in a list. Each row has the plan name, its length in days and, when the plan
 * has a start time, a start and end date line. Plans are appended by addPlans or addPlan and kept
 * in memory. getView works out the end date from the start time and the plan's days and
 * recurrence, and colors the date line by whether a recurrence is set.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valberen.weight.R;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DietPlanAdapter extends BaseAdapter {

    private List<DietPlan> plans = new ArrayList<DietPlan>();

    private LayoutInflater inflater;

    private Typeface typeface;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    public DietPlanAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = WeightUtil.getRegularTypeface(context);
    }

    /**
     * Appends without notifying, unlike addPlan, so a list that is already bound shows these plans
     * only after notifyDataSetChanged runs.
     */
    public void addPlans(List<DietPlan> ls) {
        plans.addAll(ls);
    }

    public void addPlan(DietPlan p) {
        plans.add(p);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public DietPlan getPlan(int position) {
        return plans.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_diet_plan, parent, false);
        }

        TextView title = convertView.findViewById(R.id.title);
        TextView datetime = convertView.findViewById(R.id.detail);
        TextView days = convertView.findViewById(R.id.days);

        DietPlan item = plans.get(position);

        title.setText(item.getName());
        days.setText(item.getDays() + " " + context.getString(R.string.label_days));

        String planDate = "";
        // The date range is built only when both the start and the recurrence are positive. For
        // example, a 7-day plan with recurrence 2 that starts on day D gets 7 * 2 - 1 = 13 days
        // added, so it ends on D+13 and spans 14 days.
        if (item.getPlanStart() > 0 && item.getRecurrence() > 0) {
            Date start = WeightUtil.longToDate(item.getPlanStart());
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            // the plan ends after (days * recurrence) days, counting the start day
            cal.add(Calendar.DAY_OF_YEAR, Long.valueOf((item.getDays() * item.getRecurrence() - 1)).intValue());

            planDate = context.getString(R.string.label_start) + " "
                    + WeightUtil.formatLocaleDate(start)
                    + "  " + context.getString(R.string.label_end) + " "
                    + WeightUtil.formatLocaleDate(cal.getTime());
        }
        datetime.setText(planDate);
        // When there is a start but no positive recurrence, the line stays visible but empty and
        // uses blue_dark. With no start at all it is hidden by the next statement.
        datetime.setTextColor(item.getPlanStart() > 0 && item.getRecurrence() > 0
                ? ContextCompat.getColor(context, R.color.primary)
                : ContextCompat.getColor(context, R.color.blue_dark));
        datetime.setVisibility(item.getPlanStart() > 0 ? View.VISIBLE : View.GONE);

        title.setTypeface(typeface);
        days.setTypeface(typeface);
        datetime.setTypeface(typeface);

        return convertView;
    }
}
