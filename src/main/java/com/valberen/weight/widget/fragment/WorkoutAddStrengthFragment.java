/*
 * Lets the user record sets for one strength exercise, each set with a rep count, a weight, a date
 * and a time. onCreateView builds an unsaved WorkoutLog and a blank WorkSet, wires the views, then
 * shows their values. Pickers change the shared currentDate, currentTime and workset fields and
 * call initData to refresh the labels. The add button saves the log when it first needs an id,
 * then saves the set and starts a fresh blank one. setExercise must be called before the view is
 * created, because initWorkoutLog reads the exercise id.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.WorkoutStrengthAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class WorkoutAddStrengthFragment extends Fragment {

    /**
     * Built in onCreateView and never replaced, so its work-set list is the same list the adapter
     * was created with.
     */
    private WorkoutLog log;
    private Exercise exercise;
    /**
     * Only the calendar date of currentDate is stored, and only the epoch millis of currentTime;
     * both reset to now after each saved set.
     */
    private Date currentDate;
    private Date currentTime;
    /**
     * The set being edited; it is replaced after each save, so picker edits never touch a set
     * already in the list.
     */
    private WorkSet workset;
    private TextView dateView;
    private TextView timeView;
    private TextView repView;
    private TextView weightView;
    private EditText commentView;
    private TextView titleView;
    private ExpandableHeightListView listview;
    private WorkoutStrengthAdapter adapter;

    /**
     * 0 means kilograms; any other value means pounds, and it only picks the suffix in unitStr.
     */
    private int unit;
    private String unitStr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        unit = CUtil.getUnit(getActivity());
        unitStr = (unit == 0) ? getString(R.string.label_unit_kg) : getString(R.string.label_unit_lbs);

        // The order matters: the log must exist before initView gives its list to the adapter, and
        // the workset and views must exist before initData reads them.
        View rootView = inflater.inflate(
                R.layout.workout_strength_add, container, false);
        initWorkoutLog();
        initWorkSet();
        initView(rootView);
        initTypeface(rootView);
        initData();
        return rootView;
    }


    /**
     * Must run before onCreateView; otherwise initWorkoutLog throws a NullPointerException on the
     * null exercise.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }


    private void initWorkoutLog() {
        log = new WorkoutLog();
        log.setExcercise(exercise.getId());
        log.setType(1L);
        // This placeholder date is overwritten with the chosen date when addWorkSet first saves
        // the log.
        log.setDateAdded(CUtil.getCurrentDate());

        List<WorkSet> sets = new ArrayList<WorkSet>();
        log.setWorkSets(sets);
    }

    private void initWorkSet() {
        currentDate = new Date();
        currentTime = new Date();

        workset = new WorkSet();
        workset.setReps((long) 0);
        workset.setWeight((long) 0);
    }

    private void addWorkSet() {
        // A zero means the picker was never used, because the pickers do not accept values below
        // 1; the set is rejected and nothing is saved.
        if (workset.getReps() == 0 || workset.getWeight() == 0) {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The log is saved only while it has no id, so it is written when the first valid set
            // is added, and later sets reuse its id.
            if (log.getId() == null) {
                log.setDateAdded(CUtil.getDateFormat(currentDate));
                log.setTimeAdded(currentTime.getTime());
                log.save();
            }
            workset.setActivity(log.getId());
            workset.setDateAdded(CUtil.getDateFormat(currentDate));
            workset.setTimeAdded(currentTime.getTime());
            workset.save();

            // The set is added to the list before initWorkSet replaces it; initData then counts
            // it, so after the second set the title reads "<sets> 3".
            log.getWorkSets().add(workset);
            initWorkSet();
            initData();
            adapter.initData(log.getWorkSets());
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        }
    }


    private void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.title_set);
        dateView = (TextView) view.findViewById(R.id.pl_date_label);
        timeView = (TextView) view.findViewById(R.id.pl_time_label);
        repView = (TextView) view.findViewById(R.id.rep_value);
        weightView = (TextView) view.findViewById(R.id.weight_value);
        commentView = (EditText) view.findViewById(R.id.comments);
        listview = (ExpandableHeightListView) view.findViewById(R.id.listview);

        // The adapter receives the log's own list, and addWorkSet hands that list to it again
        // before notifyDataSetChanged.
        adapter = new WorkoutStrengthAdapter(getActivity(), log.getWorkSets(),
                true);
        listview.setAdapter(adapter);
        listview.setDivider(null);
        listview.setExpanded(true);
        // The list is for display only, so clicks and input are turned off.
        listview.setEnabled(false);
        listview.setClickable(false);
        listview.setScrollContainer(false);


        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The dialog opens on the date already chosen, not on today's date.
                c.setTime(currentDate);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(CUtil.getDatePickerContext(getActivity()),
                        datePickerListener, year, month, day);
                dialog.show();
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(currentTime);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // The last argument turns on the 24-hour layout.
                TimePickerDialog dialog = new TimePickerDialog(getActivity(), timePickerListener, hour, minute, true);
                dialog.show();
            }
        });

        repView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minimum 1 with the sign hidden means only positive whole values reach the
                // handler.
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(1)
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

                    @Override
                    public void onDialogNumberSet(int reference, int number,
                                                  double decimal, boolean isNegative,
                                                  double fullNumber) {
                        // Only the integer part is used; the decimal and fullNumber arguments are
                        // ignored.
                        workset.setReps((long) number);
                        initData();
                    }
                });
                dpb.show();
            }
        });

        weightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(1)
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

                    @Override
                    public void onDialogNumberSet(int reference, int number,
                                                  double decimal, boolean isNegative,
                                                  double fullNumber) {
                        // The weight is a whole number in the unit shown by unitStr; no conversion
                        // is done.
                        workset.setWeight((long) number);
                        initData();
                    }
                });
                dpb.show();
            }
        });


        view.findViewById(R.id.button1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addWorkSet();
                    }
                });

    }


    /**
     * Refreshes every label from the current fields; it is called after each picker change and
     * after each save.
     */
    private void initData() {
        dateView.setText(CUtil.formateDateFull(currentDate));
        timeView.setText(CUtil.formateTime(currentTime));
        // For example, 8 reps shows as "8 " plus the label_sets string; 0 shows as "0 " plus the
        // same string.
        repView.setText((workset.getReps() > 0) ? workset.getReps() + " " + getString(R.string.label_sets) : "0 " + getString(R.string.label_sets));
        weightView.setText((workset.getWeight() > 0) ? (workset.getWeight() + " " + unitStr) : ("0" + " " + unitStr));

        // The title is numbered one past the count of saved sets, so it names the set being
        // edited.
        titleView.setText(getString(R.string.label_sets) + " " + (log.getWorkSets().size() + 1));
    }


    private void initTypeface(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        dateView.setTypeface(tf);
        timeView.setTypeface(tf);
        repView.setTypeface(tf);
        weightView.setTypeface(tf);
        titleView.setTypeface(tf);
        commentView.setTypeface(tf);
        ((TextView) view.findViewById(R.id.rep_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.title_completed)).setTypeface(tf);
    }


    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The calendar starts at the current moment, so the clock time stays; only the date
            // part of currentDate is used later.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            currentDate = c.getTime();
            initData();
        }
    };


    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // The year, month and day stay at today's values, and the seconds come from now; only
            // the hour and minute come from the user.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, selectedHour);
            c.set(Calendar.MINUTE, selectedMinute);
            currentTime = c.getTime();
            initData();

        }
    };

}
