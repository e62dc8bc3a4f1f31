/*
 * Builds the content view of a card for one weight record. It inflates the layout, binds the text
 * views, applies one shared typeface to values and labels, and then fills them from the record and
 * the user's goal. Each morning, noon or night row is shown only when that reading is positive.
 * BMI comes from the goal height and the record weight, and BMR is derived from those figures.
 * Body fat is estimated from BMI only when the record has no fat value and the FAT_CAL_ENABLE
 * preference is on. initView must run before initData, because initData writes into the fields
 * that initView sets.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;

public class WeightItemCard extends Card {
	private Weight weight;
	private Goal goal;
	
	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros, so 70.50 shows as "70.5" and
	 * 70.0 shows as "70".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	
	private TextView vWeightMorning;
	private TextView vWeightNoon;
	private TextView vWeightNight;
	private TextView vBmi;
	private TextView vFat;
	private TextView vBmr;
	
	private Typeface fontType;
	/**
	 * The stored preference overwrites this on every getCardContent call, so the true default only
	 * applies before the first call.
	 */
	private boolean isFatEnable = true;
	
	public WeightItemCard(Weight weight, Goal goal){
		this.weight = weight;
		this.goal = goal;
	}
	
	/**
	 * The typeface and the fat flag are read before initView and initData, because initTypeface
	 * applies fontType and initData reads isFatEnable.
	 */
	@Override
	public View getCardContent(Context context) {
		fontType = CUtil.newTypeFaceInstance(context);
		View view = LayoutInflater.from(context).inflate(R.layout.card_weight_inner, null);
		// The preference defaults to false when it was never saved, so fat estimation stays off
		// unless the user enabled it.
		isFatEnable = CUtil.getSharingValue(context, "FAT_CAL_ENABLE", false);
		initView(view);
		initData(view);
		
		return view;
	}

	private void initView(View view) {
		vWeightMorning = (TextView) view.findViewById(R.id.pl_wmorning_value);
		vWeightNoon = (TextView) view.findViewById(R.id.pl_wnoon_value);
		vWeightNight = (TextView) view.findViewById(R.id.pl_wnight_label);
		
		vBmi = (TextView) view.findViewById(R.id.pl_bmi_value);
		vFat = (TextView) view.findViewById(R.id.pl_fat_value);
		vBmr = (TextView) view.findViewById(R.id.pl_bmr_value);
		
		initTypeface(view);
	}

	/**
	 * Each reading row is set visible or GONE in both branches. A zero or negative reading hides
	 * its whole row instead of leaving the layout's default text on screen.
	 */
	private void initData(View view) {
		if (weight.getWeightMorning() > 0){
			view.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
			vWeightMorning.setText(df.format(weight.getWeightMorning()));
		}else{
			view.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
		}
		
		if (weight.getWeightNoon() > 0){
			view.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
			vWeightNoon.setText(df.format(weight.getWeightNoon()));
		}else{
			view.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
		}
		
		if (weight.getWeightNight() > 0){
			view.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
			vWeightNight.setText(df.format(weight.getWeightNight()));
		}else{
			view.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
		}
		
		double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
		// BMI is printed through String.valueOf rather than df, so its digits are whatever getBMI
		// returns.
		vBmi.setText(String.valueOf(bmi));
		
		double bmr = FatUtil.calculateBMR(goal.getHeight(), weight.getWeight(),
				weight.getAgeValue(goal.getAge()), goal.getSex());
		// A non-positive BMR is shown as "--".
		vBmr.setText(bmr > 0 ? df.format(bmr) :"--");
		
		String sFat;
		new StringBuilder(String.valueOf(weight.getFat())).append("%").toString();
		// A stored fat value wins. With fat 0 and estimation enabled, the text is built from
		// calculateFat(sex, goal age value, bmi) plus "%". With fat 0 and estimation disabled, the
		// text is "--".
		if (weight.getFat() > 0){
			sFat = new StringBuilder(String.valueOf(weight.getFat())).append("%").toString();
		}else{
			if (isFatEnable){
				sFat = new StringBuilder(String.valueOf(FatUtil.calculateFat(
						goal.getSex(), goal.getGoalAgeValue(), bmi))).append("%").toString();
			}else{
				sFat = "--";
			}
			
		}
		vFat.setText(sFat);
		// "--" also serves as the hide signal: when sFat is "--", both the fat value and its label
		// are GONE.
		vFat.setVisibility("--".equalsIgnoreCase(sFat) ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.pl_fat_label).
			setVisibility("--".equalsIgnoreCase(sFat) ? View.GONE : View.VISIBLE);
		
	}
	
	/**
	 * Requires initView to have assigned the value fields first. Label views are looked up
	 * directly, since no fields hold them.
	 */
	private void initTypeface(View view){
		vWeightMorning.setTypeface(fontType);
		vWeightNoon.setTypeface(fontType);
		vWeightNight.setTypeface(fontType);
		
		vBmi.setTypeface(fontType);
		vBmr.setTypeface(fontType);
		vFat.setTypeface(fontType);
		
		((TextView) view.findViewById(R.id.pl_bmi_label)).setTypeface(fontType);
		((TextView) view.findViewById(R.id.pl_fat_label)).setTypeface(fontType);
		((TextView) view.findViewById(R.id.pl_bmr_label)).setTypeface(fontType);
		
		((TextView) view.findViewById(R.id.pl_wmorning_label)).setTypeface(fontType);
		((TextView) view.findViewById(R.id.pl_wnoon_label)).setTypeface(fontType);
		((TextView) view.findViewById(R.id.pl_wnight_label)).setTypeface(fontType);
	}

	
}
