/*
 * Provides a form for logging strength sets of one Exercise, storing each set as soon as it is
 * entered. After onCreateView, the host calls bindExercise, which creates an empty WorkoutLog with
 * type 1, resets the date, time and pending WorkSet, wires the pickers and draws the form. Each
 * Save press checks the pending set for nonzero reps and weight and saves the parent log on the
 * first set so its id can be referenced. It then stores the set, appends it to the shown list and
 * starts a new blank set. The date, time and pending workSet are shared by the listeners, saveSet
 * and refreshViews.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.WorkSetAdapter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StrengthAddFragment extends Fragment {

    private Date date;
    private Date time;
    private WorkoutLog workLog;
    /**
     * The set being edited; saveSet replaces it with a fresh zeroed set after each save.
     */
    private WorkSet workSet;
    private WorkSetAdapter setsAdapter;
    private Exercise exercise;
    private View rootView;
    /**
     * Unit label appended to weight values; it is read once when the view is created.
     */
    private String weightUnit;


    private TextView repsView;
    private TextView weightView;
    private TextView dateView;
    private TextView timeView;
    private TextView caloriesView;
    private TextView setTitleView;
    private ExpandableHeightListView setsList;
    private EditText notesEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.workout_strength_add, container, false);
        weightUnit = UnitManager.getWeightUnitLabel();
        return rootView;
    }

    public void bindExercise(Exercise exercise) {
        this.exercise = exercise;
        // The log must exist before bindViews, which hands its set list to the adapter.
        createLog();
        initSetDefaults();
        bindViews(rootView);
        applyTypeface(rootView);
        refreshViews();
    }

    private void createLog() {
        workLog = new WorkoutLog();
        workLog.setTitle(exercise.getName());
        workLog.setExcercise(exercise.getId());
        // Every log from this form gets the constant type 1 instead of the exercise's own type.
        workLog.setType(1L);
        workLog.setDateAdded(WeightUtil.dateToLong(date));
        // This same list instance is given to the adapter in bindViews and grows in saveSet.
        ArrayList<WorkSet> sets = new ArrayList<WorkSet>();
        workLog.setWorkSets(sets);
    }

    private void initSetDefaults() {
        if (date == null) {
            date = new Date();
        }

        // When time is already set, as after each saved set, it is rebuilt on date's day with the
        // current clock. A time picked for one set is therefore replaced by the time of the next
        // reset.
        if (time == null) {
            time = new Date();
        } else {
            Calendar recent = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date.getTime());
            c.set(Calendar.HOUR_OF_DAY, recent.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.SECOND, recent.get(Calendar.SECOND));
            c.set(Calendar.MINUTE, recent.get(Calendar.MINUTE));
            time = c.getTime();
        }

        // Reps and weight start at 0, which saveSet treats as not yet entered.
        workSet = new WorkSet();
        workSet.setReps(0L);
        workSet.setWeight(0L);
    }

    private void saveSet(){
        // A set is stored only when both reps and weight are nonzero; calories are optional.
        if (workSet.getReps()!=0 && workSet.getWeight()!=0){
            // The parent log is saved only while it has no id, so its timeAdded is the time of the
            // first set, and later sets reuse the same id.
            if (workLog.getId()==null) {
                workLog.setTimeAdded(time.getTime());
                workLog.save();
            }
            // Each set references the parent log's id, so the log must have been saved first.
            workSet.setActivity(workLog.getId());
            workSet.setDateAdded(WeightUtil.dateToLong(date));
            workSet.setTimeAdded(time.getTime());
            workSet.save();
            workLog.getWorkSets().add(workSet);
            // After the reset, refreshViews shows zeroed fields and the next set number.
            initSetDefaults();
            refreshViews();
            // The adapter is given the updated list and told to redraw, so the new set appears.
            setsAdapter.setSets(workLog.getWorkSets());
            setsAdapter.notifyDataSetChanged();
            // Event 7 is posted once for each stored set.
            EventBus.getDefault().post(new ExerciseEvent(7));
            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
        }


    }

    private void bindViews(View rootView) {

        setTitleView=(TextView) rootView.findViewById(R.id.title_set);
        dateView = (TextView) rootView.findViewById(R.id.pl_date_label);
        timeView = (TextView) rootView.findViewById(R.id.pl_time_label);
        repsView = (TextView) rootView.findViewById(R.id.rep_value);
        weightView = (TextView) rootView.findViewById(R.id.weight_value);
        caloriesView = (TextView) rootView.findViewById(R.id.pl_calorie_value);
        notesEdit = (EditText) rootView.findViewById(R.id.comments);

        // setup set logs
        setsList = (ExpandableHeightListView) rootView.findViewById(R.id.listview) ;
        setsAdapter = new WorkSetAdapter(getActivity(),workLog.getWorkSets(), true);
        setsList.setAdapter(setsAdapter);
        // The list shows every saved set at full height and ignores touches and scrolling.
        setsList.setDivider(null);
        setsList.setExpanded(true);
        setsList.setEnabled(false);
        setsList.setClickable(false);
        setsList.setScrollContainer(false);

        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.setTime(date);
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
                        dateSetListener, mYear, mMonth, mDay);

                mDatePicker.show();
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.setTime(time);
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog timePicker = new TimePickerDialog(getActivity(),
                        timeSetListener, hour, minute, true);
                timePicker.show();
            }
        });

        repsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker accepts whole values from 1 upward, and its sign control gets
                // visibility 8, the value of View.GONE; only the integer part is stored.
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(8)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        workSet.setReps(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(8)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        workSet.setWeight(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.pl_calorie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(8)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // Calories are recorded on the pending set, not on the log.
                        workSet.setCalories(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSet();
            }
        });
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // The Calendar starts at the current instant, so date gets the picked day with the
            // current clock time.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            date = cal.getTime();
            refreshViews();
        }
    };

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar cal = Calendar.getInstance();
            // Unlike the date listener, this builds on the chosen day, so time carries that date
            // with the picked hour and minute and the current seconds.
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            time = cal.getTime();

            refreshViews();
        }

    };

    private void refreshViews() {
        dateView.setText(WeightUtil.formatMonthDayYear(date));
        timeView.setText(WeightUtil.formatTime(time));
        // Renders as, for example, "8" followed by the reps label, or "0" followed by the label
        // when no reps are set.
        repsView.setText(workSet.getReps() > 0 ? workSet.getReps() + " " + getString(R.string.label_reps) : "0 " + getString(R.string.label_reps));
        weightView.setText(workSet.getWeight() > 0 ? workSet.getWeight() + " " + weightUnit : "0 " + weightUnit);
        // Zero calories are shown as "-- kCal" instead of a number.
        caloriesView.setText(workSet.getCalories() > 0 ? workSet.getCalories() + " kCal": "-- kCal");
        // Shows the number of the set being entered: with two sets saved, the sets label is
        // followed by 3.
        setTitleView.setText(getString(R.string.label_sets) + " " + (workLog.getWorkSets().size()+1));
    }

    private void applyTypeface(View rootView) {
        Typeface tf = WeightUtil.getRegularTypeface(getActivity());

        dateView.setTypeface(tf);
        timeView.setTypeface(tf);
        repsView.setTypeface(tf);
        weightView.setTypeface(tf);
        setTitleView.setTypeface(tf);
        notesEdit.setTypeface(tf);

        ((TextView) rootView.findViewById(R.id.rep_label)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.title_completed)).setTypeface(tf);

        // The calorie label and value use FontManager's localized font rather than the regular
        // typeface applied above.
        FontManager.applyLocalizedFont(rootView.findViewById(R.id.pl_calorie_label));
        FontManager.applyLocalizedFont(rootView.findViewById(R.id.pl_calorie_value));
    }

    /**
     * Only effective before bindExercise, since initSetDefaults fills date only when it is null.
     */
    public void setDate(Date date) {
        this.date = date;
    }
}
