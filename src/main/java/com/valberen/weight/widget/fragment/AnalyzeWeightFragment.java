/*
 * Shows statistics for one measurement column over a chosen period: a year, month or week, the
 * whole history, or a custom range. For each it shows total change, average change per unit of
 * time, average, highest and lowest value, and a chart when the range holds more than one reading.
 * onCreateView inflates the layout and reads the fat setting, then initView wires the period and
 * category spinners, the previous/next buttons and the picker dialogs, and initData opens on the
 * month view. The fields date and cate are the shared state: spinners, buttons and dialogs change
 * them, then call initYear, initMonth, initWeek, initAll or initCustom, which query
 * WeightAnalysisDB for that range and fill that period's views. initData hides all five period
 * layouts, and each init method makes only its own layout visible again.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.db.WeightAnalysisDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ChartUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.widget.SpinnerAdapter;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;

public class AnalyzeWeightFragment extends Fragment {

    /**
     * Formats shown values with at most two decimals and no trailing zeros, so 2.50 shows as "2.5"
     * and 3.0 as "3".
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Placeholder shown when a range has no readings or a computed value is exactly zero.
     */
    private String blank = "--";
    /**
     * Index into the list of whichever picker dialog was opened last. All three dialogs share it
     * and apply it on OK. Each dialog resets it to 0 when it opens, so the first entry is
     * preselected when the anchor is not in its list.
     */
    private int itemSelected = 0;

    private TextView yTitle, yProTitle;
    private View yPreBtn, yNextBtn;
    private TextView yChangeTotal, yChangeMonth, yChangeDay, yWeightAvg, yMax, yMin;

    private TextView mTitle, mProTitle;
    private View mPreBtn, mNextBtn;
    private TextView mChangeTotal, mChangeWeek, mChangeDay, mWeightAvg, mHigh, mLow;

    private TextView wTitle, wProTitle;
    private View wPreBtn, wNextBtn;
    private TextView wChangeTotal, wChangeDay, wWeightAvg, wHigh, wLow;

    private TextView aTitle, aProTitle;
    private TextView aChangeTotal, aChangeYear, aChangeMonth, aChangeDay, aWeightAvg, aHigh, aLow, aLast;

    private TextView cTitle, cProTitle;
    private TextView cChangeTotal, cChangeDay, cWeightAvg, cHigh, cLow;

    /**
     * Root view of the inflated layout, kept so that listeners and the init methods can look up
     * views after onCreateView has returned.
     */
    private View containter;

    /**
     * Column key of the category being analysed. Every WeightAnalysisDB query and every
     * Weight.getValue call takes it. The category spinner replaces it, and it starts on the weight
     * column.
     */
    private String cate = Weight.COL_WEIGHT;

    /**
     * Anchor date for the year, month and week views. The previous/next buttons shift it and the
     * picker dialogs set it; each init method derives its own range from it. The two spinners
     * reset it to now.
     */
    private Date date;
    /**
     * One formatter shared by the month and week titles, the custom title and the month dialog.
     * Each caller applies its own pattern right before formatting or parsing, so the pattern left
     * behind by the last user must never be relied on.
     */
    private SimpleDateFormat dateFormatter;

    private Context context;

    /**
     * Read once in onCreateView from the stored setting; it decides whether the fat category is
     * offered in the category spinner.
     */
    private boolean isFatEnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.weight_analyze_all, container, false);

        // Preferences are read from the "worktrack_setting" file in private mode (0). The fat flag
        // defaults to false, so the fat entry is listed unless the flag is set.
        SharedPreferences settings = getActivity().getSharedPreferences("worktrack_setting", 0);

        isFatEnable = settings.getBoolean("FAT_CAL_ENABLE", false);

        // Starting at now makes the first month view the current month.
        date = new Date();
        dateFormatter = new SimpleDateFormat("MMM", Locale.getDefault());

        containter = v;
        context = getActivity();

        // initView must run first: it assigns the TextView fields that the init methods called
        // from initData write into.
        initView(containter);
        initData(containter, 1);

        return v;
    }

    /**
     * Builds both spinners, looks up every value view for the year, month, week, all-time and
     * custom sections, and attaches the navigation listeners. Each section's title and "more" view
     * open the same picker dialog.
     */
    private void initView(View container) {

        // Theme index stored as a shared value (default 0); it only chooses the spinner background
        // drawable.
        final int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);

        String[] timeArray = getActivity().getResources().getStringArray(R.array.analyze_time);

        SpinnerAdapter sAdapterAT = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, timeArray);
        sAdapterAT.setFontColor(Color.WHITE);

        Spinner al_time = (Spinner) container.findViewById(R.id.al_time);
        al_time.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));

        al_time.setAdapter(sAdapterAT);
        // Position 1 is preselected to match the initData(..., 1) call in onCreateView, so the
        // spinner and the visible month section agree.
        al_time.setSelection(1);
        al_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Changing the period always returns to the period containing today, whatever date
                // previous/next had moved to.
                date = new Date();
                // The position is stored so that the category listener can redraw the same period.
                // initData maps 0–4 to year, month, week, all-time and custom.
                CUtil.setSharingValue(getActivity(), "PARAM_ANALYZE_TIME", position);
                initData(containter, position);
                WeightApplication.tracker().send(TrackUtil.buildUIAction("user_action", "dashboard_track_date_change", String.valueOf(position)));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        String cateWeight = context.getString(R.string.label_weight);
        String cateBmi = context.getString(R.string.label_bmi);
        String cateWaist = context.getString(R.string.label_waist);
        String cateWrist = context.getString(R.string.label_wrist);
        String cateHip = context.getString(R.string.label_hips);
        String cateFoream = context.getString(R.string.label_forearm);
        String cateMuscle = context.getString(R.string.label_muscle);
        String cateWater = context.getString(R.string.label_body_water);
        String cateFat = context.getString(R.string.label_fat);
        String cateBust = context.getString(R.string.label_bust);
        String cateChest = context.getString(R.string.label_chest);
        String cateBelly = context.getString(R.string.label_belly);
        String cateThighs = context.getString(R.string.label_thighs);

        // When FAT_CAL_ENABLE is true the array has 12 entries and the fat label is left out.
        // Otherwise it has 13, with fat as the last entry.
        String[] cates;

        if (isFatEnable) {
            cates = new String[12];
        } else {
            cates = new String[13];
        }

        cates[0] = cateWeight;
        cates[1] = cateBmi;
        cates[2] = cateWaist;
        cates[3] = cateWrist;
        cates[4] = cateHip;
        cates[5] = cateFoream;
        cates[6] = cateMuscle;
        cates[7] = cateWater;
        cates[8] = cateBust;
        cates[9] = cateChest;
        cates[10] = cateBelly;
        cates[11] = cateThighs;
        // Index 12 exists only when the array was sized to 13, so it is written only in that case.
        if (!isFatEnable) {
            cates[12] = cateFat;
        }

        SpinnerAdapter sAdapterC = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, cates);
        sAdapterC.setFontColor(Color.WHITE);

        Spinner al_category = (Spinner) container.findViewById(R.id.al_category);
        al_category.setAdapter(sAdapterC);
        al_category.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        al_category.setSelection(0);
        al_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                date = new Date();

                // Positions follow the order of cates. Position 12 can only be chosen when the fat
                // entry was added, so with 12 entries cate never becomes the fat column through
                // this listener.
                if (position == 0) {
                    cate = Weight.COL_WEIGHT;
                } else if (position == 1) {
                    cate = Weight.COL_BMI;
                } else if (position == 2) {
                    cate = Weight.COL_WAIST;
                } else if (position == 3) {
                    cate = Weight.COL_WRIST;
                } else if (position == 4) {
                    cate = Weight.COL_HIP;
                } else if (position == 5) {
                    cate = Weight.COL_FOREAM;
                } else if (position == 6) {
                    cate = Weight.COL_MUSCLE;
                } else if (position == 7) {
                    cate = Weight.COL_WATER;
                } else if (position == 8) {
                    cate = Weight.COL_BUST;
                } else if (position == 9) {
                    cate = Weight.COL_CHEST;
                } else if (position == 10) {
                    cate = Weight.COL_BELLY;
                } else if (position == 11) {
                    cate = Weight.COL_THIGHS;
                } else if (position == 12) {
                    cate = Weight.COL_FAT;
                }

                // Redraws the period last stored by the time spinner. If that spinner has never
                // stored a value, the default 0 selects the year view even though the month view
                // is what onCreateView shows.
                int time = CUtil.getSharingValue(getActivity(), "PARAM_ANALYZE_TIME", 0);
                initData(containter, time);

                WeightApplication.tracker().send(TrackUtil.buildUIAction("user_action", "dashboard_track_cate_change", String.valueOf(position)));


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        yTitle = (TextView) container.findViewById(R.id.al_year_title);
        yProTitle = (TextView) container.findViewById(R.id.lytw);
        yPreBtn = container.findViewById(R.id.al_year_pre);
        yNextBtn = container.findViewById(R.id.al_year_next);

        yChangeTotal = (TextView) container.findViewById(R.id.al_year_change_total_value);
        yChangeMonth = (TextView) container.findViewById(R.id.al_year_change_month_value);
        yChangeDay = (TextView) container.findViewById(R.id.al_year_change_day_value);
        yWeightAvg = (TextView) container.findViewById(R.id.al_year_change_weight_avg_value);
        yMax = (TextView) container.findViewById(R.id.al_year_change_weight_max_value);
        yMin = (TextView) container.findViewById(R.id.al_year_change_weight_min_value);

        yPreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joda arithmetic keeps the month and day. initYear then widens the date to the
                // whole year, so only the year change matters.
                DateTime dt = new DateTime(date);
                date = dt.minusYears(1).toDate();
                initYear();
            }
        });

        yNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime dt = new DateTime(date);
                date = dt.plusYears(1).toDate();
                initYear();
            }
        });

        yTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogYear();
            }
        });

        container.findViewById(R.id.al_year_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogYear();
            }
        });

        mTitle = (TextView) container.findViewById(R.id.al_month_title);
        mProTitle = (TextView) container.findViewById(R.id.lmtw);
        mPreBtn = container.findViewById(R.id.al_month_pre);
        mNextBtn = container.findViewById(R.id.al_month_next);

        mChangeTotal = (TextView) container.findViewById(R.id.al_month_change_total_value);
        mChangeWeek = (TextView) container.findViewById(R.id.al_month_change_week_value);
        mChangeDay = (TextView) container.findViewById(R.id.al_month_change_day_value);
        mWeightAvg = (TextView) container.findViewById(R.id.al_month_change_weight_avg_value);
        mHigh = (TextView) container.findViewById(R.id.al_month_change_weight_high_value);
        mLow = (TextView) container.findViewById(R.id.al_month_change_weight_low_value);

        mPreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joda clamps the day of month when the target month is shorter, so day 31 minus
                // one month lands on the last day of a 30-day month. initMonth only uses the
                // month.
                DateTime ndt = new DateTime(date).minusMonths(1);
                date = ndt.toDate();
                initMonth();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime ndt = new DateTime(date).plusMonths(1);
                date = ndt.toDate();
                initMonth();
            }
        });

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMonth();
            }
        });

        container.findViewById(R.id.al_month_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogMonth();
            }
        });

        wTitle = (TextView) container.findViewById(R.id.al_week_title);
        wProTitle = (TextView) container.findViewById(R.id.lwtw);
        wPreBtn = container.findViewById(R.id.al_week_pre);
        wNextBtn = container.findViewById(R.id.al_week_next);

        wChangeTotal = (TextView) container.findViewById(R.id.al_week_change_total_value);
        wChangeDay = (TextView) container.findViewById(R.id.al_week_change_day_value);
        wWeightAvg = (TextView) container.findViewById(R.id.al_week_change_weight_avg_value);
        wHigh = (TextView) container.findViewById(R.id.al_week_change_weight_high_value);
        wLow = (TextView) container.findViewById(R.id.al_week_change_weight_low_value);

        wPreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the anchor by exactly seven days. initWeek realigns it to the locale's
                // first day of the week, so the result is always the neighbouring week.
                DateTime ndt = new DateTime(date).minusWeeks(1);
                date = ndt.toDate();
                initWeek();
            }
        });

        wNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime ndt = new DateTime(date).plusWeeks(1);
                date = ndt.toDate();
                initWeek();
            }
        });

        wTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogWeek();
            }
        });

        container.findViewById(R.id.al_week_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogWeek();
            }
        });

        //--all
        aTitle = (TextView) container.findViewById(R.id.al_all_title);
        aProTitle = (TextView) container.findViewById(R.id.latw);

        aChangeTotal = (TextView) container.findViewById(R.id.al_all_change_total_value);
        aChangeYear = (TextView) container.findViewById(R.id.al_all_change_year_value);
        aChangeMonth = (TextView) container.findViewById(R.id.al_all_change_month_value);
        aChangeDay = (TextView) container.findViewById(R.id.al_all_change_day_value);
        aWeightAvg = (TextView) container.findViewById(R.id.al_all_change_weight_avg_value);
        aHigh = (TextView) container.findViewById(R.id.al_all_change_weight_high_value);
        aLow = (TextView) container.findViewById(R.id.al_all_change_weight_low_value);
        aLast = (TextView) container.findViewById(R.id.al_all_change_weight_last_value);

        //--custom
        cTitle = (TextView) container.findViewById(R.id.al_custom_title);
        cProTitle = (TextView) container.findViewById(R.id.lctw);
        cChangeTotal = (TextView) container.findViewById(R.id.al_custom_change_total_value);
        cChangeDay = (TextView) container.findViewById(R.id.al_custom_change_day_value);
        cWeightAvg = (TextView) container.findViewById(R.id.al_custom_change_weight_avg_value);
        cHigh = (TextView) container.findViewById(R.id.al_custom_change_weight_high_value);
        cLow = (TextView) container.findViewById(R.id.al_custom_change_weight_low_value);

        // The custom section has no previous/next buttons; tapping its title reopens the
        // date-range dialog.
        cTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDateDialog();
            }
        });

        initTypeface(container);

    }

    /**
     * Applies the app's typeface from CUtil to every value field and to the label and heading
     * views found by ID in the container. It relies on initView having already assigned the value
     * fields.
     */
    private void initTypeface(View container) {

        Typeface tf = CUtil.newTypeFaceInstance(getActivity());

        yTitle.setTypeface(tf);
        yChangeTotal.setTypeface(tf);
        yChangeMonth.setTypeface(tf);
        yChangeDay.setTypeface(tf);
        yWeightAvg.setTypeface(tf);
        yMax.setTypeface(tf);
        yMin.setTypeface(tf);

        TextView yChangeTotalLabel = (TextView) container.findViewById(R.id.al_year_change_total_label);
        yChangeTotalLabel.setTypeface(tf);

        TextView yChangeMonthLabel = (TextView) container.findViewById(R.id.al_year_change_month_label);
        yChangeMonthLabel.setTypeface(tf);

        TextView yChangeDayLabel = (TextView) container.findViewById(R.id.al_year_change_day_label);
        yChangeDayLabel.setTypeface(tf);

        TextView yWeightAvgLabel = (TextView) container.findViewById(R.id.al_year_change_weight_avg_label);
        yWeightAvgLabel.setTypeface(tf);

        TextView yMaxLabel = (TextView) container.findViewById(R.id.al_year_change_weight_max_label);
        yMaxLabel.setTypeface(tf);

        TextView yMinLabel = (TextView) container.findViewById(R.id.al_year_change_weight_min_label);
        yMinLabel.setTypeface(tf);

        TextView yProTitleT = (TextView) container.findViewById(R.id.lytc);
        yProTitleT.setTypeface(tf);

        TextView yProTitleW = (TextView) container.findViewById(R.id.lytw);
        yProTitleW.setTypeface(tf);

        mTitle.setTypeface(tf);
        mChangeTotal.setTypeface(tf);
        mChangeWeek.setTypeface(tf);
        mChangeDay.setTypeface(tf);
        mWeightAvg.setTypeface(tf);
        mHigh.setTypeface(tf);
        mLow.setTypeface(tf);

        TextView mChangeTotalLabel = (TextView) container.findViewById(R.id.al_month_change_total_label);
        mChangeTotalLabel.setTypeface(tf);

        TextView mChangeWeekLabel = (TextView) container.findViewById(R.id.al_month_change_week_label);
        mChangeWeekLabel.setTypeface(tf);

        TextView mChangeDayLabel = (TextView) container.findViewById(R.id.al_month_change_day_label);
        mChangeDayLabel.setTypeface(tf);

        TextView mWeightAvgLabel = (TextView) container.findViewById(R.id.al_month_change_weight_avg_label);
        mWeightAvgLabel.setTypeface(tf);

        TextView mHighLabel = (TextView) container.findViewById(R.id.al_month_change_weight_high_label);
        mHighLabel.setTypeface(tf);

        TextView mLowLabel = (TextView) container.findViewById(R.id.al_month_change_weight_low_label);
        mLowLabel.setTypeface(tf);

        TextView mProTitleTV = (TextView) container.findViewById(R.id.lytc4);
        mProTitleTV.setTypeface(tf);

        TextView mProTitleMW = (TextView) container.findViewById(R.id.lmtw);
        mProTitleMW.setTypeface(tf);

        wTitle.setTypeface(tf);
        wChangeTotal.setTypeface(tf);
        wChangeDay.setTypeface(tf);
        wWeightAvg.setTypeface(tf);
        wHigh.setTypeface(tf);
        wLow.setTypeface(tf);

        TextView wChangeTotalLabel = (TextView) container.findViewById(R.id.al_week_change_total_label);
        wChangeTotalLabel.setTypeface(tf);

        TextView wChangeDayLabel = (TextView) container.findViewById(R.id.al_week_change_day_label);
        wChangeDayLabel.setTypeface(tf);

        TextView wWeightAvgLabel = (TextView) container.findViewById(R.id.al_week_change_weight_avg_label);
        wWeightAvgLabel.setTypeface(tf);

        TextView wHighLabel = (TextView) container.findViewById(R.id.al_week_change_weight_high_label);
        wHighLabel.setTypeface(tf);

        TextView wLowLabel = (TextView) container.findViewById(R.id.al_week_change_weight_low_label);
        wLowLabel.setTypeface(tf);

        TextView wProTitleTV = (TextView) container.findViewById(R.id.lytc1);
        wProTitleTV.setTypeface(tf);

        TextView wProTitleW = (TextView) container.findViewById(R.id.lwtw);
        wProTitleW.setTypeface(tf);

        aTitle.setTypeface(tf);
        aChangeTotal.setTypeface(tf);
        aChangeYear.setTypeface(tf);
        aChangeMonth.setTypeface(tf);
        aChangeDay.setTypeface(tf);
        aWeightAvg.setTypeface(tf);
        aHigh.setTypeface(tf);
        aLow.setTypeface(tf);
        aLast.setTypeface(tf);

        TextView aChangeTotalLabel = (TextView) container.findViewById(R.id.al_all_change_total_label);
        aChangeTotalLabel.setTypeface(tf);

        TextView aChangeYearLabel = (TextView) container.findViewById(R.id.al_all_change_year_label);
        aChangeYearLabel.setTypeface(tf);

        TextView aChangeMonthLabel = (TextView) container.findViewById(R.id.al_all_change_month_label);
        aChangeMonthLabel.setTypeface(tf);

        TextView aChangeDayLabel = (TextView) container.findViewById(R.id.al_all_change_day_label);
        aChangeDayLabel.setTypeface(tf);

        TextView aWeightAvgLabel = (TextView) container.findViewById(R.id.al_all_change_weight_avg_label);
        aWeightAvgLabel.setTypeface(tf);

        TextView aHighLabel = (TextView) container.findViewById(R.id.al_all_change_weight_high_label);
        aHighLabel.setTypeface(tf);

        TextView aLowLabel = (TextView) container.findViewById(R.id.al_all_change_weight_low_label);
        aLowLabel.setTypeface(tf);

        TextView aLastLabel = (TextView) container.findViewById(R.id.al_all_change_weight_last_label);
        aLastLabel.setTypeface(tf);

        TextView aProTitleTV = (TextView) container.findViewById(R.id.lytc2);
        aProTitleTV.setTypeface(tf);

        TextView aProTitleW = (TextView) container.findViewById(R.id.latw);
        aProTitleW.setTypeface(tf);

        cTitle.setTypeface(tf);
        cProTitle.setTypeface(tf);
        cChangeTotal.setTypeface(tf);
        cChangeDay.setTypeface(tf);
        cWeightAvg.setTypeface(tf);
        cHigh.setTypeface(tf);
        cLow.setTypeface(tf);

        TextView cChangeTotalLabel = (TextView) container.findViewById(R.id.al_custom_change_total_label);
        cChangeTotalLabel.setTypeface(tf);

        TextView cChangeDayLabel = (TextView) container.findViewById(R.id.al_custom_change_day_label);
        cChangeDayLabel.setTypeface(tf);

        TextView cWeightAvgLabel = (TextView) container.findViewById(R.id.al_custom_change_weight_avg_label);
        cWeightAvgLabel.setTypeface(tf);

        TextView cHighLabel = (TextView) container.findViewById(R.id.al_custom_change_weight_high_label);
        cHighLabel.setTypeface(tf);

        TextView cLowLabel = (TextView) container.findViewById(R.id.al_custom_change_weight_low_label);
        cLowLabel.setTypeface(tf);

        TextView cProTitleTV = (TextView) container.findViewById(R.id.lctc);
        cProTitleTV.setTypeface(tf);

        TextView cProTitleTT = (TextView) container.findViewById(R.id.lytc4);
        cProTitleTT.setTypeface(tf);

        TextView cProTitleCW = (TextView) container.findViewById(R.id.lctw);
        cProTitleCW.setTypeface(tf);
    }

    /**
     * Hides all five period sections, then fills and shows the one for time (0 year, 1 month, 2
     * week, 3 all-time, 4 custom). Any other value leaves everything hidden.
     */
    private void initData(View container, int time) {

        container.findViewById(R.id.al_year_layout).setVisibility(View.GONE);
        container.findViewById(R.id.al_month_layout).setVisibility(View.GONE);
        container.findViewById(R.id.al_week_layout).setVisibility(View.GONE);
        container.findViewById(R.id.al_custom_layout).setVisibility(View.GONE);
        container.findViewById(R.id.al_all_layout).setVisibility(View.GONE);

        if (time == 0) {

            initYear();

        } else if (time == 1) {

            initMonth();

        } else if (time == 2) {

            initWeek();

        } else if (time == 3) {

            initAll(container);

        } else if (time == 4) {

            // For custom, only the dialog opens here. The custom section stays hidden until the
            // user presses Set, because only initCustom makes it visible. Cancelling leaves all
            // sections hidden.
            showCustomDateDialog();
        }
    }

    /**
     * Fills the year section for the year of date. The range runs from January 1 to December 31 of
     * that year, and the averages per month and per day divide the change between the first and
     * last reading in that range.
     */
    private void initYear() {

        CUtil.getWeightUnit(getActivity());

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Moves the calendar to January 1 of the same year, which becomes the start of the range.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        Date sDate = cal.getTime();
        long startDate = CUtil.getDateFormat(sDate);

        // Month 11 is December, and its actual maximum day is 31, so eDate is the last day of the
        // same year. cal keeps this position and the title below reads the year from it.
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date eDate = cal.getTime();

        long endDate = CUtil.getDateFormat(eDate);

        // Days and months are computed over the whole calendar year, not between the readings, so
        // the daily average spreads the change over the full year.
        long days = CUtil.getDays(sDate, eDate);

        long months = CUtil.getMonths(sDate, eDate);

        // Keeps the divisor at least 1 if CUtil.getMonths returns 0 for this span.
        if (months == 0) {
            months = 1;
        }

        // First and last reading of the category inside the range; each is null when the range has
        // none.
        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, startDate, endDate);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, startDate, endDate);

        yProTitle.setText(context.getString(R.string.label_change));

        // cal still sits on December 31 of the chosen year, so this gives the same year as the
        // start date.
        yTitle.setText(String.valueOf(cal.get(Calendar.YEAR)));

        LinearLayout linearLayout = (LinearLayout) containter.findViewById(R.id.chart_year_layout);
        // The chart is hidden on every refresh and shown again only when the data below qualifies,
        // so an old chart never stays under a year without data.
        linearLayout.setVisibility(View.GONE);

        ImageView aChangeTotalIcon = (ImageView) containter.findViewById(R.id.al_year_change_total_icon);
        ImageView aChangeMonthIcon = (ImageView) containter.findViewById(R.id.al_year_change_month_icon);
        ImageView aChangeDayIcon = (ImageView) containter.findViewById(R.id.al_year_change_day_icon);

        // With no reading in the year, every value shows the placeholder and the arrow icons are
        // hidden.
        if (firstWeight == null && lastWeight == null) {

            aChangeTotalIcon.setVisibility(View.GONE);
            aChangeMonthIcon.setVisibility(View.GONE);
            aChangeDayIcon.setVisibility(View.GONE);

            yChangeTotal.setText(blank);
            yChangeMonth.setText(blank);
            yChangeDay.setText(blank);
            yWeightAvg.setText(blank);
            yMax.setText(blank);
            yMin.setText(blank);

        } else {

            // If only one of the two readings exists, both start and end use it, so the total
            // change is 0 and shows as the placeholder.
            double sValue = 0;
            if (firstWeight != null) {
                sValue = firstWeight.getValue(cate);
            } else {
                sValue = lastWeight.getValue(cate);
            }

            double eValue = 0;
            if (lastWeight != null) {
                eValue = lastWeight.getValue(cate);
            } else {
                eValue = firstWeight.getValue(cate);
            }

            // Change is end minus start, so a rise gives a positive value. With readings 70 then
            // 67, vChangeTotal is -3, shown as "3" with a down arrow.
            double vChangeTotal = CUtil.numSubtract(eValue, sValue);
            // Averages are passed through WeightAnalysisDB.convert with the category. The total
            // change itself is shown without that call.
            double vChangeMonthAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, months));
            double vChangeDayAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, days));

            double vWeightDayAvg = WeightAnalysisDB.getAvgWeight(cate, startDate, endDate);
            double vWeightHigh = WeightAnalysisDB.getMaxWeight(cate, startDate, endDate);
            double vWeightLow = WeightAnalysisDB.getMinWeight(cate, startDate, endDate);

            // Text shows the magnitude and the arrow icon carries the sign. A zero change shows
            // the placeholder with the icon hidden; the image is still set, but to the down arrow,
            // since 0 is not greater than 0.
            yChangeTotal.setText(vChangeTotal == 0 ? blank : df.format(Math.abs(vChangeTotal)));
            aChangeTotalIcon.setVisibility(vChangeTotal == 0 ? View.GONE : View.VISIBLE);
            aChangeTotalIcon.setImageResource(vChangeTotal > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            yChangeMonth.setText(vChangeMonthAvg == 0 ? blank : df.format(Math.abs(vChangeMonthAvg)));
            aChangeMonthIcon.setVisibility(vChangeMonthAvg == 0 ? View.GONE : View.VISIBLE);
            aChangeMonthIcon.setImageResource(vChangeMonthAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            yChangeDay.setText(vChangeDayAvg == 0 ? blank : df.format(Math.abs(vChangeDayAvg)));
            aChangeDayIcon.setVisibility(vChangeDayAvg == 0 ? View.GONE : View.VISIBLE);
            aChangeDayIcon.setImageResource(vChangeDayAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            // Average, maximum and minimum show the placeholder when the query returns exactly 0.
            // A genuine reading of 0 therefore also shows as "--".
            yWeightAvg.setText(vWeightDayAvg == 0 ? blank : df.format(vWeightDayAvg));
            yMax.setText(vWeightHigh == 0 ? blank : df.format(vWeightHigh));
            yMin.setText(vWeightLow == 0 ? blank : df.format(vWeightLow));

            // The chart is drawn only when the range holds at least two readings; with one reading
            // it stays hidden.
            long counts = WeightAnalysisDB.getCounts(cate, startDate, endDate);

            if (counts > 1) {
                linearLayout.setVisibility(View.VISIBLE);
                ChartUtil.getWeightChart(getActivity(), linearLayout, cate, startDate, endDate);
            }
        }

        // The year section is shown even when it has no data, so the placeholders are visible.
        containter.findViewById(R.id.al_year_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the month section for the calendar month containing date, from its first to its last
     * day. It adds an average change per week derived from how far apart the first and last
     * readings are.
     */
    private void initMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Day 1 is the start. Setting DAY_OF_MONTH to the actual maximum next gives 28 to 31
        // depending on the month, and cal stays in the same month for the title.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date sDate = cal.getTime();
        long startDate = CUtil.getDateFormat(sDate);

        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date eDate = cal.getTime();
        long endDate = CUtil.getDateFormat(eDate);

        long days = CUtil.getDays(sDate, eDate);

        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, startDate, endDate);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, startDate, endDate);

        // The shared formatter is switched to the month title pattern before use, because other
        // methods leave it on other patterns.
        dateFormatter.applyPattern("MMM, yyyy");
        mTitle.setText(dateFormatter.format(cal.getTime()));

        mProTitle.setText(context.getString(R.string.label_change));

        LinearLayout linearLayout = (LinearLayout) containter.findViewById(R.id.chart_month_layout);
        linearLayout.setVisibility(View.GONE);

        ImageView mChangeTotalIcon = (ImageView) containter.findViewById(R.id.al_month_change_total_icon);
        ImageView mChangeDayIcon = (ImageView) containter.findViewById(R.id.al_month_change_day_icon);
        ImageView mChangeWeekIcon = (ImageView) containter.findViewById(R.id.al_month_change_week_icon);

        if (firstWeight == null && lastWeight == null) {

            mChangeTotalIcon.setVisibility(View.GONE);
            mChangeDayIcon.setVisibility(View.GONE);
            mChangeWeekIcon.setVisibility(View.GONE);

            mChangeTotal.setText(blank);
            mChangeDay.setText(blank);
            mChangeWeek.setText(blank);
            mWeightAvg.setText(blank);
            mHigh.setText(blank);
            mLow.setText(blank);

        } else {

            double sValue = 0;
            if (firstWeight != null) {
                sValue = firstWeight.getValue(cate);
            } else {
                sValue = lastWeight.getValue(cate);
            }

            double eValue = 0;
            if (lastWeight != null) {
                eValue = lastWeight.getValue(cate);
            } else {
                eValue = firstWeight.getValue(cate);
            }

            double vChangeTotal = CUtil.numSubtract(eValue, sValue);
            double vChangeDayAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, days));
            double vWeightDayAvg = WeightAnalysisDB.getAvgWeight(cate, startDate, endDate);
            double vWeightHigh = WeightAnalysisDB.getMaxWeight(cate, startDate, endDate);
            double vWeightLow = WeightAnalysisDB.getMinWeight(cate, startDate, endDate);

            // weeks stays 1 unless both readings exist. With dateAdded values 14 apart, weeks is
            // 14 / 7 + 1 = 3. Integer division makes values 0 to 6 apart give 1, so the divisor is
            // never 0.
            long weeks = 1;
            if (firstWeight != null && lastWeight != null) {
                weeks = (lastWeight.getDateAdded() - firstWeight.getDateAdded()) / 7 + 1;
            }

            // Unlike the daily average, the weekly average is not passed through
            // WeightAnalysisDB.convert.
            double vChangeWeekAvg = CUtil.numDivide(vChangeTotal, weeks);

            mChangeTotal.setText(vChangeTotal == 0 ? blank : df.format(Math.abs(vChangeTotal)));
            mChangeTotalIcon.setVisibility(vChangeTotal == 0 ? View.GONE : View.VISIBLE);
            mChangeTotalIcon.setImageResource(vChangeTotal > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            mChangeDay.setText(vChangeDayAvg == 0 ? blank : df.format(Math.abs(vChangeDayAvg)));
            mChangeDayIcon.setVisibility(vChangeDayAvg == 0 ? View.GONE : View.VISIBLE);
            mChangeDayIcon.setImageResource(vChangeDayAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            mChangeWeek.setText(vChangeWeekAvg == 0 ? blank : df.format(Math.abs(vChangeWeekAvg)));
            mChangeWeekIcon.setVisibility(vChangeWeekAvg == 0 ? View.GONE : View.VISIBLE);
            mChangeWeekIcon.setImageResource(vChangeWeekAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            mWeightAvg.setText(vWeightDayAvg == 0 ? blank : df.format(vWeightDayAvg));
            mHigh.setText(vWeightHigh == 0 ? blank : df.format(vWeightHigh));
            mLow.setText(vWeightLow == 0 ? blank : df.format(vWeightLow));

            long counts = WeightAnalysisDB.getCounts(cate, startDate, endDate);

            if (counts > 1) {
                linearLayout.setVisibility(View.VISIBLE);
                ChartUtil.getWeightChart(getActivity(), linearLayout, cate, startDate, endDate);
            }


        }

        containter.findViewById(R.id.al_month_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the week section for the seven days starting on the locale's first weekday on or
     * before date. The daily average always divides the change by 7.
     */
    private void initWeek() {
        CUtil.getWeightUnit(getActivity());

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar c1 = (Calendar) cal.clone();
        // Steps back to the start of the week. With Sunday first (1) and a Wednesday (4), (4 - 1 +
        // 7) % 7 = 3 days back. With Monday first (2) and a Sunday (1), (1 - 2 + 7) % 7 = 6 days
        // back. The + 7 keeps the remainder non-negative.
        c1.add(Calendar.DAY_OF_WEEK, -((c1.get(Calendar.DAY_OF_WEEK) - c1.getFirstDayOfWeek() + 7) % 7));
        long startDate = CUtil.getDateFormat(c1.getTime());

        Calendar c2 = (Calendar) c1.clone();
        // The end date is six days after the start, so the range covers exactly seven days and
        // adding DAY_OF_YEAR crosses month and year ends.
        c2.add(Calendar.DAY_OF_YEAR, 6);
        long endDate = CUtil.getDateFormat(c2.getTime());

        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, startDate, endDate);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, startDate, endDate);

        dateFormatter.applyPattern("MMM dd");
        // The title is rebuilt from the stored start and end values through CUtil.getDate, so it
        // shows exactly the range that was queried.
        wTitle.setText(dateFormatter.format(CUtil.getDate(startDate)) + "  -  " + dateFormatter.format(CUtil.getDate(endDate)));

        wProTitle.setText(context.getString(R.string.label_change));

        LinearLayout linearLayout = (LinearLayout) containter.findViewById(R.id.chart_week_layout);
        linearLayout.setVisibility(View.GONE);

        ImageView wChangeTotalIcon = (ImageView) containter.findViewById(R.id.al_week_change_total_icon);
        ImageView wChangeDayIcon = (ImageView) containter.findViewById(R.id.al_week_change_day_icon);

        if (firstWeight == null && lastWeight == null) {

            wChangeTotalIcon.setVisibility(View.GONE);
            wChangeDayIcon.setVisibility(View.GONE);

            wChangeTotal.setText(blank);
            wChangeDay.setText(blank);
            wWeightAvg.setText(blank);
            wHigh.setText(blank);
            wLow.setText(blank);
        } else {

            double sValue = 0;
            if (firstWeight != null) {
                sValue = firstWeight.getValue(cate);
            } else {
                sValue = lastWeight.getValue(cate);
            }

            double eValue = 0;
            if (lastWeight != null) {
                eValue = lastWeight.getValue(cate);
            } else {
                eValue = firstWeight.getValue(cate);
            }

            double vChangeTotal = CUtil.numSubtract(eValue, sValue);
            // The divisor is fixed at 7.0 however many days actually lie between the first and
            // last reading.
            double vChangeDayAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, 7.0));
            double vWeightDayAvg = WeightAnalysisDB.getAvgWeight(cate, startDate, endDate);
            double vWeightHigh = WeightAnalysisDB.getMaxWeight(cate, startDate, endDate);
            double vWeightLow = WeightAnalysisDB.getMinWeight(cate, startDate, endDate);

            wChangeTotal.setText(vChangeTotal == 0 ? blank : df.format(Math.abs(vChangeTotal)));
            wChangeTotalIcon.setVisibility(vChangeTotal == 0 ? View.GONE : View.VISIBLE);
            wChangeTotalIcon.setImageResource(vChangeTotal > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            wChangeDay.setText(vChangeDayAvg == 0 ? blank : df.format(Math.abs(vChangeDayAvg)));
            wChangeDayIcon.setVisibility(vChangeDayAvg == 0 ? View.GONE : View.VISIBLE);
            wChangeDayIcon.setImageResource(vChangeDayAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            wWeightAvg.setText(vWeightDayAvg == 0 ? blank : df.format(vWeightDayAvg));
            wHigh.setText(vWeightHigh == 0 ? blank : df.format(vWeightHigh));
            wLow.setText(vWeightLow == 0 ? blank : df.format(vWeightLow));

            long counts = WeightAnalysisDB.getCounts(cate, startDate, endDate);
            if (counts > 1) {
                linearLayout.setVisibility(View.VISIBLE);
                ChartUtil.getWeightChart(getActivity(), linearLayout, cate, startDate, endDate);
            }
        }

        containter.findViewById(R.id.al_week_layout).setVisibility(View.VISIBLE);

        System.out.println("124");
    }

    /**
     * Fills the custom section for startDate to endDate, in the same date form that
     * CUtil.getDateFormat returns. The pair comes straight from the date-range dialog in the order
     * start, end.
     */
    private void initCustom(long startDate, long endDate) {

        CUtil.getWeightUnit(getActivity());
        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, startDate, endDate);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, startDate, endDate);

        // Days are computed between the chosen bounds, not between readings, so the daily average
        // spreads the change over the whole chosen range.
        long days = CUtil.getDays(CUtil.getDate(startDate), CUtil.getDate(endDate));

        dateFormatter.applyPattern("MMM dd, yyyy");
        cTitle.setText(dateFormatter.format(CUtil.getDate(startDate)) + "  -  " + dateFormatter.format(CUtil.getDate(endDate)));

        cProTitle.setText(context.getString(R.string.label_change));

        LinearLayout linearLayout = (LinearLayout) containter.findViewById(R.id.chart_custom_layout);
        linearLayout.setVisibility(View.GONE);

        ImageView cChangeTotalIcon = (ImageView) containter.findViewById(R.id.al_custom_change_total_icon);
        ImageView cChangeDayIcon = (ImageView) containter.findViewById(R.id.al_custom_change_day_icon);

        if (firstWeight == null && lastWeight == null) {

            cChangeTotalIcon.setVisibility(View.GONE);
            cChangeDayIcon.setVisibility(View.GONE);

            cChangeTotal.setText(blank);
            cChangeDay.setText(blank);
            cWeightAvg.setText(blank);
            cHigh.setText(blank);
            cLow.setText(blank);
        } else {

            double sValue = 0;
            if (firstWeight != null) {
                sValue = firstWeight.getValue(cate);
            } else {
                sValue = lastWeight.getValue(cate);
            }

            double eValue = 0;
            if (lastWeight != null) {
                eValue = lastWeight.getValue(cate);
            } else {
                eValue = firstWeight.getValue(cate);
            }

            double vChangeTotal = CUtil.numSubtract(eValue, sValue);
            double vChangeDayAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, days));
            double vWeightDayAvg = WeightAnalysisDB.getAvgWeight(cate, startDate, endDate);
            double vWeightHigh = WeightAnalysisDB.getMaxWeight(cate, startDate, endDate);
            double vWeightLow = WeightAnalysisDB.getMinWeight(cate, startDate, endDate);

            cChangeTotal.setText(vChangeTotal == 0 ? blank : df.format(Math.abs(vChangeTotal)));
            cChangeTotalIcon.setVisibility(vChangeTotal == 0 ? View.GONE : View.VISIBLE);
            cChangeTotalIcon.setImageResource(vChangeTotal > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            cChangeDay.setText(vChangeDayAvg == 0 ? blank : df.format(Math.abs(vChangeDayAvg)));
            cChangeDayIcon.setVisibility(vChangeDayAvg == 0 ? View.GONE : View.VISIBLE);
            cChangeDayIcon.setImageResource(vChangeDayAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            cWeightAvg.setText(vWeightDayAvg == 0 ? blank : df.format(vWeightDayAvg));
            cHigh.setText(vWeightHigh == 0 ? blank : df.format(vWeightHigh));
            cLow.setText(vWeightLow == 0 ? blank : df.format(vWeightLow));

            long counts = WeightAnalysisDB.getCounts(cate, startDate, endDate);

            if (counts > 1) {
                linearLayout.setVisibility(View.VISIBLE);
                ChartUtil.getWeightChart(getActivity(), linearLayout, cate, startDate, endDate);
            }
        }

        containter.findViewById(R.id.al_custom_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the all-time section over a range meant to cover every entry. The per-year, per-month
     * and per-day averages use the span from the first to the last reading.
     */
    private void initAll(View container) {
        CUtil.getWeightUnit(getActivity());
        // dates are stored as yyyyMMdd numbers; this range covers every entry
        long startDate = 10000101;
        long endTime = Long.MAX_VALUE;
        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, startDate, endTime);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, startDate, endTime);

        aProTitle.setText(context.getString(R.string.label_change));

        if (firstWeight != null || lastWeight != null) {

            // Here the divisors come from the dates of the first and last readings rather than
            // from the range bounds.
            Date firstDate = firstWeight.getDateAddedValue();
            Date lastDate = lastWeight.getDateAddedValue();

            // Years and months are raised to at least 1, so with readings less than a month apart
            // the whole change counts as one month and one year. Days is not raised.
            long days = CUtil.getDays(firstDate, lastDate);
            long months = CUtil.getMonths(firstDate, lastDate);
            if (months == 0) {
                months = 1;
            }
            long years = CUtil.getYears(firstDate, lastDate);
            if (years == 0) {
                years = 1;
            }

            double sValue = 0;
            if (firstWeight != null) {
                sValue = firstWeight.getValue(cate);
            } else {
                sValue = lastWeight.getValue(cate);
            }

            double eValue = 0;
            if (lastWeight != null) {
                eValue = lastWeight.getValue(cate);
            } else {
                eValue = firstWeight.getValue(cate);
            }

            double vChangeTotal = CUtil.numSubtract(eValue, sValue);
            double vChangeYearAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, years));
            double vChangeMonthAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, months));
            double vChangeDayAvg = WeightAnalysisDB.convert(cate, CUtil.numDivide(vChangeTotal, days));
            double vWeightDayAvg = WeightAnalysisDB.getAvgWeight(cate, startDate, endTime);
            double vWeightHigh = WeightAnalysisDB.getMaxWeight(cate, startDate, endTime);
            double vWeightLow = WeightAnalysisDB.getMinWeight(cate, startDate, endTime);
            // The last value is the end reading that was also used for the total change.
            double vWeightLast = eValue;

            ImageView aChangeTotalIcon = (ImageView) containter.findViewById(R.id.al_all_change_total_icon);
            ImageView aChangeYearIcon = (ImageView) containter.findViewById(R.id.al_all_change_year_icon);
            ImageView aChangeMonthIcon = (ImageView) containter.findViewById(R.id.al_all_change_month_icon);
            ImageView aChangeDayIcon = (ImageView) containter.findViewById(R.id.al_all_change_day_icon);

            aChangeTotal.setText(vChangeTotal == 0 ? blank : df.format(Math.abs(vChangeTotal)));
            aChangeTotalIcon.setVisibility(vChangeTotal == 0 ? View.GONE : View.VISIBLE);
            aChangeTotalIcon.setImageResource(vChangeTotal > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            aChangeYear.setText(vChangeYearAvg == 0 ? blank : df.format(Math.abs(vChangeYearAvg)));
            aChangeYearIcon.setVisibility(vChangeYearAvg == 0 ? View.GONE : View.VISIBLE);
            aChangeYearIcon.setImageResource(vChangeYearAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            aChangeMonth.setText(vChangeMonthAvg == 0 ? blank : df.format(Math.abs(vChangeMonthAvg)));
            aChangeMonthIcon.setVisibility(vChangeMonthAvg == 0 ? View.GONE : View.VISIBLE);
            aChangeMonthIcon.setImageResource(vChangeMonthAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            aChangeDay.setText(vChangeDayAvg == 0 ? blank : df.format(Math.abs(vChangeDayAvg)));
            aChangeDayIcon.setVisibility(vChangeDayAvg == 0 ? View.GONE : View.VISIBLE);
            aChangeDayIcon.setImageResource(vChangeDayAvg > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            aWeightAvg.setText(vWeightDayAvg == 0 ? blank : df.format(vWeightDayAvg));
            aHigh.setText(vWeightHigh == 0 ? blank : df.format(vWeightHigh));
            aLow.setText(vWeightLow == 0 ? blank : df.format(vWeightLow));
            aLast.setText(vWeightLast == 0 ? blank : df.format(vWeightLast));

            // This chart layout is not hidden before the queries, so both branches below set its
            // visibility explicitly.
            LinearLayout linearLayout = (LinearLayout) containter.findViewById(R.id.chart_all_layout);

            long counts = WeightAnalysisDB.getCounts(cate, startDate, endTime);
            if (counts > 1) {
                linearLayout.setVisibility(View.VISIBLE);
                ChartUtil.getWeightChart(getActivity(), linearLayout, cate, startDate, endTime);
            } else {
                linearLayout.setVisibility(View.GONE);
            }

        }

        container.findViewById(R.id.al_all_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Lists every calendar year from the first to the last reading of the category and preselects
     * the year of date. On OK, date moves to the chosen year and the year section is redrawn.
     */
    private void showDialogYear() {

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        itemSelected = 0;
        int cyear = cal.get(Calendar.YEAR);

        // 0 to Long.MAX_VALUE asks for the earliest and latest reading of the category across all
        // stored entries.
        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, 0, Long.MAX_VALUE);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, 0, Long.MAX_VALUE);
        // With no readings the method returns without showing anything, so tapping the title does
        // nothing.
        if (firstWeight == null || lastWeight == null) {
            return;
        }

        Date firstDate = firstWeight.getDateAddedValue();
        Date lastDate = lastWeight.getDateAddedValue();

        cal.setTime(firstDate);
        int firstYear = cal.get(Calendar.YEAR);

        cal.setTime(lastDate);
        int lastYear = cal.get(Calendar.YEAR);

        // One entry per year, inclusive. A first reading five years before the last gives six
        // entries.
        final String[] years = new String[lastYear - firstYear + 1];

        for (int i = 0; i < years.length; i++) {
            // firstYear is advanced after each entry, so this compares the anchor's year with the
            // year about to be written at index i. If the anchor year is outside the list, the
            // preselection stays 0.
            if (cyear == firstYear) {
                itemSelected = i;
            }

            years[i] = String.valueOf(firstYear++);

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setSingleChoiceItems(years, itemSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemSelected = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // cal was last set to the date of the last reading. date thus becomes that month
                // and day in the chosen year, and initYear then widens it to the whole year.
                int year = Integer.valueOf(years[itemSelected]);
                cal.set(Calendar.YEAR, year);
                date = cal.getTime();

                initYear();

                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Lists months starting at the month of the first reading and preselects the month of date. On
     * OK, date becomes the first day of the chosen month and the month section is redrawn.
     */
    private void showDialogMonth() {
        itemSelected = 0;

        // Months are compared as yyyyMM integers; the same pattern later produces ymValue and is
        // used to parse the chosen entry.
        dateFormatter.applyPattern("yyyyMM");
        int yearMonth = Integer.valueOf(dateFormatter.format(date));

        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, 0, Long.MAX_VALUE);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, 0, Long.MAX_VALUE);
        if (firstWeight == null || lastWeight == null) {
            return;
        }

        Date firstDate = firstWeight.getDateAddedValue();
        Date lastDate = lastWeight.getDateAddedValue();

        DateTime dtStart = new DateTime(firstDate);
        DateTime dtEnd = new DateTime(lastDate);

        // monthsBetween counts whole months. The + 2 covers the partial months at both ends: a
        // first reading on day 15 and a last one two months later on day 10 give 1 + 2 = 3
        // entries. If the last day is on or after the first day, the list runs one month past the
        // last reading's month.
        int nums = Months.monthsBetween(dtStart, dtEnd).getMonths() + 2;

        String[] ymStr = new String[nums];
        final int[] ymValue = new int[nums];

        // A separate formatter produces the labels, so the shared one keeps the yyyyMM pattern
        // throughout the loop.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM, yyyy", Locale.getDefault());

        for (int i = 0; i < nums; i++) {

            Date tempDate = dtStart.toDate();

            int tym = Integer.valueOf(dateFormatter.format(tempDate));

            if (yearMonth == tym) {
                itemSelected = i;
            }

            ymValue[i] = tym;

            String ymStrValue = sdf.format(tempDate);

            ymStr[i] = ymStrValue;

            dtStart = dtStart.plusMonths(1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setSingleChoiceItems(ymStr, itemSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemSelected = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int ymv = ymValue[itemSelected];
                try {
                    // The pattern is applied again before parsing. Parsing "yyyyMM" yields the
                    // first day of that month at midnight; a ParseException is only printed and
                    // date stays unchanged.
                    dateFormatter.applyPattern("yyyyMM");
                    date = dateFormatter.parse(String.valueOf(ymv));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                initMonth();

                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * Lists one entry per week, from the week holding the first reading to the week holding the
     * last, each labelled with its start and end day. On OK, date becomes the chosen week's start
     * and the week section is redrawn.
     */
    private void showDialogWeek() {
        itemSelected = 0;

        final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());
        final SimpleDateFormat sdfAll = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // cDate is the start of the anchor's week, in the same form as the entries' start values,
        // so the match below preselects the current week.
        cal.add(Calendar.DAY_OF_WEEK, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
        long cDate = CUtil.getDateFormat(cal.getTime());


        Weight firstWeight = WeightAnalysisDB.getFirstWeight(cate, 0, Long.MAX_VALUE);
        Weight lastWeight = WeightAnalysisDB.getLastWeight(cate, 0, Long.MAX_VALUE);
        if (firstWeight == null || lastWeight == null) {
            return;
        }

        Date firstDate = firstWeight.getDateAddedValue();
        Date lastDate = lastWeight.getDateAddedValue();

        cal.setTime(firstDate);
        // The first reading's date is moved back to the start of its week, so every generated
        // entry begins on the locale's first weekday.
        cal.add(Calendar.DAY_OF_WEEK, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
        DateTime dtStart = new DateTime(cal.getTime());
        DateTime dtEnd = new DateTime(lastDate);

        // dtStart is the first week's start day, so whole weeks from it to the last reading, plus
        // 1, counts every week up to the one holding the last reading.
        int nums = Weeks.weeksBetween(dtStart, dtEnd).getWeeks() + 1;

        final long[] weeksdata = new long[nums];

        String[] weeks = new String[nums];

        for (int i = 0; i < nums; i++) {
            Date tempDate = dtStart.toDate();

            cal.setTime(tempDate);

            // Each entry is aligned to a week start before its start value and label are taken.
            // The end label is six days later and omits the year.
            cal.add(Calendar.DAY_OF_WEEK, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
            long sd = CUtil.getDateFormat(cal.getTime());

            String sdStr = sdfAll.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, 6);
            String edStr = sdf.format(cal.getTime());

            // If the anchor's week lies outside the listed weeks, no index matches and the first
            // week stays preselected.
            if (cDate == sd) {
                itemSelected = i;
            }

            weeksdata[i] = sd;

            weeks[i] = sdStr + "  -  " + edStr;

            dtStart = dtStart.plusWeeks(1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setSingleChoiceItems(weeks, itemSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemSelected = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The stored start of the chosen week becomes the anchor; initWeek realigns it to
                // the same week.
                date = CUtil.getDate(weeksdata[itemSelected]);

                initWeek();

                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * Shows two date pickers, start then end. Set passes their values to initCustom, and Cancel
     * only dismisses, leaving the sections as they were.
     */
    private void showCustomDateDialog() {

        // The cast requires the hosting activity to be a DashboardActivity; under any other host
        // it throws ClassCastException.
        final DashboardActivity activity = (DashboardActivity) context;

        View contentView = activity.getLayoutInflater().inflate(R.layout.custom_date, null);

        final DatePicker datePicker1 = (DatePicker) contentView.findViewById(R.id.datePicker1);
        final DatePicker datePicker2 = (DatePicker) contentView.findViewById(R.id.datePicker2);

        // Both pickers use spinner-style input only, without the calendar view.
        hideCalendar(datePicker1);
        hideCalendar(datePicker2);

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.label_custom))
                .setView(contentView)
                .setPositiveButton(context.getString(R.string.label_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The calendar starts at the current time and only year, month and day are
                        // replaced. Calendar resolves the fields together on getTime, so a day
                        // that is invalid for the current month causes no error while the fields
                        // are being set.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, datePicker1.getYear());
                        cal.set(Calendar.MONTH, datePicker1.getMonth());
                        cal.set(Calendar.DAY_OF_MONTH, datePicker1.getDayOfMonth());
                        long startDate = CUtil.getDateFormat(cal.getTime());

                        cal.set(Calendar.YEAR, datePicker2.getYear());
                        cal.set(Calendar.MONTH, datePicker2.getMonth());
                        cal.set(Calendar.DAY_OF_MONTH, datePicker2.getDayOfMonth());
                        long endDate = CUtil.getDateFormat(cal.getTime());

                        // The bounds are passed as picked; nothing orders them, so an end before
                        // the start reaches initCustom unchanged.
                        initCustom(startDate, endDate);
                    }
                })
                .setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();

    }

    // Hides the calendar view of the picker via reflection; ignored where unsupported
    private void hideCalendar(DatePicker datePicker) {
        // The method lookup is skipped below the Honeycomb API level. Any reflection failure is
        // swallowed, and the picker keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = datePicker.getClass().getMethod("setCalendarViewShown", boolean.class);
                method.invoke(datePicker, false);
            } catch (Exception e) {
            }
        }
    }
}
