/*
 * Lets the user choose how an alarm repeats and exposes the choice through three getters. The
 * schedule type, read from ALARM_SCHEDULE_TYPE, selects between an interval group (0) and a
 * weekday group (any other value). showScheduleDialog changes and saves that type, and initData
 * redraws the matching group. itemValue is never read from preferences directly: initData checks
 * the saved radio button, and the groups' check listeners turn that into itemValue, as they do for
 * later taps. The custom interval length comes from a number picker and, like itemValue, is only
 * held in fields for the caller to read.
 */
package com.valberen.weight.widget.card;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.activity.AlarmActivity;
import com.valberen.weight.util.CUtil;

import java.text.MessageFormat;

public class ScheduleTypeCard extends Card implements View.OnClickListener {
    private Context context;

    private RadioButton customButton;
    private RadioGroup radioDaysGroup;
    private RadioGroup radioIntervalsGroup;
    private SharedPreferences settingFile;

    /**
     * Schedule type: 0 means intervals, and any other value means a weekday.
     */
    private int itemSelected;

    /**
     * In interval mode 0 is daily, 1 weekly and 2 custom; in weekday mode 1 is Sunday through 7
     * Saturday, the same numbering as the java.util.Calendar day constants.
     */
    private int itemValue;
    /**
     * Custom interval length, defaulting to 1 when nothing is saved.
     */
    private int customValue;

    private TextView sText;

    @SuppressLint("SimpleDateFormat")
    public View getCardContent(final Context context) {
        this.context = context;

        settingFile = context.getSharedPreferences(
                "worktrack_setting", Context.MODE_PRIVATE);

        // selected item
        itemSelected = settingFile.getInt("ALARM_SCHEDULE_TYPE", 0);
        customValue = settingFile.getInt("ALARM_SCHEDULE_TYPE_INTERVALS_CUSTOM_VALUE", 1);

        // label_custom_days is used as a MessageFormat pattern and receives customValue as
        // argument {0}.
        final MessageFormat form = new MessageFormat(context.getString(R.string.label_custom_days));

        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_scadule_type, null);

        customButton = (RadioButton) view.findViewById(R.id.rd_custom);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks custom as chosen before the picker opens, so the choice stands even if the
                // picker is dismissed and customValue keeps its previous number.
                itemValue = 2;

                // The cast requires the host to be an AlarmActivity, whose fragment manager shows
                // the picker.
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(((AlarmActivity) context).getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal,
                                                  boolean isNegative, double fullNumber) {
                        // Decimals are hidden and the minimum is 1; intValue drops any fraction,
                        // e.g. 3.0 becomes 3, which is then shown on the button.
                        customValue = Double.valueOf(fullNumber).intValue();
                        customButton.setText(context.getString(R.string.label_custom) + "  " + form.format(new Object[]{customValue}));
                    }
                });

                dpb.setMinNumber(1);
                dpb.setDecimalVisibility(View.GONE);
                dpb.setPlusMinusVisibility(View.INVISIBLE);
                dpb.show();
            }
        });
        radioDaysGroup = (RadioGroup) view.findViewById(R.id.rg_days);
        radioDaysGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Also fires from clearCheck with no button checked; that matches no
                        // branch and leaves itemValue as it was.
                        int selectedId = group.getCheckedRadioButtonId();

                        if (R.id.rd_sun == selectedId)
                            itemValue = 1;
                        else if (R.id.rd_mon == selectedId)
                            itemValue = 2;
                        else if (R.id.rd_tue == selectedId)
                            itemValue = 3;
                        else if (R.id.rd_wen == selectedId)
                            itemValue = 4;
                        else if (R.id.rd_thu == selectedId)
                            itemValue = 5;
                        else if (R.id.rd_fri == selectedId)
                            itemValue = 6;
                        else if (R.id.rd_sat == selectedId)
                            itemValue = 7;
                    }
                });

        radioIntervalsGroup = (RadioGroup) view.findViewById(R.id.rg_intervals);
        radioIntervalsGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Same pattern for the interval group; these codes match the ones initData
                        // reads back from ALARM_SCHEDULE_TYPE_INTERVALS_VALUES.
                        int selectedId = group.getCheckedRadioButtonId();

                        if (R.id.rd_daily == selectedId)
                            // 1 day
                            itemValue = 0;
                        else if (R.id.rd_weekly == selectedId)
                            // 7 days
                            itemValue = 1;
                        else if (R.id.rd_custom == selectedId)
                            // custom number of days
                            itemValue = 2;
                    }
                });

        view.findViewById(R.id.layout_schedule_type).setOnClickListener(this);

        sText = (TextView) view.findViewById(R.id.schedule_type);
        sText.setTypeface(CUtil.newTypeFaceInstance(context));

        initData();
        initTypeFace(view);

        return view;
    }

    /**
     * Shows only the group for the current type and checks the saved button. clearCheck comes
     * first so that check always counts as a change and the listener sets itemValue even if that
     * button was already checked. A saved value outside the known codes leaves nothing checked.
     */
    private void initData() {
        if (itemSelected == 0) {

            radioIntervalsGroup.setVisibility(View.VISIBLE);
            radioDaysGroup.setVisibility(View.GONE);

            sText.setText(context.getString(R.string.label_alarm_intervals));
            // Resets the custom label; only a saved interval of 2 adds the day count to it.
            customButton.setText(context.getString(R.string.label_custom));
            radioIntervalsGroup.clearCheck();
            int interval = settingFile.getInt("ALARM_SCHEDULE_TYPE_INTERVALS_VALUES", 0);
            if (interval == 0)
                radioIntervalsGroup.check(R.id.rd_daily);
            else if (interval == 1)
                radioIntervalsGroup.check(R.id.rd_weekly);
            else if (interval == 2) {
                final MessageFormat form = new MessageFormat(context.getString(R.string.label_custom_days));
                customButton.setText(context.getString(R.string.label_custom) + "  " + form.format(new Object[]{customValue}));
                radioIntervalsGroup.check(R.id.rd_custom);
            }
        } else {
            radioIntervalsGroup.setVisibility(View.GONE);
            radioDaysGroup.setVisibility(View.VISIBLE);

            sText.setText(context.getString(R.string.label_alarm_days));

            radioDaysGroup.clearCheck();
            // The saved weekday defaults to 1, which checks Sunday.
            int day = settingFile.getInt("ALARM_SCHEDULE_TYPE_DAYS_VALUE",
                    1);
            if (day == 1)
                radioDaysGroup.check(R.id.rd_sun);
            else if (day == 2)
                radioDaysGroup.check(R.id.rd_mon);
            else if (day == 3)
                radioDaysGroup.check(R.id.rd_tue);
            else if (day == 4)
                radioDaysGroup.check(R.id.rd_wen);
            else if (day == 5)
                radioDaysGroup.check(R.id.rd_thu);
            else if (day == 6)
                radioDaysGroup.check(R.id.rd_fri);
            else if (day == 7)
                radioDaysGroup.check(R.id.rd_sat);
        }
    }

    /**
     * A negative item is clamped to 0. Picking a row updates itemSelected at once, so previous is
     * kept for Cancel to restore. OK commits the new type and redraws the card, showing the other
     * group if the type changed.
     */
    private void showScheduleDialog(int item) {
        this.itemSelected = (item < 0) ? 0 : item;
        final int previous = this.itemSelected;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(
                context.getResources().getStringArray(R.array.schedule_type),
                this.itemSelected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        itemSelected = which;
                    }
                });

        builder.setNegativeButton(context.getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        itemSelected = previous;
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(context.getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        settingFile.edit().putInt("ALARM_SCHEDULE_TYPE",
                                itemSelected).commit();
                        dialog.dismiss();
                        initData();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets the same typeface on every radio button and on both texts.
     */
    private void initTypeFace(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(context);

        ((RadioButton) view.findViewById(R.id.rd_daily)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_weekly)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_custom)).setTypeface(tf);

        ((RadioButton) view.findViewById(R.id.rd_sun)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_mon)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_tue)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_wen)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_thu)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_fri)).setTypeface(tf);
        ((RadioButton) view.findViewById(R.id.rd_sat)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.schedule_type)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.title_schedule)).setTypeface(tf);
    }

    /**
     * Only the schedule-type row opens the dialog, which starts from the current type.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.layout_schedule_type) {
            showScheduleDialog(this.itemSelected);
        }
    }

    /**
     * getScheduleValue must be read together with this type, since the same number means an
     * interval code in one mode and a weekday in the other.
     */
    public int getScheduleType() {
        return itemSelected;
    }

    public int getScheduleValue() {
        return itemValue;
    }

    /**
     * Holds the last picked or saved custom count, whatever the current selection.
     */
    public int getScheduleCoustomValue() {
        return customValue;
    }
}
