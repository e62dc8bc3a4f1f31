/*
 * Profile card that shows the goal: weight, BMI and its meaning, body fat, target date, BMR and
 * the ideal weight range for the goal height. setGoal must be called before getCardContent, which
 * stores the host ProfActivity, the formatter and the settings, then inflates, binds and renders
 * through initData. Tapping weight or fat opens a number picker whose result is written into the
 * goal, re-rendered, and reported through checkDoneStatus. Tapping the date opens a date picker,
 * and tapping BMI hands off to the activity's own dialog. initData is the single render path;
 * every edit calls it again.
 */
package com.valberen.weight.widget.card;

import android.app.DatePickerDialog;
import android.content.Context;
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

public class GoalCard extends Card implements View.OnClickListener {
    private Goal goal;
    private TextView gWeight, gWeightIndicator, bmiView, fatView, dateView, bmrView, idealView;
    private ProfActivity context;
    private DecimalFormat df;
    private boolean isEnableFat;
    private SharedPreferences settingFile;

    /**
     * Stores the picked date on the goal through CUtil.getDateFormat and re-renders the card.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Starts from the current moment and overwrites only year, month and day. monthOfYear
            // is already 0-based like Calendar.MONTH, so it needs no adjustment.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
            initData();
        }
    };

    public GoalCard(String title) {
        super(title);
    }


    @Override
    public View getCardContent(Context context) {
        // The cast ties this card to ProfActivity, whose fragment manager, checkDoneStatus and
        // showBmiDialog are used below.
        this.context = (ProfActivity) context;
        df = new DecimalFormat("#.##");
        // Kept so initData can re-read the fat setting on every render.
        settingFile = context.getSharedPreferences("worktrack_setting", 0);
        View view = LayoutInflater.from(context).inflate(R.layout.card_goal, null);

        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        this.gWeight = (TextView) view.findViewById(R.id.pl_weight_value);
        this.gWeightIndicator = (TextView) view.findViewById(R.id.pl_weight_goal_meaning);
        this.bmiView = (TextView) view.findViewById(R.id.pl_bmi_goal_value);
        this.fatView = (TextView) view.findViewById(R.id.pl_fat_goal_value);
        this.dateView = (TextView) view.findViewById(R.id.pl_date_value);
        this.bmrView = (TextView) view.findViewById(R.id.pl_bmr_value);
        this.idealView = (TextView) view.findViewById(R.id.pl_weight_ideal);

        // Clicks are taken on the whole rows, not on the value text views filled in initData.
        view.findViewById(R.id.pl_weight_goal).setOnClickListener(this);
        view.findViewById(R.id.pl_bmi_goal).setOnClickListener(this);
        view.findViewById(R.id.pl_fat_goal).setOnClickListener(this);
        view.findViewById(R.id.pl_date).setOnClickListener(this);

        initTypeFace(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pl_weight_goal) {
            NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    // The value arrives in the display unit, which setWeight converts.
                    goal.setWeight(fullNumber);
                    initData();
                    context.checkDoneStatus();
                }
            });
            // A minimum of 1 and a hidden sign button keep the goal weight positive.
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(View.INVISIBLE);

            dpb.show();
        } else if (v.getId() == R.id.pl_fat_goal) {
            NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    goal.setFat(fullNumber);
                    initData();
                    context.checkDoneStatus();
                }
            });
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(View.INVISIBLE);

            dpb.show();
        } else if (v.getId() == R.id.pl_bmi_goal)
            context.showBmiDialog();
        else if (v.getId() == R.id.pl_date) {
            Calendar c = Calendar.getInstance();
            // With no target date stored (zero or less), the picker opens on today. Otherwise the
            // stored number is read as yyyyMMdd digits.
            if (goal.getDateTarget() > 0)
                c.setTime(CUtil.getDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // DatePickerDialog takes the 0-based month from Calendar as is.
            new DatePickerDialog(context, datePickerListener,
                    year, month, day).show();
        }
    }

    public void initData() {
        // Read on each render, so a change to the setting shows on the next refresh.
        isEnableFat = settingFile.getBoolean("FAT_CAL_ENABLE", false);

        // Without a goal nothing is drawn and the views keep their layout text.
        if (goal != null) {
            gWeight.setText(goal.getWeight() > 0 ? CUtil.formatDouble(goal.getWeight()) + "" : "--");
            // A BMI of zero or less shows "--" and the neutral colour.
            double gbmi = CUtil.getBMI(goal.getHeight(), goal.getWeight());
            bmiView.setText(gbmi > 0 ? String.valueOf(gbmi) : "--");
            dateView.setText(goal.getDateTarget() > 0 ? CUtil.getDateFormatFull(goal.getDateTarget()) : "--");

            if (gbmi == 0) {
                bmiView.setTextColor(Color.rgb(44, 62, 80));
                gWeightIndicator.setTextColor(Color.rgb(44, 62, 80));
            } else {
                // Both ends are inclusive: 18.5 and 25 turn red, while 22 stays neutral.
                if (gbmi <= 18.5) {
                    bmiView.setTextColor(Color.RED);
                    gWeightIndicator.setTextColor(Color.RED);
                } else if (gbmi >= 25) {
                    bmiView.setTextColor(Color.RED);
                    gWeightIndicator.setTextColor(Color.RED);
                } else {
                    bmiView.setTextColor(Color.rgb(44, 62, 80));
                    gWeightIndicator.setTextColor(Color.rgb(44, 62, 80));
                }
            }

            bmiView.setText(gbmi > 0 ? String.valueOf(gbmi) : "--");
            // The meaning line is hidden and emptied when there is no BMI.
            if (gbmi > 0) {
                gWeightIndicator.setVisibility(View.VISIBLE);
                gWeightIndicator.setText(CUtil.getBMIMeaning(context, gbmi));
            } else {
                gWeightIndicator.setVisibility(View.GONE);
                gWeightIndicator.setText("");
            }

            if (goal.getHeight() > 0) {
                // Scratch Weight with the display unit set, so both ends of the range are read
                // back through its getWeight in the unit the user sees.
                Weight tw = new Weight();
                tw.setUnit(context.getSharedPreferences("worktrack_setting", 0).getInt("PARAM_UNIT", 0));
                // ideal weight range derived from BMI 19.0 to 24.5
                tw.setWeight(CUtil.getWeightByBmi(goal.getHeight(), 19.0));
                double sw = tw.getWeight();
                tw.setWeight(CUtil.getWeightByBmi(goal.getHeight(), 24.5));
                double ew = tw.getWeight();
                idealView.setText(context.getString(R.string.label_ideal_weight) + "   " + df.format(sw) + " - " + df.format(ew));
                idealView.setVisibility(View.VISIBLE);
            } else idealView.setVisibility(View.GONE);

            // Takes the BMI computed above, so it must run after it.
            initFat(gbmi);
            initBMR();
        }
    }

    /**
     * Must come before getCardContent; a caller that changes the goal later can call initData to
     * redraw.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    /**
     * Uses the stored context, so it only works after getCardContent has set it, as initView does.
     */
    private void initTypeFace(View v) {
        Typeface tf = CUtil.newTypeFaceInstance(context);
        TextView title = (TextView) v.findViewById(R.id.title_goal);
        title.setTypeface(tf);

        TextView dl = (TextView) v.findViewById(R.id.pl_date_label);
        dl.setTypeface(tf);

        TextView dv = (TextView) v.findViewById(R.id.pl_date_value);
        dv.setTypeface(tf);

        TextView wl = (TextView) v.findViewById(R.id.pl_weight_label);
        wl.setTypeface(tf);

        TextView wv = (TextView) v.findViewById(R.id.pl_weight_value);
        wv.setTypeface(tf);

        TextView bml = (TextView) v.findViewById(R.id.pl_bmi_goal_label);
        bml.setTypeface(tf);

        TextView bmv = (TextView) v.findViewById(R.id.pl_bmi_goal_value);
        bmv.setTypeface(tf);

        TextView fl = (TextView) v.findViewById(R.id.pl_fat_goal_label);
        fl.setTypeface(tf);

        TextView fgl = (TextView) v.findViewById(R.id.pl_fat_goal_value);
        fgl.setTypeface(tf);

        ((TextView) v.findViewById(R.id.pl_bmr_label)).setTypeface(tf);
        ((TextView) v.findViewById(R.id.pl_bmr_value)).setTypeface(tf);

        TextView dm = (TextView) v.findViewById(R.id.pl_weight_goal_meaning);
        dm.setTypeface(tf);
    }

    /**
     * A stored fat above zero is always shown. Otherwise, if fat estimating is enabled and both
     * age and BMI are known, FatUtil estimates it from sex, age and BMI; else "--" is shown. For
     * example 18.456 shows "18.46%".
     */
    private void initFat(double bmi) {
        double fat = goal.getFat();
        if (isEnableFat && fat <= 0)
            if (goal.getGoalAgeValue() > 0 && bmi > 0)
                fat = FatUtil.calculateFat(goal.getSex(), goal.getGoalAgeValue(), bmi);

        fatView.setText(fat > 0 ? (new DecimalFormat("#.##").format(fat)) + "%" : "--");
    }

    /**
     * Shows "--" when FatUtil returns zero or less, e.g. while height, weight or age is still
     * unset.
     */
    public void initBMR() {
        double bmr = FatUtil.calculateBMR(goal.getHeight(), goal.getWeight(), goal.getGoalAgeValue(), goal.getSex());
        bmrView.setText(bmr > 0 ? (new DecimalFormat("#.##").format(bmr)) + "" : "--");
    }
}
