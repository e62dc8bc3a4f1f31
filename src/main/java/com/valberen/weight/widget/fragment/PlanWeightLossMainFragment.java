/*
 * Hosts a three-tab pager for one calorie plan (plan details, food, exercise) and a floating
 * button that either starts that plan or deletes it. The host must call setWeight and setPlan
 * before the view is created, because onCreateView passes both to the detail tab and reads the
 * plan's tag to pick the button icon. Each page change is posted on the greenrobot EventBus as a
 * PayloadEvent. While started, the fragment listens for a LabeledEvent that can jump to the
 * exercise tab. Both button outcomes save model changes, then reopen DashboardActivity on the log
 * path and finish the current activity.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class PlanWeightLossMainFragment extends Fragment {

    /**
     * Bound in onCreateView by ButterKnife; the binding class also routes its clicks to
     * clickAction.
     */
    @BindView(R.id.action)
    FloatingActionButton actionButton;

    /**
     * Kept as a field so onEventMainThread can switch pages after onCreateView has returned.
     */
    private ViewPager pager;

    /**
     * The reading the plan starts from: its date becomes the plan start and the base of the goal's
     * target date, and its weight is the base of the goal weight.
     */
    private Weight weight;

    /**
     * Injected by the host through setPlan; it is handed to the detail tab and is the object both
     * branches of clickAction modify and save.
     */
    private CaloriePlan plan;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View parent = inflater.inflate(R.layout.plan_lw_5m_main_layout, container, false);
        // Binding must come before the icon is set on actionButton further down, which would
        // otherwise be null.
        ButterKnife.bind(this, parent);

        pager = (ViewPager) parent.findViewById(R.id.viewpager);
        // The adapter is filled before setupWithViewPager, so the tabs are built from the
        // adapter's page titles.
        setupViewPager(pager);

        final TabLayout tabLayout = (TabLayout) parent.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pager.setCurrentItem(0);
        // With three pages, a limit of 2 on each side keeps all three tab fragments alive
        // whichever one is showing.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The event is built with 4L, and its kind carries the selected index: 0 for the
                // plan tab, 1 for food, 2 for exercise.
                final PayloadEvent payloadEvent = new PayloadEvent(4L);
                payloadEvent.setKind(position);
                de.greenrobot.event.EventBus.getDefault().post(payloadEvent);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        // Styling runs after setupWithViewPager, because the tab views it walks exist only once
        // the tabs have been created.
        styleTabs(tabLayout);

        // collapsing toolbar set title and expanded/collapsed colors
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) parent.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        // The theme index comes from preferences and defaults to 0; the same color is used for
        // both the content scrim and the status-bar scrim.
        final int actionBarColor = ThemeHelper.getActionBarColor(
                WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        collapsingToolbar.setContentScrimColor(actionBarColor);
        collapsingToolbar.setStatusBarScrimColor(actionBarColor);

        // The icon mirrors the branch clickAction will take: a delete icon when the plan already
        // carries the "wl_5m" tag, and a play icon otherwise.
        actionButton.setImageResource("wl_5m".equals(plan.getTag()) ?
                R.drawable.ic_delete_white_24dp : R.drawable.ic_play_arrow_white_24dp);

        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started, and keeps each register call paired with one unregister.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }
    
    /**
     * Only code 13 is handled. Page 2 is the exercise tab, so the pager jumps there only when
     * the extras hold an ExerciseListFragment2 key.
     */
    public void onEventMainThread(final LabeledEvent labeledEvent) {
        switch (labeledEvent.getCode()) {
            case 13: {
                final Map ext = labeledEvent.getExtras();
                if (ext != null && ext.get(ExerciseListFragment2.class.getCanonicalName()) != null) {
                    // This relies on the exercise list being the third page added in
                    // setupViewPager; pager is already set here, because onCreateView runs before
                    // onStart registers the fragment.
                    pager.setCurrentItem(2);
                }
                break;
            }
        }
    }

    @OnClick(R.id.action)
    public void clickAction() {
        // The branch is chosen by the plan that CaloriePlanQuery returns, while both branches then
        // change the injected plan field instead.
        final CaloriePlan calorietPlan = CaloriePlanQuery.getCaloriePlan();
        if (calorietPlan != null && "wl_5m".equals(calorietPlan.getTag())) {
            final AlertDialog.Builder dialog;
            dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(R.string.msg_confirm_delete);
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.delete_text_layout, null);
            dialog.setView(view);

            dialog.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    final CaloriePlan caloriePlan = plan;
                    // Setting the tag to null ends the plan; the next time the view is built, the
                    // play icon is shown.
                    caloriePlan.setTag(null);
                    caloriePlan.save();

                    Toast.makeText(getContext(), R.string.msg_delete_success, Toast.LENGTH_LONG).show();

                    final Intent intent = new Intent(getActivity(), DashboardActivity.class);
                    intent.putExtra("PARAM_PATH", getString(R.string.label_Log));
                    // CLEAR_TOP brings an existing DashboardActivity forward and drops the
                    // activities above it, so finishing this one leaves the dashboard on the log
                    // path.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            dialog.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            // Starting the plan tags it and dates it from the weight reading; the same date is
            // also stored as the PARAM_FIRST_DATE preference.
            plan.setTag("wl_5m");
            plan.setDateStart(weight.getDateAdded());
            plan.save();

            weight.save();
            WeightUtil.putLongPref(getActivity(), "PARAM_FIRST_DATE", weight.getDateAdded());
            final Goal goal = GoalDao.getGoal();
            // The goal weight is the current weight less 22.6796, computed through
            // subtractPrecise.
            goal.weight = WeightUtil.subtractPrecise(weight.weight, 22.6796);
            // The target is five calendar months after the reading. Joda clamps the day at month
            // end, so a reading on 30 September targets the last day of the following February.
            goal.setDateTarget(WeightUtil.dateToLong(new DateTime(weight.getDateAddedValue()).plusMonths(5).toDate()));
            goal.save();

            // Exercises for this plan are seeded before the dashboard reopens, so the exercise
            // list has entries when it is next shown.
            ExerciseRepository.seedWl5mExercises(getContext());

            Toast.makeText(getContext(), R.string.msg_plan_followed, Toast.LENGTH_LONG).show();

            final Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.putExtra("PARAM_PATH", getString(R.string.label_Log));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Walks TabLayout's internal views: child 0 is taken as the tab strip, and each of its
     * children as a tab whose TextView children get mixed case and a bold font. Any cast or lookup
     * failure is caught and printed, so the tabs keep their default look and the screen still
     * opens.
     */
    private void styleTabs(final TabLayout tabLayout) {
        try {
            final ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            for (int j = 0, count = tabStrip.getChildCount(); j < count; ++j) {
                final ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(j);
                for (int k = 0, tabViewChildCount = tabView.getChildCount(); k < tabViewChildCount; ++k) {
                    final View tabViewChild = tabView.getChildAt(k);
                    if (tabViewChild instanceof TextView) {
                        final TextView tabTextView = (TextView) tabViewChild;
                        tabTextView.setAllCaps(false);
                        FontManager.applyBoldFont(tabTextView);
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of addFragment calls fixes the page indices (0 plan, 1 food, 2 exercise) that the
     * tab titles, PayloadEvent kinds and the jump to page 2 all depend on.
     */
    private void setupViewPager(final ViewPager viewPager) {
        // The child fragment manager makes the tab fragments owned by this fragment, so they
        // follow its lifecycle.
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        //Fragment Detail
        final PlanWeightLoss50DetailFragment detail = new PlanWeightLoss50DetailFragment();
        // weight and plan must already be set by the host here, since the detail tab receives them
        // at construction time.
        detail.setWeight(weight);
        detail.setCaloriePlan(plan);
        adapter.addFragment(detail, getString(R.string.label_plan));

        //Fragment Food
        final PlanWeightLoss50FoodFragment food = new PlanWeightLoss50FoodFragment();
        adapter.addFragment(food, getString(R.string.label_food));

        //Fragment Exercise
        final ExerciseListFragment2 workout = new ExerciseListFragment2();
        adapter.addFragment(workout, getString(R.string.label_exercise));

        viewPager.setAdapter(adapter);
    }

    public void setWeight(final Weight weight) {
        this.weight = weight;
    }


    public void setPlan(final CaloriePlan plan) {
        this.plan = plan;
    }

    public CaloriePlan getPlan() {
        return plan;
    }

    /**
     * Holds prebuilt pages in two parallel lists that addFragment keeps the same length, so index
     * i gives both the fragment and its tab title.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(final FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(final int position) {
            // The pager asks for a page only when its fragment manager has no fragment yet for
            // that position, and it then gets this prebuilt instance.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }
    }
}
