/*
 * Screen for picking a reminder time and schedule, which it saves to the "worktrack_setting"
 * preferences and schedules through AlarmManagerBroadcastReceiver. onCreate loads the saved
 * schedule type and custom day count. It wires two radio groups and a number picker that write the
 * selected option into itemValue, then restores the time picker and the groups from saved values.
 * The OK action runs doSetAlarm, which reads itemSelected, itemValue, customValue and the picker
 * time, sets the alarm and saves the same values. Disable cancels the alarm and clears the enabled
 * flag, and each of the three actions then opens SettingActivity.
 */
package com.valberen.weight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.util.CUtil;

import java.text.MessageFormat;
import java.util.Calendar;

public class AlarmActivity extends AppCompatActivity implements View.OnClickListener, ICloseMenu {
    /**
     * Schedule type: 0 shows the interval choices and any other value shows the weekday choices;
     * the type dialog changes it and it is saved on OK.
     */
    private int itemSelected;
    /**
     * Day count for the custom interval; it is loaded with default 1 and replaced by the number
     * picker.
     */
    private int customValue;
    /**
     * Option chosen in the visible group: 0 daily, 1 weekly or 2 custom in interval mode, or 1 to
     * 7 for Sunday to Saturday in weekday mode, matching Calendar's day constants.
     */
    private int itemValue;
    private Context context;
    private TextView sText;
    private SharedPreferences settingFile;
    private TimePicker tp;
    private AlarmManagerBroadcastReceiver alarm;
    private RadioGroup radioDaysGroup;
    private RadioGroup radioIntervalsGroup;
    private RadioButton customButton;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alrm_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_alarm_setting);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Any Throwable from setSupportActionBar is swallowed, so the rest of the screen is still
        // built.
        try{
            setSupportActionBar(toolbar);
        }catch (Throwable t){}
        // The toggle links the toolbar's navigation button to the drawer; it is synced in
        // onPostCreate and forwarded menu and configuration events below.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_18dp);
        context = this;
        // Every preference read and write in this class uses this one private preferences file.
        settingFile = context
                .getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        alarm = new AlarmManagerBroadcastReceiver();
        // With nothing saved, the type starts at 0 (intervals) and the custom count at 1.
        itemSelected = settingFile.getInt("ALARM_SCHEDULE_TYPE", 0);
        customValue = settingFile.getInt("ALARM_SCHEDULE_TYPE_INTERVALS_CUSTOM_VALUE", 1);
        // The label_custom_days pattern formats the custom count, which is appended to
        // label_custom after two spaces; a count of 3 is passed as the pattern's single argument.
        final MessageFormat form = new MessageFormat(context.getString(R.string.label_custom_days));
        customButton = (RadioButton) findViewById(R.id.rd_custom);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on tap, before any number is chosen, so the custom interval counts as
                // selected even if the picker is closed without a value; customValue then keeps
                // its earlier number.
                itemValue = 2;
                NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal,
                                                  boolean isNegative, double fullNumber) {
                        // intValue truncates the picked number, so 4.0 becomes 4 days.
                        customValue = ((Double) fullNumber).intValue();
                        customButton.setText(context.getString(R.string.label_custom)
                                + "  " + form.format(new Object[]{customValue}));
                    }
                });
                // Configures the picker for whole positive day counts: minimum 1, decimal point
                // hidden, sign toggle invisible.
                dpb.setMinNumber(1);
                dpb.setDecimalVisibility(View.GONE);
                dpb.setPlusMinusVisibility(View.INVISIBLE);
                dpb.show();
            }
        });
        radioDaysGroup = (RadioGroup) findViewById(R.id.rg_days);
        // When clearCheck runs, the checked id is -1, no branch matches, and itemValue keeps its
        // previous value.
        radioDaysGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (R.id.rd_sun == selectedId) {
                    itemValue = 1;
                } else if (R.id.rd_mon == selectedId) {
                    itemValue = 2;
                } else if (R.id.rd_tue == selectedId) {
                    itemValue = 3;
                } else if (R.id.rd_wen == selectedId) {
                    itemValue = 4;
                } else if (R.id.rd_thu == selectedId) {
                    itemValue = 5;
                } else if (R.id.rd_fri == selectedId) {
                    itemValue = 6;
                } else if (R.id.rd_sat == selectedId) {
                    itemValue = 7;
                }
            }
        });

        radioIntervalsGroup = (RadioGroup) findViewById(R.id.rg_intervals);
        // Same 0, 1 and 2 codes that initData reads back and doSetAlarm turns into a period in
        // days.
        radioIntervalsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (R.id.rd_daily == selectedId) {
                    itemValue = 0;
                } else if (R.id.rd_weekly == selectedId) {
                    itemValue = 1;
                } else if (R.id.rd_custom == selectedId) {
                    itemValue = 2;
                }
            }
        });
        // Tapping the schedule-type row opens the type dialog through onClick.
        findViewById(R.id.layout_schedule_type).setOnClickListener(this);
        sText = (TextView) findViewById(R.id.schedule_type);
        sText.setTypeface(CUtil.newTypeFaceInstance(context));
        // These run after every view field above is assigned, because initData calls check(),
        // which fires the listeners that set itemValue.
        initTimeView();
        initData();
        initTypeFace();
    }

    @SuppressLint("NewApi")
	private void initTimeView() {
        tp = (TimePicker) findViewById(R.id.timePicker);
        // Saved hour and minute are used only when a reminder is enabled; otherwise the picker
        // starts at the current time.
        boolean enable = settingFile.getBoolean("NOTIF_ENABLE",false);
        int hour;
        int minute;
        Calendar c = Calendar.getInstance();
        if(enable){
        	hour = settingFile.getInt("PARAM_NOTIF_HOURS",0);
        }else{
        	hour = c.get(Calendar.HOUR_OF_DAY);
        }
        if(enable){
        	minute = settingFile.getInt("PARAM_NOTIF_MINUTES",0);
        }else{
        	minute =  c.get(Calendar.MINUTE);
        }
        tp.setCurrentHour(hour);
        tp.setCurrentMinute(minute);
    }

    @SuppressLint("NewApi")
	private int[] getTime() {
        // Returns {hour, minute} from the picker, with the hour on the 0 to 23 scale.
        return new int[]{tp.getCurrentHour(), tp.getCurrentMinute()};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Three always-visible actions are added: Cancel, Disable and OK. Each listener returns
        // false, so the click is not consumed there.
        MenuItem calAction = menu.add(getString(R.string.label_cancel));
        calAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        calAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(AlarmActivity.this, SettingActivity.class);
                startActivity(intent);
                return false;
            }
        });
        
        MenuItem disAction = menu.add(getString(R.string.label_disable));
        disAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        disAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
			// Clears NOTIF_ENABLE after cancelling, so the next time the screen opens, the picker
			// starts at the current time.
			alarm.cancelAlarm(AlarmActivity.this);
            settingFile.edit().putBoolean("NOTIF_ENABLE", false).commit();
            Intent intent = new Intent(AlarmActivity.this, SettingActivity.class);
            startActivity(intent);
                return false;
            }
        });
        
        MenuItem setAction = menu.add(getString(R.string.label_ok));
        setAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        setAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	// The alarm is set and saved before the settings screen opens.
            	doSetAlarm();
            	 Intent intent = new Intent(AlarmActivity.this, SettingActivity.class);
                 startActivity(intent);
                return false;
            }
        });
        return true;
    }

    private void initData() {
        int sType = itemSelected;
        // Clearing both groups first means the check() calls below always change the selection, so
        // the listeners fire and itemValue is restored from the saved choice.
        radioIntervalsGroup.clearCheck();
        radioDaysGroup.clearCheck();
        if (sType == 0) {
            radioIntervalsGroup.setVisibility(View.VISIBLE);
            radioDaysGroup.setVisibility(View.GONE);
            sText.setText(context.getString(R.string.label_alarm_intervals));
            customButton.setText(context.getString(R.string.label_custom));
            // Default 0 selects daily. A stored value outside 0 to 2 checks nothing and leaves
            // itemValue unchanged.
            int interval = settingFile.getInt("ALARM_SCHEDULE_TYPE_INTERVALS_VALUES", 0);
            if (interval == 0) {
                radioIntervalsGroup.check(R.id.rd_daily);
            } else if (interval == 1) {
                radioIntervalsGroup.check(R.id.rd_weekly);
            } else if (interval == 2) {
                // The custom count is shown only when the custom interval is restored; otherwise
                // the plain label set above stays.
                final MessageFormat form = new MessageFormat(context.getString(R.string.label_custom_days));
                customButton.setText(context.getString(R.string.label_custom)
                        + "  " + form.format(new Object[]{customValue}));
                radioIntervalsGroup.check(R.id.rd_custom);
            }

        } else {
            radioIntervalsGroup.setVisibility(View.GONE);
            radioDaysGroup.setVisibility(View.VISIBLE);
            sText.setText(context.getString(R.string.label_alarm_days));
            // Stored values are Calendar day constants, as written by doSetAlarm; Sunday is the
            // default.
            int day = settingFile.getInt("ALARM_SCHEDULE_TYPE_DAYS_VALUE", Calendar.SUNDAY);
            if (day == Calendar.SUNDAY) {
                radioDaysGroup.check(R.id.rd_sun);
            } else if (day == Calendar.MONDAY) {
                radioDaysGroup.check(R.id.rd_mon);
            } else if (day == Calendar.TUESDAY) {
                radioDaysGroup.check(R.id.rd_tue);
            } else if (day == Calendar.WEDNESDAY) {
                radioDaysGroup.check(R.id.rd_wen);
            } else if (day == Calendar.THURSDAY) {
                radioDaysGroup.check(R.id.rd_thu);
            } else if (day == Calendar.FRIDAY) {
                radioDaysGroup.check(R.id.rd_fri);
            } else if (day == Calendar.SATURDAY) {
                radioDaysGroup.check(R.id.rd_sat);
            }
        }
    }

    private void doSetAlarm() {
        int[] time = getTime();
        int selectedHour = time[0];
        int selectedMinute = time[1];
        // The values come from the in-memory UI state that the listeners and picker set, not from
        // preferences.
        int sType = getScheduleType();
        if (sType == 0) {
            int intervalType = getScheduleValue();
            int intervalValue = 1;
            // Converts the interval choice to days: daily 1, weekly 7, custom uses customValue
            // (custom 3 passes 3). Any other code keeps 1.
            if (intervalType == 0) {
                intervalValue = 1;
            } else if (intervalType == 1) {
                intervalValue = 7;
            } else if (intervalType == 2) {
                intervalValue = getScheduleCoustomValue();
            }
            // Today's date at the chosen hour and minute. Seconds and milliseconds stay at the
            // current time's values.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, selectedHour);
            c.set(Calendar.MINUTE, selectedMinute);
            alarm.setAlarm(AlarmActivity.this, c.getTime(),intervalValue);
        }else{
            // Weekday mode: itemValue (1 to 7) is written into the DAY_OF_WEEK field before the
            // hour and minute.
            int dayValue = getScheduleValue();
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_WEEK, dayValue);
            c.set(Calendar.HOUR_OF_DAY, selectedHour);
            c.set(Calendar.MINUTE, selectedMinute);
            alarm.setAlarm(AlarmActivity.this, c.getTime(), Calendar.DAY_OF_WEEK);
        }
		// Saved after scheduling so the screen reopens with the same settings; commit writes
		// synchronously.
		SharedPreferences.Editor editor = settingFile.edit();
		editor.putBoolean("NOTIF_ENABLE", true);
        editor.putInt("PARAM_NOTIF_HOURS", selectedHour);
        editor.putInt("PARAM_NOTIF_MINUTES",selectedMinute);
		editor.putInt("ALARM_SCHEDULE_TYPE", sType);
		if (sType == 0) {
		    editor.putInt("ALARM_SCHEDULE_TYPE_INTERVALS_VALUES",
		            getScheduleValue());
		    // The custom count is stored only when the custom interval is chosen, so a saved count
		    // survives switching to daily or weekly.
		    if (getScheduleValue() == 2) {
		        editor.putInt(
		                "ALARM_SCHEDULE_TYPE_INTERVALS_CUSTOM_VALUE",
		                getScheduleCoustomValue());
		    }
		} else {
		    editor.putInt("ALARM_SCHEDULE_TYPE_DAYS_VALUE",
		            getScheduleValue());
		}
		editor.commit();
    }

    /**
     * These accessors return the current unsaved UI state that doSetAlarm reads.
     */
    public int getScheduleType() {
        return itemSelected;
    }

    public int getScheduleValue() {
        return itemValue;
    }

    public int getScheduleCoustomValue() {
        return customValue;
    }

    private void showScheduleDialog(final int item) {
        // A negative type is clamped to 0, both here and on Cancel, so the list gets a
        // non-negative preselected index.
        itemSelected = item < 0 ? 0 : item;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(context.getResources().getStringArray(R.array.schedule_type), itemSelected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes effect on tap. Cancel restores the earlier type.
                        itemSelected = which;
                    }
                });
        builder.setNegativeButton(context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                itemSelected = item < 0 ? 0 : item;
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the type is saved here. initData then rebuilds the visible group from saved
                // values, which resets itemValue to match the new type.
                settingFile.edit().putInt("ALARM_SCHEDULE_TYPE", itemSelected).commit();
                dialog.dismiss();
                initData();
            }
        });

        builder.create().show();
    }

    private void initTypeFace() {
        // One typeface instance is shared by every radio button and the schedule-type label.
        Typeface tf = CUtil.newTypeFaceInstance(context);
        ((RadioButton) findViewById(R.id.rd_daily)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_weekly)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_custom)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_sun)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_mon)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_tue)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_wen)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_thu)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_fri)).setTypeface(tf);
        ((RadioButton) findViewById(R.id.rd_sat)).setTypeface(tf);
        ((TextView) findViewById(R.id.schedule_type)).setTypeface(tf);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_schedule_type){
            showScheduleDialog(itemSelected);
        }
    }

    @Override
    public void closeMenu() {
        // Called through ICloseMenu; it closes the drawers only when the start drawer is open.
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes clicks on the navigation button to open or close the drawer; other
        // items go to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after restoring state so the toggle icon matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise finishes the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawers();
        else
            finish();
    }
}
