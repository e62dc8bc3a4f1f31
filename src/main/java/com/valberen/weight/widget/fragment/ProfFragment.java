/*
 * Shows a profile tab built from the latest weight record and the stored goal: sex, birthday,
 * current weight, BMI with a meaning label, body fat and BMR. Tapping a row opens a picker or
 * dialog. Its callback writes the new value into the shared goal or weight object, saves it and
 * calls initData to redraw every value from those two objects. Body fat follows a one-time choice
 * kept in shared preferences under FAT_CAL_INIT and FAT_CAL_ENABLE: either it is estimated from
 * sex, age and BMI, or the user types it in.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class ProfFragment extends Fragment implements View.OnClickListener {

	private Context context;
	/**
	 * Latest weight record, loaded once per view creation; the weight and fat pickers set values
	 * on this same object and save it.
	 */
	private Weight weight;
	/**
	 * Profile settings (sex, birthday, height); the sex, height and date dialogs edit this object
	 * in place.
	 */
	private Goal goal;

	private TextView sexView;
	private TextView ageView;
	private TextView heightView;
	private TextView weightView;
	private TextView bmiView;
	private TextView fatView;
	private TextView bmrView;
	private TextView weightInidatorView;

	/**
	 * Whether the fat question has been answered; on a fat tap it decides between showing that
	 * question and opening the manual fat picker.
	 */
	private boolean isInitFat;
	/**
	 * Set only in the fat question's OK handler; initData reads the preference into its own local
	 * instead of using this field.
	 */
	private boolean isEnableFat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Context, records and the fat flag are loaded before inflating, because initView and
		// initData both use them.
		context = getActivity();
		weight = WeightDB.getLastWeight();
		goal = GoalDB.getGoal();
		isInitFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_INIT", false);
		View rootView = inflater.inflate(R.layout.tab_profile, container, false);

		// Views must be bound before initData writes text into them.
		initView(rootView);
		initData();

		return rootView;
	}

	private void initView(View container) {
		sexView = (TextView) container.findViewById(R.id.pl_sex_value);
		ageView = (TextView) container.findViewById(R.id.pl_age_value);
		heightView = (TextView) container.findViewById(R.id.pl_height_value);
		weightView = (TextView) container
				.findViewById(R.id.pl_weight_current_value);

		weightInidatorView = (TextView) container
				.findViewById(R.id.pl_weight_current_meaning);

		bmiView = (TextView) container.findViewById(R.id.pl_bmi_current_value);
		fatView = (TextView) container.findViewById(R.id.pl_fat_current_value);
		bmrView = (TextView) container.findViewById(R.id.pl_bmr_value);

		container.findViewById(R.id.pl_sex).setOnClickListener(this);
		container.findViewById(R.id.pl_age).setOnClickListener(this);
		container.findViewById(R.id.pl_height).setOnClickListener(this);
		container.findViewById(R.id.pl_weight_current).setOnClickListener(this);
		container.findViewById(R.id.pl_fat_current).setOnClickListener(this);

		initTypeFace(container, context);
	}

	private void initData() {
		String sex = goal.getSexValue(context);
		sexView.setText(sex);
		double weightValue = weight.getWeight();
		// A weight of zero or less counts as no record and is shown as --.
		String weightStr = "--";
		if (weightValue > 0) {
			weightStr = CUtil.formatDouble2String(weightValue);
		}
		weightView.setText(weightStr);

		// The birthday is a long holding a date in yyyyMMdd form, e.g. 19900315; zero or less
		// means unset.
		long birthday = goal.getAge();
		String ageStr = "--";
		if (birthday > 0) {
			ageStr = CUtil.getDateFormatFull(birthday);
		}
		ageView.setText(ageStr);

		// BMI from the stored height and the current weight; a result of zero or less counts as
		// not computable, shows -- and hides the meaning label.
		double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
		String bmiStr = "--";
		if (bmi > 0) {
			bmiStr = String.valueOf(bmi);
		}
		bmiView.setText(bmiStr);

		// bmi indicator
		if (bmi > 0) {
			weightInidatorView.setVisibility(View.VISIBLE);
			weightInidatorView.setText(CUtil
					.getBMIMeaning(getActivity(), bmi));
		} else {
			weightInidatorView.setVisibility(View.GONE);
			weightInidatorView.setText("");
		}

		double fatValue = weight.getFat();
		// Read fresh on each call, so a choice just made in the fat dialog applies to the initData
		// call that follows it.
		boolean isEnableFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);

		// Age stays 0 when no birthday is set, and that 0 is passed to both the fat and BMR
		// formulas.
		long age = 0;
		if (birthday > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(CUtil.getDate(String.valueOf(birthday),
					"yyyyMMdd"));
			age = CUtil.getAge(calendar);
		}
		// A stored fat value always wins. The estimate is used only when calculation is enabled,
		// nothing is stored and BMI is known, and it is shown without being saved.
		if (isEnableFat && fatValue <= 0 && bmi > 0) {
			fatValue = FatUtil.calculateFat(goal.getSex(), age, bmi);
		}
		fatView.setText(fatValue > 0 ? CUtil.formatDouble2String(fatValue) +"%" : "--");
		
		// BMR is computed even when inputs are missing; a non-positive result is shown as --.
		double bmrValue = FatUtil.calculateBMR(goal.getHeight(), weight.getWeight(), age, goal.getSex());
		bmrView.setText(bmrValue > 0 ? CUtil.formatDouble2String(bmrValue) : "--");

		// Text color
		if (bmi == 0) {
			bmiView.setTextColor(Color.rgb(44, 62, 80));
			weightInidatorView.setTextColor(Color.rgb(44, 62, 80));
		} else if (bmi <= 18.5) {
			// Underweight
			bmiView.setTextColor(Color.RED);
			weightInidatorView.setTextColor(Color.RED);
		} else if (bmi >= 25) {
			// Overweight
			bmiView.setTextColor(Color.RED);
			weightInidatorView.setTextColor(Color.RED);
		} else {
			bmiView.setTextColor(Color.rgb(44, 62, 80));
			weightInidatorView.setTextColor(Color.rgb(44, 62, 80));
		}
		
	}

	@Override
	public void onClick(View v) {
		if (R.id.pl_sex == v.getId()) {
			// The stored sex is a long and is used as the index into the male/female choices.
			showSexDialog(Long.valueOf(goal.getSex()).intValue());
		} else if (R.id.pl_weight_current == v.getId()) {
			inputWeight();
		} else if (v.getId() == R.id.pl_fat_current) {
			// Only the first fat tap asks how fat should be obtained; after that, taps go straight
			// to manual entry even if calculation was chosen.
			if (!isInitFat) {
				showFatCalDialog();
			} else {
				inputFat();
			}
		} else if (v.getId() == R.id.pl_height) {
			inputHeight();
		} else if (v.getId() == R.id.pl_age) {

			// The picker opens on the saved birthday, or on today when none is saved.
			final Calendar c = Calendar.getInstance();

			long birthay = goal.getAge();
			if (birthay > 0) {
				c.setTime(CUtil.getDate(String.valueOf(birthay),
						"yyyyMMdd"));
			}

			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			@SuppressWarnings("deprecation")
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					datePickerListener, year, month, day);
			DatePicker dp = dialog.getDatePicker();
			// The earliest selectable date is 100 years before today.
			Calendar cd = Calendar.getInstance();
			cd.add(Calendar.YEAR, -100);
			dp.setMinDate(cd.getTimeInMillis());
			dialog.show();
		}
	}

	private void inputHeight() {

		// Height picker: values from 1 upward with the sign toggle hidden; on set it saves the
		// goal and redraws.
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);

		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
			@Override
			public void onDialogNumberSet(int reference, int number,
					double decimal, boolean isNegative, double fullNumber) {
				goal.setHeight(fullNumber);
				goal.save();
				initData();
			}
		});

		dpb.setMinNumber(1);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();

	}

	/**
	 * Index picked in the sex dialog; it reaches the goal only when OK is pressed, and Cancel
	 * leaves the goal unchanged.
	 */
	int itemSelected = 0;

	public void showSexDialog(int item) {

		// A negative stored value falls back to the first choice, male.
		if (item < 0) {
			item = 0;
		}
		itemSelected = item;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(new String[] { getString(R.string.label_male), getString(R.string.label_female) }, itemSelected,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int item) {
						itemSelected = item;
					}
				});

		builder.setNegativeButton(getString(R.string.label_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		builder.setPositiveButton(getString(R.string.label_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Index 0 is male and 1 is female, following the array order above.
						goal.setSex(itemSelected);
						goal.save();
						initData();
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	private void inputWeight() {

		// Sets the value on the already loaded latest record and saves it; the minimum is 1, so 0
		// cannot be entered.
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);

		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
			@Override
			public void onDialogNumberSet(int reference, int number,
					double decimal, boolean isNegative, double fullNumber) {
				weight.setWeight(fullNumber);
				weight.save();
				initData();
			}
		});

		dpb.setMinNumber(1);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();

	}

	private void inputFat() {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);

		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
			@Override
			public void onDialogNumberSet(int reference, int number,
					double decimal, boolean isNegative, double fullNumber) {
				weight.setFat(fullNumber);
				weight.save();
				initData();
			}
		});

		// Fat allows 0, unlike height and weight; a saved 0 counts as missing in initData, so the
		// estimate takes over again if calculation is enabled.
		dpb.setMinNumber(0);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	/**
	 * Stores the picked date as the birthday through CUtil.getDateFormat; initData and onClick
	 * read it back with the yyyyMMdd pattern.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			final Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, selectedYear);
			c.set(Calendar.MONTH, selectedMonth);
			c.set(Calendar.DAY_OF_MONTH, selectedDay);
			goal.setAge(CUtil.getDateFormat(c.getTime()));
			goal.save();
			initData();
		}
	};

	/**
	 * Choice in the fat question. It starts at 0 to match the preselected first entry, so pressing
	 * OK without touching the list enables calculation.
	 */
	int fatItemSelected = 0;

	public void showFatCalDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setSingleChoiceItems(getActivity().getResources()
					.getStringArray(R.array.fat_cal_list), 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int item) {
							fatItemSelected = item;
						}
					});

			builder.setPositiveButton(getActivity().getString(R.string.label_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Both preferences are written before initData runs, so initData sees
							// the new FAT_CAL_ENABLE value. Any index other than 0 means manual
							// entry and opens the fat picker at once.
							CUtil.setSharingValue(getActivity(),
									"FAT_CAL_INIT", true);
							CUtil.setSharingValue(getActivity(),
									"FAT_CAL_ENABLE", fatItemSelected == 0);
							isInitFat = true;
							isEnableFat = CUtil.getSharingValue(
									getActivity(), "FAT_CAL_ENABLE",
									false);
							if (!isEnableFat) {
								inputFat();
							} else {
								initData();
							}
							dialog.dismiss();
						}
					});

			// create dialog and show it
			AlertDialog dialog = builder.create();
			dialog.setTitle(R.string.title_fat_cal_how);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies CUtil's typeface to each label and value; an exception, such as a missing view, is
	 * printed and leaves the remaining views unstyled.
	 */
	private void initTypeFace(View view, Context context) {
		try{
		Typeface tf = CUtil.newTypeFaceInstance(context);
		((TextView) view.findViewById(R.id.pl_sex_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_sex_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_age_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_age_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_height_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_height_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_weight_current_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmr_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_weight_current_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmi_current_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmi_current_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_fat_current_label)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_fat_current_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_fat_current_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_bmr_value)).setTypeface(tf);
		((TextView) view.findViewById(R.id.pl_weight_current_meaning)).setTypeface(tf);
	 } catch (Exception e) {
			e.printStackTrace();
		}
	}

}
