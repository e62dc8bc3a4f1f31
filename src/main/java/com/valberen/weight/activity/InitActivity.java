/*
 * Collects a new user's starting weight, height, sex, birthday and an optional target weight and
 * date, shows the resulting BMI on a gauge, and saves everything before opening the dashboard.
 * onCreate prepares an in-memory Weight and a stored or default Goal, writes unit preferences
 * based on the device country, then wires up the views. Every picker, date dialog, gender button
 * and unit menu edits weight or goal and then calls updateViews, which redraws all fields, the BMI
 * gauge and bands, and recomputes target defaults. The flags targetWeightSet and targetDateSet
 * stop those defaults from overwriting values the user chose. Tapping start, or pressing back with
 * a valid form, writes goal preferences and runs SaveTask in the background; when it completes, it
 * starts DashboardActivity and finishes this screen.
 */
package com.valberen.weight.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.anastr.speedviewlib.SpeedView;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.SegmentedGroup;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as the single click listener for the tappable rows, both gender buttons and the start
 * button; onClick dispatches on the view id.
 */
public class InitActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.init_weight_unit) TextView initWeightUnit;
    @BindView(R.id.init_height_unit) TextView initHeightUnit;
    @BindView(R.id.target_weight_unit) TextView unitTargetView;
    @BindView(R.id.init_weight_label) TextView initWeightLabel;
    @BindView(R.id.init_height_label) TextView initHeightLabel;
    @BindView(R.id.speedView) SpeedView speedView;
    @BindView(R.id.bmi_result) TextView bmiResult;
    @BindView(R.id.bmi_value_1) TextView bmiValue1;
    @BindView(R.id.bmi_value_2) TextView bmiValue2;
    @BindView(R.id.bmi_value_3) TextView bmiValue3;
    @BindView(R.id.bmi_value_4) TextView bmiValue4;
    @BindView(R.id.bmi_ic_1) ImageView bmiIcon1;
    @BindView(R.id.bmi_ic_2) ImageView bmiIcon2;
    @BindView(R.id.bmi_ic_3) ImageView bmiIcon3;
    @BindView(R.id.bmi_ic_4) ImageView bmiIcon4;
    @BindView(R.id.bmi_label_1) TextView bmiLabel1;
    @BindView(R.id.bmi_label_2) TextView bmiLabel2;
    @BindView(R.id.bmi_label_3) TextView bmiLabel3;
    @BindView(R.id.bmi_label_4) TextView bmiLabel4;
    private TextView weightView, heightView;
    private TextView birthdayView;
    @BindView(R.id.target_date_value) TextView dateTargetView;
    private RadioButton maleRadio, femaleRadio;
    /**
     * Each becomes true once the user picks a target weight or a target date; until then
     * computeGoalDefaults overwrites that goal field on every updateViews.
     */
    private boolean targetWeightSet = false, targetDateSet = false;
    private PopupMenu unitHeightMenu, unitWeightMenu;
    @BindView(R.id.ibm_layout)
    View ibmLayout;
    @BindView(R.id.target_weight_value) TextView weightTargetView;
    /**
     * Entry being created for today; its weight comes only from the weight picker and SaveTask
     * persists it.
     */
    private Weight weight;
    /**
     * Stored goal if one exists, otherwise a new one; it carries height, sex, birthday (held as
     * age) and the target weight and date.
     */
    private Goal goal;
    /**
     * placeHolder is made visible by submitForm while SaveTask runs.
     */
    private View placeHolder, startButton;
    /**
     * Up to two decimals without trailing zeros: 72.456 shows as 72.46 and 72.0 as 72.
     */
    private DecimalFormat decimalFormat;
    private View container;
    @BindView(R.id.target_weight) View targetWeightLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        ButterKnife.bind(this);
        WeightUtil.putBooleanPref(this, "SYNC_DIARY", true);
        WeightQuery.getLatestWeight();

        decimalFormat = new DecimalFormat("#.##");

        weight = new Weight();
        // isFormValid needs a positive date added, and this is the only place it is set.
        weight.setDateAdded(WeightUtil.getTodayDate());

        goal = GoalDao.getGoal();
        // Defaults when no goal is stored: sex 1, which onGenderChecked uses for female, and a
        // birthday exactly 30 years before today. This leaves the sex and birthday checks in
        // isFormValid already satisfied.
        if (goal == null) {
            goal = new Goal();
            goal.setDateModifed(WeightUtil.getTodayDate());
            goal.setSex(1L);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -30);
            goal.setAge(WeightUtil.dateToLong(cal.getTime()));
        }

        // Units must be in place before setupViews and updateViews, since both read labels and the
        // height mode from UnitManager.
        setDefaultUnits();

        setupViews();
        // updateViews uses the view fields assigned in setupViews, so it has to come second.
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes default unit preferences from the device country, overwriting any earlier choice each
     * time this screen is created.
     */
    private void setDefaultUnits() {
        try {
            String country = Locale.getDefault().getCountry();
            // Testing mode and the listed countries get weight unit 1 and height unit 2, which the
            // unit menus map to pounds and inches. Every other country gets weight 2, kilograms,
            // and height 1.
            if (WeightApplication.isTesting || "FR".equalsIgnoreCase(country) || "US".equalsIgnoreCase(country)
                    || "GB".equalsIgnoreCase(country) || "IE".equalsIgnoreCase(country) || "CA".equalsIgnoreCase(country)
                    || "AU".equalsIgnoreCase(country)) {
                WeightUtil.putIntPref(this, "UNIT_WEIGHT", 1);
                WeightUtil.putIntPref(this, "UNIT_HEIGHT", 2);
            } else {
                WeightUtil.putIntPref(this, "UNIT_WEIGHT", 2);
                WeightUtil.putIntPref(this, "UNIT_HEIGHT", 1);
            }
            // UnitManager and Unit are reloaded from the preferences, as after a choice in the unit
            // menus.
            UnitManager.init(getApplicationContext());
            Unit.initWeightHeightUnit(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form, records goal-related preferences, shows the placeholder and hands the
     * database writes to SaveTask on a background thread.
     */
    private void submitForm() {
        if (!isFormValid()) {
            Snackbar snackbar = Snackbar.make(container, R.string.msg_form_empty, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.bpRed));
            snackbar.show();
            return;
        }
        FirebaseUtil.trackRegister(this, weight, goal);

        // Goal tracking is enabled only when both a target weight and a target date exist;
        // PARAM_GOAL_SETUP_INIT is always the opposite of PARAM_GOAL_ENABLE.
        WeightUtil.putBooleanPref(this, "PARAM_GOAL_ENABLE", goal.getWeight() > 0 && goal.getDateTarget() > 0);
        WeightUtil.putBooleanPref(this, "PARAM_GOAL_SETUP_INIT", goal.getWeight() > 0 && goal.getDateTarget() > 0 ? false : true);
        // Calorie action is 2 when the target is above the current weight and 3 otherwise,
        // including an equal target; for example, 70 now with a 65 target gives 3. Nothing is
        // written when there is no target weight.
        if(goal.getWeight() > 0){
            WeightUtil.putIntPref(this, "PARAM_CALORIE_ACTION", goal.getWeight() > weight.getWeight() ? 2 : 3);
        }
        // Shown before the async save starts, so the form stays covered until onPostExecute
        // finishes the activity.
        placeHolder.setVisibility(View.VISIBLE);
        WeightUtil.putBooleanPref(this, "PARAM_CALORIE_PLAN_OPTION", false);
        new SaveTask().execute();
    }

    /**
     * Looks up the remaining views, routes every clickable row to onClick, tints the gender
     * segment from the theme preference and configures the BMI gauge.
     */
    private void setupViews() {
        container = findViewById(R.id.container);
        weightView = (TextView) findViewById(R.id.init_weight_value);
        heightView = (TextView) findViewById(R.id.init_height_value);
        birthdayView = (TextView) findViewById(R.id.init_birthday_value);
        maleRadio = (RadioButton) findViewById(R.id.gender_male);
        femaleRadio = (RadioButton) findViewById(R.id.gender_female);
        placeHolder = findViewById(R.id.place_holder);

        startButton = findViewById(R.id.btn_start);

        findViewById(R.id.init_weight).setOnClickListener(this);
        findViewById(R.id.init_height).setOnClickListener(this);
        findViewById(R.id.init_birthday).setOnClickListener(this);
        findViewById(R.id.unit_height_layout).setOnClickListener(this);
        findViewById(R.id.unit_weight_layout).setOnClickListener(this);
        findViewById(R.id.target_weight_layout).setOnClickListener(this);
        findViewById(R.id.target_date_layout).setOnClickListener(this);
        maleRadio.setOnClickListener(this);
        femaleRadio.setOnClickListener(this);
        startButton.setOnClickListener(this);

        SegmentedGroup segment = (SegmentedGroup) findViewById(R.id.segment_gender);
        int bgColor = ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(this, "PARAM_THEME", 0));
        segment.setTintColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(this, "PARAM_THEME", 0)), Color.WHITE);
        segment.setBackgroundColor(bgColor);

        // The gauge spans BMI 12 to 40, a range of 28. The low band ends at 12 + 0.23 × 28 ≈ 18.4
        // and the medium band at 12 + 0.46 × 28 ≈ 24.9, matching the band limits in
        // updateBmiColors and the ticks at 18 and 25.
        speedView.setMinMaxSpeed(12, 40);
        speedView.setSelected(true);
        speedView.setSpeedAt(0);
        speedView.setUnit("");
        speedView.setLowSpeedPercent(23);
        speedView.setMediumSpeedPercent(46);
        speedView.setLowSpeedColor(Color.parseColor("#56C1D1"));
        speedView.setMediumSpeedColor(Color.parseColor("#27ae60"));
        speedView.setHighSpeedColor(Color.parseColor("#FE6756"));
        speedView.setTextSize(30);
        speedView.setTextColor(Color.parseColor("#d1d1d1"));
        speedView.setSpeedTextSize(64);
        speedView.setIndicatorColor(Color.parseColor("#7f8c8d"));
        speedView.setTicks(12, 18, 25, 40);
        speedView.e();

        applyTypeface();
    }

    /**
     * Called after every edit; besides redrawing, it recomputes target defaults through
     * computeGoalDefaults, so changing height or current weight can change the target weight and
     * date shown.
     */
    private void updateViews() {
        initHeightUnit.setText(UnitManager.getHeightUnitLabel());
        initWeightUnit.setText(UnitManager.getWeightUnitLabel());
        unitTargetView.setText(UnitManager.getWeightUnitLabel());

        // A value of 0 means not entered yet; it shows the hint label and a light text colour
        // instead of a number.
        initWeightLabel.setText(getString(weight.getWeight() > 0 ? R.string.label_weight : R.string.hint_input_weight));
        weightView.setText(weight.getWeight() > 0 ? decimalFormat.format(weight.getWeight()) : "");
        weightView.setTextColor(weight.getWeight() > 0 ? Color.parseColor("#27ae60") : Color.parseColor("#e0e0e0"));
        // A non-positive birthday shows as --.
        birthdayView.setText(goal.getAge() > 0 ? WeightUtil.formatLongDate(goal.getAge()) : "--");

        // Height unit 1 shows the stored number directly; any other unit passes it through
        // UnitManager.toStoredHeight and shows it in feet and inches.
        if (UnitManager.getHeightUnit() == 1L) {
            heightView.setText(goal.getHeight() > 0 ? decimalFormat.format(goal.getHeight()) : "");
        } else {
            heightView.setText(goal.getHeight() > 0 ? WeightUtil.toFeetInches(UnitManager.toStoredHeight(goal.getHeight())) : "");
        }
        initHeightLabel.setText(getString(goal.getHeight() > 0 ? R.string.label_height : R.string.hint_input_height));
        heightView.setTextColor(goal.getHeight() > 0 ? Color.parseColor("#27ae60") : Color.parseColor("#e0e0e0"));
        maleRadio.setChecked(goal.getSex() == 0L);
        femaleRadio.setChecked(goal.getSex() == 1L);

        updateBmiView();

        // Runs before the two target fields below are filled, so they show freshly computed
        // defaults.
        computeGoalDefaults();

        weightTargetView.setText(goal.getWeight() > 0 ? WeightUtil.formatOneDecimal(goal.getWeight()) : "");

        dateTargetView.setText(goal.getDateTarget() > 0 ? WeightUtil.formatLongDate(goal.getDateTarget()) : "");
    }

    /**
     * Fills the target weight and date only while the user has not chosen them.
     */
    private void computeGoalDefaults() {
        // The default target weight is the midpoint between the weights giving BMI 18.8 and 24.99
        // at the current height; if those were 52.0 and 69.1, the target would be 121.1 / 2 =
        // 60.55.
        if (!targetWeightSet && goal.getHeight() > 0) {
            double topWeight = WeightUtil.bmiToWeight(goal.getHeight(), 18.8);
            double bottomWeight = WeightUtil.bmiToWeight(goal.getHeight(), 24.99);
            double targetWeight = WeightUtil.addPrecise(topWeight, bottomWeight);
            targetWeight = WeightUtil.dividePrecise(targetWeight, 2);
            goal.setWeight(targetWeight);
        }

        // A default date needs both a target and a current weight. The absolute difference divided
        // by 0.064285, truncated by intValue, gives the number of days from today: for 80 now and
        // a 73 target, 7 / 0.064285 ≈ 108.9, so 108 days. Gaining and losing give the same count
        // because of Math.abs, and an equal target gives today.
        if (!targetDateSet && goal.getWeight() > 0 && weight.getWeight() > 0) {
            double delta = WeightUtil.subtractPrecise(goal.getWeight(), weight.getWeight());
            int days = Double.valueOf(WeightUtil.dividePrecise(Math.abs(delta), 0.064285)).intValue();
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, days);
            goal.setDateTarget(WeightUtil.dateToLong(cal.getTime()));
        }
    }

    /**
     * Lets the user type a target weight of at least 1. Setting targetWeightSet stops
     * computeGoalDefaults from replacing the weight, but the default target date still follows it
     * unless a date was also chosen.
     */
    private void showTargetWeightPicker() {
        NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getSupportFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                goal.setWeight(fullNumber.doubleValue());
                targetWeightSet = true;
                updateViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Gets BMI from weight.getBMI(goal) and drives the gauge needle, the category text, the band
     * colours and whether the target weight row and ibmLayout are visible.
     */
    private void updateBmiView() {
        double bmi = 0;
        if (weight != null && goal != null) {
            bmi = weight.getBMI(goal);
        }
        // At or below 12, including the 0 of an incomplete form, the needle is pinned at 12 with
        // white value text. Above 40 it is pinned at 40, and anything in between is rounded by
        // roundTo1Place.
        if (bmi <= 12) {
            speedView.setSpeedAt(12f);
            speedView.setSpeedTextColor(Color.WHITE);
        } else if (bmi > 40) {
            speedView.setSpeedAt(40f);
            speedView.setSpeedTextColor(Color.BLACK);
        } else {
            speedView.setSpeedAt(Double.valueOf(WeightUtil.roundTo1Place(bmi)).floatValue());
            speedView.setSpeedTextColor(Color.BLACK);
        }
        // The category text, the target weight row and ibmLayout appear only when BMI is above 0.
        bmiResult.setText(bmi > 0 ? WeightUtil.bmiCategoryLabel(this, bmi) : "");
        updateBmiColors(bmi);
        targetWeightLayout.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);
        ibmLayout.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 12-18.4 => Low
     * 18.4-24.9 => Normal
     * 24.9-29.9 => High
     * >29.9 => Very High
     */
    private void updateBmiColors(double bmi) {
        int normalColor = Color.parseColor("#27ae60");
        int overColor = Color.parseColor("#999999");
        int emptyColor = Color.parseColor("#d1d1d1");

        // Exactly 0 greys all three gauge arcs; any other value restores the band colours set in
        // setupViews.
        speedView.setLowSpeedColor(bmi == 0 ? emptyColor : Color.parseColor("#56C1D1"));
        speedView.setMediumSpeedColor(bmi == 0 ? emptyColor : Color.parseColor("#27ae60"));
        speedView.setHighSpeedColor(bmi == 0 ? emptyColor : Color.parseColor("#FE6756"));

        // Each band is an open interval, so its icon, label and value are highlighted only
        // strictly inside it. A BMI of 22 lights the second band, while exactly 18.4, 24.9 or
        // 29.9, or anything up to 12, lights none.
        bmiIcon1.setColorFilter(bmi > 12 && bmi < 18.4 ? normalColor : overColor, PorterDuff.Mode.SRC_ATOP);
        bmiIcon2.setColorFilter(bmi > 18.4 && bmi < 24.9 ? normalColor : overColor, PorterDuff.Mode.SRC_ATOP);
        bmiIcon3.setColorFilter(bmi > 24.9 && bmi < 29.9 ? normalColor : overColor, PorterDuff.Mode.SRC_ATOP);
        bmiIcon4.setColorFilter(bmi > 29.9 ? normalColor : overColor, PorterDuff.Mode.SRC_ATOP);

        bmiIcon1.setVisibility(bmi > 12 && bmi < 18.4 ? View.VISIBLE : View.GONE);
        bmiIcon2.setVisibility(bmi > 18.4 && bmi < 24.9 ? View.VISIBLE : View.GONE);
        bmiIcon3.setVisibility(bmi > 24.9 && bmi < 29.9 ? View.VISIBLE : View.GONE);
        bmiIcon4.setVisibility(bmi > 29.9 ? View.VISIBLE : View.GONE);

        bmiLabel1.setTextColor(bmi > 12 && bmi < 18.4 ? normalColor : overColor);
        bmiLabel2.setTextColor(bmi > 18.4 && bmi < 24.9 ? normalColor : overColor);
        bmiLabel3.setTextColor(bmi > 24.9 && bmi < 29.9 ? normalColor : overColor);
        bmiLabel4.setTextColor(bmi > 29.9 ? normalColor : overColor);

        bmiValue1.setTextColor(bmi > 12 && bmi < 18.4 ? normalColor : overColor);
        bmiValue2.setTextColor(bmi > 18.4 && bmi < 24.9 ? normalColor : overColor);
        bmiValue3.setTextColor(bmi > 24.9 && bmi < 29.9 ? normalColor : overColor);
        bmiValue4.setTextColor(bmi > 29.9 ? normalColor : overColor);
    }

    /**
     * Runs from setupViews after the radio buttons are assigned, since it sets their typeface.
     */
    private void applyTypeface() {
        Typeface typeface = WeightUtil.getRegularTypeface(this);
        initWeightLabel.setTypeface(typeface);
        initHeightLabel.setTypeface(typeface);
        ((TextView) findViewById(R.id.init_birthday_label)).setTypeface(typeface);
        maleRadio.setTypeface(typeface);
        femaleRadio.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        // Metric height (unit 1) is typed into a number picker with a minimum of 1; other height
        // units open the feet-and-inch wheels.
        if (v.getId() == R.id.init_height) {
            if (UnitManager.getHeightUnit() == 1L) {
                NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getSupportFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        goal.setHeight(fullNumber.doubleValue());
                        updateViews();
                    }
                });
                npb.setMinNumber(new BigDecimal(1));
                npb.setPlusMinusVisibility(4);
                npb.show();
            } else {
                showHeightPicker();
            }
        } else if (v.getId() == R.id.init_weight) {
            showWeightPicker();
        } else if (v.getId() == R.id.init_birthday) {
            // Opens on the stored birthday when there is one, reading the decimal digits of the
            // stored long as yyyyMMdd; otherwise it opens on today.
            Calendar cal = Calendar.getInstance();
            if (goal.getAge() > 0) {
                cal.setTime(WeightUtil.parseDate(String.valueOf(goal.getAge()), "yyyyMMdd"));
            }
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(WeightUtil.wrapContext(this), birthdayDateListener, year, month, day).show();
        } else if (v.getId() == R.id.gender_male || v.getId() == R.id.gender_female) {
            onGenderChecked(v);
        } else if (v.getId() == R.id.btn_start) {
            // With required fields missing, a red snackbar is shown and nothing is saved.
            if (!isFormValid()) {
                Snackbar snackbar = Snackbar.make(container, R.string.msg_form_empty, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.bpRed));
                snackbar.show();
                return;
            }
            submitForm();
        } else if (v.getId() == R.id.unit_height_layout) {
            clickUnitHeight(v);
        } else if (v.getId() == R.id.unit_weight_layout) {
            clickUnitWeight(v);
        } else if (v.getId() == R.id.target_weight_layout) {
            showTargetWeightPicker();
        } else if (v.getId() == R.id.target_date_layout) {
            // Opens on the current target date, parsed the same way as the birthday, or on today
            // when none is set.
            Calendar cal = Calendar.getInstance();
            if (goal.getDateTarget() > 0) {
                cal.setTime(WeightUtil.parseDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
            }
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(WeightUtil.wrapContext(this), targetDateListener, year, month, day).show();
        }
    }

    /**
     * Reads only the tapped button's checked state; sex 1 means female and 0 male, matching the
     * radio states set in updateViews.
     */
    private void onGenderChecked(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        // Check which radio button was clicked
        switch (v.getId()) {
            case R.id.gender_female:
                if (checked) {
                    goal.setSex(1L);
                }
                break;
            case R.id.gender_male:
                if (checked) {
                    goal.setSex(0L);
                }
                break;
        }
        updateViews();
    }

    /**
     * The typed number, minimum 1, is stored as is as the current weight and then redrawn.
     */
    private void showWeightPicker() {
        NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getSupportFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                weight.setWeight(fullNumber.doubleValue());
                updateViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Requires a positive current weight and date, a positive height and birthday, and a
     * non-negative sex; the target weight and date are optional. With the defaults from onCreate,
     * only weight and height remain to be entered.
     */
    private boolean isFormValid() {
        return !(weight == null || weight.getWeight() <= 0 || weight.getDateAdded() <= 0 || goal == null || goal.getHeight() <= 0 || goal.getSex() < 0 || goal.getAge() <= 0);
    }

    /**
     * Keeps the current time of day and changes only the date fields; monthOfYear is zero-based
     * like Calendar.MONTH, so it is set directly.
     */
    private DatePickerDialog.OnDateSetListener birthdayDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setAge(WeightUtil.dateToLong(cal.getTime()));
            updateViews();
        }
    };

    /**
     * Uses the same conversion as the birthday listener and also sets targetDateSet, so the chosen
     * date is no longer replaced by the computed default.
     */
    private DatePickerDialog.OnDateSetListener targetDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setDateTarget(WeightUtil.dateToLong(cal.getTime()));
            targetDateSet = true;
            updateViews();
        }
    };

    /**
     * Treats the stored height as total inches and splits it into feet and inches: for 70,
     * Math.round gives 70, so feet is 5 and inch is 10.
     */
    private void showHeightPicker() {
        double height = goal.getHeight() > 0 ? goal.getHeight() : WeightUtil.roundFourPlaces(160);
        int feet = Long.valueOf(Math.round(height) / 12).intValue();
        int inch = Long.valueOf(Math.round(height) % 12).intValue();

        View alertDialogView = LayoutInflater.from(this).inflate(R.layout.height_picker, null);
        final AbstractWheel mWheelFeet = (AbstractWheel) alertDialogView.findViewById(R.id.feet);
        mWheelFeet.setViewAdapter(new NumericWheelAdapter(this, 1, 9));
        mWheelFeet.setCyclic(true);
        // The feet wheel lists 1 to 9, so its item index is feet minus 1. The inch wheel lists 0
        // to 11, so the inch value is its index.
        mWheelFeet.setCurrentItem(feet - 1);

        final AbstractWheel mWheelInch = (AbstractWheel) alertDialogView.findViewById(R.id.inch);
        mWheelInch.setViewAdapter(new NumericWheelAdapter(this, 0, 11));
        mWheelInch.setCyclic(true);
        mWheelInch.setCurrentItem(inch);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setTitle(R.string.label_height).setCancelable(false).setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int feet = mWheelFeet.getCurrentItem() + 1;
                int inch = mWheelInch.getCurrentItem();
                // Rebuilds total inches from the wheels: 5 feet and 10 inches store 70.
                goal.setHeight(feet * 12 + inch);
                dialog.dismiss();
                updateViews();
            }
        }).setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel leaves goal unchanged and does not redraw.
                dialog.cancel();
            }
        });

        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back with a complete form saves and goes to the dashboard instead of leaving; otherwise
        // the default back behaviour runs.
        if (isFormValid()) {
            submitForm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The menu is built on first tap and reused. Choosing inches writes height unit 2 and any
     * other item writes 1; UnitManager then reloads and updateViews redraws. The goal's stored
     * height number is not changed here.
     */
    public void clickUnitHeight(View v) {
        if (unitHeightMenu == null) {
            unitHeightMenu = new PopupMenu(this, v);
            MenuInflater inflater = unitHeightMenu.getMenuInflater();
            inflater.inflate(R.menu.unit_height_menu, unitHeightMenu.getMenu());
            unitHeightMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int unit = menuItem.getItemId() == R.id.unit_inch ? 2 : 1;
                    WeightUtil.putIntPref(InitActivity.this, "UNIT_HEIGHT", unit);
                    UnitManager.init(InitActivity.this);
                    updateViews();
                    return true;
                }
            });
        }
        unitHeightMenu.show();
    }

    /**
     * Pounds, kilograms and stones write weight unit 1, 2 and 3. An unrecognised item writes
     * nothing but still reloads UnitManager and redraws.
     */
    public void clickUnitWeight(View v) {
        if (unitWeightMenu == null) {
            unitWeightMenu = new PopupMenu(this, v);
            MenuInflater inflater = unitWeightMenu.getMenuInflater();
            inflater.inflate(R.menu.unit_weight_menu, unitWeightMenu.getMenu());
            unitWeightMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.unit_lb) {
                        WeightUtil.putIntPref(InitActivity.this, "UNIT_WEIGHT", 1);
                    } else if (menuItem.getItemId() == R.id.unit_kg) {
                        WeightUtil.putIntPref(InitActivity.this, "UNIT_WEIGHT", 2);
                    } else if (menuItem.getItemId() == R.id.unit_st) {
                        WeightUtil.putIntPref(InitActivity.this, "UNIT_WEIGHT", 3);
                    }
                    UnitManager.init(InitActivity.this);
                    updateViews();
                    return true;
                }
            });
        }
        unitWeightMenu.show();
    }

    /**
     * Saves the goal and the weight off the UI thread, then moves to the dashboard.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {

        protected Boolean doInBackground(Void... args) {
            // The weight is saved once before the previous entry is queried, then saved again with
            // its progress set to its difference from that entry. For example, 72.0 now after 73.5
            // gives -1.5; with no previous entry, progress is left untouched.
            goal.save();
            weight.setSync(0d);
            weight.save();
            // update progress
            Weight prevWeight = WeightQuery.getPreviousWeight();
            if (prevWeight != null) {
                weight.setProgress(WeightUtil.subtractPrecise(weight.getWeight(), prevWeight.getWeight()));
            }
            weight.save();
            // The result is whether the weight got a positive id; onPostExecute does not read it.
            return weight.getId() > 0;
        }

        protected void onPostExecute(Boolean result) {
            Intent intent = new Intent(InitActivity.this, DashboardActivity.class);
            // finish removes this screen from the back stack, and CLEAR_TOP drops any activities
            // above an existing DashboardActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            InitActivity.this.finish();
        }
    }
}
