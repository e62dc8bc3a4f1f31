/*
 * Builds the profile card view and keeps its value fields in step with a Goal and a Weight, which
 * are passed in through setGoal and setWeight before the card content is requested. getCardContent
 * reads the fat settings, finds the views and calls initData. initData fills in sex, birth date,
 * height, weight, the BMI value with its meaning and colour, an ideal weight range, BMR and body
 * fat. Taps on the rows open pickers or dialogs whose callbacks write the edited value back into
 * goal or weight and call initData again to redraw everything; for height, weight and birth date
 * they also ask the host ProfActivity to re-check its done status. Body fat is either typed in or
 * estimated, a choice made once through a dialog and remembered in the worktrack_setting
 * preferences.
 */
package com.valberen.weight.widget.card;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.activity.ProfActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Profile card: shows sex, age, height, current weight, the body mass index
 * with a text meaning of its scale, body fat and BMR.
 */
public class ProfileCard extends Card implements View.OnClickListener {
    /**
     * Shared worktrack_setting preferences, holding FAT_CAL_INIT (whether the fat mode has been
     * chosen) and FAT_CAL_ENABLE (whether fat is estimated).
     */
    private SharedPreferences settingFile;

    /**
     * Edited in place by the pickers, so the object the caller passed in sees every change.
     */
    private Goal goal;
    private Weight weight;

    private TextView sexView;
    private TextView ageView;
    private TextView heightView;
    private TextView weightView;
    private TextView weightInidatorView;
    private TextView bmiView;
    private TextView fatView;
    private TextView bmrView;
    private TextView idealView;

    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 72.456 shows as 72.46 and 70.0
     * as 70.
     */
    private DecimalFormat df;

    /**
     * Cached copies of the two fat preferences; showFatCalDialog updates both the stored values
     * and these fields.
     */
    private boolean isEnableFat;
    private boolean isInitFat;

    /**
     * Host activity, set in getCardContent; the cast there requires the card to be shown inside a
     * ProfActivity.
     */
    private ProfActivity context;

    /**
     * Runs after a birth date is picked. The picker's month is zero-based, like Calendar.MONTH, so
     * the three parts go straight into a Calendar whose time is formatted and stored as the goal's
     * age before the card redraws.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, selectedYear);
            c.set(Calendar.MONTH, selectedMonth);
            c.set(Calendar.DAY_OF_MONTH, selectedDay);

            goal.setAge(CUtil.getDateFormat(c.getTime()));
            initData();

            context.checkDoneStatus();
        }
    };

    /**
     * Order matters: the host, the formatter and the fat flags must be set before initData uses
     * them, and initView must find the views first.
     */
    public View getCardContent(Context context1) {

        context = (ProfActivity) context1;

        df = new DecimalFormat("#.##");

        settingFile = context1.getSharedPreferences("worktrack_setting",
                Context.MODE_PRIVATE);

        isEnableFat = settingFile.getBoolean("FAT_CAL_ENABLE", false);
        isInitFat = settingFile.getBoolean("FAT_CAL_INIT", false);

        View view = LayoutInflater.from(context1).inflate(
                R.layout.card_profile, null);

        initView(view);

        initData();

        initTypeFace(view, context1);

        return view;
    }

    private void initView(View view) {
        // find the value views
        sexView = (TextView) view.findViewById(R.id.pl_sex_value);
        ageView = (TextView) view.findViewById(R.id.pl_age_value);
        heightView = (TextView) view.findViewById(R.id.pl_height_value);
        weightView = (TextView) view.findViewById(R.id.pl_weight_current_value);
        weightInidatorView = (TextView) view.findViewById(R.id.pl_weight_current_meaning);
        bmiView = (TextView) view.findViewById(R.id.pl_bmi_current_value);
        fatView = (TextView) view.findViewById(R.id.pl_fat_current_value);
        bmrView = (TextView) view.findViewById(R.id.pl_bmr_value);
        idealView = (TextView) view.findViewById(R.id.pl_weight_ideal);

        // initialize the click listener
        view.findViewById(R.id.pl_sex).setOnClickListener(this);
        view.findViewById(R.id.pl_height).setOnClickListener(this);
        view.findViewById(R.id.pl_age).setOnClickListener(this);
        view.findViewById(R.id.pl_weight_current).setOnClickListener(this);
        view.findViewById(R.id.pl_bmi_current).setOnClickListener(this);
        view.findViewById(R.id.pl_fat_current).setOnClickListener(this);
    }

    /**
     * Redraws every value from goal and weight. It does nothing while weight is null and expects
     * goal to be set whenever weight is. Any value of zero or less is shown as --.
     */
    public void initData() {
        if (weight != null) {
            sexView.setText(goal.getSex() >= 0 ? goal.getSexValue(context) : "--");

            // The age field holds a birth date as yyyyMMdd digits (onClick parses it that way),
            // e.g. 19900415, and is formatted for display.
            String ageStr = goal.getAge() > 0 ? CUtil.getDateFormatFull(goal.getAge()) : "--";
            ageView.setText(ageStr);

            heightView.setText((goal.getHeight() > 0) ? df.format(goal.getHeight()) : "--");
            weightView.setText((weight.getWeight() > 0) ? df.format(weight.getWeight()) : "--");

            // calculate bmi
            double cbmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());

            // set bmi
            bmiView.setText((cbmi > 0) ? String.valueOf(cbmi) : "--");

            // show the BMI meaning only when a BMI is available
            if (cbmi > 0) {
                // The meaning row appears only when CUtil.getBMI gave a positive value; otherwise
                // it is hidden and emptied.
                weightInidatorView.setVisibility(View.VISIBLE);
                weightInidatorView.setText(CUtil.getBMIMeaning(context, cbmi));
            } else {
                weightInidatorView.setVisibility(View.GONE);
                weightInidatorView.setText("");
            }

            // highlight a BMI outside the normal range
            if (cbmi == 0) {
                // Colour steps: zero keeps the dark default, 18.5 or less and 25 or more turn red,
                // and anything between stays dark. For example, 18.5 is red because that bound is
                // inclusive, while 22.3 stays dark.
                bmiView.setTextColor(Color.rgb(44, 62, 80));
                weightInidatorView.setTextColor(Color.rgb(44, 62, 80));
            } else if (cbmi <= 18.5) {
                bmiView.setTextColor(Color.RED);
                weightInidatorView.setTextColor(Color.RED);
            } else if (cbmi >= 25) {
                bmiView.setTextColor(Color.RED);
                weightInidatorView.setTextColor(Color.RED);
            } else {
                bmiView.setTextColor(Color.rgb(44, 62, 80));
                weightInidatorView.setTextColor(Color.rgb(44, 62, 80));
            }

            // The ideal range runs from the weight at BMI 19 to the weight at BMI 24.5 for the
            // stored height, and is hidden when there is no height.
            if (goal.getHeight() > 0) {
                // Each bound passes through a temporary Weight carrying the current unit and is
                // read back with getWeight before formatting.
                Weight tw = new Weight();
                tw.setUnit(weight.getUnit());
                tw.setWeight(CUtil.getWeightByBmi(goal.getHeight(), 19));

                double sw = tw.getWeight();

                tw.setWeight(CUtil.getWeightByBmi(goal.getHeight(), 24.5));

                double ew = tw.getWeight();

                idealView.setText(context.getString(R.string.label_ideal_weight)
                        + "   " + df.format(sw) + " - " + df.format(ew));
                idealView.setVisibility(View.VISIBLE);
            } else {
                idealView.setVisibility(View.GONE);
            }

            // calculate bmr
            initBMR();
            // calculate fat
            initFat(cbmi);
        }
    }

    /**
     * Routes taps on the rows wired in initView. The height, weight and fat pickers hide the sign
     * toggle so no negative number can be entered; height and weight are given a minimum of 1.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.pl_sex) {
            // The sex dialog is handled by the activity, which receives the current value cast to
            // int.
            context.showSexDialog((int) goal.getSex());
        } else if (v.getId() == R.id.pl_height) {
            NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal,
                                              boolean isNegative, double fullNumber) {
                    // The full number, decimals included, becomes the height; the card then
                    // redraws and the activity re-checks completion.
                    goal.setHeight(fullNumber);

                    initData();
                    context.checkDoneStatus();
                }
            });

            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(View.INVISIBLE);
            dpb.show();
        } else if (v.getId() == R.id.pl_fat_current) {
            // The first tap asks once how fat is obtained. After that choice is saved, every tap
            // goes straight to manual entry, whichever mode was chosen.
            if (!isInitFat)
                showFatCalDialog();
            else
                inputFat();
        } else if (v.getId() == R.id.pl_weight_current) {
            inputWeight();
        } else if (v.getId() == R.id.pl_age) {
            Calendar c = Calendar.getInstance();
            // Without a stored birth date the picker opens on today; otherwise the yyyyMMdd digits
            // are parsed back into a date.
            if (goal.getAge() > 0)
                c.setTime(CUtil.getDate(String.valueOf(goal.getAge()), "yyyyMMdd"));

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            new DatePickerDialog(context, datePickerListener, year, month, day).show();
        } else if (v.getId() == R.id.pl_bmi_current) {
            context.showBmiDialog();
        }
    }

    /**
     * Must be called before getCardContent, together with setWeight, since initData reads both.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    public void setWeight(Weight data) {
        this.weight = data;
    }

    /**
     * A stored fat above zero always wins. Only when none is stored, estimation is enabled and a
     * BMI exists is fat estimated from sex, the getAgeValue result for the birth date and the BMI;
     * the estimate is displayed but not stored in weight.
     */
    public void initFat(double bmi) {
        double fat = weight.getFat();
        if (isEnableFat && fat <= 0 && bmi > 0)
            fat = FatUtil.calculateFat(goal.getSex(), weight.getAgeValue(goal.getAge()), bmi);

        fatView.setText((fat > 0) ? df.format(fat) + "%" : "--");
    }

    /**
     * Passes height, weight, the getAgeValue result and sex to FatUtil; a result of zero or less
     * shows --. Like the estimated fat, the result is only displayed, never stored.
     */
    public void initBMR() {
        double fat = FatUtil.calculateBMR(
                goal.getHeight(),
                weight.getWeight(),
                weight.getAgeValue(goal.getAge()),
                goal.getSex());

        bmrView.setText(fat > 0 ? df.format(fat) : "--");
    }

    /**
     * Applies one typeface from CUtil to the title, labels and value views; each id must exist in
     * card_profile, or a NullPointerException follows.
     */
    private void initTypeFace(View view, Context context) {
        Typeface tf = CUtil.newTypeFaceInstance(context);

        ((TextView) view.findViewById(R.id.profile_title)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_sex_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_sex_value)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_age_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_age_value)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_height_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_height_value)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_weight_current_label))
                .setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_bmr_label)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_weight_current_value))
                .setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_bmi_current_label))
                .setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_bmi_current_value))
                .setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_fat_current_label))
                .setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_fat_current_value))
                .setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_fat_current_value))
                .setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_bmr_value)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_weight_current_meaning))
                .setTypeface(tf);
    }

    /**
     * Index picked in the fat-mode dialog; it starts at 0 to match the preselected first item.
     */
    int fatItemSelected = 0;

    /**
     * Index 0 of fat_cal_list turns estimation on and any other index turns it off. OK stores both
     * flags, refreshes the cached fields from the preferences, then either opens manual entry or
     * redraws with the estimate. Exceptions while building or showing the dialog are only printed.
     */
    public void showFatCalDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setSingleChoiceItems(
                    context.getResources().getStringArray(R.array.fat_cal_list), 0,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fatItemSelected = which;
                        }
                    });

            builder.setPositiveButton(context.getString(R.string.label_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Two separate commits, each written synchronously before isEnableFat
                            // is read back.
                            settingFile.edit().putBoolean("FAT_CAL_INIT", true)
                                    .commit();
                            settingFile.edit().putBoolean("FAT_CAL_ENABLE", (fatItemSelected == 0))
                                    .commit();

                            isInitFat = true;
                            isEnableFat = settingFile.getBoolean(
                                    "FAT_CAL_ENABLE", false);

                            if (!isEnableFat)
                                inputFat();
                            else
                                initData();

                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.setTitle(R.string.title_fat_cal_how);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the picked number as the current weight and redraws, so BMI, ideal range, BMR and fat
     * all follow; then asks the activity to re-check completion.
     */
    private void inputWeight() {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(context.getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal,
                                          boolean isNegative, double fullNumber) {
                weight.setWeight(fullNumber);

                initData();
                context.checkDoneStatus();
            }
        });

        dpb.setMinNumber(1);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    /**
     * The minimum here is 0, unlike height and weight. The value goes into weight and the card
     * redraws, but the activity's done status is not re-checked.
     */
    private void inputFat() {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(context.getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal,
                                          boolean isNegative, double fullNumber) {
                weight.setFat(fullNumber);
                initData();
            }
        });

        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

}
