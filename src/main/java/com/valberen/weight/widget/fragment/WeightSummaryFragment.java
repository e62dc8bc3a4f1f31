/*
 * Weight counterpart of the fat summary on the same layout. It shows today's weight and the
 * previous weight with BMI and optional fat labels, the signed progress of today's entry, and a
 * strip coloured by whether that progress heads toward the goal relative to the first recorded
 * weight. onCreateView finds the views, wires the done button to CodedEvent 30, applies the
 * typeface and calls showData. Any exception is printed and the view returned as far as it was
 * filled.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;

public class WeightSummaryFragment extends Fragment {

    Weight weightProgress;
    /**
     * Reassigned inside showData: first the previous weight for the "before" labels, then the
     * first recorded weight for the colour decision.
     */
    Weight weightSince;
    Goal goal;
    /**
     * Up to two decimals with no trailing zeros, e.g. 72.456 gives "72.46" and 72.0 gives "72".
     */
    DecimalFormat prFormat = new DecimalFormat("#.##");

    TextView txtMsgDate;
    TextView txtMsgValue;
    TextView txtBMI;

    TextView txtMsgDateBefore;
    TextView txtMsgValueBefore;
    TextView txtBMIBefore;

    TextView txtProgress;
    TextView txtChange;

    View vProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_input, container, false);

        try {

            txtMsgDate = (TextView) view.findViewById(R.id.id_today_date);
            txtMsgValue = (TextView) view.findViewById(R.id.id_today_value);
            txtBMI = (TextView) view.findViewById(R.id.id_today_detail);

            txtMsgDateBefore = (TextView) view.findViewById(R.id.id_before_date);
            txtMsgValueBefore = (TextView) view.findViewById(R.id.id_before_value);
            txtBMIBefore = (TextView) view.findViewById(R.id.id_before_detail);

            txtProgress = (TextView) view.findViewById(R.id.id_progress_value);
            txtChange = (TextView) view.findViewById(R.id.btn_continue);

            vProgress = view.findViewById(R.id.id_progress_view);

            View vDone = view.findViewById(R.id.btn_done);
            if (vDone != null) {
                vDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CodedEvent(30));
                    }
                });
            }

            // set custom typeface
            applyTypeface(view);

            // show text info
            showData();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void showData() {
        goal = GoalDao.getGoal();

        // show today message
        weightProgress = WeightQuery.getTodayWeight();
        txtMsgDate.setText(WeightUtil.formatMonthDayYear(weightProgress.getDateAddedValue()));
        txtMsgValue.setText(prFormat.format(weightProgress.getWeight()));
        // BMI comes from the goal's height and this weight; fat is passed with "%" only when
        // positive, otherwise "--", which formatBmiLabel treats as no fat value.
        String bmi = formatBmiLabel(WeightUtil.calculateBmi(goal.getHeight(), weightProgress.getWeight()),
                weightProgress.getFat() > 0 ? weightProgress.getFat() + "%" : "--");
        txtBMI.setText(bmi);

        // show before msg
        weightSince = WeightQuery.getPreviousWeight();
        txtMsgDateBefore.setText(WeightUtil.formatMonthDayYear(weightSince.getDateAddedValue()));
        txtMsgValueBefore.setText(prFormat.format(weightSince.getWeight()));
        bmi = formatBmiLabel(WeightUtil.calculateBmi(goal.getHeight(), weightSince.getWeight()),
                weightSince.getFat() > 0 ? weightSince.getFat() + "%" : "--");
        txtBMIBefore.setText(bmi);

        // show progress msg
        String change = weightProgress.getProgress() > 0 ? "+ " : "";
        change += prFormat.format(weightProgress.getProgress());
        txtProgress.setText(change);

        // set background color
        weightSince = WeightQuery.getFirstWeight();
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        if ((goal.getWeight() > weightSince.getWeight() && weightProgress.getProgress() >= 0) ||
                (goal.getWeight() < weightSince.getWeight() && weightProgress.getProgress() <= 0))
            vProgress.setBackgroundColor(ThemeHelper.getActionBarColor(theme));
        else
            vProgress.setBackgroundColor(Color.rgb(231, 76, 60));

        txtChange.setTextColor(ThemeHelper.getStatusBarColor(theme));
    }

    /**
     * The BMI double is joined with plain string concatenation, so it appears unrounded unless
     * calculateBmi rounds it. The fat label is appended directly before the value with no space in
     * between.
     */
    private String formatBmiLabel(double bmi, String fat) {
        String strBmi = getString(R.string.label_bmi) + " " + bmi;
        if (!"--".equalsIgnoreCase(fat)) {
            strBmi += " " + getString(R.string.label_fat) + fat;
        }

        return strBmi;
    }

    /**
     * Same view list as the fat summary; a missing id throws before showData and the data is left
     * unfilled.
     */
    private void applyTypeface(View view) {
        Typeface tf = WeightUtil.getRegularTypeface(getActivity());

        TextView tv = (TextView) view.findViewById(R.id.id_before);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_before_value);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_before_detail);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_today_date);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_today);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_today_detail);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_progress_value);
        tv.setTypeface(tf);
    }
}
