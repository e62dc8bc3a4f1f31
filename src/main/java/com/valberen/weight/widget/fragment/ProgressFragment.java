/*
 * Shows in a circular view how much of the way from the pre-start weight to the goal the latest
 * weight has covered. The percentage is animated over 2000 ms. When the animation ends, the
 * circle's own text is turned off and the separate progressText label shows the final number.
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
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

public class ProgressFragment extends Fragment {
    /**
     * Found in onCreateView before setupProgress so the animation listener can fill it.
     */
    TextView progressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis_progress, container, false);
        progressText = (TextView)view.findViewById(R.id.prg_text);

        setupProgress(view);
        return view;
    }

    private void setupProgress(View view) {
        final CircleProgressView circleProgressView = (CircleProgressView) view.findViewById(R.id.circle_progress_view);
        circleProgressView.setTextEnabled(true);
        circleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        circleProgressView.setStartAngle(45);

        // define goal
        Goal goal = GoalDao.getGoal();

        // define before start
        Weight weightSince = WeightQuery.getWeightBeforeStart(getActivity());
        Weight weightProgress = WeightQuery.getLatestWeight();

        // Progress ratio = (latest − pre-start) / (goal − pre-start), e.g. start 90, latest 85,
        // goal 80 gives −5 / −10 = 0.5. Moving away from the goal makes the ratio negative.
        // Nothing caps the value above 1 once the goal is passed.
        double gram = WeightUtil.dividePrecise(
                WeightUtil.subtractPrecise(weightProgress.getWeight(), weightSince.getWeight()),
                WeightUtil.subtractPrecise(goal.getWeight(), weightSince.getWeight()));

        // intValue truncates toward zero, so 49.9% becomes 49; with the example above, 0.5 × 100
        // gives 50.
        final int progress = Double.valueOf(WeightUtil.multiplyPrecise(gram, 100.0)).intValue();
        // Negative progress is animated as 0.
        circleProgressView.setProgressWithAnimation(progress > 0 ? progress : 0, 2000);
        circleProgressView.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onValueChanged(float value) {

            }

            @Override
            public void onAnimationEnd() {
                circleProgressView.setTextEnabled(false);
                // The label puts the percent sign first, e.g. "%50". Values of zero or less show
                // 0, matching the clamped animation.
                progressText.setText("%" + (progress <= 0 ? 0 : progress));
                progressText.setVisibility(View.VISIBLE);
            }
        });
    }
}
