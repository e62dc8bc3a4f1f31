/*
 * Lets the user choose a target BMI on a seek bar and shows the weight that matches it at the
 * goal's height. onCreateView loads the goal and the latest weight, shows their BMI and weight,
 * and sets the bar to BMI × 10, so each progress step is a tenth of a BMI point. Dragging the bar
 * recolors the thumb and both texts by BMI band. For user drags only, it also recomputes the
 * weight through updateWeight. The close button posts MeasureEvent(5).
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class WeightSelectFragment extends Fragment {

    private TextView bmiText;
    private Toolbar toolbar;
    private Double weight;
    private Goal goal;
    private TextView weightText;
    private double bmi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View layout = inflater.inflate(R.layout.weight_scroll, container, false);

        toolbar = (Toolbar) layout.findViewById(R.id.toolbar);

        bmiText = (TextView) layout.findViewById(R.id.bmi_value);
        weightText = (TextView) layout.findViewById(R.id.weight_value);

        goal = GoalDao.getGoal();

        // Needs at least one stored weight, because the result is used without a null check.
        Weight lastestWeight = WeightQuery.getLatestWeight();
        weight = lastestWeight.getWeight();
        bmi = lastestWeight.getBMI(goal);

        bmiText.setText(WeightUtil.formatOneDecimal(bmi));
        weightText.setText(WeightUtil.formatTwoDecimal(weight));

        SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekDistance);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bk_transparent));
        Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_grey600_24dp);
        final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        thumb.setColorFilter(Color.parseColor("#ff2ecc71"), mode);

        seekBar.setThumb(thumb);
        // Example: a BMI of 22.4 gives progress 224; intValue drops any remaining fraction.
        int prog = Double.valueOf(WeightUtil.multiplyPrecise(bmi, 10)).intValue();
        seekBar.setProgress(prog);

        // The listener is attached after setProgress, so the initial position does not trigger it;
        // the initial colors are set separately further down.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int color;
                // Thresholds are in tenths: progress 185, 250 and 300 match the BMI bands 18.5, 25
                // and 30 used for the initial coloring.
                if (progress < 185) {
                    color = Color.parseColor("#0271C0");
                } else if (progress < 250) {
                    color = Color.parseColor("#ff2ecc71");
                } else if (progress < 300) {
                    color = Color.parseColor("#FFC002");
                } else {
                    color = Color.parseColor("#ED2426");
                }

                thumb.setColorFilter(color, mode);

                bmiText.setTextColor(color);
                weightText.setTextColor(color);

                // Example: progress 231 becomes a BMI of 23.1.
                bmi = WeightUtil.roundTo1Place(WeightUtil.dividePrecise(progress, 10));
                bmiText.setText(WeightUtil.formatOneDecimal(bmi));
                // Changes made by code update only the BMI text; the weight is recomputed only for
                // user drags.
                if (fromUser) updateWeight();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MeasureEvent(5));
            }
        });

        // The same four bands as the listener, applied to the loaded BMI because the listener has
        // not run yet.
        int color;
        if (bmi < 18.5) {
            color = Color.parseColor("#0271C0");
        } else if (bmi < 25) {
            color = Color.parseColor("#ff2ecc71");
        } else if (bmi < 30) {
            color = Color.parseColor("#FFC002");
        } else {
            color = Color.parseColor("#ED2426");
        }

        bmiText.setTextColor(color);
        weightText.setTextColor(color);

        thumb.setColorFilter(color, mode);

        return layout;
    }

    private void updateWeight() {

        // Converts the chosen BMI back to a weight using the goal's height. Unit 3 shows two
        // decimals and every other unit shows one.
        weight = WeightUtil.bmiToWeight(goal.getHeight(), bmi);
        if (UnitManager.getWeightUnit() == 3L) {
            weightText.setText(WeightUtil.formatTwoDecimal(weight));
        } else {
            weightText.setText(WeightUtil.formatOneDecimal(weight));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the close icon and title on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_goal_weight);
    }

}
