/*
 * Shows a dashboard for one selected measurement category, starting with weight. It has a
 * three-value scale strip around the latest reading, a horizontal list of categories, a BMI card
 * with reference weights, and goal or recent-progress sections. The category field is shared
 * state: a PayloadEvent with a tag replaces it, and updateGoalVisibility then redraws the
 * category-dependent views and, through updateScaleTexts, the scale values. onResume and
 * measurement events both run refreshUi, which rebuilds the BMI section, applies theme colors and
 * ends in updateGoalVisibility. The fragment listens on the default EventBus only between onStart
 * and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.BmiActivity;
import com.valberen.weight.activity.GoalActivity;
import com.valberen.weight.activity.GoalMainActivity;
import com.valberen.weight.activity.TimelineActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.HorizontalListView;
import com.valberen.weight.widget.adapter.WeightItemAdapter;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

public class DashboardFragment extends Fragment {

    /**
     * Set in onCreateView; every later update method looks its views up through it.
     */
    private View rootView;
    /**
     * Column name of the category currently shown. It starts as Weight.COL_WEIGHT and changes only
     * through a PayloadEvent with code 39 and a non-empty tag. It chooses the scale value, the
     * goal layout variant and the extras sent by the add button and events 38 and 40.
     */
    private String category;
    /**
     * Label passed to the timeline screen; set to the weight label at creation and replaced by the
     * name of the list item last tapped.
     */
    private String title;
    private View goalSetupLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.weight_dashboard, container, false);
        // Any failure while binding views is printed and swallowed, so the inflated view is still
        // returned even if setup stopped partway.
        try {
            this.category = Weight.COL_WEIGHT;
            this.title = getString(R.string.label_weight);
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
        // Refreshes all data-driven views and the goal setup prompt each time the fragment
        // resumes, then scrolls back to the top.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUi();
                setupGoalSetupLayout();
                ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit event delivery to the started period,
        // so the handlers below never run while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus on the main thread; only measurement types 6 and 2 trigger a full
     * refreshUi, and other types are ignored.
     */
    public void onEventMainThread(MeasureEvent event) {
        if (event.getType() == 6 ||
                event.getType() == 2) {
            refreshUi();
        }
    }

    /**
     * Code 39 with a non-empty tag switches the category and redraws only the category-dependent
     * parts. Code 38 opens the timeline for the current category with its title, and code 40 opens
     * a goal screen. Any other code, and code 39 with an empty tag, does nothing.
     */
    public void onEventMainThread(PayloadEvent event) {
        if (event.getCode() == 39L &&
                !TextUtils.isEmpty(event.getTag())) {
            this.category = event.getTag();
            updateGoalVisibility();
        } else if (event.getCode() == 38L) {
            // launch Timeline screen
            Intent intent = new Intent(getActivity(), TimelineActivity.class);
            intent.putExtra("PARAM_CATE", category);
            intent.putExtra("PARAM_SHOW", true);
            intent.putExtra("PARAM_TITLE", title);
            getActivity().startActivity(intent);
        } else if (event.getCode() == 40L) {
            // launch goal screen
            if (Weight.COL_WEIGHT.equals(category) || Weight.COL_BMI.equals(category) || Weight.COL_FAT.equals(category) ||
                    Weight.COL_MUSCLE.equals(category)) {
                // Weight, BMI, fat and muscle share the main goal screen; any other category goes
                // to GoalActivity for that category alone, with PARAM_SHOW false.
                getActivity().startActivity(new Intent(getActivity(), GoalMainActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GoalActivity.class);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_SHOW", false);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * build used view elements
     *
     * @param view which contains all needed views
     */
    private void setupViews(View view) {
        View btnAdd = view.findViewById(R.id.btn_add);
        // From API 23 the add button takes the tint of the saved theme's action bar color,
        // resolved against the current theme; older versions use the fixed primary color list.
        if (Build.VERSION.SDK_INT >= 23 ) {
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
                intent.putExtra("PARAM_REQUEST", 6);
                // Categories other than weight and BMI ask the input screen for the detailed form
                // through PARAM_WEIGHT_DETAIL; request code 6 is sent in every case.
                if (!Weight.COL_WEIGHT.equals(category) && !Weight.COL_BMI.equals(category)) {
                    intent.putExtra("PARAM_WEIGHT_DETAIL", true);
                }
                getActivity().startActivity(intent);
            }
        });
        // Kept in a field because setupGoalSetupLayout runs again on every resume.
        goalSetupLayout = view.findViewById(R.id.goal_setup_layout);
        view.findViewById(R.id.bmi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BmiActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.weight_cal);
        // Tints the image with the saved theme's primary color; SRC_ATOP keeps the image's own
        // transparency.
        int colors = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        imageView.setColorFilter(colors, PorterDuff.Mode.SRC_ATOP);
    }

    private void refreshUi() {
        // Rebuilds the category list and the BMI card before the theme and category views are
        // updated.
        setupBmiSection();
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        rootView.findViewById(R.id.scale_layout).setBackgroundColor(ThemeHelper.getDarkColor(theme));
        rootView.findViewById(R.id.scale_shadow).setBackgroundColor(ThemeHelper.getTranslucentColor(theme));
        // The goal and recent progress layouts are toggled as a pair here. updateGoalVisibility at
        // the end may override them for the current category, so it has to stay last.
        rootView.findViewById(R.id.goal_prg_layout).setVisibility(WeightUtil.isGoalEnabled(getActivity()) ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.recent_prg_layout).setVisibility(
                WeightUtil.isGoalEnabled(getActivity()) ? View.GONE : View.VISIBLE);

        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.scale_container);
        // Each child of the scale container gets the theme's mid color.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setBackgroundColor(ThemeHelper.getMidColor(theme));
        }
        updateGoalVisibility();
    }

    private void updateScaleTexts() {
        // With no reading for the category, the value falls back to 0 and an empty date is posted,
        // so the scale is built around 0.
        Weight weight = WeightQuery.getLatestByColumn(category);
        // Posts the latest entry's date, or an empty string, as PayloadEvent 21 on the default
        // bus.
        PayloadEvent payloadEvent = new PayloadEvent(21L);
        payloadEvent.setPayload( weight != null? WeightUtil.formatLocaleDate(weight.getDateAddedValue()) : "");
        EventBus.getDefault().post(payloadEvent);
        double value = weight != null ? weight.getValue(category ) : 0;
        String unit = "";
        // Percent-based categories get a % suffix only when the value is positive, so a zero
        // reading shows a bare number.
        if (Weight.COL_FAT.equals(category) || Weight.COL_MUSCLE.equals(category) || Weight.COL_WATER.equals(category) ||
                Weight.COL_VISCERAL_FAT.equals(category) || Weight.COL_BONES.equals(category) ) {
            if (value > 0) {
                unit = "%";
            }
        }
        TextView scaleCenterTxt = (TextView)rootView.findViewById(R.id.scale_center_txt);
        scaleCenterTxt.setText(WeightUtil.formatOneDecimal(value) + unit);
        TextView scaleLeftTxt = (TextView)rootView.findViewById(R.id.scale_left_txt);
        // The neighbouring values are the centre value minus and plus 1.1, so a reading of 70.0
        // shows 68.9, 70.0 and 71.1. The left text gets a gradient from transparent at x 0 to
        // white at x 250, so it fades toward its start. The right gradient has reversed endpoints,
        // so that text fades toward its end.
        LinearGradient textShader = new LinearGradient(0, 0, 250, 0,
                new int[]{Color.TRANSPARENT, Color.WHITE },
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        scaleLeftTxt.getPaint().setShader(textShader);
        scaleLeftTxt.setText(WeightUtil.formatOneDecimal(value - 1.1) + unit);
        TextView scaleRightTxt = (TextView)rootView.findViewById(R.id.scale_right_txt);
        textShader = new LinearGradient(250, 0, 0, 0,
                new int[]{Color.TRANSPARENT, Color.WHITE },
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        scaleRightTxt.getPaint().setShader(textShader);
        scaleRightTxt.setText(WeightUtil.formatOneDecimal(value + 1.1) + unit);
    }

    private void updateGoalVisibility() {
        // Weight shows no category goal block; the goal progress layout then depends only on the
        // global goal switch.
        if (Weight.COL_WEIGHT.equals(category)) {
            rootView.findViewById(R.id.gen_goal_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.goal_prg_layout).setVisibility(WeightUtil.isGoalEnabled(getActivity()) ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.recent_prg_layout).setVisibility(
                    WeightUtil.isGoalEnabled(getActivity()) ? View.GONE : View.VISIBLE);
        } else {
            rootView.findViewById(R.id.gen_goal_layout).setVisibility(View.VISIBLE);
            // Only fat and muscle have their own goal flags. For every other non-weight category
            // enable stays false, so the goal progress layout is hidden whatever the global switch
            // says.
            boolean enable = false;
            if (Weight.COL_FAT.equals(category)) {
                enable = WeightUtil.getBooleanPref(getContext(), "PARAM_FAT_GOAL_ENABLE", false);
            } else if (Weight.COL_MUSCLE.equals(category)) {
                enable = WeightUtil.getBooleanPref(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false);
            }
            rootView.findViewById(R.id.goal_prg_layout).setVisibility(
                    (enable && WeightUtil.isGoalEnabled(getActivity())) ?
                            View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.recent_prg_layout).setVisibility(View.VISIBLE);
            // The BMI card is visible only while BMI is the selected category.
            rootView.findViewById(R.id.bmi_card_view).setVisibility(Weight.COL_BMI.equals(category) ? View.VISIBLE : View.GONE);
        }
        // Every call ends by redrawing the scale for the current category.
        updateScaleTexts();
    }

    private void setupBmiSection() {
        WeightItemAdapter weightItemAdapter;
        HorizontalListView horizontalListView = (HorizontalListView) rootView.findViewById(R.id.item_list);
        // A new adapter is created and loaded on every refresh, so the list is rebuilt rather than
        // updated in place.
        horizontalListView.setAdapter(weightItemAdapter = new WeightItemAdapter(getActivity()));
        horizontalListView.setDivider(null);
        weightItemAdapter.loadItems();
        weightItemAdapter.notifyDataSetChanged();
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an item records its name as the timeline title and marks it selected in
                // the adapter; the category field itself is not changed here.
                title = weightItemAdapter.getWeightItem(position).getName();
                weightItemAdapter.selectCategory(position);
            }
        });
        // BMI value and meaning
        TextView bmiValue = (TextView)rootView.findViewById(R.id.bmi_value);
        TextView bmiMeaning = (TextView)rootView.findViewById(R.id.bmi_meaning);
        Weight latest = WeightQuery.getLatestWeight();
        // No stored weight gives a BMI of 0, which takes the first color, the one for values below
        // 18.5.
        double bmi = latest == null ? 0 : latest.getBMI(GoalDao.getGoal());
        bmiValue.setText(String.valueOf(bmi));
        bmiMeaning.setText(WeightUtil.bmiCategoryLabel(getActivity(), bmi));
        int color = Color.parseColor("#56C1D1");
        // The color bands follow the usual BMI cut-offs: under 18.5, 18.5 to under 25, 25 to under
        // 30, and 30 or more.
        if (bmi >= 18.5 && bmi < 25) {
            color = Color.parseColor("#27ae60");
        } else if (bmi >= 25 && bmi < 30) {
            color = Color.parseColor("#FEDC01");
        } else if (bmi >= 30) {
            color = Color.parseColor("#FE6756");
        }
        bmiValue.setTextColor(color);
        bmiMeaning.setTextColor(color);
        // size the marker of the current BMI
        int value = Double.valueOf(bmi).intValue();
        double remain = WeightUtil.subtractPrecise(bmi, value);

        int div = 5;
        String bmiName = "bmi_" + value;
        if (remain >= 0.5) {
            bmiName += "_" + div;
        }
        View imageView = rootView.findViewWithTag(bmiName);
        // The tag on the value layout names a screen size class: xlarge gives 8 by 60, hdpi 5 by
        // 45 and anything else 10 by 70 pixels, so the initial 10 by 80 is never applied. Nothing
        // is resized when either the marker view or the tag is missing.
        Object sizeTag = rootView.findViewById(R.id.bmi_value_layout).getTag();
        if (imageView != null && sizeTag != null) {
            int width  = 10;
            int height = 80;
            if ( "xlarge".equalsIgnoreCase(sizeTag.toString())) {
                width = 8;
                height = 60;
            } else if ( "hdpi".equalsIgnoreCase(sizeTag.toString())) {
                width = 5;
                height = 45;
            } else {
                width = 10;
                height = 70;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);
        }
        // update weight for BMI values
        TextView bmi15 = (TextView)rootView.findViewById(R.id.bmi_15_value);
        TextView bmi185 = (TextView)rootView.findViewById(R.id.bmi_18_5_value);
        TextView bmi25 = (TextView)rootView.findViewById(R.id.bmi_25_value);
        TextView bmi30 = (TextView)rootView.findViewById(R.id.bmi_30_value);
        TextView bmi40 = (TextView)rootView.findViewById(R.id.bmi_40_value);
        String unit = UnitManager.getWeightUnitLabel();
        // The reference weights are the weights at BMI 15, 18.5, 25, 30 and 40 for the goal
        // height, rounded to one place. The #.# pattern drops a zero decimal, so 60.0 prints as 60
        // followed by the unit label.
        DecimalFormat formatter = new DecimalFormat("#.# "+unit);
        Goal goal = GoalDao.getGoal();
        bmi15.setText(formatter.format(WeightUtil.roundTo1Place(WeightUtil.bmiToWeight(goal.getHeight(), 15))));
        bmi185.setText(formatter.format(WeightUtil.roundTo1Place(WeightUtil.bmiToWeight(goal.getHeight(), 18.5))));
        bmi25.setText(formatter.format(WeightUtil.roundTo1Place(WeightUtil.bmiToWeight(goal.getHeight(), 25))));
        bmi30.setText(formatter.format(WeightUtil.roundTo1Place(WeightUtil.bmiToWeight(goal.getHeight(), 30))));
        bmi40.setText(formatter.format(WeightUtil.roundTo1Place(WeightUtil.bmiToWeight(goal.getHeight(), 40))));
    }

    private void setupGoalSetupLayout() {
        try {
            // The setup prompt shows only when goals are disabled and the PARAM_GOAL_SETUP_INIT
            // flag is set. A click clears the flag, hides the prompt and opens the main goal
            // screen, so the prompt stays hidden on later resumes.
            goalSetupLayout.setVisibility(!WeightUtil.isGoalEnabled(getActivity()) &&
                    WeightUtil.getBooleanPref(getActivity(), "PARAM_GOAL_SETUP_INIT", false) ? View.VISIBLE : View.GONE);
            goalSetupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove show layout after clicking
                    WeightUtil.putBooleanPref(getActivity(), "PARAM_GOAL_SETUP_INIT", false);
                    goalSetupLayout.setVisibility(View.GONE);
                    getActivity().startActivity(new Intent(getContext(), GoalMainActivity.class));
                }
            });
            int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
            TextView textView = (TextView) goalSetupLayout.findViewById(R.id.text_goal_setup);
            int color = ThemeHelper.getPrimaryColor(theme);
            textView.setTextColor(color);
        } catch (Exception e ) {
            // Failures while wiring the prompt are only printed, so they do not stop onCreateView
            // or onResume.
            e.printStackTrace();
        }
    }



}
