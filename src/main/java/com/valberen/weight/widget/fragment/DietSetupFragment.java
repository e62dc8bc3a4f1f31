/*
 * Shows the goal's target date and lets the user change it through a date picker. Each time the
 * view is created, the goal is reloaded from GoalDB and the activity names from the activity_list
 * string array. Picking a date only writes it into the in-memory goal. The OK button saves the
 * goal and then calls doEstimate on the host, so the host must be DietPlanActivity.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DietPlanActivity;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.CUtil;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class DietSetupFragment extends Fragment {
    private TextView dateView;
    private TextView activityView;


    private String[] activityLievels;

    /**
     * Replaced on every onCreateView; the date listener and the OK button both work on this
     * instance, so a picked date reaches storage only when OK is pressed.
     */
    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        goal = GoalDB.getGoal();
        activityLievels = getActivity().getResources().getStringArray(R.array.activity_list);
        View rootView = inflater.inflate(R.layout.diet_setup,
                container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
    }

    private void initView(View view) {
        dateView = (TextView) view.findViewById(R.id.pl_date_value);
        activityView = (TextView) view.findViewById(R.id.pl_activity_value);

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goal.save();
                ((DietPlanActivity) getActivity()).doEstimate();
            }
        });

        view.findViewById(R.id.pl_date_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The target date is stored as a number whose digits are parsed with the yyyyMMdd
                // pattern; when it is 0 or less, the picker opens on today.
                final long dateTarget = goal.getDateTarget();
                if (dateTarget > 0) {
                    c.setTime((CUtil.getDate(String.valueOf(dateTarget), "yyyyMMdd")));
                }
                int year = c.get(Calendar.YEAR);
                // Calendar months are zero-based, which is the form DatePickerDialog takes.
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(),
                        datePickerListener, year, month, day);
                final DatePicker dp = pickerDialog.getDatePicker();

                Calendar cd = Calendar.getInstance();
                // The earliest selectable day is today's date a hundred years back, and no maximum
                // is set.
                cd.add(Calendar.YEAR, -100);
                dp.setMinDate(cd.getTimeInMillis());
                pickerDialog.show();
            }
        });
        view.findViewById(R.id.pl_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initTypeFace(view);

    }

    private void initTypeFace(View view) {
        final Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) view.findViewById(R.id.pl_date_label)).setTypeface(tf);
        dateView.setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_activity_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_activity_value)).setTypeface(tf);
        activityView.setTypeface(tf);
        ((TextView) view.findViewById(R.id.title_setup)).setTypeface(tf);
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Starts from the current moment and overwrites only year, month and day, so the time
            // of day stays the current one; CUtil.getDateFormat turns the result into the stored
            // target value.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, selectedYear);
            c.set(Calendar.MONTH, selectedMonth);
            c.set(Calendar.DAY_OF_MONTH, selectedDay);
            goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
            initData();
        }
    };

    int itemSelected = 0;

    private void showActivityDialog(int selected) {
        // Converts a 1-based stored choice to a 0-based list index, so 3 selects the third entry;
        // 0 or a negative value falls back to the first entry.
        itemSelected = selected > 0 ? selected - 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(activityLievels, itemSelected,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a row only records its index in itemSelected, and the dialog
                        // stays open until a button is pressed.
                        itemSelected = which;
                    }
                });
        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initData();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
