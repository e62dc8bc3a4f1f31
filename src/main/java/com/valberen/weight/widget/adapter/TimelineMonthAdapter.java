/*
 * Backs a timeline list in which each row is one averaged weight record, either per month or per
 * year. Call initMonthData or initYearData first. Each one replaces the list with averages from
 * WeightDB over the whole time range and records which grouping was loaded, and getView reads that
 * grouping to format the date header. Every row shows the selected category's value. Each weight
 * slot, measurement and fat entry appears only when it has data, BMI is shown alongside them, and
 * the row ends with the change to the following record from getNextWeight and getChangeValue. The
 * goal, theme and fat setting are read once in the constructor and shared by all rows.
 */
package com.valberen.weight.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.ThemeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Timeline adapter showing weights averaged by month or by year.
 */
public class TimelineMonthAdapter extends BaseAdapter {
    private Context context;
    private List<Weight> weights;
    private Goal goal;
    private LayoutInflater mInflater;
    /**
     * Theme index read from shared settings under PARAM_THEME, default 0, and passed to ThemeUtil
     * for the colors and images of every row.
     */
    private int theme;
    private Typeface fontType;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM");
    /**
     * Formats numbers with at most two decimals and no trailing zeros, e.g. 70.456 becomes 70.46
     * and 72.50 becomes 72.5.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    private int unit;
    /**
     * Grouping flag read by getView: 1 means yearly rows and 2 monthly. It starts at 2 and is set
     * by initYearData or initMonthData.
     */
    private int timeType = 2;
    /**
     * Column key passed to getValue for the headline number and the change. For any key other than
     * COL_WEIGHT, getView hides the measurement and BMI/fat blocks.
     */
    private String cate = Weight.COL_WEIGHT;
    /**
     * When true, rows without a stored fat value show a fat percentage estimated from BMI. It is
     * read from worktrack_setting in the constructor.
     */
    private boolean isFatEnable = false;

    public TimelineMonthAdapter(Context ct) {
        this.context = ct;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(ct);
        unit = CUtil.getUnit(ct);
        theme = CUtil.getSharingValue(ct, "PARAM_THEME", 0);
        weights = new ArrayList<Weight>();
        // The goal is fetched once here. Its height feeds BMI, and its sex and age feed the fat
        // estimate.
        goal = GoalDB.getGoal();
        SharedPreferences sharedPreferences = ct.getSharedPreferences("worktrack_setting", 0);
        isFatEnable = sharedPreferences.getBoolean("FAT_CAL_ENABLE", false);
    }

    public List<Weight> getWeights() {
        return weights;
    }

    /**
     * Replaces the rows with monthly averages for category c over the range 0 to Long.MAX_VALUE,
     * so all stored data, and switches getView to month headers. This method does not call
     * notifyDataSetChanged itself.
     */
    public void initMonthData(String c) {
        this.cate = c;
        weights.clear();
        weights.addAll(WeightDB.getAvgWeightByMonth(context, cate, 0L, Long.MAX_VALUE));
        timeType = 2;
    }

    /**
     * Same steps as initMonthData but with yearly averages, so getView shows only the year in the
     * header.
     */
    public void initYearData(String c) {
        this.cate = c;
        weights.clear();
        weights.addAll(WeightDB.getAvgWeightByYear(context, cate, 0L, Long.MAX_VALUE));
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

    /**
     * Applies the theme's images to the separator line, the change and archived markers, the
     * weight and measurement backgrounds and the triangle. getView calls it after filling values,
     * so recycled rows also get the current theme.
     */
    private void initTheme(View v, int theme) {
        ((ImageView) v.findViewById(R.id.tl_sp)).setImageResource(ThemeUtil
                .getTimeLineLineImage(theme));
        v.findViewById(R.id.tl_change_layout).setBackgroundResource(
                ThemeUtil.getTimeLinePointImage(theme));
        v.findViewById(R.id.tl_archived).setBackgroundResource(ThemeUtil.getTimeLinePointImage(theme));
        v.findViewById(R.id.tl_weight_layout).setBackgroundResource(ThemeUtil.getTimeLineWeightImage(theme));
        v.findViewById(R.id.inner_weight_layout).setBackgroundResource(ThemeUtil.getTimeLineWeightImage(theme));
        v.findViewById(R.id.layout_measure).setBackgroundResource(ThemeUtil.getTimeLineWeightImage(theme));
        ((ImageView) v.findViewById(R.id.tl_tri)).setImageResource(ThemeUtil
                .getTimeLineTriangleImage(theme));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps the text and visibility the previous row left, which is why
        // every optional row below is set to VISIBLE or GONE in both branches.
        View view = null;
        Weight wt = getItem(position);
        if (convertView != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.timeline_item, parent, false);
        }
        // variables
        TextView weekday = (TextView) view.findViewById(R.id.tl_weekday);
        TextView dateFull = (TextView) view.findViewById(R.id.tl_date_full);
        TextView weight = (TextView) view.findViewById(R.id.tl_weight);
        TextView change = (TextView) view.findViewById(R.id.tl_change);

        TextView wmorning = (TextView) view.findViewById(R.id.pl_wmorning_value);
        TextView wnoon = (TextView) view.findViewById(R.id.pl_wnoon_value);
        TextView wnight = (TextView) view.findViewById(R.id.pl_wnight_value);

        TextView bmi = (TextView) view.findViewById(R.id.pl_bmi_value);
        TextView fat = (TextView) view.findViewById(R.id.pl_fat_value);
        TextView bmr = (TextView) view.findViewById(R.id.pl_bmr_value);
        TextView muscle = (TextView) view.findViewById(R.id.pl_muscle_value);
        TextView diary = (TextView) view.findViewById(R.id.tl_note);
        TextView waist = (TextView) view.findViewById(R.id.pl_waist_value);
        TextView wrist = (TextView) view.findViewById(R.id.pl_wrist_value);
        TextView hip = (TextView) view.findViewById(R.id.pl_hip_value);
        TextView forearm = (TextView) view.findViewById(R.id.pl_forearm_value);
        TextView whr = (TextView) view.findViewById(R.id.pl_whr_value);
        TextView bust = (TextView) view.findViewById(R.id.pl_bust_value);
        TextView chest = (TextView) view.findViewById(R.id.pl_chest_value);
        TextView belly = (TextView) view.findViewById(R.id.pl_belly_value);
        TextView thighs = (TextView) view.findViewById(R.id.pl_thighs_value);

        ImageView icon = (ImageView) view.findViewById(R.id.tl_icon);
        // setting values
        Date wd = wt.getDateAddedValue();
        Calendar ca = Calendar.getInstance();
        ca.setTime(wd);

        // In year mode the year alone fills the header and the second date line is hidden. In
        // month mode a record from March shows Mar with its year on the line beneath.
        if (timeType == 1) {
            weekday.setText(String.valueOf(ca.get(Calendar.YEAR)));
            weekday.setTextSize(25);
            dateFull.setVisibility(View.GONE);
        } else {
            weekday.setText(dateFormat.format(ca.getTime()));
            weekday.setTextSize(25);
            dateFull.setVisibility(View.VISIBLE);
            dateFull.setText(String.valueOf(ca.get(Calendar.YEAR)));
        }
        // The morning, noon and night weights are each listed only when positive; zero or below
        // means no reading for that slot.
        if (wt.getWeightMorning() > 0) {
            view.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
            wmorning.setText(df.format(wt.getWeightMorning()));
        } else {
            view.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
        }

        if (wt.getWeightNoon() > 0) {
            view.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
            wnoon.setText(df.format(wt.getWeightNoon()));
        } else {
            view.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
        }

        if (wt.getWeightNight() > 0) {
            view.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
            wnight.setText(df.format(wt.getWeightNight()));
        } else {
            view.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
        }
        // Only the four circumferences decide this; bust, chest, belly and thighs do not count.
        // The category check near the end of getView sets this block's visibility again.
        boolean isShowMeasure = wt.getWaist() > 0 || wt.getWrist() > 0 || wt.getHip() > 0 || wt.getForearm() > 0;
        view.findViewById(R.id.layout_measure).setVisibility(isShowMeasure ? View.VISIBLE : View.GONE);
        if (wt.getWaist() > 0) {
            view.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
            waist.setText(df.format(wt.getWaist()));
        } else {
            view.findViewById(R.id.l_waist).setVisibility(View.GONE);
        }

        if (wt.getWrist() > 0) {
            view.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
            wrist.setText(df.format(wt.getWrist()));
        } else {
            view.findViewById(R.id.l_wrist).setVisibility(View.GONE);
        }

        if (wt.getHip() > 0) {
            view.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
            hip.setText(df.format(wt.getHip()));
        } else {
            view.findViewById(R.id.l_hip).setVisibility(View.GONE);
        }

        if (wt.getForearm() > 0) {
            view.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
            forearm.setText(df.format(wt.getForearm()));
        } else {
            view.findViewById(R.id.l_forearm).setVisibility(View.GONE);
        }

        // The ratio is computed only when both waist and hip are positive, which keeps the divisor
        // above zero; e.g. waist 80 over hip 100 shows as 0.8.
        double whrVal = 0;
        if (wt.getWaist() > 0 && wt.getHip() > 0) {
            whrVal = CUtil.numDivide(wt.getWaist(), wt.getHip());
        }

        if (whrVal > 0) {
            view.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
            whr.setText(df.format(whrVal));
        } else {
            view.findViewById(R.id.l_whr).setVisibility(View.GONE);
        }

        if (wt.getBust() > 0) {
            view.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
            bust.setText(df.format(wt.getBust()));
        } else {
            view.findViewById(R.id.l_bust).setVisibility(View.GONE);
        }
        if (wt.getChest() > 0) {
            view.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
            chest.setText(df.format(wt.getChest()));
        } else {
            view.findViewById(R.id.l_chest).setVisibility(View.GONE);
        }
        if (wt.getBelly() > 0) {
            view.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
            belly.setText(df.format(wt.getBelly()));
        } else {
            view.findViewById(R.id.l_belly).setVisibility(View.GONE);
        }
        if (wt.getThighs() > 0) {
            view.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
            thighs.setText(df.format(wt.getThighs()));
        } else {
            view.findViewById(R.id.l_thighs).setVisibility(View.GONE);
        }
        // The headline number is the record's value for the selected category; getValue is also
        // given the goal and the fat flag.
        weight.setText(df.format(wt.getValue(cate, goal, isFatEnable)));
        weekday.setTextColor(ThemeUtil.getButtonGroupColor(theme));
        dateFull.setTextColor(ThemeUtil.getButtonGroupColor(theme));

        // BMI uses the goal's height and the record's weight and is printed with String.valueOf
        // instead of df, so it shows every digit getBMI returns.
        double bmiValue = CUtil.getBMI(goal.getHeight(), wt.getWeight());
        bmi.setText(String.valueOf(bmiValue));

        // The BMR row is hidden on every row of this adapter.
        view.findViewById(R.id.l_bmr).setVisibility(View.GONE);

        String temp_fat = wt.getFat() + "%";
        // The stored percentage is used if positive. Otherwise, with fat calculation enabled, an
        // estimate from sex, goal age and the BMI above is used, else the marker "--", which the
        // next line uses to hide the row.
        temp_fat = wt.getFat() > 0 ? wt.getFat() + "%" : (isFatEnable ? FatUtil.calculateFat(goal.getSex(), goal.getGoalAgeValue(), bmiValue) + "%" : "--");
        fat.setText(temp_fat);
        view.findViewById(R.id.l_fat).setVisibility("--".equalsIgnoreCase(temp_fat) ? View.GONE : View.VISIBLE);

        // The short change label shows the magnitude of the record's own progress without a sign;
        // the icon below carries the direction.
        change.setText(df.format(Math.abs(wt.getProgress())));

        if (wt.getMuscle() > 0) {
            view.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
            muscle.setText(df.format(wt.getMuscle()) + "%");
        } else {
            view.findViewById(R.id.l_muscle).setVisibility(View.GONE);
        }
        View chgLayout = view.findViewById(R.id.tl_change_layout);
        TextView changeView = (TextView) view.findViewById(R.id.tl_change_detail_value);


        chgLayout.setBackgroundResource(ThemeUtil.getTimeLinePointImage(theme));
        // The detail change compares with the following record. For the last record getNextWeight
        // returns that same record, so both values are equal.
        Weight next = getNextWeight(position);
        double pValue = getChangeValue(wt, next);
        // Only the magnitude is shown, e.g. current 70 and next 72 give a difference of 2 and the
        // text 2.
        changeView.setText(df.format(Math.abs(pValue)));
        chgLayout.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tl_archived).setVisibility(View.GONE);
        // The icon follows the sign of getProgress, not of pValue: zero or negative progress picks
        // the down drawable, positive the up drawable.
        icon.setImageResource(wt.getProgress() <= 0 ? R.drawable.ic_down_green
                : R.drawable.ic_up_green);


        initTheme(view, theme);

        // font
        weekday.setTypeface(fontType);
        dateFull.setTypeface(fontType);

        wmorning.setTypeface(fontType);
        wnoon.setTypeface(fontType);
        wnight.setTypeface(fontType);
        change.setTypeface(fontType);

        weight.setTypeface(fontType);
        bmi.setTypeface(fontType);
        bmr.setTypeface(fontType);
        fat.setTypeface(fontType);
        waist.setTypeface(fontType);
        wrist.setTypeface(fontType);
        hip.setTypeface(fontType);
        forearm.setTypeface(fontType);
        whr.setTypeface(fontType);
        diary.setTypeface(fontType);
        muscle.setTypeface(fontType);
        bust.setTypeface(fontType);
        chest.setTypeface(fontType);
        belly.setTypeface(fontType);
        thighs.setTypeface(fontType);

        ((TextView) view.findViewById(R.id.pl_wmorning_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_wnoon_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_wnight_label)).setTypeface(fontType);


        ((TextView) view.findViewById(R.id.pl_bmi_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_fat_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_bmr_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_waist_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_wrist_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_hip_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_forearm_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_whr_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_muscle_label)).setTypeface(fontType);

        ((TextView) view.findViewById(R.id.pl_bust_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_chest_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_belly_label)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.pl_thighs_label)).setTypeface(fontType);

        // The ad, diet rating, activity rating, inner weight and note sections of the shared
        // timeline_item layout are hidden for averaged rows.
        view.findViewById(R.id.ad_layout).setVisibility(View.GONE);

        view.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
        view.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
        view.findViewById(R.id.inner_weight_layout).setVisibility(View.GONE);
        view.findViewById(R.id.tl_note).setVisibility(View.GONE);
        // This sets the final visibility of the measurement and BMI/fat blocks: they appear only
        // when the category equals COL_WEIGHT, ignoring case.
        view.findViewById(R.id.layout_measure).setVisibility(cate.equalsIgnoreCase(Weight.COL_WEIGHT) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.l_bmifat).setVisibility(cate.equalsIgnoreCase(Weight.COL_WEIGHT) ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Returns the item after currentPosition, or the item itself at the last position. Any
     * exception from getItem, such as an out-of-range index, is caught and yields null.
     */
    private Weight getNextWeight(int currentPosition) {
        Weight next = null;
        try {
            next = currentPosition == (getCount() - 1) ? getItem(getCount() - 1)
                    : getItem(currentPosition + 1);
        } catch (Exception ex) {
            /** do nothing */
        }
        return next;
    }

    /**
     * Returns next minus current for the selected category, or 0 when current is null.
     */
    private double getChangeValue(Weight current, Weight next) {
        return current == null ? 0 : CUtil.numSubtract(next.getValue(cate, goal, isFatEnable),
                current.getValue(cate, goal, isFatEnable));
    }
}
