/*
 * Form for logging one cardio workout for a chosen exercise: date, time, duration in hours,
 * minutes and seconds, distance, heart rate, calories and a comment. onCreateView restores the
 * exercise from the arguments if needed, creates a fresh WorkoutLog with the exercise's id and
 * type and the unit setting, binds the views, and renders them through initData. Each picker
 * callback writes one value into a field or into the log and then calls initData again, so the
 * screen matches the current state. doSave requires a non-zero duration, copies date, time,
 * duration and comment into the log, saves it, and then hands control to the host activity.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IWorkoutNavigator;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.CUtil;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class WorkoutAddCardioFragment extends Fragment {
	/**
	 * Set by setExercise or reloaded from the arguments. initWorkoutLog dereferences it, so it
	 * must be available before the view is created.
	 */
	private Exercise exercise;
	private WorkoutLog log;
	/**
	 * Date and time are held separately: the date picker replaces only currentDate, the time
	 * picker only currentTime, and doSave writes them to separate log fields.
	 */
	private Date currentDate;
	private Date currentTime;
	
	/**
	 * Duration parts stay zero until picked. initData shows placeholder text for a zero part, and
	 * doSave refuses to save while all three are zero.
	 */
	private int hour;
	private int minute;
	private int second;
	
	/**
	 * Unit setting from CUtil.getUnit: 0 shows distances in km, and any other value shows them in
	 * miles.
	 */
	private int unit;
	private String unitStr;

	private TextView titleView, dateView, timeView, hourView, minuteView, secondView, distanceView, heartView, calorieView;
	private EditText commentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		unit = CUtil.getUnit(getActivity());
		unitStr = unit == 0 ? "km" : "mile";
		View rootView = inflater.inflate(R.layout.workout_cardio_add, container, false);
		// After the fragment is re-created the field is null, so the exercise is loaded again by
		// the id that setExercise stored in the arguments.
		if (exercise == null && getArguments() != null) {
			exercise = Exercise.load(Exercise.class, getArguments().getLong("PARAM_EXERCISE"));
		}
		
		// Must run before initData, which reads the distance, heart rate and calories back from
		// the log.
		initWorkoutLog();
		
		initView(rootView);
		initTypeface(rootView);
		initData();
		return rootView;
	}
	
	private void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.title_cardio);
		dateView = (TextView) view.findViewById(R.id.pl_date_label);
		timeView = (TextView) view.findViewById(R.id.pl_time_label);
		commentView = (EditText) view.findViewById(R.id.comments);
		hourView = (TextView) view.findViewById(R.id.pl_duration_hour);
		minuteView = (TextView) view.findViewById(R.id.pl_duration_minute);
		secondView = (TextView) view.findViewById(R.id.pl_duration_sencond);
		distanceView = (TextView) view.findViewById(R.id.pl_distance_value);
		heartView = (TextView) view.findViewById(R.id.pl_heart_value);
		calorieView = (TextView) view.findViewById(R.id.pl_calorie_value);
		
		
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker at the currently chosen date. Calendar's month is zero-based,
				// which DatePickerDialog also expects.
				Calendar c = Calendar.getInstance();
				c.setTime(currentDate);

				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dialog = new DatePickerDialog(CUtil.getDatePickerContext(getActivity()), datePickerListener, year, month, day);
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

				// The final true selects a 24-hour clock.
				TimePickerDialog dialog = new TimePickerDialog(getActivity(), timePickerListener, hour, minute, true);
				dialog.show();
			}
		});

		hourView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				// Every number picker on this form is built the same way, with minimum 1 and the
				// sign toggle hidden. Its handler stores the whole number and refreshes the
				// display.
				NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager()).setMinNumber(1)
						.setPlusMinusVisibility(View.GONE).setStyleResId(R.style.BetterPickersDialogFragment_Light);

				dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

					@Override
					public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
						hour = number;
						initData();
					}
				});

				dpb.show();
            }
		});

		minuteView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager()).setMinNumber(1)
						.setPlusMinusVisibility(View.GONE).setStyleResId(R.style.BetterPickersDialogFragment_Light);

				dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

					@Override
					public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
						minute = number;
						initData();
					}
				});

				dpb.show();
            }
		});

		secondView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager()).setMinNumber(1)
						.setPlusMinusVisibility(View.GONE).setStyleResId(R.style.BetterPickersDialogFragment_Light);

				dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

					@Override
					public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
						second = number;
						initData();
					}
				});

				dpb.show();
            }
		});

		distanceView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager()).setMinNumber(1)
						.setPlusMinusVisibility(View.GONE).setStyleResId(R.style.BetterPickersDialogFragment_Light);

				dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

					@Override
					public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
						// Distance, heart rate and calories go straight into the log rather than
						// into fields, so initData reads them back from the log.
						log.setVirtualDicance(number);
						initData();
					}
				});

				dpb.show();
            }
		});

		heartView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager()).setMinNumber(1)
						.setPlusMinusVisibility(View.GONE).setStyleResId(R.style.BetterPickersDialogFragment_Light);

				dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

					@Override
					public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
						log.setHeartRate(number);
						initData();
					}
				});
				
				dpb.show();
            }
		});

		calorieView.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager()).setMinNumber(1)
						.setPlusMinusVisibility(View.GONE).setStyleResId(R.style.BetterPickersDialogFragment_Light);

				dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

					@Override
					public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
						log.setCalories(number);
						initData();
					}
				});

				dpb.show();
            }
		});
		
		view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doSave();
			}
		});
	}
	
	private void initTypeface(View view) {
		Typeface tf  = CUtil.newTypeFaceInstance(getActivity());

		dateView.setTypeface(tf);
		timeView.setTypeface(tf);
		titleView.setTypeface(tf);
		commentView.setTypeface(tf);
		hourView.setTypeface(tf);
		minuteView.setTypeface(tf);
		secondView.setTypeface(tf);
		distanceView.setTypeface(tf);
		heartView.setTypeface(tf);
		calorieView.setTypeface(tf);

		((TextView) view.findViewById(R.id.pl_duration_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_distance_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_heart_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_calorie_label)).setTypeface(tf);
		((Button) view.findViewById(R.id.btn_add)).setTypeface(tf);
	}
	
	private void initWorkoutLog() {
		// Reads the unit setting again for the log, using a local variable that shadows the field
		// of the same name.
		int unit = CUtil.getUnit(getActivity());
		
		currentDate = new Date();
		currentTime = new Date();
		
		log = new WorkoutLog();
		log.setUnit(unit);
		log.setExcercise(exercise.getId());
		log.setType(exercise.getType());
		// doSave replaces this date with the one derived from currentDate.
		log.setDateAdded(CUtil.getCurrentDate());
	}
	
	private void initData() {
		dateView.setText(CUtil.formateDateFull(currentDate));
		timeView.setText(CUtil.formateTime(currentTime));
		hourView.setText(hour == 0 ? "hr" : String.valueOf(hour));
		minuteView.setText(minute == 0 ? "min" : String.valueOf(minute));
		secondView.setText(second == 0 ? "sec" : String.valueOf(second));
		// Distance, heart rate and calories always show their number with a suffix, even when
		// zero, unlike the duration parts above.
		distanceView.setText(log.getVirtualDicance() + " " + unitStr);
		heartView.setText(log.getHeartRate() + " bpm");
		calorieView.setText(log.getCalories() + " kcal");
	}
	
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Starts from the current moment and overwrites only year, month and day, so the time
			// of day in currentDate is the moment the date was picked.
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
			// Starts from now and sets only hour and minute, so the date and seconds come from the
			// moment of selection. doSave stores getTime() of this value as the log's time.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, selectedHour);
			c.set(Calendar.MINUTE, selectedMinute);
			currentTime = c.getTime();
			
			initData();
		}
	};
	
	/**
	 * Must be called before onCreateView, because initWorkoutLog reads the exercise id and type.
	 * The id is kept in the arguments, so a form made again after a rotation logs the same exercise.
	 */
	public void setExercise(Exercise exercise) {
		this.exercise = exercise;
		// A new Bundle replaces any arguments set earlier.
		Bundle args = new Bundle();
		args.putLong("PARAM_EXERCISE", exercise.getId());
		setArguments(args);
	}
	
	public void doSave() {
		// Only a duration of 0 h 0 min 0 s is rejected. Distance, heart rate and calories may
		// remain zero.
		if(hour == 0 && minute == 0 && second == 0){
			Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
		}
		else {
			log.setDateAdded(CUtil.getDateFormat(currentDate));
			log.setTimeAdded(currentTime.getTime());
			// Duration is stored in seconds; for example, 1 h 5 min 30 s gives 3600 + 300 + 30 =
			// 3930.
			log.setDuration(hour * 60 * 60 + minute * 60 + second);
			log.setDiary(commentView.getText().toString());
			log.save();

			Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
			// The host shows ads and switches to list index 1 only if it implements
			// IWorkoutNavigator. Otherwise the form stays open after the toast.
			if(getActivity() instanceof IWorkoutNavigator) {
				((IWorkoutNavigator)getActivity()).showAds();
				((IWorkoutNavigator)getActivity()).goList(1);
			}
		}
	}
}
