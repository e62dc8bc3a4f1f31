/*
 * Shows how one body measurement has changed over time and, for body weight only, where it is
 * heading. When the view is created and whenever the selected column changes, updateTrends asks
 * WeightQuery for the earliest, latest and window-start entries of categoryColumn. From these it
 * derives the change over the last week, month-to-date and year-to-date, plus average daily,
 * weekly and monthly rates, and writes each as an unsigned two-decimal number with an up or down
 * arrow. categoryColumn is the shared state: the filter popup and PayloadEvent messages from
 * EventBus both replace it and refresh, and the open link passes it to
 * WeightAnalyzeCustomActivity.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

/**
 * The annotated view fields below are filled by ButterKnife.bind in onCreateView and set back to
 * null by the binding's unbind, so they hold views only while a binding is live.
 */
public class TrendAnalysisFragment extends Fragment {

    /**
     * Window rows: each shows the difference between the latest entry and the entry that opens the
     * last-7-days, month-to-date or year-to-date window.
     */
    @BindView(R.id.vaue_trend_last_7) TextView trendLast7Text;
    @BindView(R.id.value_trend_month_to_date) TextView trendMonthText;
    @BindView(R.id.value_trend_year_date) TextView trendYearText;

    /**
     * Rate rows: average change per day, per week and per month across the whole span from the
     * first to the latest entry.
     */
    @BindView(R.id.value_trend_daily) TextView trendDailyText;
    @BindView(R.id.value_trend_weekly) TextView trendWeeklyText;
    @BindView(R.id.value_trend_monthly) TextView trendMonthlyText;

    /**
     * Projection rows pair a future date with a projected value; they sit inside preWeightLayout
     * and are filled only for the weight column.
     */
    @BindView(R.id.pre_week_1_value) TextView preWeek1Text;
    @BindView(R.id.pre_week_1_date) TextView preWeek1Date;
    @BindView(R.id.pre_week_2_value) TextView preWeek2Text;
    @BindView(R.id.pre_week_2_date) TextView preWeek2Date;
    @BindView(R.id.pre_month_1_value) TextView preMonth1Text;
    @BindView(R.id.pre_month_1_date) TextView preMonth1Date;

    @BindView(R.id.ic_trend_last_7) ImageView trendLast7Img;
    @BindView(R.id.ic_trend_month_to_date) ImageView trendMonthImg;
    @BindView(R.id.ic_trend_year_date) ImageView trendYearImg;

    @BindView(R.id.ic_trend_daily) ImageView trendDailyImg;
    @BindView(R.id.ic_trend_weekly) ImageView trendWeeklyImg;
    @BindView(R.id.ic_trend_monthly) ImageView trendMonthlyImg;

    /**
     * Label for the selected column, rewritten whenever categoryColumn is changed from the popup
     * menu or an event.
     */
    @BindView(R.id.cate) TextView cateText;
    @BindView(R.id.pre_weight_layout) View preWeightLayout;

    @BindView(R.id.open_text) TextView openText;
    @BindView(R.id.title) TextView titleText;

    /**
     * Weight column name that every query, label and the detail Intent refer to; starts as
     * Weight.COL_WEIGHT and is always followed by updateTrends when replaced.
     */
    private String categoryColumn;

    /**
     * Kept so the click handler can look up the filter button to anchor the popup.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before updateTrends below, because every query there reads it.
        categoryColumn = Weight.COL_WEIGHT;
        View view = inflater.inflate(R.layout.trend_analysis, container, false);
        // Binding has to come before updateTrends, which writes into the bound TextViews and
        // ImageViews.
        ButterKnife.bind(this, view);
        rootView = view;
        updateTrends();
        // The theme index is read from the "PARAM_THEME" preference (default 0) and mapped to one
        // colour for the filter icon and the three labels; the open icon keeps a fixed grey.
        final int lightAction = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        ((ImageView)view.findViewById(R.id.open_icon)).setColorFilter(Color.parseColor("#d1d1d1"), PorterDuff.Mode.SRC_ATOP);
        ((ImageView)view.findViewById(R.id.ic_cate_filter)).setColorFilter(lightAction, PorterDuff.Mode.SRC_ATOP);
        cateText.setTextColor(lightAction);
        openText.setTextColor(lightAction);
        titleText.setTextColor(lightAction);
        View filterButton = view.findViewById(R.id.btn_filter);
        // The two-argument getColorStateList that takes a Theme exists from API 23; older versions
        // use the one-argument form and set the tint through ViewCompat.
        if(Build.VERSION.SDK_INT >= 23){
            filterButton.setBackgroundTintList(getResources()
                    .getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(filterButton, getResources()
                    .getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0))));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_filter)
    public void clickFilter(){
        // The same button that was clicked serves as the popup's anchor, so the menu opens next to
        // it.
        View v = rootView.findViewById(R.id.btn_filter);
        showFilterMenu(v);
    }

    public void showFilterMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.cate_popup_menu, popup.getMenu());
        // Each menu item sets one column and its label together; an id not listed leaves both
        // unchanged but still triggers a refresh.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.weight_avg){
                    categoryColumn = Weight.COL_WEIGHT;
                    cateText.setText(getString(R.string.label_weight));
                } else if(item.getItemId() == R.id.weight_morning){
                    categoryColumn = Weight.COL_WEIGHT_MORNING;
                    cateText.setText(getString(R.string.label_weight_morning));
                } else if(item.getItemId() == R.id.weight_noon){
                    categoryColumn = Weight.COL_WEIGHT_NOON;
                    cateText.setText(getString(R.string.label_weight_noon));
                } else if(item.getItemId() == R.id.weight_night){
                    categoryColumn = Weight.COL_WEIGHT_NIGHT;
                    cateText.setText(getString(R.string.label_weight_night));
                } else if(item.getItemId() == R.id.waist){
                    categoryColumn = Weight.COL_WAIST;
                    cateText.setText(getString(R.string.label_waist));
                } else if(item.getItemId() == R.id.bmi){
                    categoryColumn = Weight.COL_BMI;
                    cateText.setText(getString(R.string.label_bmi));
                } else if(item.getItemId() == R.id.wrist){
                    categoryColumn = Weight.COL_WRIST;
                    cateText.setText(getString(R.string.label_wrist));
                } else if(item.getItemId() == R.id.neck){
                    categoryColumn = Weight.COL_NECK;
                    cateText.setText(getString(R.string.label_neck));
                } else if(item.getItemId() == R.id.hip){
                    categoryColumn = Weight.COL_HIP;
                    cateText.setText(getString(R.string.label_hips));
                } else if(item.getItemId() == R.id.forearm){
                    categoryColumn = Weight.COL_FOREAM;
                    cateText.setText(getString(R.string.label_forearm));
                } else if(item.getItemId() == R.id.bust){
                    categoryColumn = Weight.COL_BUST;
                    cateText.setText(getString(R.string.label_bust));
                } else if(item.getItemId() == R.id.chest){
                    categoryColumn = Weight.COL_CHEST;
                    cateText.setText(getString(R.string.label_chest));
                } else if(item.getItemId() == R.id.belly){
                    categoryColumn = Weight.COL_BELLY;
                    cateText.setText(getString(R.string.label_belly));
                } else if(item.getItemId() == R.id.thighs){
                    categoryColumn = Weight.COL_THIGHS;
                    cateText.setText(getString(R.string.label_thighs));
                } else if(item.getItemId() == R.id.muscle){
                    categoryColumn = Weight.COL_MUSCLE;
                    cateText.setText(getString(R.string.label_muscle));
                } else if(item.getItemId() == R.id.water){
                    categoryColumn = Weight.COL_WATER;
                    cateText.setText(getString(R.string.label_body_water));
                } else if(item.getItemId() == R.id.heart){
                    categoryColumn = Weight.COL_HEART_RATE;
                    cateText.setText(getString(R.string.label_heart_rate));
                } else if(item.getItemId() == R.id.bicep){
                    categoryColumn = Weight.COL_BICEP;
                    cateText.setText(getString(R.string.label_bicep));
                } else if(item.getItemId() == R.id.visceral_fat){
                    categoryColumn = Weight.COL_VISCERAL_FAT;
                    cateText.setText(getString(R.string.label_visceral_fat));
                } else if(item.getItemId() == R.id.bones){
                    categoryColumn = Weight.COL_BONES;
                    cateText.setText(getString(R.string.label_bones));
                } else if(item.getItemId() == R.id.fat){
                    categoryColumn = Weight.COL_FAT;
                    cateText.setText(getString(R.string.label_fat));
                }

                // Runs after the column is set so the new queries and labels match the chosen
                // item.
                updateTrends();
                return true;
            }
        });
        popup.show();
    }


    @OnClick(R.id.open_layout)
    public void clickPrgDetail(){
        // "PARAM_CATE" carries the current column so the detail screen opens on the same
        // measurement.
        Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
        intent.putExtra("PARAM_CATE", categoryColumn);
        startActivity(intent);
    }

    private void updateTrends(){

        // Starting point for the rates; when this is null, all six numbers stay 0 and are shown as
        // 0.00 with a down arrow.
        Weight weightFirst = WeightQuery.getWeightBeforeStartByColumn(categoryColumn, getActivity());

        double last7Number = 0, monthNumber = 0, yearNumber = 0;

        double dailyNumber = 0, weeklyNumber = 0, monthlyNumber = 0;

        if(weightFirst != null) {

            // totalDiff and totalDay are the change and the unsigned day span between the first
            // and the latest entry of the column.
            Weight weightLast = WeightQuery.getLatestByColumn(categoryColumn);

            double totalDiff = WeightUtil.subtractPrecise(weightLast.getValue(categoryColumn), weightFirst.getValue(categoryColumn));
            double totalDay = WeightUtil.absDaysBetween(weightFirst.getDateAddedValue(), weightLast.getDateAddedValue());

            // Looked up relative to the latest entry's date, not today; with no such entry the
            // fallback to weightLast makes the last-7 change exactly 0.
            Weight weightLast7 = WeightQuery.getWeightOneWeekBefore(categoryColumn, weightLast.getDateAdded());
            if (weightLast7 == null) {
                weightLast7 = weightLast;
            }
            // The month window starts on day 1 of the latest entry's month and keeps that entry's
            // time of day, e.g. latest entry on 18 March covers 1 March to 18 March.
            Calendar monthFirstCal = Calendar.getInstance();
            monthFirstCal.setTime(weightLast.getDateAddedValue());
            monthFirstCal.set(Calendar.DAY_OF_MONTH, 1);
            Weight weightFirstOfMonth = WeightQuery.getFirstBetween(categoryColumn, WeightUtil.dateToLong(monthFirstCal.getTime()), weightLast.getDateAdded());
            if (weightFirstOfMonth == null) {
                weightFirstOfMonth = weightLast;
            }

            // The year window starts on 1 January of the current year, taken from the clock, and
            // ends at the latest entry; with no entry in it the change is 0.
            DateTime year = new DateTime();
            Weight weightFirstOfYear = WeightQuery.getFirstBetween(categoryColumn, WeightUtil.dateToLong(year.withDayOfYear(1).toDate()), weightLast.getDateAdded());
            if (weightFirstOfYear == null) {
                weightFirstOfYear = weightLast;
            }

            // The window differences are latest minus earlier, so a positive value means the
            // measurement went up.
            last7Number = WeightUtil.subtractPrecise(weightLast.getValue(categoryColumn), weightLast7.getValue(categoryColumn));

            monthNumber = WeightUtil.subtractPrecise(weightLast.getValue(categoryColumn), weightFirstOfMonth.getValue(categoryColumn));

            yearNumber = WeightUtil.subtractPrecise(weightLast.getValue(categoryColumn), weightFirstOfYear.getValue(categoryColumn));

            // Example: totalDiff -3.5 over 14 days gives daily -0.25 and weekly -1.75, since 14 is
            // at least 7; monthly stays -3.5, since 14 is under 30.
            dailyNumber = WeightUtil.dividePrecise(totalDiff, totalDay);

            // For spans shorter than the period, the total change is reported instead of an
            // extrapolated rate.
            weeklyNumber = totalDay < 7 ? totalDiff : WeightUtil.multiplyPrecise(dailyNumber, 7);

            monthlyNumber = totalDay < 30 ? totalDiff : WeightUtil.multiplyPrecise(dailyNumber, 30);
        }

        // Base for the projections: its date anchors the three future dates and its weight is the
        // starting value.
        Weight weightToday = WeightQuery.getLatestWeight();

        Weight first = WeightQuery.getFirstWeight();


        // noToday becomes true when the first entry's date equals getTodayDate(), and in that case
        // the projection block is hidden.
        boolean noToday = false;
        if(first.getDateAdded() == WeightUtil.getTodayDate()){
            noToday  = true;
        }


        DateTime todayDateTime = new DateTime(weightToday.getDateAddedValue());
        // Only magnitudes are printed; the sign moves to the arrow set by getTrendIcon below.
        trendLast7Text.setText(WeightUtil.formatTwoDecimal(Math.abs(last7Number)));
        trendMonthText.setText(WeightUtil.formatTwoDecimal(Math.abs(monthNumber)));
        trendYearText.setText(WeightUtil.formatTwoDecimal(Math.abs(yearNumber)));

        trendDailyText.setText(WeightUtil.formatTwoDecimal(Math.abs(dailyNumber)));
        trendWeeklyText.setText(WeightUtil.formatTwoDecimal(Math.abs(weeklyNumber)));
        trendMonthlyText.setText(WeightUtil.formatTwoDecimal(Math.abs(monthlyNumber)));

        trendLast7Img.setImageResource(getTrendIcon(last7Number));
        trendMonthImg.setImageResource(getTrendIcon(monthNumber));
        trendYearImg.setImageResource(getTrendIcon(yearNumber));

        trendDailyImg.setImageResource(getTrendIcon(dailyNumber));
        trendWeeklyImg.setImageResource(getTrendIcon(weeklyNumber));
        trendMonthlyImg.setImageResource(getTrendIcon(monthlyNumber));



        // All six arrows get the same grey tint whatever their direction.
        trendLast7Img.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendMonthImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendYearImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        trendDailyImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendWeeklyImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        trendMonthlyImg.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        // Visibility and filling share one condition, so the rows are filled exactly when they are
        // shown.
        preWeightLayout.setVisibility(noToday == false && Weight.COL_WEIGHT.equals(categoryColumn) ? View.VISIBLE : View.GONE);
        if(noToday == false && Weight.COL_WEIGHT.equals(categoryColumn)){
            // projected weight after 7, 14 and 30 days at the average daily rate
            preWeek1Date.setText(WeightUtil.formatMonthDayYear(todayDateTime.plusDays(7).toDate()));
            preWeek2Date.setText(WeightUtil.formatMonthDayYear(todayDateTime.plusDays(14).toDate()));
            preMonth1Date.setText(WeightUtil.formatMonthDayYear(todayDateTime.plusDays(30).toDate()));

            // Example: weight 80 and daily -0.25 give 78.25 after 7 days, 76.50 after 14 and 72.50
            // after 30.
            preWeek1Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(weightToday.getWeight(),
                    WeightUtil.multiplyPrecise(dailyNumber, 7))));
            preWeek2Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(weightToday.getWeight(),
                    WeightUtil.multiplyPrecise(dailyNumber, 14))));
            preMonth1Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(weightToday.getWeight(),
                    WeightUtil.multiplyPrecise(dailyNumber, 30))));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop; unregistering comes before
        // super.onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * With this EventBus, a method named onEventMainThread is called on the main thread, so it may
     * touch views directly.
     */
    public void onEventMainThread(PayloadEvent event) {
        // Only events with code 39 and a non-null tag are handled. The tag becomes the new
        // column, and any other event is ignored.
        if (event.getCode() == 39L && event.getTag() != null) {
            String cat = event.getTag();
            this.categoryColumn = cat;
            // The first three checks read cat and the rest read categoryColumn, which hold the
            // same value here; an empty tag shows title_measure, and any tag not listed blanks the
            // label but still becomes the column.
            if(cat.equals(Weight.COL_WEIGHT)){
                cateText.setText(getString(R.string.label_weight));
            } else if(cat.equals(Weight.COL_FAT)){
                cateText.setText(getString(R.string.label_fat));
            } else if(cat.equals(Weight.COL_MUSCLE)){
                cateText.setText(getString(R.string.label_muscle));
            } else if(TextUtils.isEmpty(categoryColumn)){
                cateText.setText(R.string.title_measure);
            } else if(categoryColumn.equals(Weight.COL_NECK)){
                cateText.setText(R.string.label_neck);
            } else if(categoryColumn.equals(Weight.COL_CHEST)){
                cateText.setText(R.string.label_chest);
            } else if(categoryColumn.equals(Weight.COL_FOREAM_LEFT)){
                cateText.setText(R.string.label_forearm_left);
            } else if(categoryColumn.equals(Weight.COL_FOREAM_RIGHT)){
                cateText.setText(R.string.label_forearm_right);
            } else if(categoryColumn.equals(Weight.COL_WRIST_LEFT)){
                cateText.setText(R.string.label_wrist_left);
            } else if(categoryColumn.equals(Weight.COL_WRIST_RIGHT)){
                cateText.setText(R.string.label_wrist_right);
            } else if(categoryColumn.equals(Weight.COL_THIGHS_LEFT)){
                cateText.setText(R.string.label_thighs_left);
            } else if(categoryColumn.equals(Weight.COL_THIGHS_RIGHT)){
                cateText.setText(R.string.label_thighs_right);
            } else if(categoryColumn.equals(Weight.COL_CALF_LEFT)){
                cateText.setText(R.string.label_calf_left);
            } else if(categoryColumn.equals(Weight.COL_CALF_RIGHT)){
                cateText.setText(R.string.label_calf_right);
            } else if(categoryColumn.equals(Weight.COL_WAIST)){
                cateText.setText(R.string.label_waist);
            } else if(categoryColumn.equals(Weight.COL_HIP)){
                cateText.setText(R.string.label_hips);
            } else {
                cateText.setText("");
            }
            // Recomputes all trends for the column taken from the event.
            updateTrends();
        }

    }

    /**
     * Only a strictly positive difference gets the up arrow; zero and negative values both get the
     * down arrow, e.g. 0.00 shows as down.
     */
    private int getTrendIcon(double diff){
        return diff > 0 ? R.drawable.ic_arrow_drop_up_black_36dp : R.drawable.ic_arrow_drop_down_black_36dp;
    }


}
