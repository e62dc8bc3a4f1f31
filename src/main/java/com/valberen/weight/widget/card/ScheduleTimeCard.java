/*
 * Shows a time picker preset to the saved notification time when NOTIF_ENABLE is true, read from
 * the worktrack_setting keys PARAM_NOTIF_HOURS and PARAM_NOTIF_MINUTES; otherwise it is preset to
 * the current time. The card only reads preferences. getTime hands the picker's hour and minute to
 * the caller and works only after getCardContent has created the picker.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;

import java.util.Calendar;

public class ScheduleTimeCard extends Card {
    private TimePicker tp;
    private SharedPreferences settingFile;

    public View getCardContent(Context context) {
        settingFile = context.getSharedPreferences(
                "worktrack_setting", Context.MODE_PRIVATE);

        View view = LayoutInflater.from(context).inflate(R.layout.time, null);

        tp = (TimePicker) view.findViewById(R.id.timePicker);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // check if it's enabled
        boolean enable = settingFile.getBoolean("NOTIF_ENABLE", false);

        // create instance of calendar
        Calendar c = Calendar.getInstance();
        int hour;
        int minute;

        // use the saved time if enabled, otherwise the current time
        if (enable) {
            hour = settingFile.getInt("PARAM_NOTIF_HOURS", 0);
        } else {
            hour = c.get(Calendar.HOUR_OF_DAY);
        }

        // check for minutes
        minute = (enable) ? settingFile.getInt("PARAM_NOTIF_MINUTES", 0) : c
                .get(Calendar.MINUTE);
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(minute);
    }

    /**
     * Returns {hour, minute}, with the hour in the 0-23 form TimePicker reports.
     */
    public int[] getTime() {
        return new int[]{tp.getCurrentHour(), tp.getCurrentMinute()};
    }
}
