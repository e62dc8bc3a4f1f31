/*
 * Backs a list of average weight readings, one row per month or per year, loaded from WeightDB by
 * initMonthData or initYearData. Either loader replaces the shared weights list and sets timeType,
 * which getView then reads to choose the row title format. Each row shows the average for the
 * chosen category and its difference from the row after it. The goal and fat setting read once in
 * the constructor feed every value lookup.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Weight Adapter.
 */
public class WeightMonthAmazingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<Weight> weights;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
    /**
     * Set only by the loaders: 2 titles rows with the full month name and year, and any other
     * value titles them with the year number alone.
     */
    private int timeType = 2;   // 2 = by month, 1 = by year
    private String cate = Weight.COL_WEIGHT;
    private Goal goal;
    /**
     * Read once from shared preferences at construction, so a later change to the setting only
     * shows in a new adapter.
     */
    private boolean isFatEnable = false;
    private Typeface fontType;

    /**
     * Constructor.
     *
     * @param context
     */
    public WeightMonthAmazingAdapter(Context context) {
        super();
        this.context = context;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
        weights = new ArrayList<Weight>();
        goal = GoalDB.getGoal();
        isFatEnable = context.getSharedPreferences("worktrack_setting", 0).getBoolean("FAT_CAL_ENABLE", false);
    }

    /**
     * @return the weights
     */
    public List<Weight> getWeights() {
        return weights;
    }

    /**
     * Load the monthly averages.
     * @param cate category
     */
    public void initMonthData(String cate) {
        this.cate = cate;
        weights.clear();
        // The range 0 to Long.MAX_VALUE asks for averages over all stored time, and clearing first
        // keeps a reload from appending to the old rows.
        weights.addAll(WeightDB.getAvgWeightByMonth(context, cate, 0, Long.MAX_VALUE));
        timeType = 2;
    }
    
    /**
     * Load the yearly averages.
     * @param cate category
     */
    public void initYearData(String cate) {
        this.cate = cate;
        weights.clear();
        weights.addAll(WeightDB.getAvgWeightByYear(context, cate, 0, Long.MAX_VALUE));
        timeType = 1;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Weight getItem(int position) {
        return weights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            // Inflated only when there is no recycled row; a recycled view keeps its old texts
            // until the four setters below overwrite them.
            view = mInflater.inflate(R.layout.list_food_item, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView calories = (TextView) view.findViewById(R.id.calories);
        TextView servings = (TextView) view.findViewById(R.id.servings);
        Weight item = getItem(position);
        Date date = item.getDateAddedValue();

        if (timeType == 2) {
            name.setText(dateFormat.format(date));
        } else {
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(date);
        	name.setText(String.valueOf(cal.get(Calendar.YEAR)));
        }
        desc.setText(R.string.label_weight_avg);
        calories.setText(item.getValueStr(cate, goal, isFatEnable));
        // Difference from the following row. For the last row the following row is itself, so its
        // change is 0. For example, 70.5 here and 71.0 next gives -0.5, shown as "- 0.5".
        double change = getChangeValue(item, getNextWeight(position));
        if (change == 0) {
            servings.setText("0.0");
        } else {
            // The sign is written as its own prefix and the magnitude comes from Math.abs, so a
            // negative change never shows a doubled minus.
            servings.setText((change > 0 ? "+ " : "- ") + Math.abs(change));
        }
        name.setTypeface(fontType);
        desc.setTypeface(fontType);
        calories.setTypeface(fontType);
        servings.setTypeface(fontType);
        return view;
    }
    
    /**
     * Returns the item one position later, or the last item itself when at the end. Any lookup
     * failure is swallowed and yields null.
     */
    private Weight getNextWeight(int currentPosition) {
        Weight weight = null;
        try {
            if (currentPosition == getCount() - 1) {
                weight = getItem(getCount() - 1);
            } else {
                weight = getItem(currentPosition + 1);
            }
        } catch (Exception e) {
        }
        return weight;
    }
    
    /**
     * w1 minus w2 in the current category, computed through CUtil.numSubtract; a null w1 gives 0.
     */
    private double getChangeValue(Weight w1, Weight w2) {
        return w1 == null ? 0 : CUtil.numSubtract(w1.getValue(cate, goal, isFatEnable), w2.getValue(cate, goal, isFatEnable));
    }

}
