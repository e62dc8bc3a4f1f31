/*
 * Provides a form for logging one cardio session of an Exercise. onCreateView inflates the layout
 * and picks the distance label. The host must then call bindExercise, which reads the latest body
 * weight, builds a fresh WorkoutLog in initLog, wires the listeners and fonts, and draws the form.
 * Each picker and dialog writes into the shared date, time, duration fields or workLog, then calls
 * refreshViews to redraw. The add button calls saveLog, which stores the log only when the
 * duration is nonzero, and then posts two ExerciseEvents.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.YouTubePlayerActivity;
import com.valberen.weight.activity.callback.ProgressCallback;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

public class CardioAddFragment extends Fragment {

    /**
     * Day of the entry; it stays null until setDate or initLog fills it, and saveLog keeps only
     * its calendar day through dateToLong.
     */
    private Date date;
    /**
     * Clock time of the entry; saveLog stores its full millisecond value as the log's timeAdded.
     */
    private Date time;
    private WorkoutLog workLog;
    private Exercise exercise;
    private View rootView;


    /**
     * Duration parts chosen in the duration dialog; the wheels limit hours to 0-12 and minutes and
     * seconds to 0-59, and all three being zero blocks saving.
     */
    private int hours;
    private int minutes;
    private int seconds;
    private String distanceUnit;
    /**
     * Latest recorded weight rounded to two places; the duration dialog multiplies it by the
     * exercise's calorie unit to estimate calories.
     */
    private double bodyWeight;


    private final int modeManual = 0;
    private final int modeAuto = 1;
    /**
     * Auto means the calories were computed from the duration, and manual means the user typed
     * them or the form was reset; refreshViews shows the estimate hint only in auto mode.
     */
    private int calorieMode = modeManual;


    // UI components
    private TextView durationView;
    private TextView dateView;
    private TextView timeView;
    private TextView titleView;
    private TextView distanceView;
    private TextView heartRateView;
    private TextView caloriesView;
    private TextView calorieHintView;



    private EditText notesEdit;
    private ImageView sportIcon;
    private View videoLayout;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CardioAddFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The distance label follows the weight unit setting: kg (2) shows "km" and any other
        // unit shows "mile".
        distanceUnit = UnitManager.getWeightUnit() == 2L ? "km" : "mile";
        // bindExercise finds every view inside this root, so it can only run after onCreateView
        // has returned.
        rootView = inflater.inflate(R.layout.workout_cardio_add, container, false);
        return rootView;
    }

    public void bindExercise(Exercise exercise) {
        this.exercise = exercise;

        // The weight is read before the form is built so that the duration dialog can estimate
        // calories from it.
        bodyWeight = WeightUtil.roundTwoPlaces(WeightQuery.getLatestWeight().getWeightOrigin());
        // init default time and data
        initLog();

        // Views are bound after initLog because refreshViews, called last, reads both the views
        // and workLog.
        bindViews(rootView);
        applyTypeface(rootView);

        refreshViews();
    }

    private void bindViews(final View rootView) {

        videoLayout = rootView.findViewById(R.id.video_layout);
        sportIcon = (ImageView) rootView.findViewById(R.id.ic_sp);
        titleView = (TextView) rootView.findViewById(R.id.title_cardio);
        dateView = (TextView) rootView.findViewById(R.id.pl_date_label);
        timeView = (TextView) rootView.findViewById(R.id.pl_time_label);
        durationView = (TextView) rootView.findViewById(R.id.pl_duration_value);
        notesEdit = (EditText) rootView.findViewById(R.id.comments);
        distanceView = (TextView) rootView.findViewById(R.id.pl_distance_value);
        heartRateView = (TextView) rootView.findViewById(R.id.pl_heart_value);
        caloriesView = (TextView) rootView.findViewById(R.id.pl_calorie_value);
        calorieHintView = (TextView) rootView.findViewById(R.id.pl_calorie_hint);

        // The video row appears only when field1 is non-empty; the activity number serves as the
        // id sent to the player as PARAM_ID and as the id in the thumbnail URL.
        videoLayout.setVisibility(TextUtils.isEmpty(exercise.getField1()) ? View.GONE: View.VISIBLE);
        if(!TextUtils.isEmpty(exercise.getField1())){
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
                    intent.putExtra("PARAM_ID", exercise.getActivityNo());
                    startActivity(intent);
                }
            });
            String YOUTUBE_THUMB = "https://img.youtube.com/vi/%s/default.jpg";
            String url = String.format(YOUTUBE_THUMB, exercise.getActivityNo());
            // Picasso shows the placeholder drawable until the thumbnail has loaded into the sport
            // icon.
            Picasso.with(getContext()).load(url).placeholder(R.drawable.placeholder).into(sportIcon);
        }

        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on the currently chosen date rather than on today;
                // dateSetListener then replaces date.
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

                // The last argument selects 24-hour mode; timeSetListener receives the picked hour
                // and minute.
                TimePickerDialog timePicker = new TimePickerDialog(getActivity(),
                        timeSetListener, hour, minute, true);
                timePicker.show();
            }
        });

        rootView.findViewById(R.id.pl_duration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog();
            }
        });

        rootView.findViewById(R.id.pl_distance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's minimum is 1, and the plus/minus control gets visibility 8, the
                // value of View.GONE, so only positive whole entries are offered.
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setMinNumber(new BigDecimal(1))
                        .setPlusMinusVisibility(8)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // Only the integer part in number is stored; the decimal argument is not
                        // used, so an entry of 5.7 is kept as 5.
                        workLog.setVirtualDicance(number.longValue());
                        refreshViews();
                    }
                });
                npb.show();
            }
        });

        rootView.findViewById(R.id.pl_heart).setOnClickListener(new View.OnClickListener() {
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
                        workLog.setHeartRate(number.longValue());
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
                        // Typing calories switches the form back to manual mode and hides the
                        // estimate hint; a later OK in the duration dialog recomputes and
                        // overwrites the value when the calorie unit is above zero.
                        workLog.setCalories(number.longValue());
                        calorieMode = modeManual;
                        refreshViews();
                    }
                });
                npb.show();
            }
        });


        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are posted after saveLog returns, whether or not it stored the log.
                saveLog();
                EventBus.getDefault().post(new ExerciseEvent(7));
                EventBus.getDefault().post(new ExerciseEvent(6));
            }
        });

    }

    private void showDurationDialog(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dtv = inflater.inflate(R.layout.dialog_duration, null);
        // Each adapter starts at 0, so the item index equals the value, and the current field can
        // be used directly as the starting item.
        final AbstractWheel hours = (AbstractWheel) dtv.findViewById(R.id.hour);
        hours.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 12));
        hours.setCyclic(true);
        hours.setCurrentItem(this.hours);

        final AbstractWheel minutes = (AbstractWheel) dtv.findViewById(R.id.minute);
        minutes.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 59));
        minutes.setCyclic(true);
        minutes.setCurrentItem(this.minutes);

        final AbstractWheel seconds = (AbstractWheel) dtv.findViewById(R.id.second);
        seconds.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 59));
        seconds.setCyclic(true);
        seconds.setCurrentItem(this.seconds);

        // make alert dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(dtv);
        // The dialog is not cancelable, so only OK or Cancel closes it, and Cancel leaves the
        // previous duration unchanged.
        alert.setTitle(getString(R.string.label_duration) + " hh:mm:ss").setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The fields change only when OK is pressed.
                                CardioAddFragment.this.hours = hours.getCurrentItem();
                                CardioAddFragment.this.minutes = minutes.getCurrentItem();
                                CardioAddFragment.this.seconds = seconds.getCurrentItem();

                                // Calories are estimated only when the exercise has a positive
                                // calorie unit; otherwise the current calories and mode stay as
                                // they are.
                                if (exercise.getCalorieUnit()>0){
                                    // Only whole minutes count and seconds are ignored: 1 h 30 m
                                    // 45 s gives 90.
                                    int time = CardioAddFragment.this.hours * 60 + CardioAddFragment.this.minutes;
                                    Double rate = WeightUtil.multiplyPrecise(bodyWeight, exercise.getCalorieUnit());
                                    // The rate is truncated before multiplying. For example, a
                                    // weight of 70 times a unit of 0.1 gives 7.0, so 7; then 7 ×
                                    // 90 minutes = 630 kCal. A weight of 70.5 gives 7.05, which is
                                    // also truncated to 7.
                                    workLog.setCalories(rate.intValue() * time);
                                    calorieMode = modeAuto;
                                }
                                refreshViews();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        alert.show();
    }

    private void applyTypeface(View view) {
        // This must run after bindViews, because it sets the typeface on the fields that bindViews
        // assigns, plus the four static labels and the add button.
        Typeface tf = WeightUtil.getRegularTypeface(getActivity());
        dateView.setTypeface(tf);
        timeView.setTypeface(tf);
        titleView.setTypeface(tf);
        notesEdit.setTypeface(tf);
        durationView.setTypeface(tf);
        distanceView.setTypeface(tf);
        heartRateView.setTypeface(tf);
        caloriesView.setTypeface(tf);
        calorieHintView.setTypeface(tf);

        ((TextView) view.findViewById(R.id.pl_duration_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_distance_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_heart_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_calorie_label)).setTypeface(tf);

        ((Button) view.findViewById(R.id.btn_add)).setTypeface(tf);

    }

    private void initLog() {
        // The log records the unit setting in force when the form is built.
        int weightUnit = WeightUtil.getWeightUnit(getActivity());
        if (date == null) {
            date = new Date();
        }

        // On a rebind with a time already set, its day is kept but its clock is reset to now: a
        // time at 08:00 becomes, for example, 14:25:10 on the same day.
        if (time == null) {
            time = new Date();
        } else {
            Calendar recent = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time.getTime());
            c.set(Calendar.HOUR_OF_DAY, recent.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.SECOND, recent.get(Calendar.SECOND));
            c.set(Calendar.MINUTE, recent.get(Calendar.MINUTE));
            time = c.getTime();
        }

        // A rebind starts with an empty duration and manual calories, so no stale estimate carries
        // over.
        calorieMode = modeManual;
        hours = 0;
        minutes = 0;
        seconds = 0;

        workLog = new WorkoutLog();
        workLog.setUnit(weightUnit);
        workLog.setTag(exercise.getField1());
        workLog.setTitle(exercise.getName());
        workLog.setExcercise(exercise.getId());
        workLog.setType(exercise.getType());
        // This is a provisional value; saveLog replaces it with the day from date.
        workLog.setDateAdded(WeightUtil.getTodayDate());
    }

    /**
     * Redraws every displayed field from the current state, and each change handler calls it after
     * updating that state.
     */
    private void refreshViews() {
        titleView.setText(exercise.getName());
        dateView.setText(WeightUtil.formatMonthDayYear(date));
        timeView.setText(WeightUtil.formatTime(time));
        // Renders as, for example, "1 h : 30 m : 0 s".
        durationView.setText(hours+" h : " + minutes + " m : " + seconds +" s");
        distanceView.setText(workLog.getVirtualDicance() + " " + distanceUnit);
        distanceView.setText(workLog.getVirtualDicance() + " " + distanceUnit);
        heartRateView.setText(workLog.getHeartRate() + " bpm");
        caloriesView.setText(workLog.getCalories() + " kCal");
        calorieHintView.setVisibility(calorieMode == modeAuto ? View.VISIBLE : View.GONE);
    }

    public void saveLog() {
        // An all-zero duration is rejected with a toast; nothing is stored and the host callbacks
        // are not called.
        if (hours == 0 && minutes == 0 && seconds==0) {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
        } else {
            workLog.setDateAdded(WeightUtil.dateToLong(date));
            workLog.setTimeAdded(time.getTime());
            // Duration is stored in seconds: 1 h 30 m 15 s gives 3600 + 1800 + 15 = 5415.
            workLog.setDuration(hours*3600+minutes*60+seconds);
            workLog.setDiary(notesEdit.getText().toString());
            // Calories, distance and heart rate were already written into workLog by the pickers,
            // so only the fields set here are added at save time.
            workLog.save();
            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();

            // A host that implements ProgressCallback gets onFinish and then onProgress(1), in
            // that order.
            if(getActivity() instanceof ProgressCallback) ((ProgressCallback)getActivity()).onFinish();
            if(getActivity() instanceof ProgressCallback) ((ProgressCallback)getActivity()).onProgress(1);
        }
    }

    // ----------------------------------------
    // Date time picker
    // ----------------------------------------
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // The Calendar starts at the current instant, so date gets the picked year, month and
            // day with the current clock time; monthOfYear is zero-based, as the picker supplies
            // it.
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
            // Starting from the current instant, time keeps today's date and the current seconds,
            // with only the hour and minute taken from the picker.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            time = cal.getTime();
            refreshViews();
        }

    };

    /**
     * A date set before bindExercise survives initLog, which fills only a null date; a later call
     * changes what saveLog stores but does not redraw the date label.
     */
    public void setDate(Date date) {
        this.date = date;
    }

}
