/*
 * Shows progress toward a weight goal: start and goal weight with BMI, percent reached, trend
 * arrows with day counts, and optional fat and muscle plan bars. Tabs switch the trend panel
 * between weight, fat and muscle. onCreateView inflates and binds the views once. Each refresh
 * from onResume or from a MeasureEvent of type 6 or 2 runs loadData and then updateProgress.
 * loadData fills the goal, weight and plan fields that updateProgress and the per-tab updaters
 * read, so it must run first. EventBus delivery is live only between onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.GoalMainActivity;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.TabPagerAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class WeightGoalFragment extends Fragment {
    private View rootView;

    private TextView weightLabel;
    private TextView progressText;
    private TextView startWeight;
    private TextView startDetail;
    private TextView startDate;
    private TextView goalWeight;
    private TextView goalDetail;
    private TextView goalDate;

    private TextView totalTrendText;
    private TextView goalTrendText;
    private ImageView totalTrendIcon;
    private ImageView goalTrendIcon;
    private ImageView changeIcon;

    private TextView progressValueText;
    private TextView latestDaysText;
    private TextView totalDaysText;
    private TextView goalDaysText;

    private ProgressBar progressBar;
    private ProgressBar fatProgressBar;
    private ProgressBar muscleProgressBar;

    private TextView fatStartText;
    private TextView fatEndText;
    private TextView muscleStartText;
    private TextView muscleEndText;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;

    private Typeface typeface;

    /**
     * Start-point record from WeightQuery.getWeightBeforeStart; every change, percent and day
     * count here is measured from it.
     */
    private Weight currentWeight;
    private Weight latestWeight;
    private Goal goal;

    /**
     * Latest plans of type 1 and 2, refreshed by setupTabs; a null plan hides its tab and its
     * progress bar.
     */
    private TrackPlan fatPlan;
    private TrackPlan musclePlan;

    /**
     * True when the start weight is above the goal, so a drop counts as good (green) and a rise as
     * bad (red). It stays true until loadData runs.
     */
    private boolean losing = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.weight_dashboard_goal, container, false);
        // An exception while binding is only printed; the inflated view is returned either way.
        try {
            this.rootView = view;
            typeface = WeightUtil.getRegularTypeface(getActivity());
            bindViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With goals disabled no data is read, and the views keep whatever the layout gives them.
        if (!WeightUtil.isGoalEnabled(getActivity())) return;
        // loadData must come before updateProgress, since updateProgress reads the goal, weights
        // and plans that loadData sets.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadData();
                updateProgress();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means measurement events refresh the view
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread.
     * Only event types 6 and 2 trigger a reload, and only when goals are enabled.
     */
    public void onEventMainThread(MeasureEvent event) {
        if ((event.getType() == 6 || event.getType() == 2) && WeightUtil.isGoalEnabled(getActivity())) {
            loadData();
            updateProgress();
        }
    }

    private void bindViews(View root) {
        weightLabel = (TextView) root.findViewById(R.id.prg_weight_label);
        progressText = (TextView) root.findViewById(R.id.pro_text);

        startWeight = (TextView) root.findViewById(R.id.ds_weight_start);
        startDetail = (TextView) root.findViewById(R.id.ds_detail_start);
        startDate = (TextView) root.findViewById(R.id.ds_date_start);
        goalWeight = (TextView) root.findViewById(R.id.ds_weight_goal);
        goalDetail = (TextView) root.findViewById(R.id.ds_detail_goal);
        goalDate = (TextView) root.findViewById(R.id.ds_date_goal);

        totalTrendText = (TextView) root.findViewById(R.id.prg_trend_total);
        goalTrendText = (TextView) root.findViewById(R.id.prg_trend_goal);
        totalTrendIcon = (ImageView) root.findViewById(R.id.ic_trend_total);
        goalTrendIcon = (ImageView) root.findViewById(R.id.ic_trend_goal);
        changeIcon = (ImageView) root.findViewById(R.id.ic_now_change);

        progressValueText = (TextView) root.findViewById(R.id.prg_value_txt);
        latestDaysText = (TextView) root.findViewById(R.id.prg_day_latest);
        totalDaysText = (TextView) root.findViewById(R.id.prg_day_total);
        goalDaysText = (TextView) root.findViewById(R.id.prg_day_goal);

        progressBar = (ProgressBar) root.findViewById(R.id.prg_bar);
        fatProgressBar = (ProgressBar) root.findViewById(R.id.fat_prg_bar);
        muscleProgressBar = (ProgressBar) root.findViewById(R.id.muscle_prg_bar);

        fatStartText = (TextView) root.findViewById(R.id.fat_prg_txt_start);
        fatEndText = (TextView) root.findViewById(R.id.fat_prg_txt_end);
        muscleStartText = (TextView) root.findViewById(R.id.muscle_prg_txt_start);
        muscleEndText = (TextView) root.findViewById(R.id.muscle_prg_txt_end);

        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);
        // These are starting colors only; updateProgress later replaces the selected color with
        // the theme color.
        tabLayout.setTabTextColors(android.graphics.Color.GRAY, android.graphics.Color.WHITE);

        View layout = root.findViewById(R.id.prg_layout);
        WeightUtil.setClickOpensActivity(layout, getActivity(), GoalMainActivity.class);

        ImageView iconMore = (ImageView) root.findViewById(R.id.icon_more);
        iconMore.setColorFilter(android.graphics.Color.parseColor("#d1d1d1"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        // This must run after the fields above are assigned, because it sets typefaces on them.
        applyTypefaces();
    }

    /**
     * Rebuilds the tabs on every refresh. The adapter is created once and then cleared, and the
     * tabs are removed, so repeated calls do not stack duplicates. The pager always holds one
     * page, the weight chart. Fat and muscle tabs act only through the tab listener set in
     * updateProgress, which refills the trend panel.
     */
    private void setupTabs() {
        fatPlan = TrackPlanDao.getLatestTrackPlanByType(1);
        musclePlan = TrackPlanDao.getLatestTrackPlanByType(2);
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        }
        pagerAdapter.clearPages();
        tabLayout.removeAllTabs();
        TabLayout.Tab weightTab = tabLayout.newTab().setText(R.string.label_weight);
        // The tag carries the data column, but the listener in updateProgress picks its branch by
        // tab text, not by this tag.
        weightTab.setTag(Weight.COL_WEIGHT);
        tabLayout.addTab(weightTab);
        pagerAdapter.addPage(new WeightChartFragment(), getString(R.string.label_weight));

        // A fat tab needs both a stored fat plan and the fat-goal preference; the muscle tab below
        // follows the same rule.
        if (fatPlan != null && WeightUtil.getBooleanPref(getContext(), "PARAM_FAT_GOAL_ENABLE", false)) {
            TabLayout.Tab fatTab = tabLayout.newTab().setText(R.string.label_fat);
            fatTab.setTag(Weight.COL_FAT);
            tabLayout.addTab(fatTab);
        }
        if (musclePlan != null && WeightUtil.getBooleanPref(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false)) {
            TabLayout.Tab muscleTab = tabLayout.newTab().setText(R.string.label_muscle);
            muscleTab.setTag(Weight.COL_MUSCLE);
            tabLayout.addTab(muscleTab);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        viewPager.setCurrentItem(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Weights use the bold typeface and the date and detail lines the regular one; any failure is
     * printed and skipped.
     */
    private void applyTypefaces() {
        try {
            startDate.setTypeface(typeface);
            startWeight.setTypeface(WeightUtil.getBoldTypeface(getActivity()));
            startDetail.setTypeface(typeface);
            goalWeight.setTypeface(WeightUtil.getBoldTypeface(getActivity()));
            goalDetail.setTypeface(typeface);
            goalDate.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the goal, start weight and latest weight, then rebuilds the tabs. getWeight is called
     * on goal and currentWeight, so both must be non-null. Example: start 80 and goal 70 gives
     * losing = true. A start equal to the goal gives false.
     */
    private void loadData() {
        goal = GoalDao.getGoal();
        currentWeight = WeightQuery.getWeightBeforeStart(getActivity());
        latestWeight = WeightQuery.getLatestWeight();
        losing = currentWeight.getWeight() > goal.getWeight();
        setupTabs();
    }

    private void updateProgress() {
        updateWeightTab();

        // change is latest minus start, and changePercent is that change divided by goal minus
        // start. Example: start 80, goal 70, latest 76 gives -4 / -10 = 0.4. The signs cancel for
        // gaining too: start 60, goal 65, latest 62 gives 2 / 5 = 0.4.
        double change = WeightUtil.subtractPrecise(latestWeight.getWeight(), currentWeight.getWeight());
        double changePercent = WeightUtil.dividePrecise(change,
                WeightUtil.subtractPrecise(goal.getWeight(), currentWeight.getWeight()));

        // Scaled by 1000 so the 0 to 1000 bar moves in tenths of a percent: 0.4 becomes 400.
        // ProgressBar clamps values outside 0 to max, so moving away from the goal shows an empty
        // bar and passing it shows a full one.
        int progress = Double.valueOf(WeightUtil.multiplyPrecise(changePercent, 1000d)).intValue();
        progressBar.setProgressDrawable(ThemeHelper.getProgressBarDrawable(
                getActivity(), WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
        progressBar.setMax(1000);
        progressBar.setProgress(progress);
        // Formats plan values with at most one decimal and a literal percent sign, for example
        // 18.5 gives "18.5%" and 20.0 gives "20%".
        DecimalFormat df = new DecimalFormat("####.#'%'");

        // The fat bar shows the share of the planned change reached. Example: plan 25 to 20 with
        // latest 23 gives -2 / -5 = 0.4, so 400 of 1000. A latest value of 0 or less is treated as
        // no reading and leaves the bar at 0.
        if (WeightUtil.getBooleanPref(getContext(), "PARAM_FAT_GOAL_ENABLE", false) && fatPlan != null) {
            double fatChange = WeightUtil.subtractPrecise(fatPlan.getEndValue(), fatPlan.getStartValue());
            double latestFat = WeightQuery.getLatestValue(Weight.COL_FAT);
            double currentChange = WeightUtil.subtractPrecise(latestFat, fatPlan.getStartValue());
            double fatPercent = latestFat > 0 ? WeightUtil.dividePrecise(currentChange, fatChange) : 0;
            int fatProgress = latestFat > 0 ? Double.valueOf(WeightUtil.multiplyPrecise(fatPercent, 1000d)).intValue() : 0;
            fatProgressBar.setMax(1000);
            fatProgressBar.setProgress(fatProgress);
            fatStartText.setText(df.format(fatPlan.getStartValue()));
            fatEndText.setText(df.format(fatPlan.getEndValue()));
            rootView.findViewById(R.id.fat_prg_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.fat_prg_layout).setVisibility(View.GONE);
        }

        // Same calculation as the fat bar, using the muscle plan and the latest muscle value.
        if (WeightUtil.getBooleanPref(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false) && musclePlan != null) {
            double muscleChange = WeightUtil.subtractPrecise(musclePlan.getEndValue(), musclePlan.getStartValue());
            double latestMuscle = WeightQuery.getLatestValue(Weight.COL_MUSCLE);
            double currentChange = WeightUtil.subtractPrecise(latestMuscle, musclePlan.getStartValue());
            double musclePercent = latestMuscle > 0 ? WeightUtil.dividePrecise(currentChange, muscleChange) : 0;
            int muscleProgress = latestMuscle > 0 ? Double.valueOf(WeightUtil.multiplyPrecise(musclePercent, 1000d)).intValue() : 0;
            muscleProgressBar.setMax(1000);
            muscleProgressBar.setProgress(muscleProgress);
            muscleStartText.setText(df.format(musclePlan.getStartValue()));
            muscleEndText.setText(df.format(musclePlan.getEndValue()));
            rootView.findViewById(R.id.muscle_prg_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.muscle_prg_layout).setVisibility(View.GONE);
        }

        startWeight.setText(WeightUtil.formatOneDecimal(currentWeight.getWeight()));
        double bmi = currentWeight.getBMI(goal);
        startDetail.setText(getString(R.string.label_bmi) + "  " + bmi);
        startDate.setText(getString(R.string.label_start) + " " + WeightUtil.formatLocaleDate(currentWeight.getDateAddedValue()));

        int prefColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0));

        goalWeight.setText(WeightUtil.formatOneDecimal(goal.getWeight()));
        double goalBmi = goal.getBMI();
        goalDetail.setText(getString(R.string.label_bmi) + "  " + goalBmi);
        goalDate.setText(WeightUtil.formatLocaleDate(goal.getDateTargetValue()) + " " + getString(R.string.label_end));
        // A target date already before today is shown in red, otherwise in the theme color.
        goalDate.setTextColor(goal.getDateTarget() < WeightUtil.getTodayDate() ? android.graphics.Color.RED : prefColor);

        // Same ratio as the bar, scaled to whole percent. intValue truncates, so 0.456 gives 45.
        // Zero or negative progress is shown as "0%".
        changePercent = WeightUtil.dividePrecise(change, WeightUtil.subtractPrecise(goal.getWeight(), currentWeight.getWeight()));
        int percentValue = Double.valueOf(WeightUtil.multiplyPrecise(changePercent, 100d)).intValue();
        progressValueText.setText(percentValue > 0 ? percentValue + "%" : "0%");
        progressValueText.setTextColor(prefColor);
        startDate.setTextColor(prefColor);

        tabLayout.setSelectedTabIndicatorColor(prefColor);
        tabLayout.setTabTextColors(android.graphics.Color.GRAY, prefColor);

        // Old listeners are cleared first, so repeated refreshes do not fire the handler more than
        // once per tab change.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their shown text against the same string resources used to
                // create them. Each branch refills the trend panel and posts a PayloadEvent tagged
                // 39 with the matching column.
                if (tab.getText().equals(getString(R.string.label_weight))) {
                    updateWeightTab();
                    PayloadEvent.postWithTag(39L, Weight.COL_WEIGHT);
                } else if (tab.getText().equals(getString(R.string.label_fat))) {
                    updateFatTab();
                    PayloadEvent.postWithTag(39L, Weight.COL_FAT);
                } else if (tab.getText().equals(getString(R.string.label_muscle))) {
                    updateMuscleTab();
                    PayloadEvent.postWithTag(39L, Weight.COL_MUSCLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // With only the weight tab present the strip is hidden.
        tabLayout.setVisibility(tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE);

        // The start, goal and weight labels turn white once any positive percent is reached,
        // otherwise they use the theme color.
        startWeight.setTextColor(percentValue > 0 ? android.graphics.Color.WHITE : prefColor);
        startDetail.setTextColor(percentValue > 0 ? android.graphics.Color.WHITE : prefColor);
        goalWeight.setTextColor(percentValue > 0 ? android.graphics.Color.WHITE : prefColor);
        goalDetail.setTextColor(percentValue > 0 ? android.graphics.Color.WHITE : prefColor);
        weightLabel.setTextColor(percentValue > 0 ? android.graphics.Color.WHITE : prefColor);
    }

    /**
     * Fills the trend panel for weight. The total arrow points up when weight rose since the
     * start. It is green when the change is in the goal direction (losing and no rise, or gaining
     * and no drop), otherwise red. The remaining-to-goal arrow is always green. Day labels come
     * from absolute day gaps, and each is hidden with INVISIBLE, keeping its space, when its count
     * is not positive.
     */
    private void updateWeightTab() {
        int greenColor = android.graphics.Color.parseColor("#ff5acfa2");
        double total = WeightUtil.subtractPrecise(latestWeight.getWeight(), currentWeight.getWeight());
        String totalText = WeightUtil.formatOneDecimal(Math.abs(total));
        totalTrendText.setText(totalText);
        totalTrendIcon.setImageResource(total > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        totalTrendIcon.setColorFilter(losing && total <= 0 || !losing && total >= 0 ? greenColor : android.graphics.Color.RED);

        double remaining = WeightUtil.subtractPrecise(goal.getWeight(), latestWeight.getWeight());
        String remainingText = WeightUtil.formatOneDecimal(Math.abs(remaining));
        goalTrendText.setText(remainingText);
        goalTrendIcon.setImageResource(remaining > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        goalTrendIcon.setColorFilter(greenColor);

        double recent = latestWeight.getProgress();
        String recentText = WeightUtil.formatOneDecimal(Math.abs(recent));
        progressText.setText(recentText);
        changeIcon.setImageResource(recent > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        changeIcon.setColorFilter(losing && recent <= 0 || !losing && recent >= 0 ? greenColor : android.graphics.Color.RED);

        int goalDayCount = WeightUtil.absDaysBetween(goal.getDateTargetValue(), currentWeight.getDateAddedValue());
        int totalDayCount = WeightUtil.absDaysBetween(latestWeight.getDateAddedValue(), currentWeight.getDateAddedValue());
        // The record before the latest one; it is null when the latest record is the only one, and
        // the gap then shows as 0 and stays hidden.
        Weight previousWeight = WeightQuery.getLatestBefore(latestWeight.getDateAdded());
        int previousDate = previousWeight == null ? 0
                : WeightUtil.absDaysBetween(latestWeight.getDateAddedValue(), previousWeight.getDateAddedValue());

        latestDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(previousDate)));
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDayCount)));
        // Days left is the start-to-target span minus the days elapsed so far. Example: a 90-day
        // span with 30 elapsed shows 60.
        goalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(goalDayCount - totalDayCount)));

        latestDaysText.setVisibility(previousDate > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysText.setVisibility(totalDayCount > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysText.setVisibility((goalDayCount - totalDayCount) > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the trend panel from the latest fat plan (type 1), read again here rather than taken
     * from fatPlan. The tab is only offered when that plan exists, so plan is expected to be
     * non-null. The arrows are gray, so no good or bad color is given. A latest value of 0 or less
     * yields a zero total change.
     */
    private void updateFatTab() {
        TrackPlan plan = TrackPlanDao.getLatestTrackPlanByType(1);
        double latestFat = WeightQuery.getLatestValue(Weight.COL_FAT);
        double fatChange = latestFat > 0 ? WeightUtil.subtractPrecise(latestFat, plan.getStartValue()) : 0;
        totalTrendText.setText(WeightUtil.formatOneDecimal(Math.abs(fatChange)) + "%");
        totalTrendIcon.setImageResource(fatChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        totalTrendIcon.setColorFilter(android.graphics.Color.GRAY);

        fatChange = WeightUtil.subtractPrecise(plan.getEndValue(), latestFat);
        goalTrendText.setText(WeightUtil.formatOneDecimal(Math.abs(fatChange)) + "%");
        goalTrendIcon.setImageResource(fatChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        goalTrendIcon.setColorFilter(android.graphics.Color.GRAY);

        // The recent change is the first returned row minus the second; it stays 0 unless exactly
        // two rows come back.
        List<Weight> recentFat = WeightQuery.getRecentWeightsByColumn(Weight.COL_FAT, 2);
        double recent = recentFat.size() == 2 ? WeightUtil.subtractPrecise(recentFat.get(0).getFat(), recentFat.get(1).getFat()) : 0;
        String recentText = WeightUtil.formatOneDecimal(Math.abs(recent)) + "%";
        progressText.setText(recentText);
        changeIcon.setImageResource(recent > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        changeIcon.setColorFilter(android.graphics.Color.GRAY);

        int goalDayCount = WeightUtil.absDaysBetween(goal.getDateTargetValue(), currentWeight.getDateAddedValue());
        // Elapsed days run from the start record to the first returned fat row. Without two rows
        // both counts are 0, so their labels are hidden.
        int totalDayCount = recentFat.size() == 2 ? WeightUtil.absDaysBetween(recentFat.get(0).getDateAddedValue(), currentWeight.getDateAddedValue()) : 0;
        int previousDate = recentFat.size() == 2 ? WeightUtil.absDaysBetween(recentFat.get(0).getDateAddedValue(), recentFat.get(1).getDateAddedValue()) : 0;

        latestDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(previousDate)));
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDayCount)));
        goalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(goalDayCount - totalDayCount)));

        latestDaysText.setVisibility(previousDate > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysText.setVisibility(totalDayCount > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysText.setVisibility((goalDayCount - totalDayCount) > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Mirrors updateFatTab for the type 2 muscle plan and muscle column, with the same zero
     * defaults when fewer than two rows exist.
     */
    private void updateMuscleTab() {
        TrackPlan plan = TrackPlanDao.getLatestTrackPlanByType(2);
        double latestMuscle = WeightQuery.getLatestValue(Weight.COL_MUSCLE);
        double muscleChange = latestMuscle > 0 ? WeightUtil.subtractPrecise(latestMuscle, plan.getStartValue()) : 0;
        totalTrendText.setText(WeightUtil.formatOneDecimal(Math.abs(muscleChange)) + "%");
        totalTrendIcon.setImageResource(muscleChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        totalTrendIcon.setColorFilter(android.graphics.Color.GRAY);

        muscleChange = WeightUtil.subtractPrecise(plan.getEndValue(), latestMuscle);
        goalTrendText.setText(WeightUtil.formatOneDecimal(Math.abs(muscleChange)) + "%");
        goalTrendIcon.setImageResource(muscleChange > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        goalTrendIcon.setColorFilter(android.graphics.Color.GRAY);

        List<Weight> recentMuscle = WeightQuery.getRecentWeightsByColumn(Weight.COL_MUSCLE, 2);
        double recent = recentMuscle.size() == 2 ? WeightUtil.subtractPrecise(recentMuscle.get(0).getMuscle(), recentMuscle.get(1).getMuscle()) : 0;
        String recentText = WeightUtil.formatOneDecimal(Math.abs(recent)) + "%";
        progressText.setText(recentText);
        changeIcon.setImageResource(recent > 0 ? R.drawable.ic_arrow_drop_up_grey_500_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        changeIcon.setColorFilter(android.graphics.Color.GRAY);

        int goalDayCount = WeightUtil.absDaysBetween(goal.getDateTargetValue(), currentWeight.getDateAddedValue());
        int totalDayCount = recentMuscle.size() == 2 ? WeightUtil.absDaysBetween(recentMuscle.get(0).getDateAddedValue(), currentWeight.getDateAddedValue()) : 0;
        int previousDate = recentMuscle.size() == 2 ? WeightUtil.absDaysBetween(recentMuscle.get(0).getDateAddedValue(), recentMuscle.get(1).getDateAddedValue()) : 0;

        latestDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(previousDate)));
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDayCount)));
        goalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(goalDayCount - totalDayCount)));

        latestDaysText.setVisibility(previousDate > 0 ? View.VISIBLE : View.INVISIBLE);
        totalDaysText.setVisibility(totalDayCount > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysText.setVisibility((goalDayCount - totalDayCount) > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
