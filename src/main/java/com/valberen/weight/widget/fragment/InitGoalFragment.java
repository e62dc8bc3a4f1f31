/*
 * Lets the user pick a target weight and a target date, then shows the total change needed, the
 * daily, weekly and monthly rates to reach it, and recommended rate ranges in the current unit.
 * The host sets the Weight and Goal before the view is created, since initData reads both. Each
 * picker writes into the shared Goal object and calls initData, which redraws every value from
 * that Goal. isValid lets the host check the goal weight.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.util.Calendar;

/**
 *
 * Init goal fragment
 *
 */
public class InitGoalFragment extends Fragment{

    @BindView(R.id.init_weight_target_value)
    TextView weightView;

    @BindView(R.id.init_weight_target_label)
    TextView weightLabelView;

    @BindView(R.id.init_date_target_value)
    TextView dateView;

    @BindView(R.id.init_date_target_label)
    TextView dateLabelView;

    @BindView(R.id.init_goal_title)
    TextView goalTitleView;

    @BindView(R.id.pl_togoal_value)
    TextView chgTotalView;

    @BindView(R.id.pl_togoal_label)
    TextView chgTotalLabelView;

    @BindView(R.id.pl_togoal_img)
    ImageView chgTotalImg;

    @BindView(R.id.pl_monthly_value)
    TextView chgMonthView;

    @BindView(R.id.pl_monthly_label)
    TextView chgMonthLabelView;

    @BindView(R.id.pl_monthly_img)
    ImageView chgMonthImg;

    @BindView(R.id.pl_weekly_value)
    TextView chgWeekView;

    @BindView(R.id.pl_weekly_label)
    TextView chgWeekLabelView;

    @BindView(R.id.pl_weekly_img)
    ImageView chgWeekImg;

    @BindView(R.id.pl_daily_value)
    TextView chgDailyView;

    @BindView(R.id.pl_daily_label)
    TextView chgDailyLabelView;

    @BindView(R.id.pl_daily_img)
    ImageView chgDailyImg;

    @BindView(R.id.pl_daily_label_sub)
    TextView drView;

    @BindView(R.id.pl_weekly__label_sub)
    TextView wrView;

    @BindView(R.id.pl_monthly__label_sub)
    TextView mrView;

    @BindView(R.id.title_change)
    TextView chgTitleView;

    private Weight weight;
    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.init_goal_layout, container, false);
        // Views must be bound before initData or initTypeface touch the fields; otherwise they are
        // still null.
        ButterKnife.bind(this, rootView);
        // Any exception from filling the views is printed and the inflated view is still returned,
        // so the screen shows whatever was set before the failure.
        try{
            initData();
            initTypeface();
        }catch (Exception e){
            e.printStackTrace();
        }
        return rootView;
    }

    @OnClick(R.id.init_weight_target)
    public void inputWeight(){
        // Builds a number picker dialog hosted by the activity's support fragment manager with the
        // light style.
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                // The full value is stored in the goal as entered, then initData redraws
                // everything from it.
                goal.setWeight(fullNumber);
                initData();
            }
        });
        // Minimum 0 plus a hidden sign toggle keeps entered weights non-negative.
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    @OnClick(R.id.init_date_target)
    public void setTargetDate(){
        Calendar c = Calendar.getInstance();;
        // The target date is kept as an integer in yyyyMMdd digits; when one exists it is parsed
        // back so the dialog opens on it, otherwise the dialog opens on today.
        if(goal.getDateTarget() > 0){
            c.setTime(CUtil.getDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
        }
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so it is passed
        // through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateTargetListener, year, month, day);
        dialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateTargetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are replaced; the time of day stays at the current time
            // before the date is formatted.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
            // The redraw is handed to a thread and then posted back to the UI thread; the null
            // check skips it if the fragment is no longer attached.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // views may only be touched on the UI thread
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        });
                    }
                }
            };
            thread.start();
        }
    };

    /**
     * Rewrites every value view on each call, so it can run after any change to the goal.
     */
    private void initData(){
        String unitStr = Unit.getWeightUnitStr();
        weightView.setText(goal.getWeight() > 0 ? CUtil.formatDouble2String(goal.getWeight()) + " "+unitStr : "-- "+unitStr);
        // The total is the absolute difference, so the same figure shows for gaining or losing.
        chgTotalView.setText(goal.getWeight() > 0 ? CUtil.formatDouble2String(Math.abs(CUtil.numSubtract(goal.getWeight(), weight.getWeight()))) + " "+unitStr : "-- "+unitStr);
        dateView.setText(goal.getDateTarget() > 0 ? CUtil.getDateFormatFull(goal.getDateTargetValue()) : "--");

        if(goal.getWeight() > 0 && goal.getDateTarget() > 0){
            // A goal equal to the current weight counts as a gain for the arrow icons.
            boolean isLoss = goal.getWeight() < weight.getWeight() ? true : false;

            double chgTotal = Math.abs(CUtil.numSubtract(goal.getWeight(), weight.getWeight()));
            // Rates spread the total over the days from the weight's date to the target date, with
            // a 30-day month: 6 units over 60 days gives 0.1 daily, 0.7 weekly and 3 monthly.
            int days = CUtil.getDays(weight.getDateAddedValue(), goal.getDateTargetValue());
            double chgDaily = CUtil.numDivide(chgTotal, days);
            double chgWeekly = CUtil.numMultiply(chgDaily, 7);
            double chgMonthly = CUtil.numMultiply(chgDaily, 30);

            chgTotalView.setText(CUtil.formatDouble2String(chgTotal)+" "+unitStr);
            chgDailyView.setText(CUtil.formatDouble2StringV2(chgDaily)+" "+unitStr);
            chgWeekView.setText(CUtil.formatDouble2String(chgWeekly)+" "+unitStr);
            chgMonthView.setText(CUtil.formatDouble2String(chgMonthly)+" "+unitStr);

            chgTotalImg.setImageResource(isLoss ? R.drawable.ic_trending_down_grey600_36dp : R.drawable.ic_trending_up_grey600_36dp);
            chgDailyImg.setImageResource(isLoss ? R.drawable.ic_trending_down_grey600_36dp : R.drawable.ic_trending_up_grey600_36dp);
            chgWeekImg.setImageResource(isLoss ? R.drawable.ic_trending_down_grey600_36dp : R.drawable.ic_trending_up_grey600_36dp);
            chgMonthImg.setImageResource(isLoss ? R.drawable.ic_trending_down_grey600_36dp : R.drawable.ic_trending_up_grey600_36dp);

        }else{
            // Without both a weight and a date, rates show placeholders; the total keeps the text
            // set above.
            chgDailyView.setText("-- "+unitStr);
            chgWeekView.setText("-- "+unitStr);
            chgMonthView.setText("-- "+unitStr);
        }

        // Arrows depend only on a goal weight being set, not on the date.
        Boolean isInit = (goal.getWeight() > 0);
        chgTotalImg.setVisibility(isInit ? View.VISIBLE : View.GONE);
        chgDailyImg.setVisibility(isInit ? View.VISIBLE : View.GONE);
        chgWeekImg.setVisibility(isInit ? View.VISIBLE : View.GONE);
        chgMonthImg.setVisibility(isInit ? View.VISIBLE : View.GONE);
        String healthyTxt = getString(R.string.label_recommended_change);
        // Unit code 2 shows kilogram ranges; any other code shows pound ranges.
        if(Unit.getWeightUnit() == 2){
            drView.setText(healthyTxt+" 0.06 - 0.12 kg ");
            wrView.setText(healthyTxt+" 0.45 - 0.9 kg ");
            mrView.setText(healthyTxt+" 1.9 - 2.8 kg ");
        }else{
            drView.setText(healthyTxt+" 0.14 - 0.29  lbs ");
            wrView.setText(healthyTxt+" 1 - 2 lbs ");
            mrView.setText(healthyTxt+" 4.3 - 8.6 lbs ");
        }
    }

    /**
     * Applies one typeface to all text views; the arrow images are left out.
     */
    private void initTypeface(){
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        weightView.setTypeface(tf);
        weightLabelView.setTypeface(tf);
        dateView.setTypeface(tf);
        dateLabelView.setTypeface(tf);
        goalTitleView.setTypeface(tf);

        chgTotalView.setTypeface(tf);
        chgTotalLabelView.setTypeface(tf);
        chgMonthView.setTypeface(tf);
        chgMonthLabelView.setTypeface(tf);
        chgWeekView.setTypeface(tf);
        chgWeekLabelView.setTypeface(tf);
        chgDailyView.setTypeface(tf);
        chgDailyLabelView.setTypeface(tf);

        drView.setTypeface(tf);
        wrView.setTypeface(tf);
        mrView.setTypeface(tf);
        chgTitleView.setTypeface(tf);
    }

    /**
     * Zero passes too, which is the value shown as "--" when no target weight has been entered.
     */
    public boolean isValid(){
        return goal.getWeight() >= 0;
    }

    /**
     * Stores the reference that initData compares against; it is not changed here.
     */
    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    /**
     * Stores the caller's Goal; the pickers update this same object, so the host sees the new
     * target weight and date.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;
    }
}
