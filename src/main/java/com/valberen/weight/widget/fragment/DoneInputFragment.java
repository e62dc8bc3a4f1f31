/*
 * Shows the change between the two most recent muscle readings after an entry is saved. It fills
 * in the dates and percentages of the newest and previous reading, the signed difference, and a
 * progress bar colored by whether the change heads toward the latest muscle plan. bindViews must
 * run before updateMuscleProgress, which writes into the fields it fills. The done button only
 * posts CodedEvent 30 on the default bus.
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

import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DoneInputFragment extends Fragment {


    /**
     * Formats with at most one decimal and a literal percent sign, so 35.0 becomes 35% and 36.4
     * becomes 36.4%.
     */
    private DecimalFormat percentFormat = new DecimalFormat("#.#'%'");
    private TextView progressValueText;
    private TextView beforeDateText;
    private TextView todayDateText;
    private TextView todayValueText;
    private TextView beforeValueText;
    private TextView continueText;
    private View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.done_input, container, false);
        try {
            bindViews(view);
            updateMuscleProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void bindViews(View view) {
        todayDateText = (TextView)view.findViewById(R.id.id_today_date);
        todayValueText = (TextView) view.findViewById(R.id.id_today_value);
        TextView todayDetText = (TextView) view.findViewById(R.id.id_today_detail);
        beforeDateText = (TextView) view.findViewById(R.id.id_before_date);
        beforeValueText = (TextView) view.findViewById(R.id.id_before_value);
        TextView beforeDetText = (TextView) view.findViewById(R.id.id_before_detail);
        progressValueText = (TextView) view.findViewById(R.id.id_progress_value);
        continueText = (TextView) view.findViewById(R.id.btn_continue);
        progressView = view.findViewById(R.id.id_progress_view);

        // The detail lines are hidden on this screen.
        todayDetText.setVisibility(View.GONE);
        beforeDetText.setVisibility(View.GONE);

        View btnDone = view.findViewById(R.id.btn_done);
        // The done button is optional in the layout; when it is missing, no click handler is
        // attached.
        if (btnDone != null) {
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CodedEvent(30));
                }
            });
        }
        applyTypeface(view);
    }

    private void updateMuscleProgress() {
        List<Weight> weights = WeightQuery.getRecentWeightsByColumn(Weight.COL_MUSCLE, 2);
        // With no muscle readings, the screen keeps its layout defaults.
        if ( weights.size() == 0 ) {
            return;
        }
        Weight recent = weights.get(0);
        todayDateText.setText(WeightUtil.formatLongDate(recent.getDateAdded()));
        todayValueText.setText(percentFormat.format(recent.getMuscle()));
        // With only one reading, it serves as both newest and previous, so the change is 0.
        Weight before = weights.get(weights.size() == 2 ? 1 : 0);
        beforeDateText.setText(WeightUtil.formatLongDate(before.getDateAdded()));
        beforeValueText.setText(percentFormat.format(before.getMuscle()));

        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        TrackPlan trackPlan = TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_MUSCLE);
        double value = WeightUtil.subtractPrecise(recent.getMuscle(), before.getMuscle());

        // Positive changes get an explicit plus sign, and negative ones carry the formatter's
        // minus. For example, 36.4 after 35.9 shows +0.5%.
        progressValueText.setText((value > 0? "+" : "") + percentFormat.format(value));
        // The theme's primary color marks the change as on track: no plan at all, a rising plan
        // with a change of zero or more, or a falling plan with a change of zero or less. A plan
        // with equal start and end values, or a move against the plan, gets the fixed rgb(231, 76,
        // 60) color.
        boolean flag = trackPlan == null ||
                (trackPlan.getEndValue() > trackPlan.getStartValue() && value >= 0) ||
                (trackPlan.getEndValue() < trackPlan.getStartValue() && value <= 0 );
        progressView.setBackgroundColor(flag ? ThemeHelper.getPrimaryColor(theme) : Color.rgb(231, 76, 60));
        continueText.setTextColor(ThemeHelper.getActionBarColor(theme));

    }


    private void applyTypeface(View view) {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        ((TextView)view.findViewById(R.id.id_before)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.id_before_value)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.id_before_detail)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.id_today_date)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.id_today)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.id_today_detail)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.id_progress_value)).setTypeface(typeface);
    }
}
