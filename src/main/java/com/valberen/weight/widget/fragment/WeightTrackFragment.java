/*
 * Shows a weight-tracking screen that compares the user's recorded weight with a straight-line
 * plan toward a goal, summarises recent and average rates of change, and lists start, lowest,
 * highest and average weights. onCreateView inflates the layout, binds every view field with
 * ButterKnife, then calls initDetail, which reads WeightDB and GoalDB once and writes all text,
 * icons and unit labels. initChart runs only from the goal branch of initDetail. Any exception
 * inside initDetail is caught and printed, so the screen can be left partly filled. Nothing
 * reloads the data later; the figures stay as they were when the view was created.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.Unit;
import com.valberen.weight.widget.chart.WeightTrackChart;

import java.util.Calendar;

import org.achartengine.GraphicalView;

@SuppressLint("ValidFragment")
public class WeightTrackFragment extends Fragment {

    /**
     * Actual Weight
     */
    @BindView(R.id.wt_actual_title)
    TextView actualWeightTitle;
    @BindView(R.id.wt_actual_weight)
    TextView actualWeightValue;
    @BindView(R.id.wt_actual_detail)
    TextView actualWeightDetail;
    @BindView(R.id.wt_actual_date)
    TextView actualWeightDate;
    @BindView(R.id.pl_actual_img)
    ImageView actualWeightImg;




    /**
     * Plan Weight
     */
    @BindView(R.id.wt_plan_title)
    TextView planWeightTitle;
    @BindView(R.id.wt_plan_weight)
    TextView planWeightValue;
    @BindView(R.id.wt_plan_detail)
    TextView planWeightDetail;
    @BindView(R.id.wt_plan_date)
    TextView planWeightDate;
    @BindView(R.id.pl_plan_img)
    ImageView planWeightImg;



    /**
     * CHANGE OF WEIGHTS
     */
    @BindView(R.id.wt_week_last_label)
    TextView chgWeekLastTitle;
    @BindView(R.id.wt_week_last_value)
    TextView chgWeekLastValue;

    @BindView(R.id.wt_month_last_label)
    TextView chgMonthLastTitle;
    @BindView(R.id.wt_month_last_value)
    TextView chgMonthLastValue;

    @BindView(R.id.wt_daily_label)
    TextView chgDailyTitle;
    @BindView(R.id.wt_daily_value)
    TextView chgDailyValue;

    @BindView(R.id.wt_weekly_label)
    TextView chgWeeklyTitle;
    @BindView(R.id.wt_weekly_value)
    TextView chgWeeklyValue;

    @BindView(R.id.wt_monthly_label)
    TextView chgMonthlyTitle;
    @BindView(R.id.wt_monthly_value)
    TextView chgMonthlyValue;

    @BindView(R.id.wt_yearly_label)
    TextView chgYearlyTitle;
    @BindView(R.id.wt_yearly_value)
    TextView chgYearlyValue;

    /**
     * Trend arrows for the change rows; initDetail hides each one with INVISIBLE when its value is
     * exactly zero, so the row keeps its space.
     */
    @BindView(R.id.wt_last7day_img)
    ImageView chgLast7Img;
    @BindView(R.id.wt_month2date_img)
    ImageView chgMonth2DateImg;
    @BindView(R.id.wt_daily_img)
    ImageView chgDailyImg;
    @BindView(R.id.wt_weekly_img)
    ImageView chgWeeklyImg;
    @BindView(R.id.wt_monthly_img)
    ImageView chgMonthlyImg;
    @BindView(R.id.wt_yearly_img)
    ImageView chgYearlyImg;

    /**
     * DETAIL OF WEIGHTS
     */
    @BindView(R.id.wt_start_label)
    TextView startLabel;
    @BindView(R.id.wt_start_value)
    TextView startValue;
    @BindView(R.id.wt_start_date)
    TextView startDate;

    @BindView(R.id.wt_min_label)
    TextView minLabel;
    @BindView(R.id.wt_min_value)
    TextView minValue;
    @BindView(R.id.wt_min_date)
    TextView minDate;

    @BindView(R.id.wt_max_label)
    TextView maxLabel;
    @BindView(R.id.wt_max_value)
    TextView maxValue;
    @BindView(R.id.wt_max_date)
    TextView maxDate;

    @BindView(R.id.wt_avg_label)
    TextView avgLabel;
    @BindView(R.id.wt_avg_value)
    TextView avgValue;
    @BindView(R.id.wt_avg_date)
    TextView avgDate;

    /**
     * Container for the actual-versus-plan cards and chart; shown only when the goal check in
     * initDetail passes, otherwise removed from layout with GONE.
     */
    @BindView(R.id.wt_track)
    View trackView;

    /**
     * apTitle, prgTitle and weightTitle are the three section headers that get the theme colour as
     * background.
     */
    @BindView(R.id.wt_track_title)
    TextView apTitle;

    @BindView(R.id.wt_prg_title)
    TextView prgTitle;

    @BindView(R.id.wt_weight_title)
    TextView weightTitle;

    /**
     * Unit labels; each is filled with the same string from Unit.getWeightUnitStr().
     */
    @BindView(R.id.unit_start)
    TextView unitStart;
    @BindView(R.id.unit_max)
    TextView unitMax;
    @BindView(R.id.unit_min)
    TextView unitMin;
    @BindView(R.id.unit_avg)
    TextView unitAvg;
    @BindView(R.id.unit_week_last)
    TextView unitWeekLast;
    @BindView(R.id.unit_month_last)
    TextView unitMonthLast;
    @BindView(R.id.unit_daily)
    TextView unitDaily;
    @BindView(R.id.unit_weekly)
    TextView unitWeekly;
    @BindView(R.id.unit_monthly)
    TextView unitMonthly;
    @BindView(R.id.unit_yearly)
    TextView unitYearly;
    /**
     * Holds the chart view; initChart clears and refills it.
     */
    @BindView(R.id.chart_layout)
    LinearLayout chartContainer;

    /**
     * Set from GoalDB in initDetail and read only there, to decide whether the plan section is
     * shown.
     */
    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.weight_track, container, false);
        // Must run before initDetail, which dereferences every bound field.
        ButterKnife.bind(this, rootView);
        // An exception from any database lookup or null record stops initDetail at that point, but
        // the inflated view is still returned, so the fields after the failure keep their layout
        // defaults.
        try {
            initDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Fills every bound view. The order matters: start and current are read first because the plan
     * section, the rate rows and the detail rows all depend on them.
     */
    private void initDetail() {

        //Typeface
        Typeface tf = CUtil.newTypeFaceInstance(this.getActivity());
        actualWeightTitle.setTypeface(tf);
        actualWeightValue.setTypeface(tf);
        actualWeightDetail.setTypeface(tf);
        actualWeightDate.setTypeface(tf);
        planWeightTitle.setTypeface(tf);
        planWeightValue.setTypeface(tf);
        planWeightDetail.setTypeface(tf);
        planWeightDate.setTypeface(tf);

        chgWeekLastTitle.setTypeface(tf);
        chgWeekLastValue.setTypeface(tf);
        chgMonthLastTitle.setTypeface(tf);
        chgMonthLastValue.setTypeface(tf);
        chgDailyTitle.setTypeface(tf);
        chgDailyValue.setTypeface(tf);
        chgWeeklyTitle.setTypeface(tf);
        chgWeeklyValue.setTypeface(tf);
        chgMonthlyTitle.setTypeface(tf);
        chgMonthlyValue.setTypeface(tf);
        chgYearlyTitle.setTypeface(tf);
        chgYearlyValue.setTypeface(tf);

        startLabel.setTypeface(tf);
        startValue.setTypeface(tf);
        startDate.setTypeface(tf);
        minLabel.setTypeface(tf);
        minValue.setTypeface(tf);
        minDate.setTypeface(tf);
        maxLabel.setTypeface(tf);
        maxValue.setTypeface(tf);
        maxDate.setTypeface(tf);
        avgLabel.setTypeface(tf);
        avgValue.setTypeface(tf);
        avgDate.setTypeface(tf);

        unitStart.setTypeface(tf);
        unitAvg.setTypeface(tf);
        unitMin.setTypeface(tf);
        unitMax.setTypeface(tf);
        unitWeekLast.setTypeface(tf);
        unitMonthLast.setTypeface(tf);
        unitDaily.setTypeface(tf);
        unitWeekly.setTypeface(tf);
        unitMonthly.setTypeface(tf);
        unitYearly.setTypeface(tf);

        // The theme index is read from the shared value PARAM_THEME, defaulting to 0, and turned
        // into the colour used on the section headers.
        int color = ThemeUtil.getActionBarColor(CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0));
        apTitle.setBackgroundColor(color);
        prgTitle.setBackgroundColor(color);
        weightTitle.setBackgroundColor(color);

        // start is the plan's first weight and current the latest entry; if either lookup returns
        // null, the next dereference throws and the catch in onCreateView skips everything after
        // it.
        Weight start = WeightDB.getPlanFirstWeight(getActivity());
        Weight current = WeightDB.getLastWeight();
        goal = GoalDB.getGoal();

        // Signed total change since the start, e.g. start 80 and current 77 give -3; daysPast is
        // the span between their dates and feeds both the plan and the rate rows.
        double chgActualCurrent = CUtil.numSubtract(current.getWeight(), start.getWeight());
        double daysPast = CUtil.getDays(start.getDateAddedValue(), current.getDateAddedValue());

        // The plan is shown only when the goal has a positive weight, a target date is set, and
        // that target, compared as the raw value, is later than the current entry's date.
        if (goal.getWeight() > 0 && goal.getDateTarget() > 0 && goal.getDateTarget() > current.getDateAdded()) {

            this.trackView.setVisibility(View.VISIBLE);

            // Linear plan: total planned change spread evenly over the days to the target, then
            // taken up to today. Example: start 80, goal 70, 100 days gives -0.1 per day; after 30
            // days the plan is -3, so the planned weight is 77.
            double chgPlanTotal = CUtil.numSubtract(goal.getWeight(), start.getWeight());
            int days = CUtil.getDays(start.getDateAddedValue(), goal.getDateTargetValue());
            double chgPlanDaily = CUtil.numDivide(chgPlanTotal, days);
            double chgPlanCurrent = CUtil.numMultiply(chgPlanDaily, daysPast);
            double weightPlanCurrent = CUtil.numAdd(start.getWeight(), chgPlanCurrent);

            //fill data

            actualWeightValue.setText(CUtil.formatDouble2String(current.getWeight()));
            // Only the size of the change is written; its direction is shown by the arrow on the
            // next line.
            actualWeightDetail.setText(getString(R.string.label_change) + " " + CUtil.formatDouble2String(Math.abs(chgActualCurrent)));
            actualWeightImg.setImageResource(getTrendImg(chgActualCurrent));
            actualWeightDate.setText(CUtil.getDateFormatFull(current.getDateAdded()));

            planWeightValue.setText(CUtil.formatDouble2String(weightPlanCurrent));
            planWeightDetail.setText(getString(R.string.label_change) + " " + CUtil.formatDouble2String(Math.abs(chgPlanCurrent)));
            planWeightImg.setImageResource(getTrendImg(chgPlanCurrent));
            // The plan card uses the current entry's date, so both cards describe the same day.
            planWeightDate.setText(CUtil.getDateFormatFull(current.getDateAdded()));

            // The chart is built only in this branch, so it never appears without the plan cards.
            initChart();

        } else {
            this.trackView.setVisibility(View.GONE);
        }

        // Entry found by getByLastWeek relative to the current entry's date, used for the
        // last-seven-days change.
        Weight lastWeekWeight = WeightDB.getByLastWeek(Weight.COL_WEIGHT, current.getDateAdded());
        // Moves a calendar to the first day of the current entry's month, e.g. an entry on the
        // 17th gives the 1st, so getFirstWeight returns the first entry between then and the
        // current date for the month-to-date change.
        Calendar cal = Calendar.getInstance();
        cal.setTime(current.getDateAddedValue());
        cal.set(Calendar.DAY_OF_MONTH, 1);

        Weight weightFirstMonth = WeightDB.getFirstWeight(
                CUtil.getDateFormat(cal.getTime()),
                current.getDateAdded());

        double valueLast7days = CUtil.numSubtract(current.getWeight(),lastWeekWeight.getWeight());
        double valueMonth2Date = CUtil.numSubtract(current.getWeight(),weightFirstMonth.getWeight());

        // Average change per day over the whole span, e.g. -3 over 30 days gives -0.1.
        double valueChgDaily = CUtil.numDivide(chgActualCurrent, daysPast);
        //Weekly: Period Weeks
        double valueChgWeekly;
        // When the span is shorter than the period, the real total change is shown rather than a
        // projection: 5 days with -1 total gives -1 here, not -1.4.
        if (daysPast < 7) {
            valueChgWeekly = chgActualCurrent;
        } else {
            valueChgWeekly = CUtil.numMultiply(valueChgDaily, 7);
        }
        //Monthly: Period Months
        double valueChgMonthly;
        // Same rule for a 30-day month: below 30 days the total is used, otherwise daily rate
        // times 30.
        if (daysPast < 30) {
            valueChgMonthly = chgActualCurrent;
        } else {
            valueChgMonthly = CUtil.numMultiply(valueChgDaily, 30);
        }
        //Yearly: Period Years
        double valueChgYearly;
        // Same rule for a 365-day year.
        if (daysPast < 365) {
            valueChgYearly = chgActualCurrent;
        } else {
            valueChgYearly = CUtil.numMultiply(valueChgDaily, 365);
        }

        // Magnitudes only; the sign is carried by the arrow images set below.
        chgWeekLastValue.setText(CUtil.formatDouble2String(Math.abs(valueLast7days)));
        chgMonthLastValue.setText(CUtil.formatDouble2String(Math.abs(valueMonth2Date)));
        chgDailyValue.setText(CUtil.formatDouble2String(Math.abs(valueChgDaily)));
        chgWeeklyValue.setText(CUtil.formatDouble2String(Math.abs(valueChgWeekly)));
        chgMonthlyValue.setText(CUtil.formatDouble2String(Math.abs(valueChgMonthly)));
        chgYearlyValue.setText(CUtil.formatDouble2String(Math.abs(valueChgYearly)));


        // getTrendImg maps zero to the down arrow, so each arrow is hidden when its value is
        // exactly zero to avoid showing a false decrease.
        chgLast7Img.setImageResource(getTrendImg(valueLast7days));
        chgLast7Img.setVisibility(valueLast7days == 0 ? View.INVISIBLE : View.VISIBLE);
        chgMonth2DateImg.setImageResource(getTrendImg(valueMonth2Date));
        chgMonth2DateImg.setVisibility(valueMonth2Date == 0 ? View.INVISIBLE : View.VISIBLE);
        chgDailyImg.setImageResource(getTrendImg(valueChgDaily));
        chgDailyImg.setVisibility(valueChgDaily==0 ? View.INVISIBLE : View.VISIBLE);
        chgWeeklyImg.setImageResource(getTrendImg(valueChgWeekly));
        chgWeeklyImg.setVisibility(valueChgWeekly==0 ? View.INVISIBLE : View.VISIBLE);
        chgMonthlyImg.setImageResource(getTrendImg(valueChgMonthly));
        chgMonthlyImg.setVisibility(valueChgMonthly==0 ? View.INVISIBLE : View.VISIBLE);
        chgYearlyImg.setImageResource(getTrendImg(valueChgYearly));
        chgYearlyImg.setVisibility(valueChgYearly==0 ? View.INVISIBLE : View.VISIBLE);


        // One unit string is fetched and shared by all six change rows.
        String wu = Unit.getWeightUnitStr();
        unitWeekLast.setText(wu);
        unitMonthLast.setText(wu);
        unitDaily.setText(wu);
        unitWeekly.setText(wu);
        unitMonthly.setText(wu);
        unitYearly.setText(wu);



        // Highest and lowest entries are searched from the start entry's date up to today's date
        // from CUtil.getCurrentDate.
        Weight high = WeightDB.getHighestWeight(Weight.COL_WEIGHT, start.getDateAdded(), CUtil.getCurrentDate());
        Weight low = WeightDB.getLowestWeight(Weight.COL_WEIGHT, start.getDateAdded(), CUtil.getCurrentDate());

        startValue.setText(CUtil.formatDouble2String(start.getWeight()));
        startDate.setText(CUtil.getDateFormatFull(start.getDateAdded()));

        minValue.setText(CUtil.formatDouble2String(low.getWeight()));
        minDate.setText(CUtil.getDateFormatFull(low.getDateAdded()));

        maxValue.setText(CUtil.formatDouble2String(high.getWeight()));
        maxDate.setText(CUtil.getDateFormatFull(high.getDateAdded()));

        // The average is taken from getAvgWeight with only the column passed, unlike the
        // date-bounded high and low lookups.
        avgValue.setText(CUtil.formatDouble2String(WeightDB.getAvgWeight(Weight.COL_WEIGHT)));
        String us = Unit.getWeightUnitStr();
        unitMin.setText(us);
        unitMax.setText(us);
        unitAvg.setText(us);
        unitStart.setText(us);

    }

    /**
     * Positive values give the up arrow; zero and negative values both give the down arrow.
     */
    private int getTrendImg(final double value) {
        return value > 0 ? R.drawable.ic_trending_up_grey600_36dp : R.drawable.ic_trending_down_grey600_36dp;
    }

    /**
     * Builds a new chart each call; removing the old views first means repeated calls replace the
     * chart instead of stacking copies.
     */
    private void initChart() {

        WeightTrackChart chart = new WeightTrackChart();
        GraphicalView chartView = chart.execute(this.getActivity());

        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        // MATCH_PARENT in both directions makes the chart fill the container.
        chartView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        chartContainer.addView(chartView);
        // Requests a redraw of the container after its children changed.
        chartContainer.invalidate();
    }

    /**
     * Only delegates to the superclass; nothing is refreshed on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only delegates; data loaded in onCreateView is not reloaded on resume, so new entries appear
     * only once the view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
