/*
 * Lets the user set a one-time weigh-in reminder. The default is the present time moved forward by
 * as many days as have passed since the last weight before today, with at least one day.
 * onCreateView applies the theme, then initRemindTime, then updateDateTimeLabels, so the labels
 * show the shifted time. The date and time pickers change the shared remindTime field and refresh
 * the labels. Save stores and schedules the alarm only when the time is in the future, cancel
 * clears any pending one-time alarm, and both post code 35.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightAlarmManagerBroadcastReceiver;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.activity.event.CodedEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

public class WeightDoneRemindFragment extends Fragment {

    @BindView(R.id.msg_content)
    TextView textMessage;
    @BindView(R.id.text_year_date_setup)
    TextView textYearDate;
    @BindView(R.id.layout_day_date_setup)
    TextView textDayDate;
    @BindView(R.id.text_time_setup)
    TextView textTime;
    @BindView(R.id.img_date_setup)
    ImageView imgDate;
    @BindView(R.id.img_time_setup)
    ImageView imgTime;
    @BindView(R.id.container)
    View contentView;

    /**
     * Set when the fragment is constructed, so the time of day in the default reminder is the time
     * this fragment was created.
     */
    private DateTime remindTime = new DateTime();
    /**
     * A single formatter is reused for three patterns. Each format call depends on the pattern
     * applied just before it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View stats = inflater.inflate(R.layout.done_remind, container, false);
        ButterKnife.bind(this, stats);

        applyTheme();
        initRemindTime();
        updateDateTimeLabels();

        return stats;
    }

    /**
     * For example, a last weigh-in 3 days before today gives a reminder 3 days ahead. No earlier
     * weight, or a difference of 0, gives 1 day ahead. If an exception is thrown, remindTime stays
     * at its current value.
     */
    private void initRemindTime() {
        try {
            Weight last = WeightQuery.getLatestBefore(WeightUtil.getTodayDate());
            int days = 0;
            if (last != null) {
                days = WeightUtil.absDaysBetween(last.getDateAddedValue(), new Date());
            }
            // A result of 0 or less is raised to 1, so the default reminder is never today.
            days = days > 0 ? days : 1;
            remindTime = remindTime.plusDays(days);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are caught so that a theme lookup failure leaves default colours rather than
     * breaking the screen.
     */
    private void applyTheme() {
        try {
            int themeIndex = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
            contentView.setBackgroundColor(
                ThemeHelper.getActionBarColor(themeIndex));
            int lightAccentColor = ThemeHelper.getLightAccentColor(themeIndex);
            textMessage.setTextColor(lightAccentColor);
            // SRC_ATOP tints only the icon's opaque pixels with the accent colour.
            imgDate.setColorFilter(lightAccentColor, PorterDuff.Mode.SRC_ATOP);
            imgTime.setColorFilter(lightAccentColor, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.layout_cancel)
    public void clickCancel() {
        // The alarm is cancelled first, so leaving through cancel never leaves an earlier one-time
        // alarm pending.
        WeightAlarmManagerBroadcastReceiver.cancelOneTimeAlarm(getActivity());
        EventBus.getDefault().post(new CodedEvent(35));
    }

    @OnClick(R.id.layout_save)
    public void clickSave() {
        long time = remindTime.toDate().getTime();
        // A time that is now or already past is not stored or scheduled. The screen just moves on
        // with the same code 35.
        if (time <= System.currentTimeMillis()) {
            EventBus.getDefault().post(new CodedEvent(35));
        } else {
            // The chosen time is written to NOTIFY_ONE_TIME_DATE before scheduleOneTimeAlarm is
            // called.
            WeightUtil.putLongPref(this.getActivity(), "NOTIFY_ONE_TIME_DATE", time);

            WeightAlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(getActivity());

            EventBus.getDefault().post(new CodedEvent(35));
        }
    }

    @OnClick(R.id.layout_date_setup)
    public void clickDate() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0 and Joda months start at 1, hence the +1. withDate
                // keeps the hour and minute already set.
                remindTime = remindTime.withDate(year, month + 1, day);
                updateDateTimeLabels();
            }
        };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(remindTime.toDate());
        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
                dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @OnClick(R.id.layout_time_setup)
    public void clickTime() {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute change. Seconds and milliseconds keep the values from
                // the initial time.
                remindTime = remindTime.withHourOfDay(hourOfDay);
                remindTime = remindTime.withMinuteOfHour(minute);
                updateDateTimeLabels();
            }
        };
        TimePickerDialog dialog = new TimePickerDialog(WeightUtil.wrapContext(getActivity()),
                onTimeSetListener, remindTime.getHourOfDay(), remindTime.getMinuteOfHour(), true);
        dialog.show();
    }

    private void updateDateTimeLabels() {
        // The dates are compared as WeightUtil.dateToLong values of tomorrow and remindTime. When
        // they match, the day label reads tomorrow and the year is hidden.
        boolean isTomorrow = false;

        dateFormat.applyLocalizedPattern("EEE, MMM d");
        long tomorrow = WeightUtil.dateToLong(new DateTime().plusDays(1).toDate());
        long remind = WeightUtil.dateToLong(remindTime.toDate());
        if (tomorrow == remind) {
            isTomorrow = true;
        }
        String day = isTomorrow ? getString(R.string.label_tomorrow) : dateFormat.format(remindTime.toDate());
        textDayDate.setText(day);
        // year
        dateFormat.applyLocalizedPattern("yyyy");
        textYearDate.setText(dateFormat.format(remindTime.toDate()));
        // INVISIBLE rather than GONE, so hiding the year does not shift the other labels.
        textYearDate.setVisibility(isTomorrow ? View.INVISIBLE : View.VISIBLE);
        // time
        dateFormat.applyLocalizedPattern("hh:mm aaa");
        textTime.setText(dateFormat.format(remindTime.toDate()));
    }
}
