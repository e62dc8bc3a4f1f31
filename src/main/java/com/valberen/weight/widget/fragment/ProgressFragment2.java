/*
 * Computes how far the latest weight has moved relative to the type-1 track plan and the start
 * weight, animates a circular progress view to that percentage over 2000 ms, then replaces the
 * view's built-in text with a separate label when the animation ends.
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
import com.valberen.weight.R;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

public class ProgressFragment2 extends Fragment {

    private TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //initialize returned view
        View v = inflater.inflate(R.layout.done_analysis_progress, container, false);

        // Assigned before setupProgress, because the animation listener writes to it.
        progressText = (TextView) v.findViewById(R.id.prg_text);
        setupProgress(v);
        return v;
    }

    private void setupProgress(final View v) {

        final CircleProgressView progressView = (CircleProgressView) v.findViewById(R.id.circle_progress_view);

        // Set text and animate
        progressView.setTextEnabled(true);
        progressView.setInterpolator(new AccelerateDecelerateInterpolator());
        progressView.setStartAngle(0 + 45);

        final TrackPlan startPlan = TrackPlanDao.getLatestTrackPlanByType(1);
        final Weight startWeight = WeightQuery.getWeightBeforeStart(getActivity());
        final Weight latestWeight = WeightQuery.getLatestWeight();
        // progress = (latest fat - plan start) / (plan end - start fat) * 100, truncated toward
        // zero by intValue; e.g. latest 25, start value 28, end value 22, start fat 28 gives -3 /
        // -6 = 0.5, so 50.
        final int progress = Double.valueOf(WeightUtil.multiplyPrecise(
                WeightUtil.dividePrecise(
                        WeightUtil.subtractPrecise(latestWeight.getFat(), startPlan.getStartValue()),
                        WeightUtil.subtractPrecise(startPlan.getEndValue(), startWeight.getFat())
                ), 100.0)).intValue();
        // Negative results are clamped to 0 here and in the label; values above 100 are passed on
        // unchanged.
        progressView.setProgressWithAnimation(progress > 0 ? progress : 0F, 2000);
        progressView.addAnimationListener(new com.eralp.circleprogressview.ProgressAnimationListener() {
            @Override
            public void onValueChanged(float b) {
            }

            @Override
            public void onAnimationEnd() {
                // Animation Ended
                progressView.setTextEnabled(false);
                // Prints the percent sign first, e.g. "%50".
                progressText.setText("%" + (progress > 0 ? progress : 0));
                progressText.setVisibility(View.VISIBLE);
            }
        });
    }
}
