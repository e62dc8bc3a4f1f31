/*
 * Shows one day's weight entry. When a DataEvent with code 1 arrives, the fragment loads the entry
 * for the event's date and fills or hides each row of the slide_calendar_weight layout.
 * onCreateView reads the BMR preference, creates the number format, loads the goal and looks up
 * the views once. onStart and onStop register and unregister the fragment with EventBus, so
 * entries are only shown while it is started. The edit button opens the entry for the last event's
 * date in WeightInputActivity.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;

/**
 * Weight detail Fragment
 */

public class WeightDetailFragment extends Fragment {

    private TextView morningView;

    private TextView noonView;

    private TextView nightView;

    private TextView bmiView;

    private TextView changeView;

    private TextView waistView;

    private TextView wristView;

    private TextView hipView;

    private TextView forearmView;

    private TextView whrView;

    private TextView noteView;

    private TextView bmrView;

    private TextView fatView;

    private TextView muscleView;

    private TextView waterView;

    private TextView bustView;

    private TextView chestView;

    private TextView bellyView;

    private TextView thighsView;

    /**
     * Formats numbers with at most two decimals and no trailing zeros; for example 72.456 becomes
     * "72.46" and 70.0 becomes "70".
     */
    private DecimalFormat decimalFormat;

    /**
     * Set only when bindViews completes; showWeight reaches every row container through it.
     */
    private View rootView;

    /**
     * Entry loaded by the last code-1 event; showWeight reads it, and the edit button takes its
     * add date from it.
     */
    private Weight weight;

    /**
     * Loaded once per onCreateView, so a goal change made elsewhere reaches BMI and BMR only after
     * the view is created again.
     */
    private Goal goal;

    /**
     * Overwritten from preferences in onCreateView before any use, then passed to getBmr.
     */
    private boolean bmrCalEnabled = true;

    /**
     * Date key from the last code-1 event; 0 until the first such event arrives.
     */
    private long weightDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_calendar_weight, container, false);
        // BMR_CAL_ENABLE in the private "worktrack_setting" file defaults to false when absent,
        // replacing the field's initial true.
        SharedPreferences preferences = getActivity().getSharedPreferences("worktrack_setting", Activity.MODE_PRIVATE);
        this.bmrCalEnabled = preferences.getBoolean("BMR_CAL_ENABLE", false);

        decimalFormat = new DecimalFormat("#.##");

        // general setting
        goal = GoalDao.getGoal();
        // If any lookup or typeface call in bindViews fails, the exception is printed, rootView
        // stays null, and the inflated view is still returned.
        try {
            bindViews(view);
            rootView = view;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so events posted while the
        // fragment is stopped are not delivered to it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Event call back
     *
     * @param dataEvent DataEvent
     */
    public void onEventMainThread(DataEvent dataEvent) {
        // Only events with code 1 are handled. Their date field carries the key passed to
        // WeightQuery.getWeightOnDate, and it is kept in weightDate for the edit button.
        if (dataEvent.getCode() == 1L) {
            // Any failure while loading or displaying, including a null entry or a null rootView,
            // is printed and not rethrown. Views updated before the failure keep their new values,
            // and the rest keep their old ones.
            try {
                weightDate = dataEvent.getDate();
                weight = WeightQuery.getWeightOnDate(dataEvent.getDate());
                showWeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the value views in fields, applies the regular typeface to them and to the labels and
     * section titles, and installs the edit handler. A missing id makes a setTypeface call throw,
     * which onCreateView catches.
     */
    private void bindViews(View view) {
        morningView = (TextView) view.findViewById(R.id.pl_wmorning_value);
        noonView = (TextView) view.findViewById(R.id.pl_wnoon_value);
        nightView = (TextView) view.findViewById(R.id.pl_wnight_value);
        changeView = (TextView) view.findViewById(R.id.pl_chage_value);
        bmiView = (TextView) view.findViewById(R.id.pl_bmi_value);
        fatView = (TextView) view.findViewById(R.id.pl_fat_value);
        bmrView = (TextView) view.findViewById(R.id.pl_bmr_value);
        muscleView = (TextView) view.findViewById(R.id.pl_muscle_value);
        waterView = (TextView) view.findViewById(R.id.pl_water_value);
        noteView = (TextView) view.findViewById(R.id.tl_note);
        waistView = (TextView) view.findViewById(R.id.pl_waist_value);
        wristView = (TextView) view.findViewById(R.id.pl_wrist_value);
        hipView = (TextView) view.findViewById(R.id.pl_hip_value);
        forearmView = (TextView) view.findViewById(R.id.pl_forearm_value);
        whrView = (TextView) view.findViewById(R.id.pl_whr_value);
        bustView = (TextView) view.findViewById(R.id.pl_bust_value);
        chestView = (TextView) view.findViewById(R.id.pl_chest_value);
        bellyView = (TextView) view.findViewById(R.id.pl_belly_value);
        thighsView = (TextView) view.findViewById(R.id.pl_thighs_value);

        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        morningView.setTypeface(typeface);
        noonView.setTypeface(typeface);
        nightView.setTypeface(typeface);
        changeView.setTypeface(typeface);
        bmiView.setTypeface(typeface);
        bmrView.setTypeface(typeface);
        fatView.setTypeface(typeface);
        waistView.setTypeface(typeface);
        wristView.setTypeface(typeface);
        hipView.setTypeface(typeface);
        forearmView.setTypeface(typeface);
        whrView.setTypeface(typeface);
        noteView.setTypeface(typeface);
        muscleView.setTypeface(typeface);
        waterView.setTypeface(typeface);
        bustView.setTypeface(typeface);
        chestView.setTypeface(typeface);
        bellyView.setTypeface(typeface);
        thighsView.setTypeface(typeface);


        ((TextView) (view.findViewById(R.id.pl_wmorning_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_wnoon_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_wnight_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_chage_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_bmi_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_fat_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_bmr_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_waist_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_wrist_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_hip_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_forearm_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_whr_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_muscle_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_bust_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_chest_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_belly_label))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.pl_thighs_label))).setTypeface(typeface);

        ((TextView) (view.findViewById(R.id.title_weight))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.title_measure))).setTypeface(typeface);
        ((TextView) (view.findViewById(R.id.title_diary))).setTypeface(typeface);
        // The entry is looked up again at click time, so the button does nothing before an event
        // has set weightDate (it starts at 0) or when that entry no longer exists.
        view.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Weight w = WeightQuery.getWeightOnDate(weightDate);
                if (w != null) {
                    // A code-2 DataEvent is posted before the activity starts. Request code 8, the
                    // entry id and a date go to WeightInputActivity as extras.
                    // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
                    // WeightInputActivity instead of stacking another one.
                    de.greenrobot.event.EventBus.getDefault().post(new DataEvent(2L));
                    Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                    intent.putExtra("PARAM_REQUEST", 8);
                    intent.putExtra("PARAM_ID", w.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The date extra comes from the field weight, the entry last shown, while the
                    // id comes from w, the entry just looked up.
                    intent.putExtra("PARAM_DATE", weight.getDateAdded());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requires weight, rootView, goal and decimalFormat to be set. Each optional row is shown only
     * when its value is greater than 0, so zero, negative or unset readings hide the row rather
     * than show 0.
     */
    private void showWeight() {

        // weight morning
        if (weight.getWeightMorning() > 0) {
            rootView.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
            this.morningView.setText(decimalFormat.format(weight.getWeightMorning()) + " " + UnitManager.getWeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
        }

        // weight noon
        if (weight.getWeightNoon() > 0) {
            rootView.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
            this.noonView.setText(decimalFormat.format(weight.getWeightNoon()) + " " + UnitManager.getWeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
        }

        // weight night
        if (weight.getWeightNight() > 0) {
            rootView.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
            this.nightView.setText(decimalFormat.format(weight.getWeightNight()) + " " + UnitManager.getWeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
        }

        // check measurements
        boolean hasMeasurement = weight.getWaist() > 0 || weight.getWrist() > 0 || weight.getHip() > 0 || weight.getForearm() > 0 || weight.getBust() > 0 || weight.getChest() > 0 || weight.getBelly() > 0 || weight.getThighs() > 0;
        rootView.findViewById(R.id.layout_measure).setVisibility(hasMeasurement ? View.VISIBLE : View.GONE);

        // waist
        if (weight.getWaist() > 0) {
            rootView.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
            // Lengths use the height unit label, not the weight one.
            this.waistView.setText(decimalFormat.format(weight.getWaist()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_waist).setVisibility(View.GONE);
        }

        // wrist
        if (weight.getWrist() > 0) {
            rootView.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
            this.wristView.setText(decimalFormat.format(weight.getWrist()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_wrist).setVisibility(View.GONE);
        }

        // hip
        if (weight.getHip() > 0) {
            rootView.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
            this.hipView.setText(decimalFormat.format(weight.getHip()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_hip).setVisibility(View.GONE);
        }

        // forearm
        if (weight.getForearm() > 0) {
            rootView.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
            this.forearmView.setText(decimalFormat.format(weight.getForearm()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_forearm).setVisibility(View.GONE);
        }

        // bust
        if (weight.getBust() > 0) {
            rootView.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
            this.bustView.setText(decimalFormat.format(weight.getBust()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_bust).setVisibility(View.GONE);
        }

        // chest
        if (weight.getChest() > 0) {
            rootView.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
            this.chestView.setText(decimalFormat.format(weight.getChest()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_chest).setVisibility(View.GONE);
        }

        // belly
        if (weight.getBelly() > 0) {
            rootView.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
            this.bellyView.setText(decimalFormat.format(weight.getBelly()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_belly).setVisibility(View.GONE);
        }

        // thighs
        if (weight.getThighs() > 0) {
            rootView.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
            this.thighsView.setText(decimalFormat.format(weight.getThighs()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            rootView.findViewById(R.id.l_thighs).setVisibility(View.GONE);
        }

        // WHR is computed only when waist and hip are both positive. Otherwise it stays 0 and the
        // row is hidden, which also happens if getWHR returns 0 or less.
        double whr = 0;
        if (weight.getWaist() > 0 && weight.getHip() > 0) {
            whr = FatUtil.getWHR(weight.getWaist(), weight.getHip());
        }
        if (whr > 0) {
            rootView.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
            this.whrView.setText(decimalFormat.format(whr));
        } else {
            rootView.findViewById(R.id.l_whr).setVisibility(View.GONE);
        }

        // note
        String note = weight.getDiary();
        // A note made only of whitespace counts as empty and hides both the diary title and the
        // note layout.
        if (note != null && note.trim().length() > 0) {
            rootView.findViewById(R.id.title_diary).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tl_note_layout).setVisibility(View.VISIBLE);
            this.noteView.setText(weight.getDiary());
        } else {
            rootView.findViewById(R.id.title_diary).setVisibility(View.GONE);
            rootView.findViewById(R.id.tl_note_layout).setVisibility(View.GONE);
        }

        // calculate BMI
        double bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
        bmiView.setText(String.valueOf(bmi));

        // cal BMR
        double bmr = weight.getBmr(bmrCalEnabled, goal);
        bmrView.setText(bmr > 0 ? decimalFormat.format(bmr) : "--");

        // hide BMR if equal 0
        if (bmr > 0) {
            rootView.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.l_bmr).setVisibility(View.GONE);
        }

        // cal Fat
        String fat = weight.getFat() > 0 ? weight.getFat() + "%" : "--";
        fatView.setText(fat);
        rootView.findViewById(R.id.l_fat).setVisibility("--".equalsIgnoreCase(fat) ? View.GONE : View.VISIBLE);
        // The change amount is shown without its sign, and the arrow carries the direction. A
        // progress of -1.5 shows "1.5" plus the unit label with a down arrow; 0 shows "0" with no
        // arrow.
        this.changeView.setText(decimalFormat.format(Math.abs(weight.getProgress())) + " " + UnitManager.getWeightUnitLabel());
        ImageView progessView = (ImageView) rootView.findViewById(R.id.cl_icon);
        if (weight.getProgress() != 0) {
            progessView.setVisibility(View.VISIBLE);
            progessView.setImageResource(weight.getProgress() > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
        } else {
            progessView.setVisibility(View.GONE);
        }

        // cal Muscle
        if (weight.getMuscle() > 0) {
            rootView.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
            this.muscleView.setText(decimalFormat.format(weight.getMuscle()) + "%");
        } else {
            rootView.findViewById(R.id.l_muscle).setVisibility(View.GONE);
        }


        // cal Water
        double water = weight.getWater();
        if (water > 0) {
            rootView.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
            this.waterView.setText(decimalFormat.format(water) + "%");
        } else {
            rootView.findViewById(R.id.l_water).setVisibility(View.GONE);
        }
    }
}
