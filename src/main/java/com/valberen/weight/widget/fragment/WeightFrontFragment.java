/*
 * Shows a summary of the latest weight entry: a WeightSesameView fed with the weight, the BMI
 * times ten and a caption of body readings, plus an add-entry button and an optional goal setup
 * prompt. updateSummary runs on every resume and on measurement events 6 and 2. Events reach it
 * only while the fragment is registered with the default EventBus, between onStart and onStop.
 * Each update also posts the latest entry's date as PayloadEvent 21 and applies theme colors.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.GoalMainActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.WeightSesameView;

import de.greenrobot.event.EventBus;

public class WeightFrontFragment extends Fragment {

    /**
     * Gauge view bound in setupViews and updated by updateSummary.
     */
    private WeightSesameView sesameView;
    private View rootView;
    private View goalSetupLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.weight_front_000, container, false);
        // Setup failures are printed and swallowed, so a view is still returned.
        try {
            rootView = view;
            setupViews(view);
            setupGoalSetupLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the summary on every resume and scrolls back to the top.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSummary();
                ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events posted after onStop are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread; only types 6 and 2 refresh the summary.
     */
    public void onEventMainThread(MeasureEvent event) {
        if (event.getType() == 6 ||
                event.getType() == 2) {
            updateSummary();
        }
    }

    /**
     * build used view elements
     *
     * @param view which contains all needed views
     */
    private void setupViews(View view) {
        sesameView = (WeightSesameView) view.findViewById(R.id.sesame_view);
        View btnAdd = view.findViewById(R.id.btn_add);
        // From API 23 the add button takes the saved theme's action bar tint; older versions use
        // the fixed primary color list.
        if (Build.VERSION.SDK_INT >= 23) {
            btnAdd.setBackgroundTintList(
                    getResources().getColorStateList(
                            ThemeHelper.getActionBarColorRes(
                                    WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)
                            ),
                            getContext().getTheme()
                    )
            );
        } else {
            ViewCompat.setBackgroundTintList(btnAdd,
                    getResources().getColorStateList(R.color.primary));
        }
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                // Opens the input screen with request code 6 and no detail flag.
                intent.putExtra("PARAM_REQUEST", 6);
                getActivity().startActivity(intent);
            }
        });
        goalSetupLayout = view.findViewById(R.id.goal_setup_layout);
    }

    private void updateSummary() {
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        rootView.findViewById(R.id.up_layout).setBackgroundResource(ThemeHelper.getDashboardRes(theme));
        // The goal and recent progress layouts are mutually exclusive, chosen by the global goal
        // switch.
        rootView.findViewById(R.id.goal_prg_layout).setVisibility(WeightUtil.isGoalEnabled(getActivity()) ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.recent_prg_layout).setVisibility(
                WeightUtil.isGoalEnabled(getActivity()) ? View.GONE : View.VISIBLE);
        final Weight weight = WeightQuery.getLatestWeight();
        // post the date of the latest entry
        PayloadEvent payloadEvent = new PayloadEvent(21L);
        // The latest entry's date goes out as PayloadEvent 21 on the default bus.
        payloadEvent.setPayload(WeightUtil.formatLocaleDate(weight.getDateAddedValue()));
        EventBus.getDefault().post(payloadEvent);
        // calculate BMI
        double bmi = WeightUtil.calculateBmi(GoalDao.getGoal().getHeight(), weight.getWeight());
        // BMI is computed from the goal height and the latest weight. The caption starts with the
        // BMI label and the BMI rounded to one place. Fat, muscle, bones and water are appended,
        // each with its label and a % sign, only when positive, so readings of 0 or less are left
        // out.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.label_bmi)).append(" ").append(WeightUtil.roundTo1Place(bmi));
        double fat = weight.getFat();
        if (fat > 0) {
            buffer.append(" ").append(getString(R.string.label_fat)).append(" ").
                    append(WeightUtil.roundTo1Place(fat)).append("%");
        }
        double muscle = weight.getMuscle();
        if (muscle > 0) {
            buffer.append(" ").append(getString(R.string.label_muscle)).append(" ").
                    append(WeightUtil.roundTo1Place(muscle)).append("%");
        }
        double bones = weight.getBones();
        if (bones > 0) {
            buffer.append(" ").append(getString(R.string.label_bones)).append(" ").
                    append(WeightUtil.roundTo1Place(bones)).append("%");
        }
        double water = weight.getValue(Weight.COL_WATER);
        if (water > 0) {
            buffer.append(" ").append(getString(R.string.label_body_water)).append(" ").
                    append(WeightUtil.roundTo1Place(water)).append("%");
        }
        sesameView.setWeight(weight.getWeight());
        // The gauge gets BMI times ten truncated to an int, so a BMI of 22.47 passes 224. The
        // animations start only after the weight and value are set.
        sesameView.setValueWithCaption(
                Double.valueOf(
                        WeightUtil.multiplyPrecise(bmi, 10)
                ).intValue(),
                buffer.toString());
        sesameView.startAnimations();
    }

    private void setupGoalSetupLayout() {
        try {
            // The prompt shows only when goals are off and PARAM_GOAL_SETUP_INIT is set.
            goalSetupLayout.setVisibility(!WeightUtil.isGoalEnabled(getActivity()) &&
                    WeightUtil.getBooleanPref(getActivity(), "PARAM_GOAL_SETUP_INIT", false) ? View.VISIBLE : View.GONE);
            // The close button clears the flag and hides the prompt without leaving the screen;
            // tapping the text does the same and then opens the main goal screen.
            goalSetupLayout.findViewById(R.id.goal_setup_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove show layout after clicking
                    WeightUtil.putBooleanPref(getActivity(), "PARAM_GOAL_SETUP_INIT", false);
                    goalSetupLayout.setVisibility(View.GONE);
                }
            });
            TextView textView = (TextView) goalSetupLayout.findViewById(R.id.text_goal_setup);
            int color = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0));
            textView.setTextColor(color);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeightUtil.putBooleanPref(getActivity(), "PARAM_GOAL_SETUP_INIT", false);
                    goalSetupLayout.setVisibility(View.GONE);
                    getActivity().startActivity(new Intent(getContext(), GoalMainActivity.class));
                }
            });
        } catch (Exception e ) {
            // Failures while wiring the prompt are only printed, so they do not stop onCreateView.
            e.printStackTrace();
        }
    }

}
