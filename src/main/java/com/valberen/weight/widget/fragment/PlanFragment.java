/*
 * Shows a weight plan built from two stored records: the plan's first weight entry from WeightDB
 * and the goal from GoalDB, both loaded in onCreateView before any view is filled. initData turns
 * them into the target weight, start and end dates, distance to goal, days left and monthly,
 * weekly and daily amounts with up or down arrows. Three click handlers change the plan: the start
 * date is picked from recorded weight dates and stored under PARAM_FIRST_DATE, the target date
 * comes from a date picker, and the goal weight comes from a number picker. Each handler saves its
 * change and then calls initData again to redraw.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.Unit;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class PlanFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; initTypeFace reads it during onCreateView, which
     * the fragment lifecycle runs only while attached.
     */
    private Context context;

    private TextView vTargetWeight;
    private TextView vStart;
    private TextView vEnd;
    private TextView vGoal;
    private TextView vDays;
    private TextView vMonthly;
    private TextView vWeekly;
    private TextView vDaily;
    private ImageView vmImg;
    private ImageView vwImg;
    private ImageView vdImg;
    private ImageView vgImg;

    /**
     * Parallel arrays: dateNames[i] is the display text for dates[i], so the index picked in the
     * start-date dialog selects the value stored.
     */
    private long[] dates;
    private String[] dateNames;
    /**
     * The weight entry the plan starts from; it is reloaded after the start date changes.
     */
    private Weight weight;
    /**
     * Loaded once per view; the click handlers change this object in place and save it.
     */
    private Goal goal;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.tab_plan, container, false);

        // Both records must be loaded before initData runs, because initData reads fields from
        // each.
        weight = WeightDB.getPlanFirstWeight(getActivity());
        goal = GoalDB.getGoal();

        initDates();
        initView(rootView);
        initData();

        return rootView;
    }

    /**
     * Fills dates from WeightDB and builds one formatted label per date, in the same order, for
     * the single-choice list in showDatesDialog.
     */
    private void initDates(){
        dates = WeightDB.getLastWeightDates();
        dateNames = new String[dates.length];

        for(int i=0;i<dates.length;i++){
            dateNames[i] = CUtil.getDateFormatFull(dates[i]);
        }
    }

    private void initView(View view){
        vTargetWeight = (TextView)view.findViewById(R.id.pl_goal_weight_value);
        vStart = (TextView)view.findViewById(R.id.pl_date_start_value);
        vEnd = (TextView)view.findViewById(R.id.pl_date_end_value);
        vGoal = (TextView)view.findViewById(R.id.pl_togoal_value);
        vDays = (TextView)view.findViewById(R.id.pl_days_left_value);
        vMonthly = (TextView)view.findViewById(R.id.pl_monthly_value);
        vWeekly = (TextView)view.findViewById(R.id.pl_weekly_value);
        vDaily = (TextView)view.findViewById(R.id.pl_daily_value);
        vmImg = (ImageView)view.findViewById(R.id.pl_monthly_img);
        vwImg = (ImageView)view.findViewById(R.id.pl_weekly_img);
        vdImg = (ImageView)view.findViewById(R.id.pl_daily_img);
        vgImg = (ImageView)view.findViewById(R.id.pl_togoal_img);

        view.findViewById(R.id.pl_date_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatesDialog();
            }
        });

        view.findViewById(R.id.pl_date_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored target (dateTarget not above zero), the picker opens on today.
                Calendar c = Calendar.getInstance();

                long dateTarget = goal.getDateTarget();
                if (dateTarget > 0) {
                    // The target is kept as a number whose digits follow yyyyMMdd, so it is turned
                    // into text and parsed back into a Date.
                    c.setTime(CUtil.getDate(String.valueOf(dateTarget), "yyyyMMdd"));
                }

                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        CUtil.getDatePickerContext(getActivity()),
                        endDatePickerListener,
                        year, month, day);

                DatePicker dp = dialog.getDatePicker();
                Calendar cd = Calendar.getInstance();
                cd.add(Calendar.YEAR, -100);
                // Only a lower bound is set, a hundred years before now, so past and future
                // targets can both be chosen.
                dp.setMinDate(cd.getTimeInMillis());

                dialog.show();
            }
        });

        view.findViewById(R.id.pl_goal_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // fullNumber is the whole entered value, sign and decimals included; it is
                        // saved before initData redraws.
                        goal.setWeight(fullNumber);
                        goal.save();
                        initData();
                    }
                });
                dpb.show();
            }
        });

        // The theme index stored under PARAM_THEME, or 0 if unset, picks the background colour.
        view.findViewById(R.id.theme_layout).setBackgroundColor(
                ThemeUtil.getBackground(CUtil.getSharingValue(getActivity(),"PARAM_THEME",0)));

        initTypeFace(view);
    }



    /**
     * Recomputes every displayed value from weight and goal, so it is safe to call after any
     * change to either.
     */
    public void initData(){
        String st = Unit.getWeightUnitStr();

        vTargetWeight.setText(CUtil.formatDouble2String(goal.getWeight())+" " +st);
        vStart.setText(CUtil.getDateFormatFull(weight.getDateAdded()));
        vEnd.setText((goal.getDateTarget() > 0 ? CUtil.getDateFormatFull(goal.getDateTarget()) : "--"));

        // togoal is goal minus current weight: positive means weight must be gained, negative
        // means lost; only the magnitude is shown and the sign drives the arrows.
        double togoal = CUtil.numSubtract(goal.getWeight(), weight.getWeight());
        vGoal.setText(CUtil.formatDouble2String(Math.abs(togoal)) +" " +st);

        // days stays -1, shown as "--", unless the target date is after the start date; otherwise
        // it is counted from today to the target.
        long days = -1;
        if(goal.getDateTarget() > weight.getDateAdded()){
            days = CUtil.getDays(goal.getDateTargetValue(),new Date());
        }
        vDays.setText((days >=0 ? String.valueOf(days) : "--"));

        long weeks, months;
        double monthValue, weekValue, dayValue;

        boolean hasGoal = (weight.getDateAdded() <= goal.getDateTarget());

        if(hasGoal){
            // Adding 1 counts a partial week or month as a whole one, so neither divisor is zero.
            // For example, with days 45 and togoal -6, weeks is 7, months is 2, monthly shows 3
            // and weekly about 0.86, both with a down arrow.
            weeks = (days/7) + 1;
            months = (days/30) + 1;
            monthValue = CUtil.numDivide(togoal, months);
            weekValue = CUtil.numDivide(togoal, weeks);
            dayValue = CUtil.numDivide(togoal, days);

            vMonthly.setText(CUtil.formatDouble2String(Math.abs(monthValue)) + " " +st);
            vWeekly.setText(CUtil.formatDouble2String(Math.abs(weekValue)) +" " +st);
            vDaily.setText(CUtil.formatDouble2StringV2(Math.abs(dayValue))+" " +st);

            vmImg.setImageResource(monthValue >= 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
            vwImg.setImageResource(weekValue >= 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
            vdImg.setImageResource(dayValue >= 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);

            vgImg.setImageResource(togoal >= 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
        }

        // The arrows show only when the start date is not after the target date.
        vmImg.setVisibility(hasGoal ? View.VISIBLE : View.GONE);
        vwImg.setVisibility(hasGoal ? View.VISIBLE : View.GONE);
        vdImg.setVisibility(hasGoal ? View.VISIBLE : View.GONE);
        vgImg.setVisibility(hasGoal ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Applies one typeface instance to each label and value text view; it uses context, which
     * onAttach has set before onCreateView.
     */
    private void initTypeFace(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(context);

        ((TextView)view.findViewById(R.id.pl_goal_weight_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_goal_weight_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_date_start_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_date_start_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_date_end_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_date_end_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_togoal_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_togoal_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_days_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_days_left_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_monthly_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_monthly_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_weekly_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_weekly_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_daily_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.pl_daily_value)).setTypeface(tf);
    }

    /**
     * Sets the picked day on a Calendar for now, keeping the current time of day, converts it with
     * CUtil.getDateFormat into the stored target form, saves the goal and redraws.
     */
    private DatePickerDialog.OnDateSetListener endDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
            goal.save();
            initData();
        }
    };

    /**
     * Remembers the last checked row between dialog openings; it starts at 0, the first entry of
     * dates, whatever start date is stored.
     */
    int dateSelectedIndex = 0;

    private void showDatesDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setSingleChoiceItems(dateNames,dateSelectedIndex,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Checking a row only records its index; nothing is stored until OK is pressed.
                dateSelectedIndex = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the chosen date, then reloads the plan's first weight from WeightDB so
                // that initData draws with the new starting entry.
                CUtil.setSharingValue(getActivity(), "PARAM_FIRST_DATE", dates[dateSelectedIndex]);

                weight = WeightDB.getPlanFirstWeight(getActivity());
                initData();
                dialog.dismiss();
            }
        });


        builder.create().show();
    }

}
