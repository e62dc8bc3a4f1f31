/*
 * Shows, as an animated circular percentage, how far the latest muscle reading has moved toward
 * the track plan's end value. When the animation ends, the circle's own text is turned off and a
 * separate label shows the final value.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eralp.circleprogressview.CircleProgressView;
import com.eralp.circleprogressview.ProgressAnimationListener;
import com.valberen.weight.R;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

public class ProgressFragment3 extends Fragment {

    private TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis_progress, container, false);
        progressText = (TextView) view.findViewById(R.id.prg_text);
        setupCircleProgress(view);
        return view;
    }

    private void setupCircleProgress(View view) {
        final CircleProgressView circleProgressView = (CircleProgressView) view.findViewById(R.id.circle_progress_view);
        circleProgressView.setTextEnabled(true);
        circleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        circleProgressView.setStartAngle(45f);
        TrackPlan trackPlan = TrackPlanDao.getLatestTrackPlanByType(2);
        Weight weightBefore = WeightQuery.getWeightBeforeStart(getActivity());
        // Computes (latest muscle − plan start) / (plan end − muscle before start) × 100, then
        // truncates it with intValue. For example, latest 38, start 36, end 40 and before 36 give
        // 2 / 4 × 100 = 50.
        final int progressValue = Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(WeightUtil.subtractPrecise(WeightQuery.getLatestWeight().getMuscle(), trackPlan.getStartValue()),WeightUtil.subtractPrecise(trackPlan.getEndValue(), weightBefore.getMuscle())), 100.0)).intValue();

        // A negative result is clamped to 0 and animated over 2000 ms.
        circleProgressView.setProgressWithAnimation(progressValue > 0 ? progressValue : 0.0F, 2000);

        circleProgressView.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onAnimationEnd() {
                circleProgressView.setTextEnabled(false);
                // Applies the same clamp as the animation, with the percent sign placed before the
                // number, for example "%50".
                progressText.setText("%" + (progressValue > 0 ? progressValue : 0));
                progressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onValueChanged(float value) {

            }
        });
    }

}
