/*
 * Adapter behind a list of weight records, in the order WeightDB.getWeightsByDesc returns them.
 * The constructor reads everything once: the display unit from settings, the goal, the first
 * record and the list, and it decides whether the goal means gaining or losing weight. getView
 * then fills each row with the value, the signed progress, the date split into year, month and
 * day, and the BMI. It colours the progress blue when it moves toward the goal, red when it moves
 * away, and black when it is zero.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeightListAdapter extends BaseAdapter {
    private Context context;
    private List<Weight> wList;
    private Goal goal;
    private LayoutInflater inflater;
    private int unit;
    /**
     * True only when the goal weight is above the first recorded weight; an equal goal counts as
     * losing. This decides which sign of progress counts as good, e.g. first 80 and goal 70 give
     * false, so a progress of -0.5 is drawn blue.
     */
    private boolean isGainWeight = false;
    /**
     * One formatter shared by every row; getView switches its pattern before each field, so each
     * format call must come right after its own applyPattern.
     */
    private SimpleDateFormat format;

    public WeightListAdapter(Context context) {
        this.context = context;
        this.format = new SimpleDateFormat();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Missing setting gives unit 0; getView applies this unit to each Weight before reading
        // its numbers.
        unit = context.getSharedPreferences("worktrack_setting", 0).getInt("PARAM_UNIT", 0);
        goal = GoalDB.getGoal();
        Weight first = WeightDB.getFirstWeight();

        if (goal.getWeight() > first.getWeight()) isGainWeight = true;
        this.wList = WeightDB.getWeightsByDesc();
    }

    @Override
    public int getCount() {
        return wList.size();
    }

    @Override
    public Weight getItem(int pos) {
        return wList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are the records' own ids, not list positions.
        return getItem(pos).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rounds to at most two decimals and drops trailing zeros: 72.456 gives "72.46", 70.0
        // gives "70".
        DecimalFormat df = new DecimalFormat("#.##");
        View view = null;
        // Recycled rows are safe to reuse because every text and the progress colour are set again
        // below on each call.
        if (convertView != null) {
            view = convertView;
        } else
            view = inflater.inflate(R.layout.list_weight_item, parent, false);

        TextView weightValue = (TextView) view.findViewById(R.id.lwi_value);
        TextView p = (TextView) view.findViewById(R.id.lwi_progress);
        TextView b = (TextView) view.findViewById(R.id.lwi_bmi);
        TextView y = (TextView) view.findViewById(R.id.lwi_year);
        TextView m = (TextView) view.findViewById(R.id.lwi_month);
        TextView d = (TextView) view.findViewById(R.id.lwi_day);

        Weight weight = getItem(position);
        // The unit must be set before any getter so the value, progress and BMI input all come out
        // in the display unit.
        weight.setUnit(unit);
        weightValue.setText(df.format(weight.getWeight()));
        // DecimalFormat prints only the minus sign, so the plus is added by hand, and zero shows
        // "+0". Sign and number both come from the progress in the display unit.
        p.setText(weight.getProgress() >= 0 ? "+" + df.format(weight.getProgress()) : df.format(weight.getProgress()));

        Date nd = weight.getDateAddedValue();
        format.applyPattern("yyyy");
        y.setText(format.format(nd));
        // "MMM" gives the short month name in the device's default locale.
        format.applyPattern("MMM");
        m.setText(format.format(nd));
        format.applyPattern("dd");
        d.setText(format.format(nd));

        // BMI takes the weight in the display unit, as shown beside it (getBMI converts it back).
        b.setText(df.format(CUtil.getBMI(goal.getHeight(), weight.getWeight())));

        // With isGainWeight false, a progress of -0.3 is blue and +0.3 is red; with it true the
        // colours swap. Zero is black in both cases.
        if ((isGainWeight && weight.getProgress() > 0) || (!isGainWeight && weight.getProgress() < 0)) {
            p.setTextColor(Color.BLUE);
        } else if (weight.getProgress() == 0) {
            p.setTextColor(Color.BLACK);
        } else {
            p.setTextColor(Color.RED);
        }
        return view;
    }
}
