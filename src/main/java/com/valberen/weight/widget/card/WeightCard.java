/*
 * Edits one Weight record inside InputWeightActivity. The card shows its date, weight, morning,
 * noon and night readings, BMI, body fat and BMR, and opens pickers when rows are tapped.
 * getCardContent inflates the layout, binds views and listeners through initView, then fills them
 * through initData. Each picker callback writes its value into the shared weight object and calls
 * initData again, which recomputes the derived figures and calls back into the activity. Fat
 * handling depends on two flags from the worktrack_setting preferences: FAT_CAL_INIT records
 * whether a method has been chosen, and FAT_CAL_ENABLE whether fat is calculated.
 */
package com.valberen.weight.widget.card;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.activity.InputWeightActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class WeightCard extends Card implements View.OnClickListener {
    private Weight weight;
    private Goal goal;
    private DecimalFormat df;
    /**
     * The constructor sets this, and getCardContent overwrites it with the context it receives.
     * That cast requires the card to be shown from an InputWeightActivity.
     */
    private InputWeightActivity context;
    private TextView dateView;
    private TextView weightView;
    private TextView weightMorningView;
    private TextView weightNoonView;
    private TextView weightNightView;
    private TextView bmrView;
    private TextView bmiView;
    private TextView fatView;
    private SharedPreferences settingFile;
    /**
     * Both flags are cached at construction and refreshed only by the OK button of
     * showFatCalDialog.
     */
    private boolean isEnableFat;
    private boolean isInitFat;
    /**
     * Index of the chosen item in the fat-method dialog. It stays 0 if OK is pressed without
     * touching the list, which enables calculation.
     */
    int fatItemSelected=0;

    public WeightCard(InputWeightActivity context, Weight weight, Goal goal) {
        super();
        this.context = context;
        this.weight = weight;
        this.goal = goal;
        this.settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        this.isEnableFat = settingFile.getBoolean("FAT_CAL_ENABLE", false);
        this.isInitFat = settingFile.getBoolean("FAT_CAL_INIT", false);
    }

    /**
     * Must run before initData, because initData writes to the view fields assigned here and they
     * are null until then.
     */
    private void initView(View view) {
        dateView = (TextView) view.findViewById(R.id.iw_date_value);
        weightView = (TextView) view.findViewById(R.id.iw_weight_value);
        weightMorningView = (TextView) view.findViewById(R.id.iw_weight_morning);
        weightNoonView = (TextView) view.findViewById(R.id.iw_weight_noon);
        weightNightView = (TextView) view.findViewById(R.id.iw_weight_night);
        bmiView = (TextView) view.findViewById(R.id.iw_bmi_value);
        fatView = (TextView) view.findViewById(R.id.iw_fat_value);
        bmrView = (TextView) view.findViewById(R.id.iw_bmr_value);

        view.findViewById(R.id.iw_weight_layout_morning).setOnClickListener(this);
        view.findViewById(R.id.iw_weight_layout_noon).setOnClickListener(this);
        view.findViewById(R.id.iw_weight_layout_night).setOnClickListener(this);
        view.findViewById(R.id.iw_fat_layout).setOnClickListener(this);
        view.findViewById(R.id.iw_date_layout).setOnClickListener(this);
    }

    public void initData() {
        // Each value shows "--" unless it is greater than zero, so a new record with date and
        // weights at 0 displays only dashes.
        dateView.setText(weight.getDateAdded()>0?CUtil.getDateFormatFull(weight.getDateAdded()):"--");
        weightView.setText(weight.getWeight()>0?df.format(weight.getWeight()):"--");
        weightMorningView.setText(weight.getWeightMorning()>0?df.format(weight.getWeightMorning()):"--");
        weightNoonView.setText(weight.getWeightNoon()>0?df.format(weight.getWeightNoon()):"--");
        weightNightView.setText(weight.getWeightNight()>0?df.format(weight.getWeightNight()):"--");
        // BMI is computed from the goal height and the weight, both in the display unit.
        double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
        bmiView.setText(bmi>0?df.format(bmi):"--");
        // initFat and initBMR format through df, which getCardContent creates, so initData must
        // not run before getCardContent.
        initFat(bmi);
        initBMR();
        // Runs on every refresh, so the activity is called after each edit to the record.
        context.checkSaveStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iw_weight_layout) {
            final NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    weight.setWeight(fullNumber);
                    initData();
                }
            });
            // The lower bound is 1. The value 4 equals View.INVISIBLE, which hides the sign toggle
            // in the picker.
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(4);
            dpb.show();
        } else if (v.getId() == R.id.iw_date_layout) {
            // The digits of dateAdded are parsed with the yyyyMMdd pattern. If parsing yields
            // null, the calendar keeps the current time and the picker opens on today.
            Date date = CUtil.getDate(String.valueOf(weight.getDateAdded()), "yyyyMMdd");
            final Calendar calendar = Calendar.getInstance();
            if (date != null)
                calendar.setTime(date);
            // The card does not change its own record here. It hands the chosen day, formatted by
            // CUtil.getDateFormat, to the activity's changeWeight.
            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The hour, minute and second are set to 12:00:00, while milliseconds keep the
                    // current clock value.
                    cal.set(Calendar.HOUR_OF_DAY, 12);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    context.changeWeight(CUtil.getDateFormat(cal.getTime()));
                }
            };
            // Calendar.MONTH is zero-based like the picker's month argument, so no offset is
            // needed. Calendar.DATE is the day of the month.
            DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dialog.show();
        } else if (v.getId() == R.id.iw_fat_layout) {
            // The first tap, before any method has been chosen, opens the choice dialog. After
            // that every tap opens the manual picker, whichever method was chosen.
            if (!isInitFat) {
                showFatCalDialog();
            } else {
                inputFat();
            }
        }else if(v.getId()==R.id.iw_weight_layout_morning){
            // Same picker setup as the other weight rows. Only the field written differs: morning,
            // noon or night.
            final NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    weight.setWeightMorning(fullNumber);
                    initData();
                }
            });
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(4);
            dpb.show();
        }else if(v.getId()==R.id.iw_weight_layout_noon){
            final NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    weight.setWeightNoon(fullNumber);
                    initData();
                }
            });
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(4);
            dpb.show();
        }else if(v.getId()==R.id.iw_weight_layout_night){
            final NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(context.getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    weight.setWeightNight(fullNumber);
                    initData();
                }
            });
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(4);
            dpb.show();
        }


    }

    @Override
    public View getCardContent(Context context) {
        // Rebinds the activity from the context the card is drawn in. A context that is not an
        // InputWeightActivity throws ClassCastException here.
        this.context = (InputWeightActivity) context;
        // Created before initData runs, since every value in it is formatted through df.
        df = new DecimalFormat("#.##");
        View view = LayoutInflater.from(context).inflate(R.layout.card_weight, null);
        initView(view);
        initData();
        initTypeFace(view);
        return view;
    }

    /**
     * A stored fat above zero always wins. Otherwise fat is calculated from sex, age and BMI only
     * when a method has been chosen and BMI is positive. The calculated figure is displayed but
     * not written back into weight.
     */
    public void initFat(double bmi) {
        double fat = weight.getFat();
        if (isInitFat && fat <= 0 && bmi>0) {
            fat = FatUtil.calculateFat(goal.getSex(), weight.getAgeValue(goal.getAge()), bmi);
        }
        // A value of 18.456 shows as "18.46%". Zero or less shows "--".
        fatView.setText(fat > 0 ? new StringBuilder(String.valueOf(df.format(fat))).append("%").toString() : "--");
    }

    public void initBMR() {
        // BMR comes from goal height, record weight, the age that getAgeValue derives from the
        // goal age, and sex. A result of zero or less shows "--".
        double bmr = FatUtil.calculateBMR(goal.getHeight(), weight.getWeight(),
                weight.getAgeValue(goal.getAge()),
                goal.getSex());
        bmrView.setText(bmr > 0 ? df.format(bmr) : "--");
    }

    /**
     * Replaces the displayed record and redraws it. The views must already exist, so
     * getCardContent has to have run.
     */
    public void refreshData(Weight weight) {
        this.weight = weight;
        initData();
    }

    private void initTypeFace(View view) {
        // One typeface instance is shared by all these labels and values. There is no try/catch
        // here, so a failed lookup propagates to the caller.
        Typeface tf = CUtil.newTypeFaceInstance(context);
        ((TextView)view.findViewById(R.id.iw_weight_title)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_date)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_date_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_morning_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_morning)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_noon_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_noon)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_night_label)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_weight_night)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_fat)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_fat_value)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_bmi)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.iw_bmi_value)).setTypeface(tf);
    }

    public void showFatCalDialog() {
        try {
            AlertDialog.Builder  builder = new android.app.AlertDialog.Builder(context);
            // Item 0 is pre-checked, which matches the default of fatItemSelected.
            builder.setSingleChoiceItems(context.getResources().getStringArray(R.array.fat_cal_list), 0,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fatItemSelected = which;
                        }
                    });
            builder.setPositiveButton(context.getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //save.
                    settingFile.edit().putBoolean("FAT_CAL_INIT", true).commit();
                    settingFile.edit().putBoolean("FAT_CAL_ENABLE", fatItemSelected==0).commit();
                    // reset info
                    isInitFat = true;
                    isEnableFat = settingFile.getBoolean("FAT_CAL_ENABLE", false);
                    // Choosing manual entry opens the picker at once. Choosing calculation
                    // re-renders, so initFat can compute fat from the BMI.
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
        } catch (Exception ex) {
            // A failure while building or showing the dialog is printed, and no dialog appears.
            ex.printStackTrace();
        }
    }

    private void inputFat(){
        final NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(context.getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                // Storing the value in weight makes initFat show it instead of a calculated
                // figure, since calculation only happens when the stored fat is not above zero.
                weight.setFat(fullNumber);
                initData();
            }
        });
        dpb.setMinNumber(1);
        dpb.setPlusMinusVisibility(4);
        dpb.show();
    }
}
