/*
 * Drives the dashboard screen: onCreateView inflates the layout and wires the add button and the
 * goal-setup prompt, and onResume redraws the dashboard and scrolls to the top. updateDashboard
 * reads the theme preference, the stored goal and the latest weight. It posts a RefreshEvent dated
 * from that weight on the default EventBus and passes a BMI value plus a summary string to the
 * WeightSesameView. The fragment is subscribed to the bus only between onStart and onStop, where
 * action events 6 and 2 also trigger a redraw.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.GoalMainActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.ActionEvent;
import com.valberen.weight.activity.event.RefreshEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.PrefUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.WeightSesameView;

import de.greenrobot.event.EventBus;

/**
 * The dashboard.
 */
public class WeightFragment extends Fragment {

    private View rootView;

    private WeightSesameView sesameView;

    private View goalSetupLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.weight_dashboard, container, false);
        // Setup errors are printed and swallowed so the inflated view is still returned; the
        // rootView field is assigned before setup because each later redraw reads it.
        try {
            this.rootView = rootView;
            setupViews(rootView);
            setupGoalSetup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume is called on the main thread, so runOnUiThread runs the redraw immediately,
        // then scrolls.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDashboard();
                // Go to top.
                ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the period
        // when the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming; only action codes 6 and
     * 2 redraw the dashboard, all others are ignored.
     */
    public void onEventMainThread(ActionEvent event) {
        if (event.getAction() == 6 || event.getAction() == 2) {
            updateDashboard();
        }
    }

    private void setupViews(View rootView) {
        sesameView = (WeightSesameView) rootView.findViewById(R.id.sesame_view);
        View addView = rootView.findViewById(R.id.btn_add);
        // From API 23 the add button is tinted with the color for the PARAM_THEME preference,
        // using the theme-aware getColorStateList overload that exists only from that level; older
        // versions use the fixed primary color.
        if (Build.VERSION.SDK_INT >= 23) {
            addView.setBackgroundTintList(getResources().getColorStateList(ThemeUtil.getTintColorRes(PrefUtil.getInt(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(addView, getResources().getColorStateList(R.color.primary));
        }
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent input = new Intent(getActivity(), WeightInputActivity.class);
                // The input screen receives 6 as its PARAM_REQUEST extra.
                input.putExtra("PARAM_REQUEST", 6);
                getActivity().startActivity(input);
            }
        });
        goalSetupLayout = rootView.findViewById(R.id.goal_setup_layout);
    }


    private void updateDashboard() {
        int theme = PrefUtil.getInt(getContext(), "PARAM_THEME", 0);
        this.rootView.findViewById(R.id.up_layout).setBackgroundResource(ThemeUtil.getBackgroundRes(theme));
        // Both progress layouts follow the same hasGoal check, so exactly one is visible: goal
        // progress with a goal, recent progress without.
        this.rootView.findViewById(R.id.goal_prg_layout).setVisibility(PrefUtil.hasGoal(getActivity()) ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.recent_prg_layout).setVisibility(!PrefUtil.hasGoal(getActivity()) ? View.VISIBLE : View.GONE);
        Weight weight = WeightQuery.getLatestWeight();
        // The refresh event carries the latest weight's date, converted by PrefUtil.toDate, to
        // other subscribers of the default bus.
        RefreshEvent refreshEvent = new RefreshEvent(21L);
        refreshEvent.setDate(PrefUtil.toDate(weight.getDateAddedValue()));
        EventBus.getDefault().post(refreshEvent);

        Goal goal = GoalDao.getGoal();
        // BMI comes from the goal's stored height and the latest weight, and heads the summary as
        // label_bmi followed by the formatted value.
        double bmi = PrefUtil.calculateBmi(goal.getHeight(), weight.getWeight());
        StringBuffer bmiBuffer = new StringBuffer();
        bmiBuffer.append(getString(R.string.label_bmi));
        bmiBuffer.append(" ").append(PrefUtil.formatNumber(bmi));
        boolean calEnable = PrefUtil.getBoolean(getActivity(), "FAT_CAL_ENABLE", false);
        double fat = weight.getFat();
        // Fall back to the calculated fat value when none was entered.
        if (fat <= 0 && calEnable) {
            fat = weight.getFatValue(goal, calEnable);
        }
        // Each body-composition value is appended, with its label and a percent sign, only when
        // positive, so zero or negative entries leave no trace in the summary.
        if (fat > 0) {
            bmiBuffer.append(" ").append(getString(R.string.label_fat));
            bmiBuffer.append(" ").append(PrefUtil.formatNumber(fat)).append("%");
        }

        double muscle = weight.getMuscle();
        if (muscle > 0) {
            bmiBuffer.append(" ").append(getString(R.string.label_muscle));
            bmiBuffer.append(" ").append(PrefUtil.formatNumber(muscle)).append("%");
        }

        double bones = weight.getBones();
        if (bones > 0) {
            bmiBuffer.append(" ").append(getString(R.string.label_bones));
            bmiBuffer.append(" ").append(PrefUtil.formatNumber(bones)).append("%");
        }

        double water = weight.getWater();
        if (water > 0) {
            bmiBuffer.append(" ").append(getString(R.string.label_body_water));
            bmiBuffer.append(" ").append(PrefUtil.formatNumber(water)).append("%");
        }

        // The BMI handed to the gauge is PrefUtil.scale(bmi, 10) truncated toward zero by
        // intValue, e.g. a scaled 23.9 becomes 23; the full summary string goes with it.
        this.sesameView.setBmi(Double.valueOf(PrefUtil.scale(bmi, 10d)).intValue(), bmiBuffer.toString());
        this.sesameView.setWeight(weight.getWeight());
        this.sesameView.refresh();
    }

    private void setupGoalSetup() {
        try {
            // The prompt shows only when there is no goal and PARAM_GOAL_SETUP_INIT is true;
            // either a goal or an unset flag hides it.
            this.goalSetupLayout.setVisibility(
                    PrefUtil.hasGoal(getActivity())
                            ||
                            !PrefUtil.getBoolean(getActivity(), "PARAM_GOAL_SETUP_INIT", false) ? View.GONE : View.VISIBLE);
            this.goalSetupLayout.findViewById(R.id.goal_setup_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing clears the flag as well as hiding the layout, so the prompt stays
                    // hidden the next time setup runs.
                    PrefUtil.putBoolean(getActivity(), "PARAM_GOAL_SETUP_INIT", false);
                    goalSetupLayout.setVisibility(View.GONE);
                }
            });
            TextView setupLink = (TextView) this.goalSetupLayout.findViewById(R.id.text_goal_setup);
            setupLink.setTextColor(ThemeUtil.getThemeColor(PrefUtil.getInt(getContext(), "PARAM_THEME", 0)));
            setupLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following the link also clears the flag before opening GoalMainActivity.
                    PrefUtil.putBoolean(getActivity(), "PARAM_GOAL_SETUP_INIT", false);
                    goalSetupLayout.setVisibility(View.GONE);
                    Intent input = new Intent(getContext(), GoalMainActivity.class);
                    getActivity().startActivity(input);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
