/*
 * Shows a card of body measurements taken from one Weight object. Tapping a row opens a number
 * picker, and a switch shows or hides every row. getCardContent must run first: it stores the
 * activity and preferences, binds the views and keeps the inflated view in contentView. After
 * that, every redraw goes back through initData on that view, whether it comes from a picker
 * callback, the switch or refreshData. The switch state is the PARAM_MEASURE_ENABLE flag in the
 * "worktrack_setting" preferences. Picked values are written only into the held Weight; this class
 * writes them to no storage.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.activity.InputWeightActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;

/**
 * One click handler serves all four editable rows and the switch, dispatching on the clicked
 * view's id.
 */
public class LevelCard extends Card implements View.OnClickListener {
	/**
	 * Set only in getCardContent; showNumberPicker needs its support fragment manager.
	 */
	private InputWeightActivity context;
	private Weight weight;

	private TextView vWaist, vWrist, vHip, vForearm, vWhr;
	private TextView vWaistValue, vWristValue, vHipValue, vForearmValue,
			vWhrValue;

	private View contentView;
	private SharedPreferences setting;
	private ImageButton btnSwitch;
	
	/**
	 * Both patterns keep at most two decimals and drop trailing zeros: 72.5 shows "72.5", 80.0
	 * shows "80" and 0.8567 rounds to "0.86".
	 */
	private DecimalFormat df,df2;

	public LevelCard(Weight weight) {
		// The card is built with an empty title; all content comes from getCardContent.
		super("");
		this.weight = weight;
		df = new DecimalFormat("#.##");
		df2 = new DecimalFormat("#.##");
	}

	@Override
	public View getCardContent(Context context) {
		// The cast throws ClassCastException unless the card is hosted by InputWeightActivity.
		this.context = (InputWeightActivity) context;
		// Mode 0 is Context.MODE_PRIVATE; the same file name is read by PeriodCard.
		setting = context.getSharedPreferences("worktrack_setting", 0);
		View view = LayoutInflater.from(context).inflate(R.layout.card_measures, null);

		vWaist = (TextView) view.findViewById(R.id.im_waist_label);
		vWrist = (TextView) view.findViewById(R.id.im_wrist_label);
		vHip = (TextView) view.findViewById(R.id.im_hip_label);
		vForearm = (TextView) view.findViewById(R.id.im_foream_label);
		vWhr = (TextView) view.findViewById(R.id.im_whr_label);

		vWaistValue = (TextView) view.findViewById(R.id.im_waist_value);
		vWristValue = (TextView) view.findViewById(R.id.im_wrist_value);
		vHipValue = (TextView) view.findViewById(R.id.im_hip_value);
		vForearmValue = (TextView) view.findViewById(R.id.im_foream_value);
		vWhrValue = (TextView) view.findViewById(R.id.im_whr_value);
		btnSwitch = (ImageButton) view.findViewById(R.id.im_switch);

		Typeface tf = CUtil.newTypeFaceInstance(context);
		vWaist.setTypeface(tf);
		vWrist.setTypeface(tf);
		vHip.setTypeface(tf);
		vForearm.setTypeface(tf);
		vWhr.setTypeface(tf);

		vWaistValue.setTypeface(tf);
		vWristValue.setTypeface(tf);
		vHipValue.setTypeface(tf);
		vForearmValue.setTypeface(tf);
		vWhrValue.setTypeface(tf);

		// The ratio row gets no listener, so its value can only be derived, never entered.
		view.findViewById(R.id.im_waist_layout).setOnClickListener(this);
		view.findViewById(R.id.im_wrist_layout).setOnClickListener(this);
		view.findViewById(R.id.im_hip_layout).setOnClickListener(this);
		view.findViewById(R.id.im_foream_layout).setOnClickListener(this);
		view.findViewById(R.id.im_switch).setOnClickListener(this);

		// Must come after the lookups above, because initData reads setting and btnSwitch.
		initData(view);

		// Kept so picker callbacks, the switch and refreshData can redraw later; it stays null
		// until this method has run.
		contentView = view;
		return view;
	}

	/**
	 * Redraws the switch icon, the row visibility and every value from the current Weight and the
	 * stored flag; a null view does nothing.
	 */
	private void initData(View view) {
		if (view != null) {
			boolean enable = setting.getBoolean("PARAM_MEASURE_ENABLE", false);
			if (enable) {
				btnSwitch.setImageResource(R.drawable.bk_switch_on);
			} else {
				btnSwitch.setImageResource(R.drawable.bk_switch_off);
			}
			// GONE removes the rows and their separators from the layout, so the card collapses
			// instead of leaving blank space.
			int visibility = enable ? View.VISIBLE : View.GONE;
			view.findViewById(R.id.im_waist_layout).setVisibility(visibility);
			view.findViewById(R.id.im_wrist_layout).setVisibility(visibility);
			view.findViewById(R.id.im_hip_layout).setVisibility(visibility);
			view.findViewById(R.id.im_foream_layout).setVisibility(visibility);
			view.findViewById(R.id.im_whr_layout).setVisibility(visibility);
			
			view.findViewById(R.id.im_sp_waist).setVisibility(visibility);
			view.findViewById(R.id.im_sp_wrist).setVisibility(visibility);
			view.findViewById(R.id.im_sp_hip).setVisibility(visibility);
			view.findViewById(R.id.im_sp_forearm).setVisibility(visibility);
			view.findViewById(R.id.im_sp_whr).setVisibility(visibility);
			
			
			// A value of zero or less shows "--".
			vWaistValue.setText(weight.getWaist() > 0 ? df.format(weight.getWaist()) : "--");
			vWristValue.setText(weight.getWrist() > 0 ? df.format(weight.getWrist()) : "--");
			vHipValue.setText(weight.getHip() > 0 ? df.format(weight.getHip()) : "--");
			vForearmValue.setText(weight.getForearm() > 0 ? df.format(weight.getForearm()) : "--");

			// The ratio is computed only when both waist and hip are positive; otherwise it stays
			// 0 and shows "--", which also keeps a zero hip out of the division.
			double whr = 0.0;
			if (weight.getWaist() > 0 && weight.getHip() > 0) {
				whr = CUtil.numDivide(weight.getWaist(), weight.getHip());
			}
			vWhrValue.setText(whr > 0 ? df2.format(FatUtil.getWHR(weight.getWaist(), weight.getHip())) : "--");
			// This text replaces the one set just above, so the shown ratio is the CUtil.numDivide
			// result.
			vWhrValue.setText(whr > 0 ? df2.format(whr) : "--");

		}
	}

	/**
	 * Flips the stored flag and redraws. commit writes synchronously, so initData reads back the
	 * new value.
	 */
	private void switchByStatus(View view) {
		boolean mEnable = setting.getBoolean("PARAM_MEASURE_ENABLE", false);
		setting.edit().putBoolean("PARAM_MEASURE_ENABLE", !mEnable).commit();

		initData(view);
	}

	@Override
	public void onClick(View v) {
		// Each editable row opens the same picker with a handler that sets one field and redraws.
		if (v.getId() == R.id.im_waist_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@SuppressWarnings("deprecation")
				@Override
				public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
						double fullNumber) {
					// The picked number is in the display unit, which setWaist converts.
					weight.setWaist(fullNumber);
					// Redrawing the whole card also refreshes the derived ratio when waist or hip
					// changes.
					initData(contentView);
				}
			});
		} else if (v.getId() == R.id.im_wrist_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@SuppressWarnings("deprecation")
				@Override
				public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
						double fullNumber) {
					weight.setWrist(fullNumber);
					initData(contentView);
				}
			});

		} else if (v.getId() == R.id.im_hip_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@SuppressWarnings("deprecation")
				@Override
				public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
						double fullNumber) {
					weight.setHip(fullNumber);
					initData(contentView);
				}
			});

		} else if (v.getId() == R.id.im_foream_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@SuppressWarnings("deprecation")
				@Override
				public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
						double fullNumber) {
					weight.setForearm(fullNumber);
					initData(contentView);
				}
			});

		} else if (v.getId() == R.id.im_switch) {
			switchByStatus(contentView);
		}
	}

	/**
	 * The minimum is 0 and the sign control is hidden, so picked values are never negative; a
	 * picked 0 displays as "--".
	 */
	private void showNumberPicker(NumberPickerDialogFragment.NumberPickerDialogHandler parent) {
		NumberPickerBuilder dpb = new NumberPickerBuilder().setFragmentManager(context.getSupportFragmentManager()).setStyleResId(
				R.style.BetterPickersDialogFragment_Light);

		dpb.addNumberPickerDialogHandler(parent);

		dpb.setMinNumber(0);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	/**
	 * Swaps the shown Weight. If the content is not built yet, getCardContent will draw it later
	 * through initData.
	 */
	public void refreshData(Weight weight) {
		this.weight = weight;
		if (contentView != null) {
			initData(contentView);
		}
	}
}
