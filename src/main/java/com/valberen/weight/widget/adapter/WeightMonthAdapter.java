/*
 * Supplies list rows that each show one averaged measurement for a month or a year, with its unit
 * and its change from the next row. Either initMonthData or initYearData must run before the list
 * is shown. Each one reloads the shared weights list from WeightDB, sets the unit text through
 * initUnit, and sets timeType, which getView reads to choose the date labels. getView compares
 * each row with the row after it, through getNextWeight and getChangeValue, to choose the trend
 * icon and the unsigned change text.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightMonthAdapter extends BaseAdapter {
	/**
	 * Selects the row mode: 2 shows the month name plus the year, 1 shows only the year; set by
	 * the init methods.
	 */
	private int timeType = 2;
	/**
	 * MMMM gives the full month name in the default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM");
	private Context context;
	private Typeface fontType;
	private Typeface fontTypeBold;
	private List<Weight> weights;
	private LayoutInflater mInflater;
	private Goal goal;
	/**
	 * Column name passed to Weight.getValue and checked by initUnit; stays COL_WEIGHT until an
	 * init method replaces it.
	 */
	private String cate = Weight.COL_WEIGHT;
	/**
	 * One decimal place by default; df2 gives two decimals and is used only when
	 * Unit.getWeightUnit() returns 3. For example, a change of 0.456 prints as "0.5" with df and
	 * "0.46" with df2.
	 */
	private DecimalFormat df = new DecimalFormat("#.#");
	private DecimalFormat df2 = new DecimalFormat("#.##");
	private String cateUnit;
	/**
	 * Read once in the constructor from the worktrack_setting preferences, defaulting to false,
	 * and passed to every getValue call.
	 */
	private boolean isFatEnable;

	/**
	 * Returns the adapter's own list, not a copy, so a caller's changes appear in the rows.
	 */
	public List<Weight> getWeights() {
		return weights;
	}

	public WeightMonthAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.fontType = CUtil.newTypeFaceInstance(this.context);

		this.weights = new ArrayList<Weight>();

		// The goal is read once here, so a goal changed later is not used until a new adapter is
		// built.
		this.goal = GoalDB.getGoal();

		this.fontType = CUtil.newTypeFaceInstance(context);
		this.fontTypeBold = CUtil.newTypeFaceInstanceBold(context);
		SharedPreferences sp = context.getSharedPreferences(
				"worktrack_setting", Context.MODE_PRIVATE);
		isFatEnable = sp.getBoolean("FAT_CAL_ENABLE", false);
	}

	public void initMonthData(String cate) {
		this.cate = cate;
		initUnit();

		// Clearing and refilling keeps the same list object, so a list obtained from getWeights
		// stays current; the range 0 to Long.MAX_VALUE asks for every date.
		this.weights.clear();
		this.weights.addAll(WeightDB.getAvgWeightByMonth(this.context, this.cate, 0, Long.MAX_VALUE));
		this.timeType = 2;
	}

	public void initYearData(String cate) {
		this.cate = cate;
		initUnit();

		this.weights.clear();
		this.weights.addAll(WeightDB.getAvgWeightByYear(this.context, this.cate, 0, Long.MAX_VALUE));
		this.timeType = 1;
	}

	@Override
	public int getCount() {
		return this.weights.size();
	}

	@Override
	public Weight getItem(int position) {
		return this.weights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;

		if (convertView != null)
			v = convertView;
		else
			v = mInflater.inflate(R.layout.timeline_month_item, parent, false);

		TextView vWeekday = (TextView) v.findViewById(R.id.tl_weekday); // Month
		TextView vDateFull = (TextView) v.findViewById(R.id.tl_date_full); // Year
		TextView vWeight = (TextView) v.findViewById(R.id.tl_weight);
		TextView vChange = (TextView) v.findViewById(R.id.tl_change);
		TextView cateUnitText = (TextView) v.findViewById(R.id.cate_unit);
		ImageView vTrend = (ImageView) v.findViewById(R.id.ic_trending);

		final Weight weight = getItem(position);

		Date date = weight.getDateAddedValue();

		Calendar c = Calendar.getInstance();
		c.setTime(date);

		cateUnitText.setText(this.cateUnit);

		vWeekday.setTypeface(fontTypeBold);
		vDateFull.setTypeface(fontTypeBold);
		vChange.setTypeface(fontType);
		cateUnitText.setTypeface(fontType);
		vWeight.setTypeface(fontTypeBold);
		// In year mode the year is already the main label, so the second label is hidden.
		vDateFull.setVisibility((this.timeType == 2) ? View.VISIBLE : View.GONE);

		if (this.timeType == 2) {
			vWeekday.setText(dateFormat.format(c.getTime())); // Month
			vDateFull.setText(String.valueOf(c.get(Calendar.YEAR))); // Year
		} else {
			vWeekday.setText(String.valueOf(c.get(Calendar.YEAR))); // Year
		}
		vWeight.setText(String.valueOf(CUtil.formatDoubleS1(weight
				.getValue(this.cate, this.goal, isFatEnable))));

		TextView changeView = (TextView) v.findViewById(R.id.tl_change_detail_value);
		// Change is this row's value minus the next row's value. Example: 70.4 against 71.0 gives
		// -0.6, which shows the down icon and the text "0.6". The last row is compared with
		// itself, so its change is 0.
		double pValue = getChangeValue(weight, getNextWeight(position));
		// INVISIBLE, unlike GONE, keeps the icon's space, so rows with and without a trend line
		// up.
		vTrend.setVisibility((pValue == 0) ? View.INVISIBLE : View.VISIBLE);
		vTrend.setImageResource((pValue > 0) ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);
		String pValueStr = "";
		if (pValue != 0) {
			if (Unit.getWeightUnit() == 3) {
				pValueStr = df2.format(Math.abs(pValue));
			} else {
				pValueStr = df.format(Math.abs(pValue));
			}
		}

		changeView.setText(pValueStr);

		return v;
	}

	/**
	 * Returns the item at currentPosition + 1, or the item itself at the last position; any
	 * exception leaves the result null.
	 */
	private Weight getNextWeight(int currentPosition) {
		Weight w = null;
		try {
			if (currentPosition == getCount() -1)
				w = getItem(getCount() -1);
			else
				w = getItem(currentPosition + 1);
		} catch(Exception e) {

		}
		return w;
	}
	/**
	 * Returns 0 when w1 is null; otherwise it subtracts w2's value from w1's with
	 * CUtil.numSubtract.
	 */
	private double getChangeValue(Weight w1, Weight w2) {
		return w1 == null ? 0 : CUtil.numSubtract(
				w1.getValue(this.cate, this.goal, isFatEnable),
				w2.getValue(this.cate, this.goal, isFatEnable));
	}

	/**
	 * cate must not be null, because the first test calls equals on it. Weight columns take the
	 * weight unit, body measurements take the height unit, water and muscle take "%", and any
	 * other column takes no unit.
	 */
	private void initUnit() {
		if (this.cate.equals(Weight.COL_WEIGHT)
				|| this.cate.equals(Weight.COL_WEIGHT_MORNING)
				|| this.cate.equals(Weight.COL_WEIGHT_NOON)
				|| this.cate.equals(Weight.COL_WEIGHT_NIGHT))
			this.cateUnit = Unit.getWeightUnitStr();
		else if (Weight.COL_BUST.equals(this.cate)
				|| Weight.COL_CHEST.equals(this.cate)
				|| Weight.COL_BELLY.equals(this.cate)
				|| Weight.COL_THIGHS.equals(this.cate)
				|| Weight.COL_WAIST.equals(this.cate)
				|| Weight.COL_WRIST.equals(this.cate)
				|| Weight.COL_HIP.equals(this.cate)
				|| Weight.COL_FOREAM.equals(this.cate))
				this.cateUnit = Unit.getHeightUnitStr();
		else if (Weight.COL_WATER.equals(this.cate)
				|| Weight.COL_MUSCLE.equals(this.cate))
				this.cateUnit = "%";
		else
			this.cateUnit = "";
	}

}
