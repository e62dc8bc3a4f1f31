/*
 * A fragment where the user enters a profile (sex, birth date, height, current weight) and a goal
 * (target weight, target date) by editing a Weight and a Goal in place. Each clickable row opens a
 * picker dialog. The dialog's callback writes the chosen value into the model and calls initData,
 * which redraws every value view from the models. The models come in through the constructor, are
 * also stored in the arguments, and are read back in onCreateView when the field is null. isValid
 * lets the caller check that the required profile values are set.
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

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.text.DecimalFormat;
import java.util.Calendar;

public class InitProfileFragment extends Fragment {
	/**
	 * Bound fields must not be private, because the generated binder in this package assigns
	 * them directly.
	 */
	@BindView(R.id.init_sex_value) TextView sexView;
	@BindView(R.id.init_birthday_value) TextView birthdayView;
	@BindView(R.id.init_height_value) TextView heightView;
	@BindView(R.id.init_weight_value) TextView weightView;
	@BindView(R.id.init_sex_label) TextView sexLabelView;
	@BindView(R.id.init_birthday_label) TextView birthdayLabelView;
	@BindView(R.id.init_height_label) TextView heightLabelView;
	@BindView(R.id.init_weight_label) TextView weightLabelView;
	@BindView(R.id.title) TextView titleView;
	@BindView(R.id.init_weight_target_value) TextView weightGoalView;
	@BindView(R.id.init_weight_target_label) TextView weightGoalLabelView;
	@BindView(R.id.init_date_target_value) TextView dateGoalView;
	@BindView(R.id.init_date_target_label) TextView dateGoalLabelView;
	@BindView(R.id.init_goal_title) TextView goalTitleView;

	/**
	 * Built in onCreateView with "#.##", so it prints at most two decimals and no trailing zeros,
	 * e.g. 72.456 prints "72.46" and 72.0 prints "72".
	 */
	private DecimalFormat df;
	/**
	 * Both models are edited in place by the dialogs. They stay null until the second constructor
	 * or onCreateView fills them, so no handler may run before that.
	 */
	private Goal goal;
	private Weight weight;

	/**
	 * Used when the system re-creates the fragment; the models are then taken from the arguments
	 * in onCreateView.
	 */
	public InitProfileFragment() {
	}

	/**
	 * w and g are also kept in the arguments, so a fragment made again after a rotation or a
	 * restore still has them.
	 */
	@SuppressLint("ValidFragment")
	public InitProfileFragment(Weight w, Goal g) {
		this.weight = w;
		this.goal = g;
		Bundle args = new Bundle();
		args.putSerializable("weight", w);
		args.putSerializable("goal", g);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.init_profile_layout,
				container, false);
		ButterKnife.bind(this, rootView);
		// Only the weight field is tested, so the goal is read back only together with the weight.
		if (weight == null && getArguments() != null) {
			weight = (Weight) getArguments().getSerializable("weight");
			goal = (Goal) getArguments().getSerializable("goal");
		}
		// Must be set before initData, which formats numbers with it.
		this.df = new DecimalFormat("#.##");
		// Both calls need the views bound just above, so they must stay after bind.
		initTypeface();
		initData();
		return rootView;
	}

	/**
	 * Sets each value view from the models. A value of zero or less (or a negative sex) shows "--"
	 * with the unit kept, so an unset field still shows which unit applies.
	 */
	private void initData() {
		this.weightView
				.setText(this.weight.getWeight() > 0 ? df.format(weight
						.getWeight()) + " " + Unit.getWeightUnitStr()
						: "-- " + Unit.getWeightUnitStr());

		this.sexView
				.setText(this.goal.getSex() >= 0 ? this.goal
						.getSexValue(getActivity()) : "--");

		this.birthdayView
				.setText(this.goal.getAge() > 0 ? CUtil
						.getDateFormatFull(this.goal.getAge()) : "--");

		// Unit code 1 shows the stored height with " cm". Any other code passes it through
		// Unit.convertHeightOrigin and CUtil.convertCm2InchFormat, with a feet-and-inches
		// placeholder when unset.
		if (Unit.getHeightUnit() == 1) {
			this.heightView.setText(this.goal.getHeight() > 0 ? df
					.format(this.goal.getHeight()) + " cm" : "-- cm");
		} else {
			this.heightView
					.setText(this.goal.getHeight() > 0 ? CUtil
							.convertCm2InchFormat(Unit.convertHeightOrigin(goal
									.getHeight())) : "-- ft -- in");
		}

		String unitStr = Unit.getWeightUnitStr();

		this.weightGoalView
				.setText(this.goal.getWeight() > 0 ? CUtil
						.formatDouble2String(this.goal.getWeight()) + " "
						+ unitStr : "-- " + unitStr);

		// The test uses getDateTarget, but the text is formatted from getDateTargetValue.
		this.dateGoalView
				.setText(this.goal.getDateTarget() > 0 ? CUtil
						.getDateFormatFull(this.goal.getDateTargetValue())
						: "--");

	}

	/**
	 * The picker's sign control is hidden and its minimum is 1. The callback's double argument is
	 * the picked number, and any exception from storing it is printed and dropped.
	 */
	@OnClick(R.id.init_weight)
	public void inputWeight() {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);

		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

			public void onDialogNumberSet(int reference, int number,
					double decimal, boolean isNegative, double weight) {
				try {
					// The qualified field is needed because the callback parameter named weight
					// shadows it.
					InitProfileFragment.this.weight.setWeight(weight);
					initData();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dpb.setMinNumber(1);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	@OnClick(R.id.init_birthday)
	public void inputBirthday() {
		// Starts on today's date unless a birth date is set; then the stored number is parsed as
		// yyyyMMdd digits, e.g. 19900415 opens on 15 April 1990.
		Calendar c = Calendar.getInstance();
		if (this.goal.getAge() > 0) {
			c.setTime(CUtil.getDate(String.valueOf(this.goal.getAge()),
					"yyyyMMdd"));
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				dateBirthdayListener, year, month, day);
		dialog.show();
	}

	@OnClick(R.id.init_sex)
	public void inputGender() {
		// The cast value may be negative when unset; showGenderDialog turns that into the first
		// choice.
		showGenderDialog((int) this.goal.getSex());
	}

	@OnClick(R.id.init_weight_target)
	public void inputGoalWeight() {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

			public void onDialogNumberSet(int reference, int number,
					double decimal, boolean isNegative, double weight) {
				goal.setWeight(weight);
				initData();
			}
		});
		// A minimum of 0 here matches isValid, which accepts a goal weight of zero.
		dpb.setMinNumber(0);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	@OnClick(R.id.init_date_target)
	public void setTargetDateGoal() {
		Calendar c = Calendar.getInstance();
		if (this.goal.getDateTarget() > 0) {
			c.setTime(CUtil.getDate(String.valueOf(this.goal.getDateTarget()),
					"yyyyMMdd"));
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				dateTargetListener, year, month, day);
		dialog.show();
	}

	/**
	 * The picker's monthOfYear is zero-based like Calendar.MONTH, so it is set without adjustment.
	 * The other Calendar fields keep the current time, and CUtil.getDateFormat turns the date into
	 * the stored target value.
	 */
	private DatePickerDialog.OnDateSetListener dateTargetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DATE, dayOfMonth);
			InitProfileFragment.this.goal
					.setDateTarget(CUtil.getDateFormat(c.getTime()));
			initData();
		}
	};
	
	/**
	 * Holds the radio choice while the dialog is open. It reaches the goal only on OK, so Cancel
	 * leaves the stored sex unchanged.
	 */
	int sexSelected = 0;

	public void showGenderDialog(int item) {
		AlertDialog.Builder builder;

		// An unset (negative) sex preselects the first item, male.
		if (item < 0) {
			item = 0;
		}
		sexSelected = item;
		builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(new String[] { getString(R.string.label_male),
				getString(R.string.label_female) }, sexSelected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sexSelected = which;
			}
		});
		builder.setNegativeButton(
				getString(R.string.label_cancel),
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
						// Index 0 stores 0, and any other index stores 1, so only the two values 0
						// and 1 are ever written.
						if(sexSelected== 0) {
							InitProfileFragment.this.goal.setSex(0);							
						} else {
							InitProfileFragment.this.goal.setSex(1);								
						}
						initData();
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private DatePickerDialog.OnDateSetListener dateBirthdayListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DATE, dayOfMonth);
			// Stored in the same yyyyMMdd form that inputBirthday parses back.
			InitProfileFragment.this.goal
					.setAge(CUtil.getDateFormat(c.getTime()));
			initData();
		}
	};

	@OnClick(R.id.init_height)
	public void inputHeight() {
		// With unit code 1 the typed number is stored as the height unchanged; otherwise the
		// feet/inches wheels are used.
		if (Unit.getHeightUnit() == 1) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(
							getActivity().getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);

			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double weight) {
					// The parameter named weight is the picked height.
					goal.setHeight(weight);
					initData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else {
			this.showHeightPicker();
		}
	}

	private void showHeightPicker() {
		// The stored height is split directly with no unit conversion; an unset height falls back
		// to 160.
		double ins = this.goal.getHeight() > 0 ? this.goal.getHeight() : 160;

		// Whole feet come from the rounded value / 12, and inches from the rounded value mod 12,
		// e.g. 70 gives 5 ft 10 in.
		final int feet = Long.valueOf(Math.round(ins) / 12).intValue();
		final int in = Long.valueOf(Math.round(ins) % 12).intValue();

		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.height_picker, null);

		final AbstractWheel feets = (AbstractWheel) promptsView
				.findViewById(R.id.feet);
		// The feet wheel lists 1 to 9, so item index is feet minus 1. The inch wheel lists 0 to
		// 11, so its index equals the inches.
		NumericWheelAdapter wadapter = new NumericWheelAdapter(getActivity(),
				1, 9);
		feets.setViewAdapter(wadapter);
		// Cyclic wheels wrap from the last value back to the first.
		feets.setCyclic(true);
		feets.setCurrentItem(feet - 1);

		final AbstractWheel inches = (AbstractWheel) promptsView
				.findViewById(R.id.inch);
		NumericWheelAdapter inAdapter = new NumericWheelAdapter(getActivity(),
				0, 11);
		inches.setViewAdapter(inAdapter);
		inches.setCyclic(true);
		inches.setCurrentItem(in);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setView(promptsView);

		// Not cancelable, so the dialog closes only through its two buttons.
		alertDialogBuilder
				.setTitle(R.string.label_height)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.label_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Reverses the index mapping, e.g. feet index 4 and inch index 10
								// give 5 ft 10 in, stored as 5*12+10 = 70.
								int feet = feets.getCurrentItem() + 1;
								int in = inches.getCurrentItem();
								InitProfileFragment.this.goal.setHeight(feet
										* 12 + in);
								initData();
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.label_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Gives one typeface from CUtil to every value, label and title view. It needs the bound
	 * views, so it runs only after bind.
	 */
	private void initTypeface() {
		Typeface tf = CUtil.newTypeFaceInstance(getActivity());
		this.sexView.setTypeface(tf);
		this.birthdayView.setTypeface(tf);
		this.heightView.setTypeface(tf);
		this.weightView.setTypeface(tf);

		this.sexLabelView.setTypeface(tf);
		this.birthdayLabelView.setTypeface(tf);
		this.heightLabelView.setTypeface(tf);
		this.weightLabelView.setTypeface(tf);

		this.titleView.setTypeface(tf);
		
		this.weightGoalView.setTypeface(tf);
		this.weightGoalLabelView.setTypeface(tf);

		this.dateGoalView.setTypeface(tf);
		this.dateGoalLabelView.setTypeface(tf);
		this.goalTitleView.setTypeface(tf);
		
	}

	/**
	 * True only when current weight, birth date and height are positive, sex is set (zero or more)
	 * and goal weight is not negative. The target date is not checked.
	 */
	public boolean isValid() {
		return this.weight.getWeight() > 0 && this.goal.getAge() > 0
				&& this.goal.getHeight() > 0 && this.goal.getSex() >= 0
				&& this.goal.getWeight() >= 0;
	}
}
