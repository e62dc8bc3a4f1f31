/*
 * Shows and edits the fields of one day's Weight record: the main weight, morning, noon and night
 * readings with their times and meal status, body composition, body measurements, diet and
 * activity ratings, and a diary note. The host calls bind first to hand over the record, the goal
 * and the stored settings; onCreateView then hides or shows sections from a saved JSON list of
 * view ids, caches the views, sets up a bottom-sheet menu and fills every section. A single
 * onClick dispatches on view id to number pickers, a weight wheel, date and time dialogs or one of
 * three bottom-sheet menus. Each dialog callback writes into the shared weight object and then
 * redraws through refreshDisplay or refreshBodyMeasures, and refreshDisplay reports back to the
 * host activity through WeightCallback.onUpdate. EventBus delivery is active between onStart and
 * onStop, and it carries the back-style collapse, the input-mode dialog request and the save
 * request.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.ScaleSyncActivity;
import com.valberen.weight.activity.SyncFitbitActivity;
import com.valberen.weight.activity.SyncGoogleFitActivity;
import com.valberen.weight.activity.SyncWithingsActivity;
import com.valberen.weight.activity.callback.WeightCallback;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.IntentHelper;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.ArrayWheelAdapter;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/************************************************************
 * Weight entry screen
 *   1. Main Numeric Weight: Morning, Noon and Night (user action)
 *   2. Body Composition: Fats, Performance, BMI (user action/auto calculate)
 *   3. Body Measure:
 *   4. Diary:
 ***********************************************************/
public class WeightInputFragment extends Fragment
        implements View.OnClickListener {
    /**
     * Opened in bind on the "worktrack_setting" file; showBmrCalcDialog writes the BMR choice
     * through this same object, and later reads here see those values.
     */
    private SharedPreferences prefs;

    // Views
    private View rootView, mask;
    /**
     * Value views filled by refreshDisplay and refreshBodyComposition; they stay null when
     * onCreateView returns early for a DashboardActivity host.
     */
    private TextView dateValue, weightValue, bmiValue, bmiHint, fatValue, fatValueConvert, muscleConvert,
            muscleValue, bmrValue, whrValue;
    //Body Measure
    private TextView neckValue, waistValue, wristLeftValue, calfLeftValue, hipValue, forearmLeftValue, calFatMeasure,
            wristRightValue, forearmRightValue, calfRightValue, thighsLeftValue, thighsRightValue;
    /**
     * Label views that receive nothing beyond the regular typeface in applyTypeface.
     */
    private TextView waistLabel, forearmLeftLabel, calfLeftLabel, wristLeftLabel, wristRightLabel,
            forearmRightLabel, calfRightLabel, hipLabel, whrLabel;
    /**
     * Measurement values that refreshBodyMeasures fills with the record's value and the height
     * unit label, or "--" when the value is 0 or less.
     */
    private TextView bustValue, chestValue, bellyValue, bicepValue;
    /**
     * Text beside each rating bar; the bar listeners set it to String.valueOf of the new rating,
     * so 3.5 stars shows "3.5".
     */
    private TextView rateDietValue, rateActivityValue;
    /**
     * Rating bars whose change listeners write the rating straight into weight, so weight must be
     * set before any rating is applied.
     */
    private RatingBar rateDietBar, rateActivityBar;

    /**
     * Diary input; its TextWatcher copies the whole text into weight.setDiary after every change,
     * including changes made by refreshDiary's setText.
     */
    private EditText diaryInput;
    /**
     * Header area tinted with the theme's primary colour in applyTheme.
     */
    private View settingLayout;

    //Water, Heart Rate
    private TextView waterValue, heartValue;

    /**
     * Reading and meal-status views for the three periods; the meal-status views are hidden
     * whenever the matching status is 0 or less.
     */
    private TextView morningWeightValue, noonWeightValue, nightWeightValue, visceralFatValue, visceralFatConvert, bonesValue, morningMealStatus, noonMealStatus, nightMealStatus;
    /**
     * Time views for the three periods, shown as HH:mm from a count of seconds since midnight and
     * hidden when that count is 0.
     */
    private TextView morningTimeValue, noonTimeValue, nightTimeValue;
    /**
     * Created in setupBottomSheet; the EventBus handler and the pending-edit methods dereference
     * it, so they rely on onCreateView having run past the DashboardActivity early return.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Ids of the layout rows the user chose to show, parsed from the PARAM_WEIGHT_OPTION JSON list
     * by loadOptions and written back as JSON by the options dialog.
     */
    private ArrayList<Integer> selectedOption;

    /**
     * weight is the record being edited and every callback mutates it in place; previousWeight is
     * the latest record before weight's date, or weight itself when there is none; fatReference
     * and bmrReference are loaded lazily on the first picker that needs them and kept for the life
     * of the fragment.
     */
    private Weight weight, previousWeight, fatReference, bmrReference;
    /**
     * Goal supplying height and sex for BMI, fat and BMR; refreshDisplay loads it from GoalDao
     * when bind passed null.
     */
    private Goal goal;
    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, so 72.456 becomes
     * "72.46" and 72.0 becomes "72".
     */
    private DecimalFormat decimalFormat;
    /**
     * A Weight column name; when it matches a measurement column, applyVisibility shows that row
     * even if the saved selection lacks it.
     */
    private String option;
    /**
     * Labels from R.array.weight_period, used as the third column of the weight wheel in
     * showWeightWheel.
     */
    private String[] weightPeriod;

    //Gson to resolve json
    private Gson gson = new Gson();


    // Flag for meal status
    int mealStatus = MealType.BEFORE_MEAL;
    // Flag for BMR selection
    int bmrChoice = 0;
    /**
     * Index into showInputModeDialog's choices: 0 opens the wheel, any other value opens the
     * direct number picker; bind reads it from PARAM_WEIGHT_INPUT with 1 as the default.
     */
    private int weightInputMode;
    // Flag to enable/disable
    private boolean hideBodyFat, bmrCalEnable, bmrCalInit;

    /**
     * The row whose bottom-sheet menu is open; applyPendingEdit, editPendingTime and
     * editPendingStatus read its id to know which period to edit.
     */
    private View pendingView;


    /**
     * Must run before onCreateView, because the refresh methods and pickers read weight, goal,
     * previousWeight and prefs. selectedWeight must be non-null, since its date is read at once to
     * find the previous record.
     */
    public void bind(Context context, Weight selectedWeight, Goal userGoal, String selectedOption, boolean hasBodyFatRoot) {
        this.goal = userGoal;
        this.weight = selectedWeight;
        previousWeight = WeightQuery.getLatestBefore(selectedWeight.getDateAdded());
        // With no earlier record, previousWeight points at the selected record itself, so later
        // previousWeight.getWeight() calls never meet null; for a new empty record they return its
        // weight, which may be 0.
        if (previousWeight == null) {
            previousWeight = selectedWeight;
        }
        decimalFormat = new DecimalFormat("#.##");
        prefs = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        // Both BMR flags default to false, so a first tap on the BMR row opens showBmrCalcDialog
        // rather than the BMR menu.
        bmrCalEnable = prefs.getBoolean("BMR_CAL_ENABLE", false);
        bmrCalInit = prefs.getBoolean("BMR_CAL_INIT", false);
        // Default 1 means the direct number picker is used until the user picks the wheel in
        // showInputModeDialog.
        weightInputMode = prefs.getInt("PARAM_WEIGHT_INPUT", 1);
        this.option = selectedOption;
        // When this flag is true, applyVisibility shows every body-composition row whatever the
        // saved selection holds.
        this.hideBodyFat = hasBodyFatRoot;
    }


    /**
     * Inflates the layout and, unless the host is DashboardActivity, wires and fills it; in the
     * DashboardActivity case the bare layout is returned and none of the view fields are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.weight_input, container, false);
        try {
            if (getActivity() instanceof DashboardActivity) {
                return v;
            }
            rootView = v;
            // Loaded before any wheel can open, because showWeightWheel builds its third column
            // from this array.
            weightPeriod = getActivity().getResources().getStringArray(R.array.weight_period);
            v.findViewById(R.id.btn_more_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    showOptionsDialog();
                }
            });

            // Runs first, using only rootView lookups; bindViews must come before the refresh
            // calls because they write into the cached fields.
            applyVisibility();
            bindViews();
            setupBottomSheet();
            // refreshDisplay also calls refreshBodyComposition and notifies the host through
            // WeightCallback, so the host must implement that interface by this point.
            refreshDisplay();
            refreshRates();
            refreshBodyMeasures();
            refreshDiary();
        } catch (Exception ex) {
            // Any failure while wiring the screen is printed and the host activity is closed
            // instead of showing a half-built screen.
            ex.printStackTrace();
            getActivity().finish();
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop confine event delivery to the started state, so
        // onEventMainThread does not run while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Handles the result of the fat calculator, which onClick starts with request code 30001
     * through the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (30001 == requestCode) {
            Double resultFat = IntentHelper.getDouble(data, "PARAM_VALUE");

            // Only a positive fat value replaces the record's fat; a null or 0 result, such as a
            // closed calculator with no value, leaves it unchanged.
            if (resultFat != null && resultFat > 0) {
                weight.setFat(resultFat);
                refreshDisplay();
            }
        }
    }

    /**
     * Code 1 acts like a back press: an open menu sheet collapses, otherwise the host activity
     * finishes. Code 21 opens the input-mode dialog; other codes are ignored.
     */
    public void onEventMainThread(CodedEvent event) {
        if (event.getCode() == 1) {

            // Collapse the open sheet, otherwise close the screen
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                getActivity().finish();
            }

        } else if (event.getCode() == 21) {
            showInputModeDialog();
        }
    }

    /**
     * Setup bottom menu
     */
    private void setupBottomSheet() {
        // The mask covers the form while the sheet is open; a tap on it collapses the sheet.
        mask = rootView.findViewById(R.id.mask);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        View bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        bottomSheet.setVisibility(View.VISIBLE);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // With a peek height of 0 the collapsed sheet is fully hidden, so a menu appears only
        // after showWeightMenu, showFatMenu or showBmrMenu set STATE_EXPANDED.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Any state other than collapsed, including dragging and settling, keeps the mask
                // visible, so it only disappears once the sheet has fully closed.
                if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    mask.setVisibility(View.VISIBLE);
                } else {
                    mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });


        // Every menu item routes to onClick, which acts on the row held in pendingView.
        rootView.findViewById(R.id.menu_edit_weight_input).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_weight_time).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_weight_meal).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_fat_input).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_fat_auto).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_fat_calculator).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_bmr_input).setOnClickListener(this);
        rootView.findViewById(R.id.menu_edit_bmr_auto).setOnClickListener(this);
    }

    /**
     * Reloads the saved selection first, so a call right after the options dialog saves reflects
     * the new list.
     */
    private void applyVisibility() {
        loadOptions();
        int weightVisibility = 0;
        // WeightApplication.isTesting forces all three period rows visible whatever is saved.
        int morning = selectedOption.contains(R.id.iw_weight_layout_morning)
                || WeightApplication.isTesting ?
                View.VISIBLE : View.GONE;
        int noon = selectedOption.contains(R.id.iw_weight_layout_noon)
                || WeightApplication.isTesting ?
                View.VISIBLE : View.GONE;
        int night = selectedOption.contains(R.id.iw_weight_layout_night)
                || WeightApplication.isTesting ?
                View.VISIBLE : View.GONE;
        // The weight group counts as visible when at least one period row is shown.
        weightVisibility = morning == View.VISIBLE
                || noon == View.VISIBLE
                || night == View.VISIBLE
                ? View.VISIBLE : View.GONE;

        rootView.findViewById(R.id.iw_weight_layout_morning).setVisibility(morning);
        rootView.findViewById(R.id.iw_weight_layout_morning_line).setVisibility(morning);

        rootView.findViewById(R.id.iw_weight_layout_noon).setVisibility(noon);
        rootView.findViewById(R.id.iw_weight_layout_noon_line).setVisibility(noon);

        rootView.findViewById(R.id.iw_weight_layout_night).setVisibility(night);
        rootView.findViewById(R.id.iw_weight_layout_night_line).setVisibility(night);

        // The main weight row is enabled only when no period row is shown; with, say, only morning
        // selected, weightVisibility is VISIBLE and the main row is disabled.
        rootView.findViewById(R.id.iw_weight_layout).setEnabled(weightVisibility == View.GONE);


        // Each composition row is shown when hideBodyFat is true or its id is in the saved
        // selection.
        int fat = (hideBodyFat) || selectedOption
                .contains(R.id.iw_fat_layout) ?
                View.VISIBLE : View.GONE;
        int visceralFat = (hideBodyFat)
                || selectedOption.contains(R.id.iw_visceral_fat_layout) ?
                View.VISIBLE : View.GONE;

        int muscle = (hideBodyFat)
                || selectedOption.contains(R.id.iw_muscle_layout) ?
                View.VISIBLE : View.GONE;
        int bones = (hideBodyFat)
                || selectedOption.contains(R.id.iw_bones_layout) ?
                View.VISIBLE : View.GONE;

        int water = (hideBodyFat)
                || selectedOption.contains(R.id.im_water_layout) ?
                View.VISIBLE : View.GONE;
        int heart = (hideBodyFat)
                || selectedOption.contains(R.id.im_heart_layout) ?
                View.VISIBLE : View.GONE;
        int bmr = (hideBodyFat)
                || selectedOption.contains(R.id.im_bmr_layout) ?
                View.VISIBLE : View.GONE;

        // The composition container shows when any single row does; the rows and separators are
        // set only inside the following branch, so when the container is hidden they keep their
        // earlier visibility.
        int bodyComposition = (fat == View.VISIBLE
                || muscle == View.VISIBLE
                || bmr == View.VISIBLE
                || water == View.VISIBLE
                || heart == View.VISIBLE
                || visceralFat == View.VISIBLE
                || bones == View.VISIBLE)
                ? View.VISIBLE : View.GONE;

        //Identify visibility for body composition
        rootView.findViewById(R.id.iw_weight_detail)
                .setVisibility(bodyComposition);
        if (bodyComposition == View.VISIBLE) {
            //mostly is values
            rootView.findViewById(R.id.iw_fat_layout).setVisibility(fat);
            rootView.findViewById(R.id.iw_muscle_layout).setVisibility(muscle);
            rootView.findViewById(R.id.im_water_layout).setVisibility(water);
            rootView.findViewById(R.id.im_heart_layout).setVisibility(heart);
            rootView.findViewById(R.id.im_bmr_layout).setVisibility(bmr);
            rootView.findViewById(R.id.im_heart_layout).setVisibility(heart);
            rootView.findViewById(R.id.iw_visceral_fat_layout).setVisibility(visceralFat);
            rootView.findViewById(R.id.iw_bones_layout).setVisibility(bones);


            //mostly is separated view
            rootView.findViewById(R.id.iw_fat_layout_sp).setVisibility(fat);
            rootView.findViewById(R.id.iw_muscle_layout_sp).setVisibility(muscle);
            rootView.findViewById(R.id.im_water_layout_sp).setVisibility(water);
            rootView.findViewById(R.id.im_bmr_layout_sp).setVisibility(bmr);
            rootView.findViewById(R.id.im_heart_layout_sp).setVisibility(heart);
            rootView.findViewById(R.id.iw_visceral_fat_layout_sp).setVisibility(visceralFat);
            rootView.findViewById(R.id.iw_bones_layout_sp).setVisibility(bones);
        }

        //Identify section
        int bicep = selectedOption.contains(R.id.im_bicep_layout)
                || Weight.COL_BICEP.equals(option) ?
                View.VISIBLE : View.GONE;
        // Each measurement row shows when its id was selected or when option names its column; the
        // left and right sides of a limb share one flag.
        int neck = selectedOption.contains(R.id.im_neck_layout)
                || Weight.COL_NECK.equals(option) ?
                View.VISIBLE : View.GONE;
        int waist = selectedOption.contains(R.id.im_waist_layout)
                || Weight.COL_WAIST
                .equals(option) ?
                View.VISIBLE : View.GONE;
        // Either side's column name in option reveals both the left and right wrist rows, and the
        // same holds for forearm, thighs and calf.
        int wrist = (selectedOption.contains(R.id.im_wrist_layout)
                || (Weight.COL_WRIST_LEFT.equals(option)
                || Weight.COL_WRIST_RIGHT.equals(option)))
                ? View.VISIBLE : View.GONE;
        int foream = (selectedOption.contains(R.id.im_foream_layout)
                || (Weight.COL_FOREAM_LEFT.equals(option)
                || Weight.COL_FOREAM_RIGHT.equals(option)))
                ? View.VISIBLE : View.GONE;
        int hip = selectedOption.contains(R.id.im_hip_layout)
                || Weight.COL_HIP.equals(option) ?
                View.VISIBLE : View.GONE;
        int bust = selectedOption.contains(R.id.im_bust_layout)
                || Weight.COL_BUST.equals(option) ?
                View.VISIBLE : View.GONE;
        int belly = (selectedOption.contains(R.id.im_belly_layout)
                || Weight.COL_BELLY.equals(option))
                ? View.VISIBLE : View.GONE;
        int thighs = (selectedOption.contains(R.id.im_thighs_layout)
                || (Weight.COL_THIGHS_LEFT.equals(option)
                || Weight.COL_THIGHS_RIGHT.equals(option)))
                ? View.VISIBLE : View.GONE;
        int chest = selectedOption.contains(R.id.im_chest_layout)
                || Weight.COL_CHEST.equals(option) ?
                View.VISIBLE : View.GONE;
        int calf = (selectedOption.contains(R.id.im_calf_layout)
                || (Weight.COL_CALF_LEFT.equals(option)
                || Weight.COL_CALF_RIGHT.equals(option)))
                ? View.VISIBLE : View.GONE;
        // The waist-to-hip row needs both inputs, so it shows only when the waist and hip rows are
        // both visible.
        int whr = (waist == View.VISIBLE && hip == View.VISIBLE) ? View.VISIBLE : View.GONE;

        //Body measure section
        int bodyMeasure = (bicep == View.VISIBLE
                || neck == View.VISIBLE
                || waist == View.VISIBLE
                || wrist == View.VISIBLE
                || foream == View.VISIBLE
                || hip == View.VISIBLE
                || bust == View.VISIBLE
                || belly == View.VISIBLE
                || thighs == View.VISIBLE
                || chest == View.VISIBLE
                || calf == View.VISIBLE)
                ? View.VISIBLE : View.GONE;


        //Identify visibility for body measure
        rootView.findViewById(R.id.wt_measure_layout)
                .setVisibility(bodyMeasure);
        // The measurement container is set first; the rows below are set whether or not it is
        // visible.
        rootView.findViewById(R.id.im_wrist_left_layout).setVisibility(wrist);
        rootView.findViewById(R.id.im_wrist_right_layout).setVisibility(wrist);
        rootView.findViewById(R.id.im_waist_layout).setVisibility(waist);
        rootView.findViewById(R.id.im_foream_left_layout).setVisibility(foream);
        rootView.findViewById(R.id.im_foream_right_layout).setVisibility(foream);
        rootView.findViewById(R.id.im_thighs_left_layout).setVisibility(thighs);
        rootView.findViewById(R.id.im_thighs_right_layout).setVisibility(thighs);
        rootView.findViewById(R.id.im_calf_left_layout).setVisibility(calf);
        rootView.findViewById(R.id.im_calf_right_layout).setVisibility(calf);

        rootView.findViewById(R.id.im_neck_layout).setVisibility(neck);
        rootView.findViewById(R.id.im_hip_layout).setVisibility(hip);
        rootView.findViewById(R.id.im_bust_layout).setVisibility(bust);
        rootView.findViewById(R.id.im_belly_layout).setVisibility(belly);
        rootView.findViewById(R.id.im_chest_layout).setVisibility(chest);

        //Whr
        rootView.findViewById(R.id.im_whr_layout).setVisibility(whr);

        rootView.findViewById(R.id.im_bicep_layout).setVisibility(bicep);
        rootView.findViewById(R.id.im_sp_neck).setVisibility(neck);
        rootView.findViewById(R.id.im_sp_waist).setVisibility(wrist);
        rootView.findViewById(R.id.im_sp_wrist_left).setVisibility(wrist);
        rootView.findViewById(R.id.im_sp_wrist_right).setVisibility(wrist);
        rootView.findViewById(R.id.im_sp_foream_left).setVisibility(foream);
        rootView.findViewById(R.id.im_sp_foream_right).setVisibility(foream);
        rootView.findViewById(R.id.im_sp_bust).setVisibility(bust);
        rootView.findViewById(R.id.im_sp_belly).setVisibility(belly);
        rootView.findViewById(R.id.im_sp_thighs_left).setVisibility(thighs);
        rootView.findViewById(R.id.im_sp_thighs_right).setVisibility(thighs);
        rootView.findViewById(R.id.im_sp_calf_left).setVisibility(calf);
        rootView.findViewById(R.id.im_sp_calf_right).setVisibility(calf);

        rootView.findViewById(R.id.im_sp_chest).setVisibility(chest);
        rootView.findViewById(R.id.im_sp_whr).setVisibility(whr);


        // The ratings container shows when either rating was selected, and the two inner rows are
        // set only in that case.
        boolean rateDiet = selectedOption.contains(R.id.pl_rate_diet);
        boolean rateActivity = selectedOption.contains(R.id.pl_rate_activity);
        int rateVisibility = rateDiet || rateActivity ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.wt_rate_layout).setVisibility(rateVisibility);
        if (rateVisibility == View.VISIBLE) {
            rootView.findViewById(R.id.pl_rate_activity_layout).setVisibility(rateDiet ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.pl_rate_diet_layout).setVisibility(rateActivity ? View.VISIBLE : View.GONE);
        }

        //Diary
        boolean diary = selectedOption.contains(R.id.wt_diary_layout);
        // The diary row follows its own id in the saved selection.
        rootView.findViewById(R.id.wt_diary_layout).setVisibility(diary ? View.VISIBLE : View.GONE);
    }

    /**
     * Caches every view that the refresh methods write to and sets this fragment as the click
     * listener of the tappable rows; it must run before any refresh method.
     */
    private void bindViews() {
        dateValue = (TextView) rootView.findViewById(R.id.iw_date_value);
        weightValue = (TextView) rootView.findViewById(R.id.iw_weight_value);
        bmiHint = (TextView) rootView.findViewById(R.id.iw_weight_bmi_value);
        morningMealStatus = (TextView) rootView.findViewById(R.id.iw_weight_morning_meal);
        noonMealStatus = (TextView) rootView.findViewById(R.id.iw_weight_noon_meal);
        nightMealStatus = (TextView) rootView.findViewById(R.id.iw_weight_night_meal);

        // Weight Entry
        morningWeightValue = (TextView) rootView.findViewById(R.id.iw_weight_morning);
        noonWeightValue = (TextView) rootView.findViewById(R.id.iw_weight_noon);
        nightWeightValue = (TextView) rootView.findViewById(R.id.iw_weight_night);

        // Weight Entry - time
        // Set time of day
        morningTimeValue = (TextView) rootView.findViewById(R.id.iw_weight_morning_time);
        noonTimeValue = (TextView) rootView.findViewById(R.id.iw_weight_noon_time);
        nightTimeValue = (TextView) rootView.findViewById(R.id.iw_weight_night_time);

        bmiValue = (TextView) rootView.findViewById(R.id.iw_bmi_value);
        fatValue = (TextView) rootView.findViewById(R.id.iw_fat_value);
        fatValueConvert = (TextView) rootView.findViewById(R.id.iw_fat_value_convert);
        visceralFatValue = (TextView) rootView.findViewById(R.id.iw_visceral_fat_value);
        visceralFatConvert = (TextView) rootView.findViewById(R.id.iw_visceral_fat_value_convert);
        bonesValue = (TextView) rootView.findViewById(R.id.iw_bones_value);
        muscleValue = (TextView) rootView.findViewById(R.id.iw_muscle_value);
        muscleConvert = (TextView) rootView.findViewById(R.id.iw_muscle_value_convert);

        bmrValue = (TextView) rootView.findViewById(R.id.iw_bmr_value);
        thighsLeftValue = (TextView) rootView.findViewById(R.id.im_thighs_left_value);
        thighsRightValue = (TextView) rootView.findViewById(R.id.im_thighs_right_value);
        // Needed by applyTheme, which runs near the end of this method.
        settingLayout = rootView.findViewById(R.id.setting_layout) ;

        // Dialog box listener
        rootView.findViewById(R.id.iw_weight_layout).setOnClickListener(this);
        // Each row click lands in onClick, which picks its action by view id.
        rootView.findViewById(R.id.iw_weight_layout_morning).setOnClickListener(this);
        rootView.findViewById(R.id.iw_weight_layout_noon).setOnClickListener(this);
        rootView.findViewById(R.id.iw_weight_layout_night).setOnClickListener(this);
        rootView.findViewById(R.id.iw_fat_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_date_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_muscle_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_bmr_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_water_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_bicep_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_heart_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_visceral_fat_layout).setOnClickListener(this);
        rootView.findViewById(R.id.iw_bones_layout).setOnClickListener(this);

        //Body measure labels
        waistLabel = (TextView) rootView.findViewById(R.id.im_waist_label);
        forearmLeftLabel = (TextView) rootView.findViewById(R.id.im_foream_left_label);
        calfLeftLabel = (TextView) rootView.findViewById(R.id.im_calf_left_label);
        wristLeftLabel = (TextView) rootView.findViewById(R.id.im_wrist_left_label);
        wristRightLabel = (TextView) rootView.findViewById(R.id.im_wrist_right_label);
        forearmRightLabel = (TextView) rootView.findViewById(R.id.im_foream_right_label);
        calfRightLabel = (TextView) rootView.findViewById(R.id.im_calf_right_label);
        hipLabel = (TextView) rootView.findViewById(R.id.im_hip_label);
        whrLabel = (TextView) rootView.findViewById(R.id.im_whr_label);

        //Body measure value
        neckValue = (TextView) rootView.findViewById(R.id.im_neck_value);
        waistValue = (TextView) rootView.findViewById(R.id.im_waist_value);
        wristLeftValue = (TextView) rootView.findViewById(R.id.im_wrist_left_value);
        wristRightValue = (TextView) rootView.findViewById(R.id.im_wrist_right_value);
        calfLeftValue = (TextView) rootView.findViewById(R.id.im_calf_left_value);
        calfRightValue = (TextView) rootView.findViewById(R.id.im_calf_right_value);
        hipValue = (TextView) rootView.findViewById(R.id.im_hip_value);
        forearmLeftValue = (TextView) rootView.findViewById(R.id.im_foream_left_value);
        forearmRightValue = (TextView) rootView.findViewById(R.id.im_foream_right_value);
        whrValue = (TextView) rootView.findViewById(R.id.im_whr_value);
        bustValue = (TextView) rootView.findViewById(R.id.im_bust_value);
        chestValue = (TextView) rootView.findViewById(R.id.im_chest_value);
        bellyValue = (TextView) rootView.findViewById(R.id.im_belly_value);
        waterValue = (TextView) rootView.findViewById(R.id.iw_water_value);
        heartValue = (TextView) rootView.findViewById(R.id.iw_heart_value);
        bicepValue = (TextView) rootView.findViewById(R.id.im_bicep_value);
        // Additional listeners for various dialog editing
        rootView.findViewById(R.id.im_waist_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_wrist_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_wrist_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_foream_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_foream_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_thighs_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_thighs_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_calf_left_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_calf_right_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_hip_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_bust_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_chest_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_belly_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_neck_layout).setOnClickListener(this);
        rootView.findViewById(R.id.im_neck_layout).setOnClickListener(this);
        // The save button is handled in onClick, which only posts an EventBus event.
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);

        // Fat calculation hint and diary
        calFatMeasure = (TextView) rootView.findViewById(R.id.cal_fat_measure);
        // The same EditText is read back in refreshDiary when this field is still null there.
        diaryInput = (EditText) rootView.findViewById(R.id.sl_diary);

        // The watcher fires for programmatic text as well as typing, so refreshDiary's setText
        // writes the shown text back into weight; weight must be non-null whenever the text
        // changes.
        diaryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The whole text replaces the diary each time; an emptied field stores an empty
                // string.
                weight.setDiary(editable.toString());
            }
        });

        rateDietValue = (TextView) rootView.findViewById(R.id.pl_rate_diet_value);
        rateDietBar = (RatingBar) rootView.findViewById(R.id.rate_diet);
        // The listener receives the new rating and stores it as the record's diet rating and as
        // the text beside the bar.
        rateDietBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rateDietValue.setText(String.valueOf(rating));
                weight.setRateDiet(rating);
            }
        });
        rateActivityValue = (TextView) rootView.findViewById(R.id.pl_rate_activity_value);
        rateActivityBar = (RatingBar) rootView.findViewById(R.id.rate_activity);
        // Same handling as the diet bar, for the activity rating.
        rateActivityBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rateActivityValue.setText(String.valueOf(rating));
                weight.setRateActivity(rating);
            }
        });

        // Called after both rating bars are bound, because applyTheme tints their progress
        // drawables.
        applyTheme();

        // Called after the label and value fields are assigned, because applyTypeface dereferences
        // them.
        applyTypeface();

        // Device button
        View device = rootView.findViewById(R.id.btn_scale);
        // On API 23 and later the theme-dependent colour list is resolved with the current theme;
        // older versions fall back to the fixed R.color.primary through ViewCompat.
        if (Build.VERSION.SDK_INT >= 23) {
            device.setBackgroundTintList(getResources().getColorStateList(
                    ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(device, getResources().getColorStateList(R.color.primary));
        }
        // The scale button leads to a sync screen chosen in onClick and then closes this screen.
        device.setOnClickListener(this);
    }

    /**
     * Tints the rating bars, header, save and more-options buttons from the PARAM_THEME preference
     * (default 0); any failure is printed and the remaining steps are skipped.
     */
    private void applyTheme() {
        try {

            // The same theme index drives every colour below through ThemeHelper.
            int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
            ((LayerDrawable) rateDietBar.getProgressDrawable()).getDrawable(2)
                    .setColorFilter(ThemeHelper.getPrimaryColor(theme),
                            PorterDuff.Mode.SRC_ATOP);
            ((LayerDrawable) rateActivityBar.getProgressDrawable()).getDrawable(2)
                    .setColorFilter(ThemeHelper.getPrimaryColor(theme),
                            PorterDuff.Mode.SRC_ATOP);

            // The header takes the theme's primary colour, as does the save button below.
            settingLayout.setBackgroundColor(ThemeHelper.getPrimaryColor(theme));

            rootView.findViewById(R.id.btn_save)
                    .setBackgroundColor(ThemeHelper.getPrimaryColor(theme));
            rootView.findViewById(R.id.btn_more_option)
                    .setBackgroundResource(ThemeHelper.getRoundButtonRes(theme));

            ((TextView) rootView.findViewById(R.id.btn_more_option_text))
                    .setTextColor(ThemeHelper.getPrimaryColor(theme));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void applyTypeface() {
        // Applies one regular typeface to the form's labels and values; the fields used here must
        // already be assigned by bindViews.
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        ((TextView) rootView.findViewById(R.id.iw_date)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_date_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_morning_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_morning)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_noon_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_noon)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_night_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_weight_night)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_fat)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_fat_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_visceral_fat)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_visceral_fat_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bones)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bones_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bmi)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_bmi_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_muscle)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_muscle_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.pl_rate_diet_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.pl_rate_activity_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_water_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_water_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_heart_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.iw_heart_value)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_whr_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_bicep_label)).setTypeface(typeface);

        // Labels cached by bindViews get the typeface through their fields; the others are looked
        // up from rootView above.
        waistLabel.setTypeface(typeface);
        wristLeftLabel.setTypeface(typeface);
        wristRightLabel.setTypeface(typeface);
        forearmLeftLabel.setTypeface(typeface);
        calfLeftLabel.setTypeface(typeface);
        wristRightLabel.setTypeface(typeface);
        forearmRightLabel.setTypeface(typeface);
        calfRightLabel.setTypeface(typeface);
        hipLabel.setTypeface(typeface);
        whrLabel.setTypeface(typeface);

        //Body measure value
        neckValue.setTypeface(typeface);
        waistValue.setTypeface(typeface);
        wristLeftValue.setTypeface(typeface);
        forearmLeftValue.setTypeface(typeface);
        thighsLeftValue.setTypeface(typeface);
        calfLeftValue.setTypeface(typeface);
        wristRightValue.setTypeface(typeface);
        forearmRightValue.setTypeface(typeface);
        thighsRightValue.setTypeface(typeface);
        calfRightValue.setTypeface(typeface);
        hipValue.setTypeface(typeface);
        whrValue.setTypeface(typeface);
        bustValue.setTypeface(typeface);
        chestValue.setTypeface(typeface);
        bellyValue.setTypeface(typeface);
        bicepValue.setTypeface(typeface);

        ((TextView) rootView.findViewById(R.id.im_bust_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_chest_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_belly_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_thighs_left_label)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.im_thighs_right_label)).setTypeface(typeface);

        // The diary input takes the same regular typeface, fetched again from WeightUtil.
        diaryInput.setTypeface(WeightUtil.getRegularTypeface(getActivity()));
    }


    /**
     * Rebuilds selectedOption from the PARAM_WEIGHT_OPTION JSON list, so it reflects what is saved
     * and drops taps from a cancelled options dialog.
     */
    private void loadOptions() {
        //Clear selection
        if (selectedOption != null) selectedOption.clear();

        // A missing or blank preference skips parsing and leaves the list cleared above, or
        // creates an empty one on the first call.
        String selections = WeightUtil.getStringPref(getActivity(), "PARAM_WEIGHT_OPTION", null);
        if (selections != null && selections.trim().length() > 0) {
            // Gson returns a new list, so the cleared instance is replaced; a list such as "[5,7]"
            // yields the ids 5 and 7.
            selectedOption = gson.fromJson(selections, new TypeToken<List<Integer>>() {
            }.getType());
        }

        // Guards against no saved value on the first call and against JSON that parses to null.
        if (selectedOption == null) selectedOption = new ArrayList<>();
    }

    /**
     * Times are kept as seconds since midnight. A stored 27000 opens the picker at 27000 / 3600 =
     * 7 hours and (27000 % 3600) / 60 = 30 minutes; a stored 0 opens at 00:00, and an id other
     * than the three period rows returns without a dialog.
     */
    private void showTimePicker(final int viewId) {
        long value = 0;
        if (viewId == R.id.iw_weight_layout_morning) {
            value = weight.getWeightMorningTime();
        } else if (viewId == R.id.iw_weight_layout_noon) {
            value = weight.getWeightNoonTime();
        } else if (viewId == R.id.iw_weight_layout_night) {
            value = weight.getWeightNightTime();
        } else return;

        TimePickerDialog mTimePicker;
        // On confirm the chosen time is stored back as seconds, so 07:30 becomes 7 * 3600 + 30 *
        // 60 = 27000, and the screen is redrawn.
        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                if (viewId == R.id.iw_weight_layout_morning) {
                    weight.setWeightMorningTime((selectedHour * 60 * 60) + (selectedMinute * 60));
                } else if (viewId == R.id.iw_weight_layout_noon) {
                    weight.setWeightNoonTime((selectedHour * 60 * 60) + (selectedMinute * 60));
                } else if (viewId == R.id.iw_weight_layout_night) {
                    weight.setWeightNightTime((selectedHour * 60 * 60) + (selectedMinute * 60));
                }
                refreshDisplay();
            }
        }, Double.valueOf(value / (60 * 60)).intValue(), Double.valueOf((value % (60 * 60)) / 60).intValue(), true);//Yes 24 hour time
        // The dialog uses 24-hour mode, matching the HH:mm text that refreshDisplay shows.
        mTimePicker.show();
    }

    /**
     * Meal status values are 1-based: a stored status s preselects dialog entry s - 1, and tapping
     * entry i stores i + 1.
     */
    private void showMealStatusDialog(final int viewId) {

        // The shared field is reset on each open, so a choice tapped in an earlier, cancelled
        // dialog does not carry into this one.
        mealStatus = MealType.BEFORE_MEAL;
        if (viewId == R.id.iw_weight_layout_morning) {
            // A stored status of 0 or less falls back to MealType.BEFORE_MEAL as the preselected
            // value.
            mealStatus = weight.getWeightMorningStatus() > 0 ? weight.getWeightMorningStatus() : MealType.BEFORE_MEAL;
        } else if (viewId == R.id.iw_weight_layout_noon) {
            mealStatus = weight.getWeightNoonStatus() > 0 ? weight.getWeightNoonStatus() : MealType.BEFORE_MEAL;
        } else if (viewId == R.id.iw_weight_layout_night) {
            mealStatus = weight.getWeightNightStatus() > 0 ? weight.getWeightNightStatus() : MealType.BEFORE_MEAL;
        } else return;
        String[] choices = new String[]{
                getString(R.string.label_weight_before_meal),
                getString(R.string.label_weight_after_meal)
        };
        //Show dialog and save status
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_input_option);
        builder.setSingleChoiceItems(choices, mealStatus - 1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Taps only change the field; nothing is written until OK.
                        mealStatus = i + 1;
                    }
                }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK writes the tapped status into the period that opened the dialog and redraws;
                // Cancel leaves the record as it was.
                if (viewId == R.id.iw_weight_layout_morning) {
                    weight.setWeightMorningStatus(mealStatus);
                } else if (viewId == R.id.iw_weight_layout_noon) {
                    weight.setWeightNoonStatus(mealStatus);
                } else if (viewId == R.id.iw_weight_layout_night) {
                    weight.setWeightNightStatus(mealStatus);
                }
                dialogInterface.dismiss();
                refreshDisplay();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Lets the user choose between the wheel (index 0) and the direct picker (index 1); the
     * current mode is preselected.
     */
    private void showInputModeDialog() {
        String[] choices = new String[]{
                getString(R.string.label_weight_picker_wheel),
                getString(R.string.label_weight_picker_direct)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(WeightUtil.wrapContext(getActivity()));
        builder.setTitle(R.string.title_input_option);
        builder.setSingleChoiceItems(choices, weightInputMode,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The tapped index is kept in memory at once, even if the dialog is then
                        // cancelled; only OK stores it in preferences.
                        weightInputMode = i;
                    }
                }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Saved under PARAM_WEIGHT_INPUT, the key bind reads to set the mode.
                WeightUtil.putIntPref(getActivity(),
                        "PARAM_WEIGHT_INPUT", weightInputMode);

                dialogInterface.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Show option dialog
     */
    private void showOptionsDialog() {
        // Reloading here makes the check marks match what is saved and drops any taps left by a
        // cancelled earlier dialog.
        loadOptions();
        // Labels and ids are parallel arrays of 24 entries: entry i of the labels is checked or
        // unchecked for ids[i], so both must keep the same length and order.
        String[] values = new String[]{
                getString(R.string.label_weight_morning),
                getString(R.string.label_weight_noon),
                getString(R.string.label_weight_night),
                getString(R.string.label_fat),
                getString(R.string.label_visceral_fat),
                getString(R.string.label_muscle),
                getString(R.string.label_bones),
                getString(R.string.label_body_water),
                getString(R.string.label_heart_rate),
                getString(R.string.label_bmr),
                getString(R.string.label_calf),
                getString(R.string.label_bicep),
                getString(R.string.label_neck),
                getString(R.string.label_waist),
                getString(R.string.label_wrist),
                getString(R.string.label_forearm),
                getString(R.string.label_hips),
                getString(R.string.label_bust),
                getString(R.string.label_belly),
                getString(R.string.label_thighs),
                getString(R.string.label_chest),
                getString(R.string.label_diet),
                getString(R.string.label_activity),
                getString(R.string.label_comment),
        };
        int[] ids = new int[]{
                R.id.iw_weight_layout_morning,
                R.id.iw_weight_layout_noon,
                R.id.iw_weight_layout_night,
                R.id.iw_fat_layout,
                R.id.iw_visceral_fat_layout,
                R.id.iw_muscle_layout,
                R.id.iw_bones_layout,
                R.id.im_water_layout,
                R.id.im_heart_layout,
                R.id.im_bmr_layout,
                R.id.im_calf_layout,
                R.id.im_bicep_layout,
                R.id.im_neck_layout,
                R.id.im_waist_layout,
                R.id.im_wrist_layout,
                R.id.im_foream_layout,
                R.id.im_hip_layout,
                R.id.im_bust_layout,
                R.id.im_belly_layout,
                R.id.im_thighs_layout,
                R.id.im_chest_layout,
                R.id.pl_rate_activity,
                R.id.pl_rate_diet,
                R.id.wt_diary_layout
        };

        // checks is sized from the labels but indexes ids, so a shorter ids array would throw
        // here.
        boolean[] checks = new boolean[values.length];
        for (int i = 0; i < checks.length; i++) {
            checks[i] = selectedOption.contains(ids[i]);
        }

        //Show dialog and save status
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_input_option);
        builder.setMultiChoiceItems(values, checks,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index, boolean add) {
                        // Each check adds the row id and each uncheck removes it by value;
                        // Integer.valueOf makes remove match the id instead of treating it as a
                        // list position.
                        if (add) {
                            selectedOption.add(ids[index]);
                        } else {
                            selectedOption.remove(Integer.valueOf(ids[index]));
                        }
                    }
                }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The list is saved as JSON before applyVisibility, because applyVisibility
                // reloads it from the preference.
                WeightUtil.putStringPref(getActivity(), "PARAM_WEIGHT_OPTION", gson.toJson(selectedOption));
                applyVisibility();
                dialogInterface.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; the in-memory taps are dropped by the next
                // loadOptions.
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Pick morning
     */
    private void pickMorningWeight(View v) {
        try {
            // In wheel mode the wheel opens at the morning reading or, when there is none, at the
            // previous record's main weight; in other modes a direct picker opens with defaults
            // from applyNumberDefault.
            if (weightInputMode == 0) {
                showWeightWheel(
                        weight.getWeightMorning() > 0 ? weight.getWeightMorning() :
                                previousWeight.getWeight(), v.getId());
            } else {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number,
                                                  double decimal, boolean isNegative,
                                                  BigDecimal fullNumber) {
                        // The typed number is stored as the morning reading as entered, then the
                        // screen is redrawn.
                        weight.setWeightMorning(fullNumber.doubleValue());
                        refreshDisplay();
                    }
                });
                // A minimum of 0 keeps the picker from accepting negative readings.
                npb.setMinNumber(new BigDecimal(0));

                npb.setPlusMinusVisibility(4);
                applyNumberDefault(R.id.iw_weight_layout_morning, npb);
                npb.show();
            }
        } catch (Exception ex) {

            // If building the wheel or picker throws, a plain direct picker is shown instead, here
            // with no default value.
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setWeightMorning(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            npb.setMinNumber(new BigDecimal(0));

            npb.setPlusMinusVisibility(4);

            npb.show();
        }
    }

    /**
     * Pick noon
     */
    private void pickNoonWeight(View v) {
        try {
            // The wheel's start value falls back from the noon reading to the morning reading to
            // the previous record's weight; with noon 0 and morning 71.2 it opens at 71.2.
            if (weightInputMode == 0) {
                double currentWeight = previousWeight.getWeight();
                if (weight.getWeightNoon() > 0) {
                    currentWeight = weight.getWeightNoon();
                } else if (weight.getWeightMorning() > 0) {
                    currentWeight = weight.getWeightMorning();
                }
                showWeightWheel(
                        currentWeight, v.getId());
            } else {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number,
                                                  double decimal, boolean isNegative,
                                                  BigDecimal fullNumber) {
                        weight.setWeightNoon(fullNumber.doubleValue());
                        refreshDisplay();
                    }
                });
                npb.setMinNumber(new BigDecimal(0));
                npb.setPlusMinusVisibility(4);
                applyNumberDefault(R.id.iw_weight_layout_noon, npb);
                npb.show();
            }
        } catch (Exception ex) {

            // The fallback picker for noon still receives defaults from applyNumberDefault.
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setWeightNoon(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            applyNumberDefault(R.id.iw_weight_layout_noon, npb);
            npb.show();
        }
    }

    /**
     * Pick night
     */
    private void pickNightWeight(View v) {
        try {
            // Start value for night falls back from night to noon to morning to the previous
            // record's weight; with night and noon 0 and morning 70.5 it opens at 70.5.
            if (weightInputMode == 0) {
                double currentWeight = previousWeight.getWeight();

                if (weight.getWeightNight() > 0) {
                    currentWeight = weight.getWeightNight();
                } else if (weight.getWeightNoon() > 0) {
                    currentWeight = weight.getWeightNoon();
                } else if (weight.getWeightMorning() > 0) {
                    currentWeight = weight.getWeightMorning();
                }
                showWeightWheel(
                        currentWeight, v.getId());
            } else {

                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number,
                                                  double decimal, boolean isNegative,
                                                  BigDecimal fullNumber) {
                        weight.setWeightNight(fullNumber.doubleValue());
                        refreshDisplay();
                    }
                });
                npb.setMinNumber(new BigDecimal(0));
                npb.setPlusMinusVisibility(4);
                applyNumberDefault(R.id.iw_weight_layout_night, npb);
                npb.show();
            }
        } catch (Exception ex) {

            // Fallback picker for night, with the same defaults as the normal path.
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setWeightNight(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            applyNumberDefault(R.id.iw_weight_layout_night, npb);
            npb.show();
        }
    }

    /**
     * Hide all menu layout
     */
    private void hideMenus() {
        // The sheet holds three menus; all are hidden first so that only the requested one shows.
        rootView.findViewById(R.id.menu_edit_weight).setVisibility(View.GONE);
        rootView.findViewById(R.id.menu_edit_fat).setVisibility(View.GONE);
        rootView.findViewById(R.id.menu_edit_bmr).setVisibility(View.GONE);
    }

    /**
     * Show menu & behave when selected
     */
    private void showWeightMenu(View v) {
        // A null view leaves pendingView and the sheet unchanged.
        if (v == null) {
            return;
        }
        try {
            // pendingView is set before the sheet opens, because the menu actions read its id.
            pendingView = v;
            hideMenus();
            rootView.findViewById(R.id.menu_edit_weight).setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        } catch (Exception ex) {
            // If the menu cannot be shown, the reading picker for pendingView opens directly.
            ex.printStackTrace();
            applyPendingEdit();
        }
    }

    /**
     * Collapses the sheet, then opens the picker for the pending period row; any other pending
     * row, such as fat or BMR, gets no picker here.
     */
    public void applyPendingEdit() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (pendingView == null) return;

        if (pendingView.getId() == R.id.iw_weight_layout_morning) {
            pickMorningWeight(pendingView);
        } else if (pendingView.getId() == R.id.iw_weight_layout_noon) {
            pickNoonWeight(pendingView);
        } else if (pendingView.getId() == R.id.iw_weight_layout_night) {
            pickNightWeight(pendingView);
        }
    }

    /**
     * Collapses the sheet and opens the time picker for the pending row; showTimePicker ignores
     * rows other than the three periods.
     */
    public void editPendingTime() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (pendingView == null) return;

        showTimePicker(pendingView.getId());
    }

    /**
     * Collapses the sheet and opens the meal-status dialog for the pending row; other rows return
     * without a dialog.
     */
    public void editPendingStatus() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (pendingView == null) return;

        showMealStatusDialog(pendingView.getId());
    }

    /**
     * Show menu & behave when selected
     */
    private void showFatMenu(View v) {
        // Shows the fat menu, whose entries enter fat, compute it automatically or open the fat
        // calculator.
        if (v == null) {
            return;
        }
        pendingView = v;
        hideMenus();
        rootView.findViewById(R.id.menu_edit_fat).setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Show menu & behave when selected
     */
    private void showBmrMenu(View v) {
        // Shows the BMR menu, used once showBmrCalcDialog has stored the first BMR choice.
        if (v == null) {
            return;
        }
        pendingView = v;
        hideMenus();
        rootView.findViewById(R.id.menu_edit_bmr).setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * One dispatch for every tappable view, chosen by id; the picker callbacks here write into
     * weight and then redraw the matching section.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iw_weight_layout) {
            try {
                if (weightInputMode == 0) {
                    // The wheel starts at the current main weight or, when that is 0, at the
                    // previous record's weight; previousWeight may be this record itself, which
                    // starts the wheel at its first item.
                    Weight w = weight.getWeight() > 0 ? weight : previousWeight;
                    showWeightWheel(w.getWeight(), view.getId());
                } else {
                    NumberPickerBuilder npb = new NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                    // The lambda passes the result to onWeightPicked, which stores it and redraws.
                    npb.addNumberPickerDialogHandler((int ref, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) -> {
                        onWeightPicked(ref, number, decimal, isNegative, fullNumber);
                    });
                    // Default precedence is the current main weight, then the previous record's
                    // weight; with neither positive the picker opens empty.
                    if (weight.getWeight() > 0) {
                        npb.setCurrentNumber(new BigDecimal(weight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    } else if (previousWeight != null && previousWeight.getWeight() > 0) {
                        npb.setCurrentNumber(new BigDecimal(previousWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                    npb.setMinNumber(new BigDecimal(0));
                    npb.setPlusMinusVisibility(4);
                    npb.show();
                }
            } catch (Exception ex) {
                // Fallback direct picker with the same defaults as the normal path.
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number,
                                                  double decimal, boolean isNegative,
                                                  BigDecimal fullNumber) {
                        weight.setWeight(fullNumber.doubleValue());
                        refreshDisplay();
                    }
                });
                if (weight.getWeight() > 0) {
                    npb.setCurrentNumber(new BigDecimal(weight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else if (previousWeight != null && previousWeight.getWeight() > 0) {
                    npb.setCurrentNumber(new BigDecimal(previousWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                npb.setMinNumber(new BigDecimal(0));
                npb.setPlusMinusVisibility(4);
                npb.show();
            }
        } else if (view.getId() == R.id.iw_date_layout) {
            // dateAdded is a long whose decimal digits read as yyyyMMdd, so it is turned into a
            // string and parsed with that pattern; if parsing gives null, the calendar stays on
            // the current day.
            Date savedDate = null;
            savedDate = WeightUtil.parseDate(String.valueOf(weight.getDateAdded()), "yyyyMMdd");
            final Calendar c = Calendar.getInstance();
            if (savedDate != null) c.setTime(savedDate);
            // The chosen day is turned into the stored date form by WeightUtil.dateToLong and
            // passed to setWeightDate, which may swap in a different record.
            DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DAY_OF_MONTH, day);
                    // Hour, minute and second are fixed at 12:00:00, so the calendar holds the
                    // chosen day at midday rather than the current time of day.
                    c.set(Calendar.HOUR_OF_DAY, 12);//Reset HOUR of Day
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    setWeightDate(WeightUtil.dateToLong(c.getTime()));
                }
            };

            DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), d, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            dialog.show();
        } else if (view.getId() == R.id.iw_fat_layout) {
            showFatMenu(view);
        } else if (view.getId() == R.id.iw_weight_layout_morning) {
            // The first tap on an empty period row opens the picker at once; once a reading
            // exists, the tap opens the menu for editing the value, time or meal status.
            if (weight.getWeightMorning() == 0) {
                pickMorningWeight(view);
            } else {
                showWeightMenu(view);
            }
        } else if (view.getId() == R.id.iw_weight_layout_noon) {
            if (weight.getWeightNoon() == 0) {
                pickNoonWeight(view);
            } else {
                showWeightMenu(view);
            }
        } else if (view.getId() == R.id.iw_weight_layout_night) {
            if (weight.getWeightNight() == 0) {
                pickNightWeight(view);
            } else {
                showWeightMenu(view);
            }
        } else if (view.getId() == R.id.iw_muscle_layout) {

            // When this record has no muscle value, the latest stored muscle value is offered as
            // the picker's starting point.
            double currentMuscle = 0;
            if (weight.getMuscle() == 0) {
                currentMuscle = WeightQuery.getLatestValue(Weight.COL_MUSCLE);
            } else {
                currentMuscle = weight.getMuscle();
            }

            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setMuscle(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            // A start value of 0 means no default, so the picker opens empty.
            if (currentMuscle != 0) {
                npb.setCurrentNumber(new BigDecimal(currentMuscle).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_heart_layout) {
            // Heart rate follows the same pattern, defaulting to the latest stored heart rate when
            // this record has none.
            double currentHeartRate = 0;
            if (weight.getHeartRate() == 0) {
                currentHeartRate = WeightQuery.getLatestValue(Weight.COL_HEART_RATE);
            } else {
                currentHeartRate = weight.getHeartRate();
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setHeartRate(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            if (currentHeartRate != 0) {
                npb.setCurrentNumber(new BigDecimal(currentHeartRate).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setDecimalVisibility(4);
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_waist_layout) {
            // An existing waist is passed through toStoredHeight, while the latest stored value is
            // taken as is; either way the start value is converted with toDisplayHeight and
            // rounded to two places. The picked number goes into the record as entered, with no
            // unit conversion.
            double value = weight.getWaist() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_WAIST)
                    : UnitManager.toStoredHeight(weight.getWaist());
            // showNumberPicker builds the shared direct picker and leaves it empty when the start
            // value is 0.
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setWaist(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_neck_layout) {
            // Neck uses the same start-value conversion and stores the picked number as entered.
            double value = weight.getNeck() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_NECK)
                    : UnitManager.toStoredHeight(weight.getNeck());
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setNeck(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_wrist_right_layout) {
            // Right wrist follows the waist pattern: latest stored value when empty, converted for
            // display, stored as entered.
            double value = weight.getWristRight() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_WRIST_RIGHT)
                    : UnitManager.toStoredHeight(weight.getWristRight());
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setWristRight(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_wrist_left_layout) {
            double value = weight.getWristLeft() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_WRIST_LEFT)
                    : UnitManager.toStoredHeight(weight.getWristLeft());
            // The left wrist result goes through onWristLeftPicked, which stores it and redraws
            // the measurements.
            showNumberPicker((int ref, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) -> {
                onWristLeftPicked(ref, number, decimal, isNegative, fullNumber);
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_hip_layout) {
            // Hip follows the waist pattern; together with waist it feeds the waist-to-hip ratio
            // in refreshBodyMeasures.
            double value = weight.getHip() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_HIP)
                    : UnitManager.toStoredHeight(weight.getHip());
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setHip(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_foream_left_layout) {
            // Left forearm follows the waist pattern.
            double value = weight.getForearmLeft() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_FOREAM_LEFT)
                    : UnitManager.toStoredHeight(weight.getForearmLeft());
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setForearmLeft(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_foream_right_layout) {
            // Right forearm follows the waist pattern.
            double value = weight.getForearmRight() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_FOREAM_RIGHT)
                    : UnitManager.toStoredHeight(weight.getForearmRight());
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setForearmRight(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_bicep_layout) {
            // Bicep follows the waist pattern.
            double value = weight.getBicep() == 0 ? WeightQuery.getLatestValue(
                    Weight.COL_BICEP)
                    : UnitManager.toStoredHeight(weight.getBicep());
            showNumberPicker(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setBicep(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            }, WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(value)));
        } else if (view.getId() == R.id.im_bmr_layout) {
            // On first input determine how BMR is calculated
            if (!bmrCalInit) {
                // Once OK is pressed, showBmrCalcDialog sets bmrCalInit, so later taps open the
                // BMR menu instead.
                showBmrCalcDialog();
            } else {
                showBmrMenu(view);
            }
        } else if (view.getId() == R.id.im_bust_layout) {
            // Bust builds its picker inline but uses the same default rule as showNumberPicker:
            // the start value is converted for display, rounded, then scaled to two places, and 0
            // leaves the picker empty.
            double currentHeight = 0;
            if (weight.getBust() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_BUST);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getBust());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setBust(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(
                        UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_chest_layout) {
            // Chest uses the same inline picker and default rule as bust.
            double currentHeight = 0;
            if (weight.getChest() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_CHEST);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getChest());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setChest(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_belly_layout) {
            // Belly uses the same inline picker and default rule as bust.
            double currentHeight = 0;
            if (weight.getBelly() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_BELLY);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getBelly());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setBelly(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_thighs_left_layout) {
            // Left thigh uses the same inline picker and default rule as bust.
            double currentHeight = 0;
            if (weight.getThighsLeft() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_THIGHS_LEFT);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getThighsLeft());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setThighsLeft(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_thighs_right_layout) {
            // Right thigh uses the same inline picker and default rule as bust.
            double currentHeight = 0;
            if (weight.getThighsRight() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_THIGHS_RIGHT);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getThighsRight());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setThighsRight(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_calf_left_layout) {
            // Left calf uses the same inline picker and default rule as bust.
            double currentHeight = 0;
            if (weight.getCalfLeft() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_CALF_LEFT);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getCalfLeft());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setCalfLeft(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_calf_right_layout) {
            // Right calf uses the same inline picker and default rule as bust.
            double currentHeight = 0;
            if (weight.getCalfRight() == 0) {
                currentHeight = WeightQuery.getLatestValue(
                        Weight.COL_CALF_RIGHT);
            } else {
                currentHeight = UnitManager.toStoredHeight(weight.getCalfRight());
            }
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setCalfRight(fullNumber.doubleValue());
                    refreshBodyMeasures();
                }
            });
            if (currentHeight != 0) {
                npb.setCurrentNumber(new BigDecimal(WeightUtil.roundTo2Places(UnitManager.toDisplayHeight(currentHeight))).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.im_water_layout) {
            // Body water defaults to the latest stored water value when empty and is redrawn
            // through refreshDisplay, as a percentage.
            double currentWaterLevel = 0;
            if (weight.getWater() == 0) {
                currentWaterLevel = WeightQuery.getLatestValue(Weight.COL_WATER);
            } else {
                currentWaterLevel = weight.getWater();
            }

            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setWater(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            if (currentWaterLevel != 0) {
                npb.setCurrentNumber(new BigDecimal(currentWaterLevel).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.iw_visceral_fat_layout) {
            // Visceral fat defaults to the latest stored value; refreshDisplay then also redraws
            // its converted mass badge through refreshBodyComposition.
            double currentVisceralFat = 0;
            if (weight.getVisceralFat() == 0) {
                currentVisceralFat = WeightQuery.getLatestValue(Weight.COL_VISCERAL_FAT);
            } else {
                currentVisceralFat = weight.getVisceralFat();
            }

            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setVisceralFat(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            if (currentVisceralFat != 0) {
                npb.setCurrentNumber(new BigDecimal(currentVisceralFat).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.iw_bones_layout) {
            // Bones default to the latest stored value and are shown as a percentage by
            // refreshDisplay.
            double currentBones = 0;
            if (weight.getBones() == 0) {
                currentBones = WeightQuery.getLatestValue(Weight.COL_BONES);
            } else {
                currentBones = weight.getBones();
            }

            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number,
                                              double decimal, boolean isNegative,
                                              BigDecimal fullNumber) {
                    weight.setBones(fullNumber.doubleValue());
                    refreshDisplay();
                }
            });
            if (currentBones != 0) {
                npb.setCurrentNumber(new BigDecimal(currentBones).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        } else if (view.getId() == R.id.menu_edit_weight_input) {
            // The three weight-menu entries act on pendingView through the pending-edit methods,
            // which also collapse the sheet.
            applyPendingEdit();
        } else if (view.getId() == R.id.menu_edit_weight_time) {
            editPendingTime();
        } else if (view.getId() == R.id.menu_edit_weight_meal) {
            editPendingStatus();
        } else if (view.getId() == R.id.menu_edit_fat_auto) {
            // Fat is cleared to 0 before getFatValue(goal, true) is called, so that call sees the
            // record without its old fat value.
            weight.setFat(0);
            weight.setFat(weight.getFatValue(goal, true));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            refreshDisplay();
        } else if (view.getId() == R.id.menu_edit_fat_input) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showFatPicker();
        } else if (view.getId() == R.id.menu_edit_fat_calculator) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The calculator is started through the host activity with request code 30001, the
            // code onActivityResult checks.
            Intent intent = new Intent(getActivity(), com.valberen.weight.activity.BodyFatActivity.class);
            getActivity().startActivityForResult(intent, 30001);
        } else if (view.getId() == R.id.menu_edit_bmr_auto) {
            // Like the automatic fat entry, BMR is cleared to 0 before the record computes it from
            // the goal.
            weight.setBmr(0);
            weight.setBmr(weight.getBmr(true, goal));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            refreshDisplay();
        } else if (view.getId() == R.id.menu_edit_bmr_input) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showBmrPicker();
        } else if (view.getId() == R.id.btn_save) {
            // Save writes nothing here; it only posts CodedEvent(22) on the EventBus.
            EventBus.getDefault().post(new CodedEvent(22));
        } else if (view.getId() == R.id.btn_scale) {
            // The stored sync option picks the Google Fit, Fitbit or Withings screen; a missing or
            // unknown value opens ScaleSyncActivity, and this screen then finishes without saving
            // its edits.
            String syncOption = WeightUtil.getStringPref(getActivity(), "SYNC_CONNECTION_OPTION", null);
            if ("SYNC_CONNECTION_SERVICE_GOOGLE".equals(syncOption)) {
                getActivity().startActivity(new Intent(getActivity(), SyncGoogleFitActivity.class));
            } else if ("SYNC_CONNECTION_SERVICE_FITBIT".equals(syncOption)) {
                getActivity().startActivity(new Intent(getActivity(), SyncFitbitActivity.class));
            } else if ("SYNC_CONNECTION_SERVICE_WITHINGS".equals(syncOption)) {
                getActivity().startActivity(new Intent(getActivity(), SyncWithingsActivity.class));
            } else {
                getActivity().startActivity(new Intent(getActivity(), ScaleSyncActivity.class));
            }
            getActivity().finish();
        }
    }

    /**
     * Handler for the main-weight direct picker; the number is stored as entered and the screen
     * redrawn.
     */
    private void onWeightPicked(int ref, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        weight.setWeight(fullNumber.doubleValue());
        refreshDisplay();
    }

    /**
     * Handler for the left-wrist picker; stores the number as entered and redraws the
     * measurements.
     */
    private void onWristLeftPicked(int ref, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        weight.setWristLeft(fullNumber.doubleValue());
        refreshBodyMeasures();
    }

    /**
     * Shared direct picker with a minimum of 0. A start value of 0 leaves it empty; otherwise it
     * is rounded half-up to two places, so 70.456 opens as 70.46.
     */
    private void showNumberPicker(NumberPickerDialogHandlerV2 listener, double currentValue) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(listener);
        npb.setMinNumber(new BigDecimal(0));

        if (currentValue != 0) {
            npb.setCurrentNumber(new BigDecimal(currentValue).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Show local changes in this tab
     * - Morning/Noon/Night
     * - Body Composition
     * - BMI
     */
    public void refreshDisplay() {
        // Redraws the weight readings, meal status and time badges, BMI, BMR and body composition,
        // then tells the host that data changed; a null goal is loaded from GoalDao first.
        decimalFormat = new DecimalFormat("#.##");
        if (goal == null) {
            goal = GoalDao.getGoal();
        }
        // A goal sex of 1 lists wrist, waist, hips and forearm as the measures the fat calculation
        // uses; any other value lists waist alone.
        if (goal.getSex() == 1) {
            calFatMeasure.setText(getString(R.string.label_measure) + ": "
                    + getString(R.string.label_wrist) + ", " + getString(R.string.label_waist) + "," + getString(R.string.label_hips) + ", "
                    + getString(R.string.label_forearm));
        } else {
            calFatMeasure.setText(getString(R.string.label_measure)
                    + ": "
                    + getString(R.string.label_waist));
        }

        String unitLabel = " " + UnitManager.getWeightUnitLabel();
        // With no record, today's stored one is loaded; if none exists, a blank one dated today is
        // created and handed to the host through onWeightUpdated.
        if (weight == null) {
            weight = WeightQuery.getWeightOnDate(WeightUtil.getTodayDate());
            if (weight == null) {

                weight = new Weight();
                weight.setDateAdded(WeightUtil.getTodayDate());
                weight.setProgress(0);
                weight.setWeight(0.0);

                WeightCallback cb = ((WeightCallback) getActivity());

                cb.onWeightUpdated(weight);

            }
        }

        dateValue.setText(WeightUtil.formatLongDate(weight.getDateAdded()));
        // Values of 0 or less show "--" with the unit label; 72.456 shows "72.46" followed by the
        // label.
        weightValue.setText(weight.getWeight() > 0 ? decimalFormat
                .format(weight.getWeight()) + unitLabel : "--" + unitLabel);

        morningWeightValue.setText(weight.getWeightMorning() > 0 ? decimalFormat
                .format(weight.getWeightMorning()) + unitLabel : "--" + unitLabel);

        noonWeightValue.setText(weight.getWeightNoon() > 0 ? decimalFormat
                .format(weight.getWeightNoon()) + unitLabel : "--" + unitLabel);

        nightWeightValue.setText(weight.getWeightNight() > 0 ? decimalFormat
                .format(weight.getWeightNight()) + unitLabel : "--" + unitLabel);


        // Muscle, water and bones are percentages with "%", heart rate uses "BPM", and values of 0
        // or less show "--" in their place.
        muscleValue.setText(weight.getMuscle() > 0 ? decimalFormat
                .format(weight.getMuscle()) + "%" : "-- %");
        waterValue.setText(weight.getWater() > 0 ? decimalFormat
                .format(weight.getWater())
                + "%" : "-- %");
        bonesValue.setText(weight.getBones() > 0 ? decimalFormat
                .format(weight.getBones())
                + "%" : "-- %");
        heartValue.setText(weight.getHeartRate() > 0 ? decimalFormat
                .format(weight.getHeartRate())
                + " BPM" : "-- BPM");


        // A failure anywhere in this block is printed and sets the BMI and BMR views to "--"; body
        // composition and the host callback still run afterwards.
        double bmi = 0;

        try {
            // BMI comes from the goal's height and the main weight; a result of 0 or less hides
            // the BMI badge row.
            bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
            // The plain BMI value view is hidden; BMI is shown through the badges in bmiHint.
            bmiValue.setVisibility(View.GONE);
            bmiHint.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);
            if (bmi > 0) {
                // Two badges share one background: the parsed colour when WeightUtil.isHealthyBmi
                // is true and Color.RED otherwise. The first holds the BMI label and number, the
                // second the category label.
                BadgeDrawable bm1 = new BadgeDrawable.Builder()
                        .setMode(4).setBackgroundColor(WeightUtil.isHealthyBmi(bmi) ?
                                Color.parseColor("#ff2ecc71") : Color.RED)
                        .setLabel(" " + getString(R.string.label_bmi).toUpperCase() + " ")
                        .setCount(" " + bmi + " ").setTextSize(20)
                        .build();
                BadgeDrawable bm2 = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(WeightUtil.isHealthyBmi(bmi) ?
                                Color.parseColor("#ff2ecc71") : Color.RED)
                        .setTextSize(20)
                        .setLabel(" " + WeightUtil.bmiCategoryLabel(getContext(), bmi) + " ")
                        .build();

                // The two badge spans are joined with two spaces into one text.
                SpannableString bmiSpannable = new SpannableString(TextUtils.concat(bm1.toSpannable(), "  ", bm2.toSpannable()));
                bmiHint.setText(bmiSpannable);

            }

            //Meal status for each weight
            morningMealStatus.setVisibility(weight.getWeightMorningStatus() > 0 ? View.VISIBLE : View.GONE);
            // A status equal to MealType.BEFORE_MEAL gets the before-meal label and colour; any
            // other positive status gets the after-meal label and colour.
            if (weight.getWeightMorningStatus() > 0) {
                BadgeDrawable completeDrawable = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(weight.getWeightMorningStatus() == MealType.BEFORE_MEAL ? Color.parseColor("#2980b9") : Color.parseColor("#f39c12"))
                        .setLabel(" " + (weight.getWeightMorningStatus() == MealType.BEFORE_MEAL ? getString(R.string.label_before_meal) : getString(R.string.label_after_meal)) + " ")
                        .setTextSize(20)
                        .build();
                SpannableString timeSpannable = new SpannableString(TextUtils.concat(completeDrawable.toSpannable()));
                morningMealStatus.setText(timeSpannable);
            }

            noonMealStatus.setVisibility(weight.getWeightNoonStatus() > 0 ? View.VISIBLE : View.GONE);
            // Same badge rule for the noon status.
            if (weight.getWeightNoonStatus() > 0) {
                BadgeDrawable completeDrawable = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(weight.getWeightNoonStatus() == MealType.BEFORE_MEAL ? Color.parseColor("#2980b9") : Color.parseColor("#f39c12"))
                        .setLabel(" " + (weight.getWeightNoonStatus() == MealType.BEFORE_MEAL ? getString(R.string.label_before_meal) : getString(R.string.label_after_meal)
                        ) + " ")
                        .setTextSize(20)
                        .build();
                SpannableString timeSpannable = new SpannableString(TextUtils.concat(completeDrawable.toSpannable()));
                noonMealStatus.setText(timeSpannable);
            }

            nightMealStatus.setVisibility(weight.getWeightNightStatus() > 0 ? View.VISIBLE : View.GONE);
            // Same badge rule for the night status.
            if (weight.getWeightNightStatus() > 0) {
                BadgeDrawable completeDrawable = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(weight.getWeightNightStatus() == MealType.BEFORE_MEAL ? Color.parseColor("#2980b9") : Color.parseColor("#f39c12"))
                        .setLabel(" " + (weight.getWeightNightStatus() == MealType.BEFORE_MEAL ? getString(R.string.label_before_meal) : getString(R.string.label_after_meal))
                                + " ")
                        .setTextSize(20)
                        .build();
                SpannableString timeSpannable = new SpannableString(TextUtils.concat(completeDrawable.toSpannable()));
                nightMealStatus.setText(timeSpannable);
            }

            // The record formats its own BMR text, told through bmrCalEnable whether BMR is
            // calculated.
            bmrValue.setText(weight.getBmrString(bmrCalEnable, goal));

            //Time Display
            long time = weight.getWeightMorningTime();
            // A time of 0 hides the view, so a reading logged at exactly midnight shows no time;
            // 27000 seconds formats as "07:30".
            morningTimeValue.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
            if (time > 0) {
                String timeStr = String.format(Locale.getDefault(), "%02d:%02d", (time / (60 * 60)), ((time % (60 * 60)) / (60)));
                morningTimeValue.setText(timeStr);
            }
            time = weight.getWeightNoonTime();
            noonTimeValue.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
            if (time > 0) {
                String timeStr = String.format(Locale.getDefault(), "%02d:%02d", (time / (60 * 60)), ((time % (60 * 60)) / (60)));
                noonTimeValue.setText(timeStr);
            }

            time = weight.getWeightNightTime();
            nightTimeValue.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
            if (weight.getWeightNightTime() > 0) {
                String timeStr = String.format(Locale.getDefault(), "%02d:%02d", (time / (60 * 60)), ((time % (60 * 60)) / (60)));
                nightTimeValue.setText(timeStr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            bmiValue.setText("--");
            bmrValue.setText("--");
        }

        // Body composition is redrawn after BMI and BMR, outside the try block, so it still runs
        // when that block fails.
        refreshBodyComposition();

        // Notify the host activity that the data was updated
        WeightCallback cb = ((WeightCallback) getActivity());
        // The host is told after every redraw, including one caused by a picker or dialog
        // callback.
        cb.onUpdate();
    }

    /**
     * Set rate diet/rate activity
     */
    public void refreshRates() {
        // A rating of 0 leaves the text empty; the bar still gets the value, converted from double
        // to float.
        double rateDiet = weight.getRateDiet();
        rateDietValue.setText(rateDiet > 0 ? String.valueOf(rateDiet) : "");
        rateDietBar.setRating(Double.valueOf(rateDiet).floatValue());
        double rateActivity = weight.getRateActivity();
        rateActivityValue.setText(rateActivity > 0 ? String.valueOf(rateActivity) : "");
        rateActivityBar.setRating(Double.valueOf(rateActivity).floatValue());
    }

    /**
     * Set values for Body Composition
     * - Fat
     * - Visceral fat
     * - Muscle
     */
    public void refreshBodyComposition() {

        // Shows the fat text from the record, then converts each percentage into a mass of the
        // main weight: 25 % of 80 gives 80 × 0.25 = 20, formatted by formatTwoDecimal and shown
        // with the weight unit.
        try {
            fatValue.setText(weight.getFat(goal,false));
            // This local double shadows the TextView field of the same name for the rest of the
            // try block.
            double fatValue = weight.getFat();
            fatValueConvert.setVisibility(fatValue > 0 ? View.VISIBLE : View.GONE);
            if (fatValue > 0) {
                double val = WeightUtil.dividePrecise(fatValue,100);
                String total = WeightUtil.formatTwoDecimal(
                        WeightUtil.multiplyPrecise(weight.getWeight(),val));

                BadgeDrawable fatDrawable = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(Color.parseColor("#27ae60"))
                        .setLabel(" " + total + " " + UnitManager
                                .getWeightUnitLabel() + " ")
                        .setTextSize(20)
                        .build();
                SpannableString fatSpan = new SpannableString(TextUtils.concat(fatDrawable.toSpannable()));
                fatValueConvert.setText(fatSpan);
            }

            // Visceral fat uses the same percentage-to-mass badge as fat.
            double visceralFat = weight.getVisceralFat();
            visceralFatValue.setText(visceralFat > 0 ? decimalFormat.format(weight
                    .getVisceralFat()) + "%" : "-- %");
            visceralFatConvert.setVisibility(visceralFat > 0 ? View.VISIBLE : View.GONE);
            if (visceralFat > 0) {
                double val = WeightUtil.dividePrecise(visceralFat, 100);
                String total = WeightUtil.formatTwoDecimal(WeightUtil.multiplyPrecise(weight.getWeight(), val));
                BadgeDrawable visceralFatDrawable = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(Color.parseColor("#27ae60"))
                        .setLabel(" " + total + " " + UnitManager
                                .getWeightUnitLabel() + " ")
                        .setTextSize(20)
                        .build();
                SpannableString visceralFatSpain = new SpannableString(TextUtils.concat(visceralFatDrawable.toSpannable()));
                visceralFatConvert.setText(visceralFatSpain);
            }

            // Muscle uses the same percentage-to-mass badge as fat.
            double muscleValueD = weight.getMuscle();
            muscleValue.setText(muscleValueD > 0 ? decimalFormat.format(weight
                    .getMuscle()) + "%" : "-- %");
            muscleConvert.setVisibility(muscleValueD > 0 ? View.VISIBLE : View.GONE);
            if (muscleValueD > 0) {
                double val = WeightUtil.dividePrecise(muscleValueD, 100);
                String total = WeightUtil.formatTwoDecimal(WeightUtil.multiplyPrecise(weight.getWeight(), val));
                BadgeDrawable visceralFatDrawable = new BadgeDrawable.Builder()
                        .setMode(2).setBackgroundColor(Color.parseColor("#27ae60"))
                        .setLabel(" " + total + " " + UnitManager
                                .getWeightUnitLabel() + " ")
                        .setTextSize(20)
                        .build();
                SpannableString visceralFatSpain = new SpannableString(TextUtils.concat(visceralFatDrawable.toSpannable()));
                muscleConvert.setText(visceralFatSpain);
            }

        } catch (Exception ex) {
            // Outside the try block, fatValue again names the TextView field, so a failure shows
            // "--" in the fat view.
            fatValue.setText("--");
            ex.printStackTrace();
        }
    }

    /**
     * Writes every measurement with the height unit label, or "--" when the value is 0 or less.
     */
    public void refreshBodyMeasures() {
        decimalFormat = new DecimalFormat("#.##");
        // A null waist view means the views were never bound, such as with a DashboardActivity
        // host, so the method returns without drawing.
        if (waistValue == null) return;

        String unitLabel = " " + UnitManager.getHeightUnitLabel();
        bicepValue.setText(weight.getBicep() > 0 ? decimalFormat
                .format(weight.getBicep()) + unitLabel : "--" + unitLabel);

        neckValue.setText(weight.getNeck() > 0 ? decimalFormat
                .format(weight.getNeck()) + unitLabel : "--" + unitLabel);

        waistValue.setText(weight.getWaist() > 0 ? decimalFormat
                .format(weight.getWaist())
                + unitLabel : "--" + unitLabel);

        wristLeftValue.setText(weight.getWristLeft() > 0 ? decimalFormat
                .format(weight.getWristLeft()) + unitLabel : "--" + unitLabel);

        forearmLeftValue.setText(weight.getForearmLeft() > 0 ? decimalFormat
                .format(weight.getForearmLeft()) + unitLabel : "--" + unitLabel);

        thighsLeftValue.setText(weight.getThighsLeft() > 0 ? decimalFormat
                .format(weight.getThighsLeft()) + unitLabel : "--" + unitLabel);

        calfLeftValue.setText(weight.getCalfLeft() > 0 ? decimalFormat
                .format(weight.getCalfLeft()) + unitLabel : "--" + unitLabel);

        wristRightValue.setText(weight.getWristRight() > 0 ? decimalFormat
                .format(weight.getWristRight()) + unitLabel : "--" + unitLabel);

        forearmRightValue.setText(weight.getForearmRight() > 0 ? decimalFormat
                .format(weight.getForearmRight()) + unitLabel : "--" + unitLabel);

        thighsRightValue.setText(weight.getThighsRight() > 0 ? decimalFormat
                .format(weight.getThighsRight()) + unitLabel : "--" + unitLabel);

        calfRightValue.setText(weight.getCalfRight() > 0 ? decimalFormat
                .format(weight.getCalfRight()) + unitLabel : "--" + unitLabel);

        hipValue.setText(weight.getHip() > 0 ? decimalFormat
                .format(weight.getHip()) + unitLabel : "--" + unitLabel);

        bustValue.setText(weight.getBust() > 0 ? decimalFormat
                .format(weight.getBust())
                + unitLabel : "--" + unitLabel);
        chestValue.setText(weight.getChest() > 0 ? decimalFormat
                .format(weight.getChest())
                + unitLabel : "--" + unitLabel);
        bellyValue.setText(weight.getBelly() > 0 ? decimalFormat
                .format(weight.getBelly()) + unitLabel : "--" + unitLabel);

        // The ratio is computed only when waist and hip are both positive: waist 80 and hip 100
        // give 0.8, shown as "0.8"; otherwise "--".
        double whr = 0;
        if (weight.getWaist() > 0
                && weight.getHip() > 0) {
            whr = WeightUtil.dividePrecise(weight.getWaist(), weight.getHip());
        }
        whrValue.setText(whr > 0 ? decimalFormat.format(
                BodyMetrics.ratio(weight.getWaist(), weight.getHip())) : "--");
        whrValue.setText(whr > 0 ? decimalFormat.format(whr) : ("--"));

    }

    /**
     * Puts the record's diary into the input; the TextWatcher then writes the same text back into
     * the record. Failures are printed and ignored.
     */
    public void refreshDiary() {
        try {
            if (diaryInput == null) {
                diaryInput = (EditText) rootView.findViewById(R.id.sl_diary);
            }

            diaryInput.setText(weight.getDiary());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Direct picker for body fat; the result replaces the record's fat and redraws the screen.
     */
    private void showFatPicker() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                weight.setFat(fullNumber.doubleValue());
                refreshDisplay();
            }
        });
        /**
         *  Current value > fat picked
         *  otherwise, previous value
         */
        if (weight.getFat() > 0) {
            // An existing fat value opens rounded half-up to one place, so 23.46 opens as 23.5.
            npb.setCurrentNumber(new BigDecimal(weight.getFat()).setScale(1,
                    BigDecimal.ROUND_HALF_UP));
        } else {
            // Without a value, the latest fat stored before this record's date is loaded once and
            // reused on later opens; if there is none, the picker opens empty.
            if (fatReference == null) {
                fatReference = WeightQuery.getLatestBeforeByColumn(weight.getDateAdded(), Weight.COL_FAT);
            }
            if (fatReference != null) {
                npb.setCurrentNumber(new BigDecimal(fatReference.getFat()).setScale(1,
                        BigDecimal.ROUND_HALF_UP));
            }
        }

        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Direct picker for BMR; the result replaces the record's BMR and redraws the screen.
     */
    private void showBmrPicker() {

        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative,
                                          BigDecimal fullNumber) {
                weight.setBmr(fullNumber.doubleValue());
                refreshDisplay();
            }
        });


        /**
         *  Current value > BMR picked
         *  otherwise, previous value
         */
        npb.setMinNumber(new BigDecimal(0));
        if (weight.getBmr() > 0) {
            // BMR defaults keep only the integer part, so 1650.7 opens as 1650.
            npb.setCurrentNumber(Integer.valueOf(new BigDecimal(weight.getBmr()).intValue()));
        } else {
            // The latest BMR stored before this record's date is loaded once, kept for later opens
            // and used only when this record has none.
            if (bmrReference == null) {
                bmrReference = WeightQuery.getLatestBeforeByColumn(weight.getDateAdded(), Weight.COL_BMR);
            }
            if (bmrReference != null) {
                npb.setCurrentNumber(Integer.valueOf(new BigDecimal(bmrReference.getBmr()).intValue()));
            }
        }

        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Switches the screen to the record of another day, then tells the host about the current
     * record.
     */
    public void setWeightDate(long date) {
        // Choosing the same date reloads nothing, but the host is still told through
        // onWeightUpdated below.
        if (weight.getDateAdded() != date) {
            Weight newWeight = WeightQuery.getWeightOnDate(date);
            // A date with no stored record gets a new, empty record carrying that date.
            if (newWeight == null) {
                newWeight = new Weight();
                newWeight.setDateAdded(date);
            }
            weight = newWeight;
            // The previous record is looked up again for the new date, falling back to the new
            // record itself as in bind.
            previousWeight = WeightQuery.getLatestBefore(newWeight.getDateAdded());
            if (previousWeight == null) {
                previousWeight = weight;
            }
            // All four sections are redrawn, since every field on screen now belongs to the new
            // record.
            refreshDisplay();
            refreshBodyMeasures();
            refreshDiary();
            refreshRates();
        }

        WeightCallback cb = ((WeightCallback) getActivity());

        cb.onWeightUpdated(weight);
    }


    /**
     * Asks once how BMR is obtained; entry 0 turns on calculation and any other entry turns it off
     * and opens the BMR picker.
     */
    public void showBmrCalcDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Entry 0 is preselected, but the shared bmrChoice field keeps its last tapped value,
            // so OK without a new tap uses whatever bmrChoice holds.
            builder.setSingleChoiceItems(
                    getActivity().getResources().getStringArray(R.array.bmr_cal_list), 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bmrChoice = which;
                        }
                    });
            builder.setPositiveButton(getActivity().getString(R.string.label_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Each preference is written and committed on its own; commit writes
                            // synchronously before the next line runs.
                            prefs.edit().putBoolean("BMR_CAL_INIT", true).commit();
                            prefs.edit().putBoolean("BMR_CAL_ENABLE", bmrChoice == 0).commit();

                            bmrCalInit = true;
                            // The flag is read back from prefs, so the in-memory value matches
                            // what was just stored.
                            bmrCalEnable = prefs.getBoolean("BMR_CAL_ENABLE", false);
                            // With calculation off the user types BMR at once; with it on, the
                            // redraw shows the computed value.
                            if (!bmrCalEnable) {
                                showBmrPicker();
                            } else {
                                refreshDisplay();
                            }
                            //close
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.setTitle(R.string.title_fat_cal_how);
            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Apply default value on npb if available
     */
    private void applyNumberDefault(int view, NumberPickerBuilder npb) {
        // Picks the direct picker's start value for a period row, using the same fallbacks as the
        // wheel: night falls back to noon, then morning, then the previous record's weight;
        // morning falls straight to the previous weight.
        if (view == R.id.iw_weight_layout_morning) {
            if (weight.getWeightMorning() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightMorning()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (previousWeight != null && previousWeight.getWeight() > 0) {
                npb.setCurrentNumber(new BigDecimal(previousWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else if (view == R.id.iw_weight_layout_noon) {
            if (weight.getWeightNoon() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightNoon()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (weight.getWeightMorning() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightMorning()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (previousWeight != null && previousWeight.getWeight() > 0) {
                npb.setCurrentNumber(new BigDecimal(previousWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        } else if (view == R.id.iw_weight_layout_night) {
            if (weight.getWeightNight() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightNight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (weight.getWeightNoon() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightNoon()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (weight.getWeightMorning() > 0) {
                npb.setCurrentNumber(new BigDecimal(weight.getWeightMorning()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else if (previousWeight != null && previousWeight.getWeight() > 0) {
                npb.setCurrentNumber(new BigDecimal(previousWeight.getWeight()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * The parameter weight shadows the field of the same name, so the record is reached as
     * this.weight or WeightInputFragment.this.weight here.
     */
    private void showWeightWheel(double weight, final int viewId) {

        // weights[0] is used as the whole part and weights[1] as the tenths digit when placing the
        // two wheels.
        int[] weights = WeightUtil.splitWholeAndTenths(weight);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.number_picker, null);

        final AbstractWheel number = (AbstractWheel) view.findViewById(R.id.number);
        // The number wheel lists 1 to 1000, so item i shows i + 1; a whole part of 72 selects item
        // 71, and 0 selects item 0, which shows 1.
        number.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 1000));
        number.setCyclic(true);
        number.setCurrentItem(weights[0] == 0 ? 0 : weights[0] - 1);

        final AbstractWheel point = (AbstractWheel) view.findViewById(R.id.point);
        // The tenths wheel lists 0 to 9, so its item index equals the digit.
        point.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 9));
        point.setCyclic(true);
        point.setCurrentItem(weights[1] == 0 ? 0 : weights[1]);

        final AbstractWheel ampm = (AbstractWheel) view.findViewById(R.id.ampm);
        ArrayWheelAdapter<String> adapter =
                new ArrayWheelAdapter<String>(getActivity(), weightPeriod);
        adapter.setItemResource(R.layout.wheel_text_common);
        adapter.setItemTextResource(R.id.text);
        ampm.setViewAdapter(adapter);

        if (viewId == R.id.iw_weight_layout_morning) {
            // The third wheel starts at the period's stored status used as an item index; on OK
            // its index is stored back as the status.
            ampm.setCurrentItem(this.weight.getWeightMorningStatus());
        } else if (viewId == R.id.iw_weight_layout_noon) {
            ampm.setCurrentItem(this.weight.getWeightNoonStatus());
        } else if (viewId == R.id.iw_weight_layout_night) {
            ampm.setCurrentItem(this.weight.getWeightNightStatus());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(WeightUtil.wrapContext(getActivity()));

        builder.setView(view);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        builder.setCancelable(false)
                .setPositiveButton(getActivity().getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The value is rebuilt from the number item plus one and the
                                // tenths digit; item 71 with digit 4 gives the parts 72 and 4.
                                double w = WeightUtil.combineWholeTenths(
                                        number.getCurrentItem() + 1, point.getCurrentItem());

                                // A period row stores both the reading and the third wheel's index
                                // as its status; the main weight row stores only the weight.
                                if (viewId == R.id.iw_weight_layout_morning) {
                                    WeightInputFragment.this.weight.setWeightMorning(w);
                                    WeightInputFragment.this.weight.setWeightMorningStatus(ampm.getCurrentItem());
                                } else if (viewId == R.id.iw_weight_layout_noon) {
                                    WeightInputFragment.this.weight.setWeightNoon(w);
                                    WeightInputFragment.this.weight.setWeightNoonStatus(ampm.getCurrentItem());
                                } else if (viewId == R.id.iw_weight_layout_night) {
                                    WeightInputFragment.this.weight.setWeightNight(w);
                                    WeightInputFragment.this.weight.setWeightNightStatus(ampm.getCurrentItem());
                                } else if (viewId == R.id.iw_weight_layout) {
                                    //Main weight
                                    WeightInputFragment.this.weight.setWeight(w);
                                }
                                // The screen is redrawn before the dialog closes, so the new value
                                // shows at once.
                                refreshDisplay();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getActivity().getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        builder.show();
    }


}
