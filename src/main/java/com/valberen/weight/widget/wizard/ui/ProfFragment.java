/*
 * Shows the wizard's profile page: sex, birthday, height, current weight and body fat, plus the
 * BMI and BMR derived from them. Values live in shared storage, not in fields. Each row opens a
 * picker or dialog whose callback writes one value and calls initData, which rereads all values,
 * refreshes every view and notifies the page. Body fat has an extra first-time step: until
 * FAT_CAL_INIT is stored, tapping it asks whether fat should be calculated. The answer decides
 * between estimating fat in initData and typing it in. Age is measured from the birthday to today.
 */
package com.valberen.weight.widget.wizard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.widget.wizard.model.ProfPage;

import java.util.Calendar;

public class ProfFragment extends Fragment implements View.OnClickListener{
	private static final String ARG_KEY = "key";
	private PageFragmentCallbacks mCallbacks;
	private String mKey;
	private ProfPage mPage;
	private TextView sexView;
	private TextView ageView;
	private TextView heightView;
	private TextView weightView;
	private TextView weightInidatorView;
	private TextView bmiView;
	private TextView bmrView;
	private TextView fatView;
	/**
	 * Holds the sex dialog's current choice between the list click and the OK button; index 0 is
	 * male and index 1 is female.
	 */
	int itemSelected = 0;
	/**
	 * Index chosen in the fat-method dialog; it starts at 0 to match the item that dialog
	 * preselects.
	 */
	int fatItemSelected = 0;	
	/**
	 * Loaded in onCreate and set true once the fat-method dialog is confirmed; it decides whether
	 * a fat tap asks for the method or goes straight to entry.
	 */
	private boolean isInitFat;
	/**
	 * Written only by the fat-method dialog; initData reads its own local copy from storage
	 * instead.
	 */
	private boolean isEnableFat;
	
	public static ProfFragment create(String key) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);
		
		ProfFragment fragment = new ProfFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		mKey =  args.getString(ARG_KEY);
		// mCallbacks comes from onAttach, which runs before onCreate.
		mPage = (ProfPage) mCallbacks.onGetPage(mKey);
		isInitFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_INIT", false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.wizard_prof,
				container, false);
		// Views must be bound before initData fills them.
		initView(rootView);
		initData();
		return rootView;
	}
	
	private void initView(View container){
		((TextView) container.findViewById(android.R.id.title)).setText(mPage
				.getTitle());
		
		sexView = (TextView) container.findViewById(R.id.pl_sex_value);
		ageView = (TextView) container.findViewById(R.id.pl_age_value);
		heightView = (TextView) container.findViewById(R.id.pl_height_value);
		weightView = (TextView) container.findViewById(R.id.pl_weight_current_value);
		weightInidatorView = (TextView) container.findViewById(R.id.pl_weight_current_meaning);
		bmiView = (TextView) container.findViewById(R.id.pl_bmi_current_value);
		fatView = (TextView) container.findViewById(R.id.pl_fat_current_value);
		bmrView = (TextView) container.findViewById(R.id.pl_bmr_value);
		
		container.findViewById(R.id.pl_sex).setOnClickListener(this);
		container.findViewById(R.id.pl_age).setOnClickListener(this);
		container.findViewById(R.id.pl_height).setOnClickListener(this);
		container.findViewById(R.id.pl_weight_current).setOnClickListener(this);
		container.findViewById(R.id.pl_fat_current).setOnClickListener(this);
	}
	
	/**
	 * Runs on creation and after every edit. Missing values fall back to "0" or -1 and show as
	 * "--".
	 */
	private void initData(){		
		int  unit= CUtil.getSharingValue(getActivity(),
				"PARAM_UNIT", 0);
		
		long sex = CUtil.getSharingValue(getActivity(),
				"WIZARD_SEX", -1);
		String sexValue = "--";
		// Sex is stored as 0 for male and 1 for female, matching the indexes in showSexDialog; -1
		// or any other value shows "--".
		if(sex==1){
			sexValue = getActivity().getString(R.string.label_female);
		}else if(sex==0){
			sexValue = getActivity().getString(R.string.label_male);
		}
		sexView.setText(sexValue);	
		double weightValue = CUtil.parseValue(CUtil.getSharingValue(getActivity(),
				"WIZARD_WEIGHT", "0"));
		String weightStr = "";
		if(weightValue>0){			
			weightStr = CUtil.formatDouble2String(weightValue) + " "
					+ CUtil.getWeightUnitStr(unit);
		}else{
			weightStr = "-- " + CUtil.getWeightUnitStr(unit);
		}
		weightView.setText(weightStr);	
	
		double heightValue = CUtil.parseValue(CUtil.getSharingValue(getActivity(),
				"WIZARD_HEIGHT", "0"));
		String heightStr = "";
		if(heightValue>0){
			heightStr = CUtil.formatDouble2String(heightValue) + " "
					+ CUtil.getHeightUnitStr(unit);			
		}else{
			heightStr = "-- " + CUtil.getHeightUnitStr(unit);
		}
		heightView.setText(heightStr);
		
		long birthday = CUtil.getSharingValue(getActivity(),
				"WIZARD_BIRTHDAY", -1L);
		String ageStr = "";
		if(birthday>0){			
			ageStr = CUtil.getDateFormatFull(birthday);
		}else{
			ageStr = "--";
		}
		ageView.setText(ageStr);
		
		// Unit 0 keeps the stored numbers. Other units pass through convertInch2Cm and
		// convertBls2Kg, so getBMI and calculateBMR both get the converted values.
		double cheight = (unit == 0 ? heightValue : CUtil.convertInch2Cm(heightValue));
		double cweight = (unit == 0 ? weightValue : CUtil.convertBls2Kg(weightValue));		
		double bmi = CUtil.getBMI(cheight,cweight);
		String bmiStr = "";
		if(bmi>0){
			bmiStr = String.valueOf(bmi);
		}else{
			bmiStr = "--";
		}
		bmiView.setText(bmiStr);	
		
		if(bmi>0){
			weightInidatorView.setVisibility(View.VISIBLE);
			weightInidatorView.setText(CUtil.getBMIMeaning(getActivity(), bmi));
		}else{
			weightInidatorView.setVisibility(View.GONE);
			weightInidatorView.setText("");			
		}	
		double fatValue = CUtil.parseValue(CUtil.getSharingValue(getActivity(),
				"WIZARD_FAT", "0"));	
		boolean isEnableFat = CUtil.getSharingValue(getActivity(),
				"FAT_CAL_ENABLE", false);

	    // Age stays 0 when there is no birthday, and that 0 is then used by the fat estimate and
	    // the BMR.
	    long age = 0;	    
		if(birthday >0){
			Calendar calendar = Calendar.getInstance();
			// Birthdays are stored as longs whose digits read as yyyyMMdd, so they are turned back
			// into strings to parse.
			calendar.setTime(CUtil.getDate(String.valueOf(birthday), "yyyyMMdd"));	
			age = CUtil.getAge(calendar);
		}
			
		// An entered fat above 0 is kept. Otherwise, with calculation enabled and a positive BMI,
		// it is estimated from sex, age and BMI.
		if(isEnableFat){
			if(fatValue<=0&&bmi>0){
				fatValue = FatUtil.calculateFat(sex, age, bmi);	
			}
			
		}		
		fatView.setText(fatValue > 0 ? (CUtil.formatDouble2String(fatValue) + "%") : "--");
	
		double bmrValue = FatUtil.calculateBMR(cheight, cweight, age, sex);
		bmrView.setText(bmrValue > 0 ? CUtil.formatDouble2String(bmrValue) : "--");
		
		mPage.notifyDataChanged();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof PageFragmentCallbacks)) {
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		mCallbacks = (PageFragmentCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}
	
	@Override
	public void onClick(View v) {
		if (R.id.pl_sex == v.getId()) {
			showSexDialog(0);
		}else if(R.id.pl_weight_current == v.getId()){
			inputWeight();
		}else if(v.getId()==R.id.pl_fat_current){
			// The first fat tap asks how fat should be found. Once that is answered, later taps
			// open manual entry, even when calculation was chosen.
			if(!isInitFat){
				showFatCalDialog();
			}else{
				inputFat();
			}			
		}else if(v.getId() == R.id.pl_height){
			inputHeight();
		}else if(v.getId()==R.id.pl_age){
			Calendar c=Calendar.getInstance();	
			// A missing birthday defaults to 0 here. That fails the > 0 test just like the -1 used
			// in initData, so the picker opens on today.
			long birthay = CUtil.getSharingValue(getActivity(), "WIZARD_BIRTHDAY", 0L);
			if(birthay>0){
				c.setTime(CUtil.getDate(String.valueOf(birthay), "yyyyMMdd"));	
			}
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
		    DatePickerDialog dialog = new DatePickerDialog(getActivity(),  datePickerListener, year, month, day);
			DatePicker dp= dialog.getDatePicker();	
			Calendar cd = Calendar.getInstance();
			// The earliest selectable birthday is 100 years before today.
			cd.add(Calendar.YEAR, -100);
			dp.setMinDate(cd.getTimeInMillis());
			dialog.show();
		}	
	}
	
	private void inputHeight(){
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

			@Override
			public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
					double fullNumber) {	
				CUtil.setSharingValue(getActivity(), "WIZARD_HEIGHT", String.valueOf(fullNumber));	
				initData();
			}

		});
		// Height entry starts at 1. The value is saved as fullNumber's string and parsed back by
		// initData.
		dpb.setMinNumber(1);

		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	public void showSexDialog(int item) {
		// Negative indexes clamp to 0. The click handler passes 0, so male is preselected whatever
		// value is stored.
		itemSelected = item < 0 ? 0 : item;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setSingleChoiceItems(new String[] { getString(R.string.label_male),
				getString(R.string.label_female) }, itemSelected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				itemSelected = which;

			}
		});

		builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only OK writes the choice; Cancel leaves the stored sex unchanged.
				if (itemSelected == 0)
					CUtil.setSharingValue(getActivity(), "WIZARD_SEX", 0);
				else
					CUtil.setSharingValue(getActivity(), "WIZARD_SEX", 1);
				initData();
				dialog.dismiss();
			}
		});	
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void inputWeight() {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

			@Override
			public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
					double fullNumber) {
				CUtil.setSharingValue(getActivity(), "WIZARD_WEIGHT", String.valueOf(fullNumber));
				initData();
			}

		});
		dpb.setMinNumber(1);
		dpb.setPlusMinusVisibility(View.INVISIBLE);

		dpb.show();
	}
	
	public void showFatCalDialog() {
		// Any exception while building or showing the dialog is printed and swallowed. isInitFat
		// then stays false, so the next tap shows the dialog again.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setSingleChoiceItems(getActivity().getResources().getStringArray(R.array.fat_cal_list), 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							fatItemSelected = which;
						}
					});

			builder.setPositiveButton(getActivity().getString(R.string.label_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {				
					CUtil.setSharingValue(getActivity(), "FAT_CAL_INIT", true);
					// Choosing the first item in fat_cal_list enables calculation. Any other item
					// disables it and opens manual entry right away.
					CUtil.setSharingValue(getActivity(), "FAT_CAL_ENABLE", fatItemSelected == 0);				
					isInitFat = true;
					isEnableFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);
					
					if (!isEnableFat) {
						inputFat();
					}else{
						initData();
					}				
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.setTitle(R.string.title_fat_cal_how);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void inputFat() {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

			@Override
			public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
					double fullNumber) {
				CUtil.setSharingValue(getActivity(), "WIZARD_FAT", String.valueOf(fullNumber));
				initData();
			}
		});
		// Unlike the other pickers, fat may be entered as 0. initData treats 0 like no value: it
		// is estimated if calculation is enabled, otherwise shown as "--".
		dpb.setMinNumber(0);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}	
	
	/**
	 * Keeps the current time of day and replaces only year, month and day; DatePicker months are
	 * zero-based like Calendar.MONTH. The result is stored through getDateFormat as
	 * WIZARD_BIRTHDAY, and the page is rebuilt.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override  
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {   
		    Calendar c=Calendar.getInstance();	    
		    c.set(Calendar.YEAR, year);
		    c.set(Calendar.MONTH, monthOfYear);
		    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		    CUtil.setSharingValue(getActivity(), "WIZARD_BIRTHDAY", CUtil.getDateFormat(c.getTime()));
		    initData();
		}		
	};	
}
