/*
 * Shows the wizard's goal page: goal weight and goal date, plus the BMI, body-fat percentage and
 * BMR derived from them. Every value is read from shared values rather than kept in fields, and
 * height, sex and birthday are the values ProfFragment stores. Tapping the weight, fat or date row
 * opens a picker whose callback stores one value and calls initData again. initData rereads
 * everything, refreshes every view and tells the page its data changed. The page object comes
 * through the host's PageFragmentCallbacks, which onAttach sets before onCreate uses it.
 */
package com.valberen.weight.widget.wizard.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.valberen.weight.widget.wizard.model.GoalPage;

import java.text.DecimalFormat;
import java.util.Calendar;

public class GoalFragment extends Fragment implements View.OnClickListener{
	private static final String ARG_KEY = "key";
	private PageFragmentCallbacks mCallbacks;
	private String mKey;
	private GoalPage mPage;
	private TextView gWeight;
	private TextView gWeightIndicator;
	private TextView bmiView;
	private TextView fatView;
	private TextView dateView;
	private TextView bmrView;
	
	/**
	 * Puts the key in the arguments bundle so onCreate can look the page up again, even after the
	 * fragment is recreated.
	 */
	public static GoalFragment create(String key) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);
		
		GoalFragment fragment = new GoalFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		mKey =  args.getString(ARG_KEY);
		// mCallbacks is set in onAttach, which the fragment lifecycle runs before onCreate;
		// getArguments() is only filled when the fragment was built through create.
		mPage = (GoalPage) mCallbacks.onGetPage(mKey);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.wizard_goal,
				container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(mPage
				.getTitle());

		// initView must bind the TextViews before initData writes into them.
		initView(rootView);
		initData();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at attach time if the host cannot supply pages, because onCreate depends on
		// mCallbacks.
		if (!(activity instanceof PageFragmentCallbacks)) {
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		mCallbacks = (PageFragmentCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached fragment holds no reference to its old activity.
		mCallbacks = null;
	}
	
	private void initView(View view){
		gWeight = (TextView) view.findViewById(R.id.pl_weight_value);
		gWeightIndicator = (TextView) view.findViewById(R.id.pl_weight_goal_meaning);
		bmiView = (TextView) view.findViewById(R.id.pl_bmi_goal_value);
		fatView = (TextView) view.findViewById(R.id.pl_fat_goal_value);
		dateView = (TextView) view.findViewById(R.id.pl_date_value);
		bmrView = (TextView) view.findViewById(R.id.pl_bmr_value);
		
		view.findViewById(R.id.pl_weight_goal).setOnClickListener(this);
		view.findViewById(R.id.pl_fat_goal).setOnClickListener(this);
		view.findViewById(R.id.pl_date).setOnClickListener(this);
	}
	
	/**
	 * Rebuilds every view from stored values and runs again after each edit. Missing values
	 * default to "0" or -1, which fail the > 0 checks and show as "--".
	 */
	private void initData(){
		int  unit= CUtil.getSharingValue(getActivity(),
				"PARAM_UNIT", 0);		
		double weightValue = CUtil.parseValue(CUtil.getSharingValue(getActivity(),
				"WIZARD_GOAL_WEIGHT", "0"));
		String weightStr = "";
		if(weightValue>0){			
			weightStr = CUtil.formatDouble2String(weightValue) + " "
					+ CUtil.getWeightUnitStr(unit);
		}else{
			weightStr = "-- " + CUtil.getWeightUnitStr(unit);
		}
		gWeight.setText(weightStr);
	
		long date = CUtil.getSharingValue(getActivity(), "WIZARD_GOAL_DATE", -1L);
		String ageStr = "";
		if(date>0){			
			ageStr = CUtil.getDateFormatFull(date);
		}else{
			ageStr = "--";
		}
		dateView.setText(ageStr);
		
		double heightValue = CUtil.parseValue(CUtil.getSharingValue(getActivity(),
				"WIZARD_HEIGHT", "0"));
		
		// Unit 0 uses the stored numbers as they are. Any other unit converts height with
		// convertInch2Cm and weight with convertBls2Kg before getBMI, and the same converted pair
		// later feeds calculateBMR.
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
			gWeightIndicator.setVisibility(View.VISIBLE);
			gWeightIndicator.setText(CUtil.getBMIMeaning(getActivity(), bmi));
		}else{
			gWeightIndicator.setVisibility(View.GONE);
			gWeightIndicator.setText("");			
		}
		
		
		double fatValue = CUtil.parseValue(CUtil.getSharingValue(getActivity(),
				"WIZARD_GOAL_FAT", "0"));	
		boolean isEnableFat = CUtil.getSharingValue(getActivity(),
				"FAT_CAL_ENABLE", false);
		
		long sex = CUtil.getSharingValue(getActivity(), "WIZARD_SEX", -1);
	    long age = 0;
	    
		// Age is measured at the goal date rather than today. It stays 0 when no goal date or no
		// birthday is set, and that 0 then feeds the fat estimate and BMR.
		long birthday = CUtil.getSharingValue(getActivity(), "WIZARD_BIRTHDAY", -1L);
		if(date >0 && birthday >0){			
			Calendar cbirthday = Calendar.getInstance();
			// Dates are stored as longs whose digits run year, month, day, so they are turned back
			// into strings before being parsed with the yyyyMMdd pattern.
			cbirthday.setTime(CUtil.getDate(String.valueOf(birthday), "yyyyMMdd"));	
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(CUtil.getDate(String.valueOf(date), "yyyyMMdd"));	
			age = CUtil.getAge(cbirthday,calendar.getTime());
		}
			
		// A stored goal fat above 0 is kept. Only when it is 0 or missing, the BMI is positive and
		// fat calculation is enabled is it estimated from sex, age and BMI.
		if(isEnableFat){
			if(fatValue<=0&&bmi>0){
				fatValue = FatUtil.calculateFat(sex, age, bmi);	
			}
			
		}		
		fatView.setText(fatValue > 0 ? (CUtil.formatDouble2String(fatValue) + "%") : "--");
		
		double bmr = FatUtil.calculateBMR(cheight, cweight, age, sex);
		// "#.##" keeps at most two decimals and drops trailing zeros, so 1523.456 shows as 1523.46
		// and 1500.0 shows as 1500.
		bmrView.setText(bmr > 0 ? new DecimalFormat("#.##").format(bmr) : "--");
			
		// Tells the page model that its inputs may have changed after each refresh.
		mPage.notifyDataChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pl_weight_goal) {

			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getActivity().getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					CUtil.setSharingValue(getActivity(), "WIZARD_GOAL_WEIGHT",
							String.valueOf(fullNumber));
					initData();
				}

			});
			// Goal weight entry starts at 1. fullNumber is stored as a string and read back
			// through parseValue.
			dpb.setMinNumber(1);

			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();

		}else if(v.getId()==R.id.pl_fat_goal){
			
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getActivity().getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {					
					CUtil.setSharingValue(getActivity(), "WIZARD_GOAL_FAT",
							String.valueOf(fullNumber));
					initData();
				}

			});
			dpb.setMinNumber(1);

			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
			
		}else if(v.getId()==R.id.pl_date){
			
			// With no stored goal date, the picker opens on today.
			long date = CUtil.getSharingValue(getActivity(), "WIZARD_GOAL_DATE", -1L);	
			Calendar c=Calendar.getInstance();	
			if(date>0){
				c.setTime(CUtil.getDate(String.valueOf(date), "yyyyMMdd"));
			}
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
		    new DatePickerDialog(getActivity(), datePickerListener, year, month, day).show();
		}
	}
	
	/**
	 * Calendar.getInstance starts from now, and only year, month and day are replaced. DatePicker
	 * months are zero-based like Calendar.MONTH, so monthOfYear passes straight through. The
	 * result is saved through getDateFormat and the page is rebuilt.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override  
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {   
		    Calendar c=Calendar.getInstance();	    
		    c.set(Calendar.YEAR, year);
		    c.set(Calendar.MONTH, monthOfYear);
		    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		    CUtil.setSharingValue(getActivity(), "WIZARD_GOAL_DATE", CUtil.getDateFormat(c.getTime()));
		    initData();
		}		
	};	
}
