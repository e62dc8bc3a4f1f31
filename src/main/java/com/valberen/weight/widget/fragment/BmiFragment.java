/*
 * Shows the user's body mass index on a gauge and a four-band legend, and lets the user drag a
 * seek bar to try other weights. onCreateView loads the goal, which supplies height, and the
 * latest weight, computes the starting BMI, styles the gauge and theme colors, then calls
 * updateWeightViews and updateBmi. Moving the seek bar turns its progress back into a weight,
 * recomputes the bmi field from the goal height and calls updateBmi. updateBmi moves the needle,
 * sets the category label and recolors the legend through updateBmiColors. While started, the
 * fragment is registered on the default EventBus, and a TypeEvent of type 2 redraws from the
 * stored bmi.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anastr.speedviewlib.SpeedView;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.TypeEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class BmiFragment extends Fragment {

    @BindView(R.id.speedView)
    SpeedView speedView;
    @BindView(R.id.bmi_result)
    TextView bmiResult;

    /**
     * Current BMI behind the gauge and legend. It is set from the latest weight in onCreateView
     * and replaced on every seek bar move. updateBmi only reads it, so an event-driven redraw
     * shows the last value rather than a freshly loaded one.
     */
    private double bmi = 0;
    @BindView(R.id.bmi_ic_1)
    ImageView bmiIcon1;
    @BindView(R.id.bmi_ic_2)
    ImageView bmiIcon2;
    @BindView(R.id.bmi_ic_3)
    ImageView bmiIcon3;
    @BindView(R.id.bmi_ic_4)
    ImageView bmiIcon4;
    @BindView(R.id.bmi_label_1)
    TextView bmiLabel1;
    @BindView(R.id.bmi_label_2)
    TextView bmiLabel2;
    @BindView(R.id.bmi_label_3)
    TextView bmiLabel3;
    @BindView(R.id.bmi_label_4)
    TextView bmiLabel4;
    @BindView(R.id.bmi_value_1)
    TextView bmiValue1;
    @BindView(R.id.bmi_value_2)
    TextView bmiValue2;
    @BindView(R.id.bmi_value_3)
    TextView bmiValue3;
    @BindView(R.id.bmi_value_4)
    TextView bmiValue4;
    @BindView(R.id.bmi_title)
    TextView bmiTitle;
    @BindView(R.id.weight_value)
    TextView weightValue;
    @BindView(R.id.weight_unit)
    TextView weightUnit;
    @BindView(R.id.weight_start)
    TextView weightStart;
    @BindView(R.id.weight_end)
    TextView weightEnd;
    @BindView(R.id.weight_seekbar)
    SeekBar seekBar;
    @BindView(R.id.theme_layout)
    View themeLayout;

    /**
     * Action bar color for the saved PARAM_THEME preference, which defaults to 0. It must be set
     * before updateWeightViews and updateBmi run, since both paint with it.
     */
    private int themeColor;
    /**
     * Supplies the height used for the seek bar range and for every BMI recomputation.
     */
    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bmi_layout, container, false);
        ButterKnife.bind(this, view);

        // The goal and the latest weight are loaded before any drawing, because the BMI, the seek
        // bar bounds and the weight labels all derive from them.
        goal = GoalDao.getGoal();

        Weight weight = WeightQuery.getLatestWeight();

        bmi = weight.getBMI(goal);
        themeColor = ThemeHelper.getActionBarColor(
                WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        // The gauge spans BMI 12 to 40, the same bounds that updateBmi clamps to and that
        // updateWeightViews uses for the seek bar ends.
        speedView.setMinMaxSpeed(12,40);
        speedView.setSelected(true);
        speedView.setSpeedAt(12);
        speedView.setUnit("");
        // Band split as a percent of the 28-point range: 23% ends near 12 + 6.44 = 18.44 and 46%
        // near 12 + 12.88 = 24.88, close to the first two thresholds in updateBmiColors.
        speedView.setLowSpeedPercent(23);
        speedView.setLowSpeedColor(Color.parseColor("#56C1D1"));
        speedView.setMediumSpeedPercent(46);
        speedView.setMediumSpeedColor(Color.parseColor("#27ae60"));
        speedView.setHighSpeedColor(Color.parseColor("#FE6756"));
        speedView.setTextSize(30);
        speedView.setTextColor(Color.parseColor("#d1d1d1"));
        speedView.setSpeedTextSize(64);
        speedView.setIndicatorColor(Color.parseColor("#7f8c8d"));
        speedView.setTicks(12,18,25,40);

        speedView.e();

        bmiTitle.setTextColor(themeColor);
        bmiResult.setTextColor(themeColor);
        themeLayout.setBackgroundColor(themeColor);

        updateWeightViews(weight.getWeight());
        updateBmi();
        return view;
    }

    /**
     * Fills the weight label and the two end labels, and maps weights onto an integer seek bar
     * whose ends are the weights at BMI 12 and 40 for the goal height. Example: if those are 40.3
     * and 134.5, startTenth = 403 and endTenth = 1345, so max = 942. A latest weight of 70.0 gives
     * progress 700 - 403 = 297, and onProgressChanged maps 297 back to (297 + 403) / 10 = 70.0.
     */
    private void updateWeightViews(double currentWeight) {
        weightValue.setText(WeightUtil.formatOneDecimal(currentWeight));
        weightValue.setTextColor(themeColor);

        weightUnit.setText(UnitManager.getWeightUnitLabel());
        final double startWeight = WeightUtil.bmiToWeight(goal.getHeight(), 12);
        final double endWeight = WeightUtil.bmiToWeight(goal.getHeight(), 40);

        weightStart.setText(WeightUtil.formatOneDecimal(startWeight));
        weightEnd.setText(WeightUtil.formatOneDecimal(endWeight));

        // The seek bar works in tenths of a weight unit, offset by the weight at BMI 12
        final int startTenth = Double.valueOf(startWeight * 10).intValue();
        final int endTenth = Double.valueOf(endWeight * 10).intValue();
        seekBar.setMax(endTenth - startTenth);
        // A weight outside the BMI 12 to 40 span yields a progress below 0 or above max, which
        // SeekBar clamps to the nearest end.
        seekBar.setProgress(Double.valueOf(WeightQuery.getLatestWeight().getWeight() * 10
                - startTenth).intValue());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Rebuilds the weight from progress plus the start offset, then recomputes the BMI
                // from it and the goal height. It runs for user drags and programmatic changes
                // alike, because b is not checked.
                double value = WeightUtil.dividePrecise(i + startTenth, 10);
                weightValue.setText(WeightUtil.formatOneDecimal(value));
                bmi = WeightUtil.calculateBmi(goal.getHeight(), value);
                updateBmi();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Clamps the needle to the gauge range: a BMI of 8 sits at 12 and 45 sits at 40, while values
     * in between use the figure from WeightUtil.roundTo1Place. The text shows "--" for a BMI of
     * zero or below; otherwise the label comes from WeightUtil.bmiCategoryLabel.
     */
    private void updateBmi() {
        if(bmi <= 12){
            speedView.setSpeedAt(12);
        } else if(bmi > 40){
            speedView.setSpeedAt(40);
        }else {
            speedView.setSpeedAt(Double.valueOf(WeightUtil.roundTo1Place(bmi)).floatValue());
        }

        bmiResult.setText(bmi <= 0 ? "--" : WeightUtil.bmiCategoryLabel(getActivity(), bmi));

        updateBmiColors(bmi);
    }

    /**
     * Highlights the band that holds bmi: that band's icon is shown and tinted with the theme
     * color, and its label and value take the theme color. The other bands hide their icons and
     * use #999999. Example: a bmi of 27 passes only the 24.9 to 29.9 test, so only the third band
     * lights.
     */
    private void updateBmiColors(double bmi) {
        int color1 = themeColor;
        int color2 = Color.parseColor("#999999");

        bmiIcon1.setColorFilter(bmi < 18.4 ? color1 : color2, PorterDuff.Mode.SRC_ATOP);
        bmiIcon2.setColorFilter((bmi > 18.4 && bmi < 24.9) ? color1 : color2, PorterDuff.Mode.SRC_ATOP);
        bmiIcon3.setColorFilter((bmi > 24.9 && bmi < 29.9) ? color1 : color2, PorterDuff.Mode.SRC_ATOP);
        bmiIcon4.setColorFilter(bmi > 29.9 ? color1 : color2, PorterDuff.Mode.SRC_ATOP);

        bmiIcon1.setVisibility(bmi < 18.4 ? View.VISIBLE : View.GONE);
        bmiIcon2.setVisibility((bmi > 18.4 && bmi < 24.9) ? View.VISIBLE : View.GONE);
        bmiIcon3.setVisibility((bmi > 24.9 && bmi < 29.9) ? View.VISIBLE : View.GONE);
        bmiIcon4.setVisibility(bmi > 29.9 ? View.VISIBLE : View.GONE);

        bmiLabel1.setTextColor(bmi < 18.4 ? color1 : color2);
        bmiLabel2.setTextColor((bmi > 18.4 && bmi < 24.9) ? color1 : color2);
        bmiLabel3.setTextColor((bmi > 24.9 && bmi < 29.9) ? color1 : color2);
        bmiLabel4.setTextColor(bmi > 29.9 ? color1 : color2);

        bmiValue1.setTextColor(bmi < 18.4 ? color1 : color2);
        bmiValue2.setTextColor((bmi > 18.4 && bmi < 24.9) ? color1 : color2);
        bmiValue3.setTextColor((bmi > 24.9 && bmi < 29.9) ? color1 : color2);
        bmiValue4.setTextColor(bmi > 29.9 ? color1 : color2);
    }

    /**
     * Registration spans onStart to onStop, so events posted while the fragment is stopped never
     * reach it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread, which updateBmi needs because it touches views. Any
     * type other than 2 is ignored.
     */
    public void onEventMainThread(TypeEvent event) {
        if (event.getType() == 2) {
            updateBmi();
        }
    }
}
