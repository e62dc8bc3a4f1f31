/*
 * Shows monthly or yearly averages of one measurement column as a timeline. Each row shows the
 * value, its unit, and the change from the row after it. showColumn loads monthly averages over
 * all dates and sets mode 2; showColumnReversed loads yearly averages and sets mode 1. Both set
 * the unit from the column first. Neither method calls notifyDataSetChanged, so the caller
 * refreshes the list, which stays empty until one of them runs.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightTimelineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Weight> weights;
    /**
     * This formatter has no explicit locale, so month names follow the default locale.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat ( "MMMM" );
    /**
     * Mode 2 shows the month name with the year below it; any other value, as set by
     * showColumnReversed, shows the year only.
     */
    private int mode = 2;
    /**
     * unit stays null until updateUnit runs from a show method.
     */
    private String column = Weight.COL_WEIGHT, unit;
    /**
     * Change amounts use two decimals when the weight unit code is 3, and one decimal otherwise.
     * For example, 0.456 shows as 0.46 or as 0.5.
     */
    private DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    private Typeface numberTypeface;
    private Typeface textTypeface;
    private Context context;

    public WeightTimelineAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textTypeface = WeightUtil.getRegularTypeface(context);
        weights = new ArrayList<>();

        textTypeface = WeightUtil.getRegularTypeface(context);
        numberTypeface = WeightUtil.getBoldTypeface(context);
    }

    public void showColumn(String column) {
        this.column = column;
        updateUnit();
        weights.clear();
        // The range 0 to Long.MAX_VALUE takes every stored date. Clearing first makes each call
        // replace the previous column's rows.
        weights.addAll(WeightQuery.getMonthlyAverages(column, 0L, Long.MAX_VALUE));
        mode = 2;
    }

    public void showColumnReversed(String column) {
        this.column = column;
        updateUnit();
        weights.clear();
        weights.addAll(WeightQuery.getYearlyAverages(column, 0L, Long.MAX_VALUE));
        mode = 1;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int position) {
        return getWeight(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Weight getWeight(int position) {
        return weights.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.timeline_month_item, parent, false);
        }

        final TextView weekTxt = (TextView) convertView.findViewById(R.id.tl_weekday);
        final TextView dateFullTxt = (TextView) convertView.findViewById(R.id.tl_date_full);
        final TextView weightTxt = (TextView) convertView.findViewById(R.id.tl_weight);
        final TextView changeTxt = (TextView) convertView.findViewById(R.id.tl_change);
        final TextView dUnit = (TextView) convertView.findViewById(R.id.cate_unit);
        final ImageView trending = (ImageView) convertView.findViewById(R.id.ic_trending);

        final Weight weight = getWeight(position);

        final Date dateAdded = weight.getDateAddedValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateAdded);

        dUnit.setText(unit);

        weekTxt.setTypeface(numberTypeface);
        dateFullTxt.setTypeface(numberTypeface);
        changeTxt.setTypeface(textTypeface);
        dUnit.setTypeface(textTypeface);
        weightTxt.setTypeface(numberTypeface);

        // Hidden with GONE in yearly mode, so the year in weekTxt takes the row's date area alone.
        dateFullTxt.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

        if (mode == 2) {
            weekTxt.setText(monthFormat.format(calendar.getTime()));
            dateFullTxt.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } else {
            weekTxt.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        }

        // The value is shown rounded to two places, while the change below follows the
        // unit-dependent format.
        weightTxt.setText(String.valueOf(WeightUtil.roundTo2Places(weight.getValue(column))));

        final TextView valueDetailTxt = (TextView) convertView.findViewById(R.id.tl_change_detail_value);
        // Each row is compared with the row after it in the list. The last row is compared with
        // itself, so it shows no change.
        final double value = valueDelta(weight, getPreviousWeight(position));


        // A zero change hides the arrow but keeps its space (INVISIBLE). A positive change shows
        // the up arrow and a negative one the down arrow, and the text gives only the size. For
        // example, 71.2 against 72.0 gives -0.8, a down arrow and the text 0.8.
        trending.setVisibility(value == 0 ? View.INVISIBLE : View.VISIBLE);
        trending.setImageResource(value > 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);
        valueDetailTxt.setText(value == 0 ? "" : (UnitManager.getWeightUnit() == 3L ? twoDecimalFormat : oneDecimalFormat).format(Math.abs(value)));

        return convertView;
    }

    private Weight getPreviousWeight(int position) {
        Weight previous = null;
        try {
            // The neighbour is position + 1. The last position has no neighbour, so it returns
            // itself, which gives a delta of 0. Any exception leaves previous as null.
            previous = (position == getCount() - 1) ? (getWeight(getCount() - 1)) : (getWeight(position + 1));
        } catch (Exception e) {

        }
        return previous;
    }

    private double valueDelta(Weight curr, Weight previous) {
        // The delta is the current value minus the previous one for the shown column, using
        // subtractPrecise; a null current row gives 0.
        return curr == null ? 0 : WeightUtil.subtractPrecise(curr.getValue(column), previous.getValue(column));
    }

    private void updateUnit() {
        // The unit depends on the column group. The four weight columns get the weight unit label
        // and the body-measure columns get the height unit label. Water and muscle get a percent
        // sign, and any other column shows no unit.
        if (column.equals(Weight.COL_WEIGHT) || column.equals(Weight.COL_WEIGHT_MORNING) || column.equals(Weight.COL_WEIGHT_NOON) || column.equals(Weight.COL_WEIGHT_NIGHT)) {
            unit = UnitManager.getWeightUnitLabel();
        } else if(Weight.COL_BUST.equals(column) || Weight.COL_CHEST.equals(column) || Weight.COL_BELLY.equals(column)
                || Weight.COL_THIGHS.equals(column) || Weight.COL_WAIST.equals(column) || Weight.COL_WRIST.equals(column)
                || Weight.COL_HIP.equals(column) || Weight.COL_FOREAM.equals(column)) {
            unit = UnitManager.getHeightUnitLabel();
        }else if (Weight.COL_WATER.equals(column) || Weight.COL_MUSCLE.equals(column)) {
            unit = "%";
        } else {
            unit = "";
        }
    }
}
