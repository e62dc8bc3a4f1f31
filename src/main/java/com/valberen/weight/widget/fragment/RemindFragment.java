/*
 * Lets the user set up reminders, saving each choice through WeightUtil preferences and asking
 * WeightAlarmManagerBroadcastReceiver to schedule or cancel alarms. The daily reminder has an
 * on/off switch, a time of day, a set of weekdays, and vibration, LED and sound toggles that can
 * only be changed while it is on. A separate one-time reminder stores a single moment in
 * milliseconds. onCreateView binds the views, installs the listeners and then calls loadSettings,
 * which copies every preference back into the widgets. Each dialog callback saves its preference
 * first and then redraws from storage through loadSettings or updateDaysText.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightAlarmManagerBroadcastReceiver;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class RemindFragment extends Fragment {
    /**
     * Layout root, kept so applyTextStyles can find label views that have no bound field.
     */
    private View rootView;
    @BindView(R.id.remind_day_desc) TextView daysView;
    @BindView(R.id.remind_time_value) TextView timeView;
    @BindView(R.id.remind_switch) Switch remindSwitch;
    @BindView(R.id.remind_vibration) Switch vibSwitch;
    @BindView(R.id.remind_led) Switch ledSwitch;
    @BindView(R.id.remind_sound) Switch soundSwitch;

    @BindView(R.id.remind_one_switch) Switch remindOneSwitch;
    @BindView(R.id.remind_onetime_date_value) TextView oneDateView;
    @BindView(R.id.remind_onetime_time_value) TextView oneTimeView;

    /**
     * Short weekday labels with Sunday first, filled in setupListeners; showDays and
     * updateDaysText index it from 0 to 6, so it needs at least seven entries.
     */
    private List<String> dayLabels = new ArrayList<>();
    /**
     * Shared formatter whose pattern loadSettings switches before each use, so the pattern applied
     * last stays in place.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
    /**
     * The one-time reminder moment being edited. It starts at construction time, is replaced by
     * the stored moment when that lies in the future, and is the base that clickTime and clickDate
     * change.
     */
    private DateTime reminderDateTime = new DateTime();


    /**
     * Binding must happen before setupListeners, which attaches to the bound switches. rootView
     * must be set before it too, because setupListeners ends in applyTextStyles. loadSettings runs
     * last so its setChecked calls pass through the listeners just installed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reminder, container, false);
        ButterKnife.bind(this, view);
        rootView = view;

        setupListeners();
        loadSettings();
        return view;
    }

    /**
     * Click listeners run only on user taps, so they are where alarms are scheduled or cancelled.
     * Checked-change listeners also fire when loadSettings calls setChecked and the state changes,
     * so they only write preferences and refresh enabled state.
     */
    private void setupListeners(){
        remindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a tap the switch has already toggled, so isChecked is the new state, and its
                // checked-change listener has already saved NOTIF_ENABLE.
                if(remindSwitch.isChecked()){
                    WeightAlarmManagerBroadcastReceiver.scheduleDailyAlarm(getActivity());
                } else {
                    WeightAlarmManagerBroadcastReceiver.cancelDailyAlarm(getActivity());
                }
            }
        });

        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WeightUtil.putBooleanPref(getActivity(), "NOTIF_ENABLE", isChecked);
                updateSwitchStates();
            }
        });

        remindOneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(remindOneSwitch.isChecked()){
                    // Turning the one-time reminder on sets it to the same clock time one day
                    // later, for example 18:05 today becomes 18:05 tomorrow. It then stores that
                    // moment in milliseconds and reloads so the date and time fields show it.
                    reminderDateTime = new DateTime(new Date()).plusDays(1);
                    WeightUtil.putLongPref(getActivity(), "NOTIFY_ONE_TIME_DATE",  reminderDateTime.toDate().getTime());
                    WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
                    loadSettings();
                } else {
                    // Storing 0 makes loadSettings show the one-time reminder as off, because 0 is
                    // never later than the current time.
                    WeightUtil.putLongPref(getActivity(), "NOTIFY_ONE_TIME_DATE", 0l);
                    WeightAlarmManagerBroadcastReceiver.cancelOneTimeAlarm(getActivity());
                }
            }
        });

        vibSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WeightUtil.putBooleanPref(getActivity(), "REMIND_VIBRATION_ENABLE", isChecked);
            }
        });

        ledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WeightUtil.putBooleanPref(getActivity(), "REMIND_LED_ENABLE", isChecked);
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WeightUtil.putBooleanPref(getActivity(), "REMIND_SOUND_ENABLE", isChecked);
            }
        });

        // Short weekday names, starting on Sunday
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        // Setting DAY_OF_WEEK jumps to the Sunday of the current week, and each add moves one day
        // forward, giving Sunday to Saturday in the default locale's language.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        dayLabels.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        dayLabels.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        dayLabels.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        dayLabels.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        dayLabels.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        dayLabels.add(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        dayLabels.add(sdf.format(cal.getTime()));

        applyTextStyles();
    }

    /**
     * Redraws every widget from stored preferences and is called again after each edit. A missing
     * one-time date defaults to now, which is not later than the second clock reading, so the
     * switch starts off. A past stored moment also shows as off and leaves the previous
     * reminderDateTime on screen.
     */
    private void loadSettings(){
        long oneTime = WeightUtil.getLongPref(getActivity(), "NOTIFY_ONE_TIME_DATE", System.currentTimeMillis());
        if(oneTime > System.currentTimeMillis()){
            reminderDateTime = new DateTime(new Date(oneTime));
        }
        remindOneSwitch.setChecked(oneTime > System.currentTimeMillis());
        // The date pattern must be applied before the date text is formatted, and the time pattern
        // before the time text, because both use one formatter.
        dateFormat.applyLocalizedPattern("EEE, MMM d, yyyy");
        oneDateView.setText(dateFormat.format(reminderDateTime.toDate()));
        dateFormat.applyLocalizedPattern("hh:mm aaa");
        oneTimeView.setText(dateFormat.format(reminderDateTime.toDate()));

        // The daily time defaults to 08:00, which "h:mm a" shows as 8:00 AM in an English locale.
        int hours = WeightUtil.getIntPref(getActivity(), "PARAM_NOTIF_HOURS", 8);
        int minutes = WeightUtil.getIntPref(getActivity(), "PARAM_NOTIF_MINUTES", 0);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        String time = sdf.format(cal.getTime());
        timeView.setText(time);

        updateDaysText();
        // A setChecked call fires the checked-change listener only if the state actually changes;
        // for remindSwitch that also runs updateSwitchStates.
        remindSwitch.setChecked(WeightUtil.getBooleanPref(getActivity(), "NOTIF_ENABLE", false));
        vibSwitch.setChecked(WeightUtil.getBooleanPref(getActivity(), "REMIND_VIBRATION_ENABLE", true));
        ledSwitch.setChecked(WeightUtil.getBooleanPref(getActivity(), "REMIND_LED_ENABLE", true));
        soundSwitch.setChecked(WeightUtil.getBooleanPref(getActivity(), "REMIND_SOUND_ENABLE", true));
    }

    /**
     * The three feature switches keep their stored values but cannot be tapped while the daily
     * reminder is off.
     */
    private void updateSwitchStates(){
        boolean isRemindEnabled = remindSwitch.isChecked();
        vibSwitch.setEnabled(isRemindEnabled);
        ledSwitch.setEnabled(isRemindEnabled);
        soundSwitch.setEnabled(isRemindEnabled);
    }

    private void applyTextStyles() {
        FragmentActivity mActivity = getActivity();
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_switch_txt), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_time_text), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_time_value), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_day_txt), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_day_desc), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_vibration_text), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_led_text), mActivity);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.remind_sound_text), mActivity);
    }

    /**
     * Opens a 12-hour picker seeded with the stored daily time, or with the current clock time
     * when none is stored. On confirm it stores the hour and minute, redraws, and asks the
     * receiver to schedule the daily alarm.
     */
    @OnClick(R.id.remind_time)
    public void showTimeSetting() {
        Calendar cal = Calendar.getInstance();
        int hours = WeightUtil.getIntPref(getActivity(), "PARAM_NOTIF_HOURS", cal.get(Calendar.HOUR_OF_DAY));
        int minutes = WeightUtil.getIntPref(getActivity(), "PARAM_NOTIF_MINUTES", cal.get(Calendar.MINUTE));


        TimePickerDialog.OnTimeSetListener pickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hours, int minutes) {
                WeightUtil.putIntPref(getActivity(), "PARAM_NOTIF_HOURS", hours);
                WeightUtil.putIntPref(getActivity(), "PARAM_NOTIF_MINUTES", minutes);
                loadSettings();
                WeightAlarmManagerBroadcastReceiver.scheduleDailyAlarm(getActivity());
            }
        };

        TimePickerDialog timePicker = new TimePickerDialog(getActivity(), pickerListener, hours, minutes, false);
        timePicker.show();

    }
    /**
     * Checkbox changes only update the local selected array captured by the listeners. Preferences
     * are written only when OK is pressed, so Cancel discards the edits. Days with no stored value
     * start selected.
     */
    @OnClick(R.id.remind_day)
    public void showDays() {
        FragmentActivity mActivity = getActivity();
        String[] items = new String[dayLabels.size()];

        final boolean[] selected = new boolean[dayLabels.size()];
        // Index 0 is Sunday and uses REMIND_CUSTOM_DAY_1; index 6 is Saturday and uses
        // REMIND_CUSTOM_DAY_7, matching the order of dayLabels.
        selected[0] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_1", true);
        selected[1] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_2", true);
        selected[2] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_3", true);
        selected[3] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_4", true);
        selected[4] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_5", true);
        selected[5] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_6", true);
        selected[6] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_7", true);

        dayLabels.toArray(items);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked) {
                selected[indexSelected] = isChecked;
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentActivity mActivity = getActivity();
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_1", selected[0]);
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_2", selected[1]);
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_3", selected[2]);
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_4", selected[3]);
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_5", selected[4]);
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_6", selected[5]);
                        WeightUtil.putBooleanPref(mActivity, "REMIND_CUSTOM_DAY_7", selected[6]);
                        updateDaysText();
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog =  alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Appends a space and then the label of each selected day. For example, only Monday and Friday
     * gives " Mon Fri" with a leading space, and no selected days gives empty text.
     */
    private void updateDaysText(){
        final boolean[] selected = new boolean[dayLabels.size()];
        FragmentActivity mActivity = getActivity();
        selected[0] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_1", true);
        selected[1] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_2", true);
        selected[2] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_3", true);
        selected[3] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_4", true);
        selected[4] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_5", true);
        selected[5] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_6", true);
        selected[6] = WeightUtil.getBooleanPref(mActivity, "REMIND_CUSTOM_DAY_7", true);

        String desc = "";
        for(int i=0; i< dayLabels.size(); i++){
            if(selected[i]){
                desc += " " + dayLabels.get(i);
            }
        }

        daysView.setText(desc);
    }

    /**
     * Ignored while the one-time switch is off. Otherwise it opens a 24-hour picker at the current
     * reminderDateTime, then stores, schedules and redraws the result. If the chosen moment is not
     * in the future, loadSettings shows the switch as off.
     */
    @OnClick(R.id.remind_one_time)
    public void clickTime() {
        if(!remindOneSwitch.isChecked()){
            return;
        }
        TimePickerDialog.OnTimeSetListener pickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hours, int minutes) {
                // Only the hour and minute change, so tomorrow at 09:00 with 18:30 picked becomes
                // tomorrow at 18:30.
                reminderDateTime = reminderDateTime.withHourOfDay(hours);
                reminderDateTime = reminderDateTime.withMinuteOfHour(minutes);
                WeightUtil.putLongPref(getActivity(), "NOTIFY_ONE_TIME_DATE",  reminderDateTime.toDate().getTime());
                WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
                loadSettings();
            }
        };

        TimePickerDialog dialog = new TimePickerDialog(
            WeightUtil.wrapContext(getActivity()),
            pickerListener, reminderDateTime.getHourOfDay(), reminderDateTime.getMinuteOfHour(), true
        );
        dialog.show();
    }

    /**
     * Changes the date of the one-time reminder and keeps its time of day; ignored while the
     * one-time switch is off.
     */
    @OnClick(R.id.remind_one_date)
    public void clickDate() {
        if(!remindOneSwitch.isChecked()){
            return;
        }
        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker gives months as 0 to 11 while Joda uses 1 to 12, so March arrives as
                // 2 and is passed on as 3. withDate keeps the hour and minute.
                reminderDateTime = reminderDateTime.withDate(year, month + 1, day);
                WeightUtil.putLongPref(getActivity(), "NOTIFY_ONE_TIME_DATE",  reminderDateTime.toDate().getTime());
                WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());
                loadSettings();
            }
        };

        // Calendar converts the Joda value into the 0-based month the dialog expects, the reverse
        // of the +1 above.
        Calendar cal = Calendar.getInstance();
        cal.setTime(reminderDateTime.toDate());

        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), pickerListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
