/*
 * Fragment for the first goal-setting step: it shows healthy ranges for weight, BMI, body fat and
 * waist-hip ratio, based on the goal's height and sex and the current weight, and lets the user
 * pick a target weight, target date and body fat. setGoal and setWeight must be called before the
 * view is created, because onCreateView reads both objects at once. initHealthyRage fills the
 * range rows and writes a default target weight and date into the goal. initData then renders the
 * goal's values, and every picker callback writes into the same goal and calls initData again.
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
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.Unit;

import java.text.DecimalFormat;
import java.util.Calendar;

public class InitGoalSettingFragment extends Fragment {

    @BindView(R.id.iw_bmi_value)
    TextView bmiView;

    @BindView(R.id.iw_fat_value)
    TextView fatView;

    @BindView(R.id.init_date_target_value)
    TextView dateView;

    @BindView(R.id.init_weight_target_value)
    TextView weightView;

    private View rootView;
    /**
     * Shared with the caller: setGoal stores the reference, and this fragment writes target
     * weight, target date and fat into it.
     */
    private Goal goal;
    private Weight weight;
    private DecimalFormat df;
    /**
     * Mirrors the FAT_CAL_ENABLE preference and is refreshed from it after the fat-method dialog
     * is confirmed.
     */
    private boolean isEnableFat;
    /**
     * Once true, tapping the fat row skips the method dialog and opens the number picker directly.
     */
    private boolean isInitFat;
    /**
     * Defaults to 0 to match the item pre-checked in the single-choice dialog, so pressing OK
     * without touching the list counts as choosing item 0.
     */
    private int fatItemSelected = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.init_goal_setting, container, false);
        ButterKnife.bind(this, rootView);
        // Kept in a field because initHealthyRage and initTypeFace look views up through it rather
        // than through bound fields.
        this.rootView = rootView;

        isEnableFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);
        isInitFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_INIT", false);
        // At most two decimals, so a BMI of 22.857 is shown as 22.86.
        df = new DecimalFormat("#.##");
        // Must run before initData, because it sets the goal weight and target date that initData
        // displays.
        initHealthyRage();
        initData();
        initTypeFace();
        return rootView;
    }

    private void initData() {
        String unitStr = Unit.getWeightUnitStr();

        // A weight of zero or less shows "--" followed by the unit instead of a number.
        weightView.setText(goal.getWeight() > 0 ? CUtil.formatDouble2String(goal.getWeight()) + " " + unitStr : "-- " + unitStr);
        dateView.setText(goal.getDateTarget() > 0 ? CUtil.getDateFormatFull(goal.getDateTargetValue()) : "--");
        // BMI uses the current measured weight, not the target weight.
        double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
        bmiView.setText(bmi > 0 ? df.format(bmi) : "--");

        fatView.setText(goal.getFat(isEnableFat));
    }

    private void initHealthyRage() {
        TextView hWeight = (TextView) rootView.findViewById(R.id.hr_weight_value);
        // The lower and upper bounds come from BMI 18.8 and 24.99, and the target becomes their
        // average, so bounds of 55 and 73 give 64.
        double reStartWeight = CUtil.getWeightByBmi(goal.getHeight(), 18.8);
        double reEndWeight = CUtil.getWeightByBmi(goal.getHeight(), 24.99);
        double ideaWeight = CUtil.numDivide(CUtil.numAdd(reStartWeight, reEndWeight), 2.0);
        hWeight.setText(CUtil.formatDouble2String(reStartWeight) + " - " + CUtil.formatDouble2String(reEndWeight));
        // Overwrites any target weight already in the goal each time the view is built.
        goal.setWeight(ideaWeight);

        TextView currWeight = (TextView) rootView.findViewById(R.id.hr_weight_current);
        currWeight.setText(getString(R.string.label_current) + " " + CUtil.formatDouble2String(weight.getWeight()));

        TextView hBMI = (TextView) rootView.findViewById(R.id.hr_bmi_value);
        // Fixed label text, not derived from the 18.8 and 24.99 used for the weight bounds above.
        hBMI.setText("18.5 - 24.9");

        TextView currBMI = (TextView) rootView.findViewById(R.id.hr_bmi_current);
        double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
        // The raw double is concatenated without df, so it can show many decimal places.
        currBMI.setText(getString(R.string.label_current) + " " + bmi);

        TextView hFat = (TextView) rootView.findViewById(R.id.hr_fat_value);
        // Sex 0 selects the first range, and any other value selects the second.
        hFat.setText(goal.getSex() == 0 ? "5% - 25%" : "12% - 32%");

        double fat = weight.getFat();
        // Estimates fat only when no positive fat is recorded and estimation is enabled. Otherwise
        // the recorded value is kept.
        if (fat <= 0 && isEnableFat) {
            fat = FatUtil.calculateFat(goal.getSex(), weight.getAgeValue(goal.getAge()), bmi);
        }
        TextView currFat = (TextView) rootView.findViewById(R.id.hr_fat_current);
        // A fat of exactly 0 leaves this row blank.
        currFat.setText(fat == 0 ? "" : getString(R.string.label_current) + " " + fat +"%");

        TextView hWhr = (TextView) rootView.findViewById(R.id.hr_whr_value);
        hWhr.setText(goal.getSex() == 0 ? "< 0.9" : "< 0.8");

        //target date
        double toGoal = Math.abs(CUtil.numSubtract(goal.getWeight(), weight.getWeight()));
        //days needed at a daily rate of about 0.45 per week
        int days = Double.valueOf(CUtil.numDivide(toGoal, 0.064285)).intValue();
        // The absolute gap between target and current weight is divided by 0.064285 per day, and
        // the fraction is dropped. For example, a 4.5 gap gives 70.0008, so 70 days are added to
        // today.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, days);
        // setTargetDate later parses this stored value with the pattern yyyyMMdd.
        goal.setDateTarget(CUtil.getDateFormat(cal.getTime()));
    }

    /**
     * Applies the app font to every label and value in the layout, both the range rows and the
     * goal rows.
     */
    private void initTypeFace() {
        Context ctx = getActivity();
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_weight_title), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_weight_label), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_weight_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_bmi_label), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_bmi_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_fat_label), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_fat_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_whr_label), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_whr_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.init_goal_title), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.init_weight_target_label), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.init_weight_target_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.init_date_target_label), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.init_date_target_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.iw_bmi), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.iw_bmi_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.iw_fat), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.iw_fat_value), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_weight_current), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_bmi_current), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_fat_current), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.hr_whr_current), ctx);
    }

    @OnClick(R.id.iw_fat_layout)
    public void showFatCalDialog() {
        try {
            // After a method has been chosen once, this path opens manual input even when
            // estimation is enabled.
            if(isInitFat) {
                inputFat();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(getActivity().getResources().getStringArray(R.array.fat_cal_list),
                        0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the index; nothing is saved until OK is pressed.
                                fatItemSelected = which;
                            }
                        });
                builder.setPositiveButton(getActivity().getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CUtil.setSharingValue(getActivity(), "FAT_CAL_INIT", true);
                                // Item 0 means estimate the fat, and any other item means manual
                                // entry.
                                CUtil.setSharingValue(getActivity(), "FAT_CAL_ENABLE", fatItemSelected == 0);
                                isInitFat = true;
                                // Reads the flag back from preferences instead of using
                                // fatItemSelected directly.
                                isEnableFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);
                                // Manual entry opens the picker, while estimation only needs a
                                // re-render.
                                if (!isEnableFat) {
                                    inputFat();
                                } else {
                                    initData();
                                }
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setTitle(R.string.title_fat_cal_how);
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Opens a non-negative number picker without a sign toggle. The value is stored as the goal's
     * fat and the screen is re-rendered.
     */
    private void inputFat() {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                goal.setFat(fullNumber);
                initData();
            }
        });
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    /**
     * The entered value replaces the midpoint target from initHealthyRage. The target date is not
     * recomputed.
     */
    @OnClick(R.id.init_weight_target)
    public void clickWeight() {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                goal.setWeight(fullNumber);
                initData();
            }
        });
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    /**
     * Starts from the current moment and replaces only year, month and day, so the time of day is
     * kept. DatePicker months are zero-based like Calendar.MONTH, so they are set directly.
     */
    private DatePickerDialog.OnDateSetListener dateTargetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
            initData();
        }
    };

    @OnClick(R.id.init_date_target)
    public void setTargetDate() {
        Calendar c = Calendar.getInstance();
        // Opens the picker at the stored target date if there is one, otherwise at today.
        if(goal.getDateTarget() > 0) {
            c.setTime(CUtil.getDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateTargetListener, year, month, day);
        dialog.show();
    }

    /**
     * Must be called before the view is created, because onCreateView reads it.
     */
    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    /**
     * Every value must be positive except sex, where 0 is accepted.
     */
    public boolean isValid() {
        return weight.getWeight() > 0 && goal.getAge() > 0 && goal.getHeight() > 0 && goal.getSex() >= 0 && goal.getWeight() > 0;
    }
}
