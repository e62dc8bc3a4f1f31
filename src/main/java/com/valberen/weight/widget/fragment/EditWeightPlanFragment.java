/*
 * Shows and edits one of two plan entries, a starting weight record or the weight goal, in one
 * form whose mode is set by ProfileEvent values from the EventBus. Value 3 sets start mode: the
 * goal and the plan's first weight are loaded, initStart fills the fields and hides the edit
 * icons, weight and fat taps do nothing, and the date row opens a single-choice list of stored
 * weight dates. Value 4 sets goal mode: initGoal shows the goal, number pickers change goal weight
 * and fat, and the date row opens a date picker for the target date. Save either stores the chosen
 * weight's date as the "PARAM_FIRST_DATE" shared value or saves the goal, then posts
 * ProfileEvent(2); cancel posts ProfileEvent(5). Events arrive only between onStart and onStop,
 * and goal stays null until a value-3 or value-4 event, so the click handlers rely on one having
 * arrived.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valberen.weight.activity.event.ProfileEvent;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class EditWeightPlanFragment extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView and filled only by initStart or initGoal, which write
     * the same four values and two icons.
     */
    @BindView(R.id.pl_define_date_value) TextView dateView;
    @BindView(R.id.pl_define_weight_value) TextView weightView;
    @BindView(R.id.pl_define_bmi_value) TextView bmiView;
    @BindView(R.id.pl_define_fat_value) TextView fatView;
    @BindView(R.id.pl_define_weight_icon) ImageView weightIcon;
    @BindView(R.id.pl_define_fat_icon) ImageView fatIcon;

    //Current
    private Goal goal;
    /**
     * Weight record shown in start mode; replaced when a date is confirmed and set to null when
     * goal mode starts.
     */
    private Weight weight;

    //Dates
    private long[] dates;
    /**
     * Labels built in step with dates, so dateNames[i] names dates[i]; both are loaded once and
     * reused on later opens while dates is non-empty.
     */
    private String[] dateNames;
    /**
     * Index into dates that is checked in the date list; reset to 0 on each open, so the first
     * entry is checked when the current weight's date is not in the list.
     */
    private int dateSelectedIndex;

    //Status
    private boolean isWeight;
    /**
     * isWeight is true in start mode (event 3) and false in goal mode (event 4); isFatEnable comes
     * from the "FAT_CAL_ENABLE" shared value and is passed to every fat formatting call.
     */
    private boolean isFatEnable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.plan_weight, container, false);
        // Views must be bound before initTypeFace and before any event handler writes into them.
        ButterKnife.bind(this, rootView);

        //Settings
        isFatEnable = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);

        //Init style
        initTypeFace(rootView);

        return rootView;
    }

    @OnClick(R.id.pl_define_weight)
    public void clickWeight() {
        //Condition
        if(isWeight) return;

        // Only goal mode opens the weight picker; the chosen number becomes the goal weight and
        // initGoal redraws all four fields from the updated goal.
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        dpb.addNumberPickerDialogHandler(
                new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
                                                  double fullNumber) {
                        goal.setWeight(fullNumber);
                        initGoal();
                    }
                }
        );
        // Minimum 0 and a hidden plus/minus key keep negative values out of the goal.
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    @OnClick(R.id.pl_define_fat)
    public void clickFat() {
        //Condition
        if(isWeight) return;

        // Same picker setup as clickWeight, but the number is stored as the goal's fat value.
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        dpb.addNumberPickerDialogHandler(
                new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
                                                  double fullNumber) {
                        goal.setFat(fullNumber);
                        initGoal();
                    }
                }
        );
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    @OnClick(R.id.pl_define_date)
    public void clickDate() {
        if(isWeight) {
            //Init
            this.dateSelectedIndex = 0;
            // Dates are fetched from WeightDB on the first open, or again if the last fetch was
            // empty; later opens only find the current weight's index. Example: dates {d0, d1, d2}
            // with the weight dated d1 opens with index 1 checked.
            if(this.dates == null || this.dates.length == 0) {
                dates  = WeightDB.getLastWeightDates();
                dateNames = new String[dates.length];
                for(int i=0; i< dates.length; i++) {
                    dateNames[i] = CUtil.getDateFormatFull(dates[i]);
                    if(this.weight.getDateAdded() == dates[i]) {
                        this.dateSelectedIndex = i;
                    }
                }

            } else {
                for(int i=0; i< dates.length; i++) {
                    if(this.weight.getDateAdded() == dates[i]) {
                        this.dateSelectedIndex = i;
                    }
                }
            }

            //Select dates
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // A tap only records the index; the shown weight changes only when OK is pressed.
            builder.setSingleChoiceItems(dateNames, dateSelectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EditWeightPlanFragment.this.dateSelectedIndex = which;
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
                    // With an empty date list nothing can be chosen, and reading dates[0] would be
                    // out of range, so OK just closes.
                    if(dates.length > 0) {
                        weight = WeightDB.getWeightByDate(dates[dateSelectedIndex]);
                        initStart();
                    }
                    dialog.dismiss();
                }
            });

            builder.create().show();

        } else {
            //Init dates
            Calendar c = Calendar.getInstance();
            // The target date is held as a long in yyyyMMdd form and parsed through its string; a
            // value of 0 or less leaves the calendar on today.
            long dateTarget = goal.getDateTarget();
            if(dateTarget > 0) {
                c.setTime(CUtil.getDate(String.valueOf(dateTarget), "yyyyMMdd"));
            }

            //Active to Define Date
            int year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, the same base DatePickerDialog uses, so the value is
            // passed without adjustment.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Starts from now and replaces only year, month and day, then stores the date
                    // in the goal through CUtil.getDateFormat before redrawing.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
                    initGoal();
                }
            };
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
            dialog.show();
        }

    }

    /**
     * Start mode: BMI and fat come from the weight record, using the goal as an argument, and the
     * edit icons are hidden because weight and fat taps are ignored in this mode.
     */
    private void initStart() {
        this.dateView.setText(CUtil.getDateFormatFull(weight.getDateAdded()));
        this.weightView.setText(CUtil.formatDouble2String(weight.getWeight()));
        this.bmiView.setText(CUtil.formatDouble2String(weight.getBMI(this.goal)));
        this.fatView.setText(weight.getFat(this.goal, isFatEnable));
        this.weightIcon.setVisibility(View.INVISIBLE);
        this.fatIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Goal mode: every value comes from the goal, and the edit icons are shown because its weight,
     * fat and date can be changed.
     */
    private void initGoal() {
        this.dateView.setText(CUtil.getDateFormatFull(goal.getDateTargetValue()));
        this.weightView.setText(CUtil.formatDouble2String(goal.getWeight()));
        this.bmiView.setText(CUtil.formatDouble2String(goal.getBMI()));
        this.fatView.setText(goal.getFat(isFatEnable));
        this.weightIcon.setVisibility(View.VISIBLE);
        this.fatIcon.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.save_button)
    public void clickSave() {
        if(isWeight) {
            // Start mode writes nothing to the database; only the chosen weight's date is kept as
            // a shared value. ProfileEvent(2) is posted after either branch.
            CUtil.setSharingValue(getActivity(), "PARAM_FIRST_DATE", weight.getDateAdded());
        } else {
            goal.save();
        }

        EventBus.getDefault().post(new ProfileEvent(2));
    }

    @OnClick(R.id.cancel_button)
    public void clickCancel() {
        EventBus.getDefault().post(new ProfileEvent(5));
    }

    /*=================================================================================================
     **  Utilities
     *=================================================================================================*/
    private void initTypeFace(View rootView) {
        // Applies the font to the four label views and the four value views.
        Context context = getActivity();
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_date_label), context);
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_weight_label), context);
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_bmi_label), context);
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_fat_label), context);

        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_date_value), context);
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_weight_value), context);
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_bmi_value), context);
        CUtil.setViewFontType(rootView.findViewById(R.id.pl_define_fat_value), context);
    }

    /*=================================================================================================
     **  Life cycle
     *=================================================================================================*/
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means ProfileEvents posted while
        // stopped never reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /*=================================================================================================
    **  Event bus
    *=================================================================================================*/
    public void onEventMainThread(ProfileEvent event){
        // Each mode event reloads the goal from GoalDB, so unsaved goal edits are discarded;
        // values other than 3 and 4 are ignored.
        if(3 == event.getValue()) {
            //Init status
            isWeight = true;
            //Init data
            this.goal = GoalDB.getGoal();
            this.weight = WeightDB.getPlanFirstWeight(getActivity());

            //Init view
            initStart();

        } else if(4 == event.getValue()) {
            //Init status
            isWeight = false;
            //Init data
            this.goal = GoalDB.getGoal();
            // Cleared so no weight record is kept while in goal mode.
            this.weight = null;

            //Init view
            initGoal();
        }
    }
}
