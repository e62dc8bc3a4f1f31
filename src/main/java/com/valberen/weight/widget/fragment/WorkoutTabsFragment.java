/*
 * Two-tab workout screen where a FragmentTabHost draws the tab strip and a ViewPager backed by
 * WorkoutPagerAdapter holds the pages. Changing the tab moves the pager, and swiping a page moves
 * the tab host, so both stay on the same index. Tab ids "overview" and "exercises" map to pages 0
 * and 1. selectedTab picks the starting tab and page. The current tab title is drawn white and the
 * other in the theme's deep color.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.valberen.weight.R;
import com.valberen.weight.activity.callback.ProgressCallback;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.WorkoutPagerAdapter;

public class WorkoutTabsFragment extends Fragment {
    private ViewPager pager;
    private WorkoutPagerAdapter pagerAdapter;

    /**
     * Defaults to 0. It is read only in onCreateView, so setSelectedTab must be called before the
     * view is created to take effect.
     */
    private int selectedTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_goal, container, false);
        final FragmentTabHost tabHost = view.findViewById(android.R.id.tabhost);

        // Theme preference, defaulting to 0, that sets the tab background and the unselected title
        // color.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);

        pager = view.findViewById(R.id.pager);

        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    // Index 0 is compared with "overview" and every other index with "exercises".
                    // For example, tabId "exercises" colors tab 0 deep and tab 1 white.
                    tv.setTextColor(tabId.equals(i == 0 ? "overview" : "exercises") ? Color.parseColor("#ffffffff") : ThemeHelper.getDeepColor(theme));
                }

                // Any id other than "overview" goes to page 1.
                int page = tabId.equals("overview") ? 0 : 1;
                pager.setCurrentItem(page, true);
            }
        });

        tabHost.setBackgroundColor(ThemeHelper.getActionBarColor(theme));

        TabHost.TabSpec spec1 = tabHost.newTabSpec("overview").setIndicator(getActivity().getString(R.string.title_overview));
        TabHost.TabSpec spec2 = tabHost.newTabSpec("exercises").setIndicator(getActivity().getString(R.string.title_exercise));
        // Both tabs host DemoFragment as tab content. The visible workout pages come from the
        // pager adapter.
        tabHost.addTab(spec1, DemoFragment.class, null);
        tabHost.addTab(spec2, DemoFragment.class, null);
        tabHost.setCurrentTab(selectedTab);
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTypeface(WeightUtil.getRegularTypeface(getActivity()));
            tv.setTextColor(i == selectedTab ? Color.parseColor("#ffffffff") : ThemeHelper.getDeepColor(theme));
        }

        // A limit of 2 keeps both pages alive while swiping between them.
        pager.setOffscreenPageLimit(2);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float posOffset, int posOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with a swipe. The host activity must implement
                // ProgressCallback, or the cast below throws.
                tabHost.setCurrentTab(position);
                ((ProgressCallback) getActivity()).onLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerAdapter = new WorkoutPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(selectedTab);

        return view;
    }

    public void showAddExerciseDialog() {
        // Does nothing on page 0. It relies on the adapter's item 1 being an ExerciseListFragment.
        if (pager.getCurrentItem() == 1) {
            ExerciseListFragment fragment = (ExerciseListFragment) pagerAdapter.getItem(1);
            fragment.showAddDialog();
        }
    }

    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Relies on the adapter's item 0 being a WorkoutOverviewFragment.
     */
    public WorkoutOverviewFragment getOverviewFragment() {
        return (WorkoutOverviewFragment) pagerAdapter.getItem(0);
    }
}
