/*
 * Shows a goal screen that suggests a target weight at the midpoint of a healthy range derived
 * from height and BMI bounds. It estimates a target date from the gap to the start weight and lets
 * the user change the weight with a wheel or a number picker. refreshViews computes everything
 * from the shared startWeight and goal fields, and it returns early until both exist and the
 * height is positive. The wheel listener, the picker handler and the event handler all write into
 * goal and redraw the same text and arrow views.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.TypeEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public class InitMainGoalFragment extends Fragment {
	
	@BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.weight_value)
    TextView weightView;
    @BindView(R.id.value_change)
    TextView weightChgView;
    @BindView(R.id.ic_change)
    ImageView changeIcon;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.horizontalWheelView)
    HorizontalWheelView wheelView;
	
	/**
	 * Baseline for every displayed change, which is always goal weight minus this weight.
	 */
	private Weight startWeight;
	private Goal goal;
	/**
	 * While true, refreshViews keeps the existing target date instead of recalculating it from
	 * today.
	 */
	private boolean dateTargetSet;
	/**
	 * Set once the user picks a number, so that refreshViews stops overwriting the goal weight
	 * with the range midpoint.
	 */
	private boolean weightPicked;
	
	private DatePickerDialog.OnDateSetListener dateSetListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.init_main_goal, null);
		ButterKnife.bind(this, view);
		// The wheel's angle is read directly as the goal weight, so it is locked at its ends and
		// kept non-negative.
		wheelView.setEndLock(true);
		wheelView.setOnlyPositiveValues(true);
		wheelView.setListener(new HorizontalWheelView.Listener() {
			@Override
			public void onRotationChanged(double degrees) {
				// The angle in degrees becomes the weight itself. The text and arrow updates below
				// repeat the end of refreshViews but do not touch the target date.
				goal.setWeight(wheelView.getDegreesAngle());
				double gap = WeightUtil.subtractPrecise(goal.getWeight(), startWeight.getWeight());
				weightChgView.setText(WeightUtil.formatTwoDecimal(Math.abs(gap)) + " " + UnitManager.getWeightUnitLabel());
				weightView.setText(WeightUtil.formatTwoDecimal(goal.getWeight()));
				changeIcon.setImageResource(gap > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);
			}
		});
		refreshViews();
		return view;
	}
	
	private void refreshViews() {
		// The healthy range is derived from height, so nothing can be computed until both models
		// exist and the height is known.
		if (startWeight == null || goal == null || goal.getHeight() <= 0) {
			return;
		}
		double lowBmi = 18.8;
		double highBmi = 24.99;
		double lowWeight = WeightUtil.bmiToWeight(goal.getHeight(), lowBmi);
		double highWeight = WeightUtil.bmiToWeight(goal.getHeight(), highBmi);
		// The suggested weight is the midpoint of the range; for example, a range of 55 to 73
		// gives 64.
		double avgWeight = WeightUtil.dividePrecise(WeightUtil.addPrecise(lowWeight, highWeight), 2);

		if (!weightPicked && goal.getHeight() > 0) {
			goal.setWeight(avgWeight);
		}

		if (!dateTargetSet && goal.getWeight() > 0 && startWeight.getWeight() > 0) {
			double gap = WeightUtil.subtractPrecise(goal.getWeight(), startWeight.getWeight());
			// days needed to reach the goal at a fixed daily change
			int xWeightLoss = Double.valueOf(WeightUtil.dividePrecise(Math.abs(gap), 0.064285)).intValue();
			// intValue truncates the day count. A gap of 6 gives 6 / 0.064285 = 93.3, so the
			// target becomes today plus 93 days, counted again from today on each refresh.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, xWeightLoss);
			goal.setDateTarget(WeightUtil.dateToLong(cal.getTime()));
		}

		// The string resource carries the placeholders 0001, 0002 and 0003. They are replaced with
		// the low, high and midpoint weights at one decimal, each followed by the unit label.
		String desc = getString(R.string.msg_health_range)
				.replace("0001", WeightUtil.formatOneDecimal(lowWeight) + " " + UnitManager.getWeightUnitLabel())
				.replace("0002", WeightUtil.formatOneDecimal(highWeight) + " " + UnitManager.getWeightUnitLabel())
				.replace("0003", WeightUtil.formatOneDecimal(avgWeight) + " " + UnitManager.getWeightUnitLabel())
				;
		descView.setText(desc);
		// A target of zero or less is shown as a dash pair instead of a date.
		dateView.setText(goal.getDateTarget() > 0 ? WeightUtil.formatLongDate(goal.getDateTarget()) : "--");
		
		int targetColor = Color.parseColor("#41f28c");
		changeIcon.setColorFilter(targetColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
		
		wheelView.setDegreesAngle(goal.getWeight());
		double gap = WeightUtil.subtractPrecise(goal.getWeight(), startWeight.getWeight());
		weightChgView.setText(WeightUtil.formatTwoDecimal(Math.abs(gap)) + " " + UnitManager.getWeightUnitLabel());
		weightView.setText(WeightUtil.formatTwoDecimal(goal.getWeight()));
		// Only a strictly positive gap shows the upward arrow, so reaching the start weight
		// exactly shows the downward one.
		changeIcon.setImageResource(gap > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);
	}
	
	@OnClick(R.id.goal_layout)
    public void clickWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
            	// The picked value replaces the goal weight. weightPicked is set before
            	// refreshViews so the value is not reset to the midpoint.
            	goal.setWeight(bigDecimal.doubleValue());
            	weightPicked = true;
        		wheelView.setDegreesAngle(goal.getWeight());
        		refreshViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        // Sets 1 as the picker's minimum, and 4 is View.INVISIBLE, which hides the sign toggle.
        npb.setPlusMinusVisibility(4);
        npb.show();
    }
	
	@OnClick(R.id.date_layout)
    public void clickDate() {
		Calendar c = Calendar.getInstance();
		if (goal != null && goal.getDateTarget() > 0) {
			// The stored target is a long whose digits read as yyyyMMdd, so it is turned into text
			// and parsed. Without a stored target the dialog opens on today.
			c.setTime(WeightUtil.parseDate("" + goal.getDateTarget(), "yyyyMMdd"));
		}
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// Calendar months are zero-based, which is the form DatePickerDialog expects, so they are
		// passed unchanged.
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), dateSetListener, year, month, day);
		datePickerDialog.show();
    }
	
	@Override
    public void onStart() {
        super.onStart();
        // Events reach this screen only between onStart and onStop. The first draw comes from
        // onCreateView instead.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Event bus
     */
    public void onEventMainThread(TypeEvent e) {
        // Type 1 is posted by the unit screen after a unit pref changes. Types 2 and 3 also
        // trigger a full redraw.
        if (e.getType() == 1) {
       		refreshViews();
        }
        if (e.getType() == 2 || e.getType() == 3) {
       		refreshViews();
        }
    }
}
