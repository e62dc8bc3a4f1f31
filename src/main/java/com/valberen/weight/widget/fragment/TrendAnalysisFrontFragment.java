/*
 * Computes weight trend figures from stored entries and shows them on the trend analysis screen.
 * onCreateView fixes the value column to the weight column, inflates the layout, binds the views
 * with ButterKnife and then calls refreshTrends once, so binding must happen before the refresh
 * writes into the views. refreshTrends queries the latest entry and several earlier reference
 * entries. From them it derives the change over the last week, since the month start and since the
 * year start, plus average daily, weekly and monthly rates. It writes the magnitudes into text
 * views with an arrow icon for the sign, and when isWrittenToday is false it also shows projected
 * values 7, 14 and 30 days ahead.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;

import org.joda.time.DateTime;

public class TrendAnalysisFrontFragment extends Fragment {

    @BindView(R.id.vaue_trend_last_7)
    TextView trendLast7Text;

    @BindView(R.id.value_trend_month_to_date)
    TextView trendMonthText;

    @BindView(R.id.value_trend_year_date)
    TextView trendYearText;

    @BindView(R.id.value_trend_daily)
    TextView trendDailyText;

    @BindView(R.id.value_trend_weekly)
    TextView trendWeeklyText;

    @BindView(R.id.value_trend_monthly)
    TextView trendMonthlyText;

    @BindView(R.id.pre_week_1_value)
    TextView preWeek1Text;

    @BindView(R.id.pre_week_1_date)
    TextView preWeek1Date;

    @BindView(R.id.pre_week_2_value)
    TextView preWeek2Text;

    @BindView(R.id.pre_week_2_date)
    TextView preWeek2Date;

    @BindView(R.id.pre_month_1_value)
    TextView preMonth1Text;

    @BindView(R.id.pre_month_1_date)
    TextView preMonth1Date;

    @BindView(R.id.ic_trend_last_7)
    ImageView trendLast7Img;

    @BindView(R.id.ic_trend_month_to_date)
    ImageView trendMonthImg;

    @BindView(R.id.ic_trend_year_date)
    ImageView trendYearImg;

    @BindView(R.id.ic_trend_daily)
    ImageView trendDailyImg;

    @BindView(R.id.ic_trend_weekly)
    ImageView trendWeeklyImg;

    @BindView(R.id.ic_trend_monthly)
    ImageView trendMonthlyImg;

    @BindView(R.id.pre_weight_layout)
    View preWeightLayout;

    /**
     * Column read by every value query and subtraction in refreshTrends; it is set to
     * Weight.COL_WEIGHT in onCreateView before the refresh runs, and the projection block only
     * appears for that column.
     */
    private String valueColumn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        valueColumn = Weight.COL_WEIGHT;
        View view = inflater.inflate(R.layout.trend_analysis_front, container, false);

        ButterKnife.bind(this, view);

        // Runs only when the view is created, and onResume does no refresh, so the figures stay as
        // computed here until the view is recreated.
        refreshTrends();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshTrends() {
        // The three period changes start at zero, so with no start entry they display as 0.00 with
        // a downward arrow; the three rate values are assigned in both branches below.
        double trendLast7 = 0, trendMonth = 0, trendYear = 0, trendDaily, trendWeekly, trendMonthly;
        double TO;
        double ANDt;

        // Without this reference entry there is no span to measure, so the else branch sets all
        // three rates to zero.
        Weight startDate = WeightQuery.getWeightBeforeStartByColumn(valueColumn, getActivity());
        if (startDate != null) {
            Weight endDate = WeightQuery.getLatestByColumn(valueColumn);
            // ANDt is the total change from startDate to endDate, and TO is the absolute number of
            // days between them; both feed the rate figures below.
            ANDt = WeightUtil.subtractPrecise(endDate.getValue(valueColumn), startDate.getValue(valueColumn));
            TO = WeightUtil.absDaysBetween(startDate.getDateAddedValue(), endDate.getDateAddedValue());

            Weight lastWeekWeight = WeightQuery.getWeightOneWeekBefore(valueColumn, endDate.getDateAdded());
            // A missing reference entry falls back to endDate, which makes the matching change
            // exactly zero instead of failing on null.
            lastWeekWeight = lastWeekWeight == null ? endDate : lastWeekWeight;
            Calendar monthFirstWeight = Calendar.getInstance();
            monthFirstWeight.setTime(endDate.getDateAddedValue());
            // Moves the latest entry's date to day 1 of its month and keeps its time of day; a
            // latest entry on the 18th gives a lower bound on the 1st of that month.
            monthFirstWeight.set(Calendar.DAY_OF_MONTH, 1);

            Weight monthWeight = WeightQuery.getFirstBetween(valueColumn, WeightUtil.dateToLong(monthFirstWeight.getTime()), endDate.getDateAdded());
            monthWeight = monthWeight == null ? endDate : monthWeight;

            // Day 1 of the current year, taken from the device clock; only the date moves, and the
            // time of day stays as it is now.
            DateTime yearDateTime = new DateTime().withDayOfYear(1);
            Weight yearWeight = WeightQuery.getFirstBetween(valueColumn, WeightUtil.dateToLong(yearDateTime.toDate()), endDate.getDateAdded());
            yearWeight = yearWeight == null ? endDate : yearWeight;

            trendLast7 = WeightUtil.subtractPrecise(endDate.getValue(valueColumn), lastWeekWeight.getValue(valueColumn));
            trendMonth = WeightUtil.subtractPrecise(endDate.getValue(valueColumn), monthWeight.getValue(valueColumn));
            trendYear = WeightUtil.subtractPrecise(endDate.getValue(valueColumn), yearWeight.getValue(valueColumn));
            trendDaily = WeightUtil.dividePrecise(ANDt, TO);
            // A span shorter than the period reports the whole change instead of scaling it. With
            // TO 5 and ANDt -1.2, weekly is -1.2. With TO 14 and ANDt -2.8, daily is -0.2, weekly
            // is -1.4, and monthly is -2.8 because 14 < 30.
            trendWeekly = TO < 7 ? ANDt : WeightUtil.multiplyPrecise(trendDaily, 7);
            trendMonthly = TO < 30 ? ANDt : WeightUtil.multiplyPrecise(trendDaily, 30);
        } else {
            trendDaily = trendWeekly = trendMonthly = 0;
        }

        // Latest entry regardless of valueColumn; it supplies the base weight and the starting
        // date for the projections below.
        Weight endDate = WeightQuery.getLatestWeight();

        boolean isWrittenToday = WeightQuery.getFirstWeight().getDateAdded() == WeightUtil.getTodayDate();
        DateTime now = new DateTime(endDate.getDateAddedValue());

        // display
        trendLast7Text.setText(WeightUtil.formatTwoDecimal(Math.abs(trendLast7)));
        // Each text shows only the magnitude through Math.abs, so the direction is carried only by
        // the icons set just after.
        trendMonthText.setText(WeightUtil.formatTwoDecimal(Math.abs(trendMonth)));
        trendYearText.setText(WeightUtil.formatTwoDecimal(Math.abs(trendYear)));
        trendDailyText.setText(WeightUtil.formatTwoDecimal(Math.abs(trendDaily)));
        trendWeeklyText.setText(WeightUtil.formatTwoDecimal(Math.abs(trendWeekly)));
        trendMonthlyText.setText(WeightUtil.formatTwoDecimal(Math.abs(trendMonthly)));

        trendLast7Img.setImageResource(getTrendIconRes(trendLast7));
        trendMonthImg.setImageResource(getTrendIconRes(trendMonth));
        trendYearImg.setImageResource(getTrendIconRes(trendYear));
        trendDailyImg.setImageResource(getTrendIconRes(trendDaily));
        trendWeeklyImg.setImageResource(getTrendIconRes(trendWeekly));
        trendMonthlyImg.setImageResource(getTrendIconRes(trendMonthly));

        // The projection block shows only when isWrittenToday is false and the weight column is in
        // use; the following if repeats the same test, so these texts are filled only when they
        // are visible.
        preWeightLayout.setVisibility(!isWrittenToday && Weight.COL_WEIGHT.equals(valueColumn) ? View.VISIBLE : View.GONE);

        if (!isWrittenToday && Weight.COL_WEIGHT.equals(valueColumn)) {
            preWeek1Date.setText(WeightUtil.formatMonthDayYear(now.plusDays(7).toDate()));
            preWeek2Date.setText(WeightUtil.formatMonthDayYear(now.plusDays(14).toDate()));
            preMonth1Date.setText(WeightUtil.formatMonthDayYear(now.plusDays(30).toDate()));

            // A projection is the latest weight plus the daily rate times the days: 80.0 with
            // trendDaily -0.2 gives 78.60 at 7 days, 77.20 at 14 and 74.00 at 30.
            preWeek1Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(endDate.getWeight(), WeightUtil.multiplyPrecise(trendDaily, 7))));
            preWeek2Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(endDate.getWeight(), WeightUtil.multiplyPrecise(trendDaily, 14))));
            preMonth1Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(endDate.getWeight(), WeightUtil.multiplyPrecise(trendDaily, 30))));
        }
    }

    /**
     * Upward only for a strictly positive trend; zero and negative values both map to the downward
     * arrow.
     */
    private int getTrendIconRes(double trend) {
        return trend > 0 ? R.drawable.ic_arrow_upward_grey_600_24dp
                : R.drawable.ic_arrow_downward_grey_600_24dp;
    }

}
