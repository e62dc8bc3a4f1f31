/*
 * Builds the analysis screen: a ViewPager that always has a weight page and adds a fat page and a
 * muscle page when their conditions hold, with a themed TabLayout linked to it. Colors come from
 * the stored "PARAM_THEME" preference. Today's weight record, the latest track plans and two goal
 * preferences decide which extra pages appear. Each tab is added under the same condition as its
 * page, so tab and page counts match.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.TabPagerAdapter;

public class WeightAnalysisFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.done_analysis_main, container, false);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        // Theme 0 is used when no preference is stored.
        int themeId = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int tabColor = ThemeHelper.getActionBarColor(themeId);


        TabLayout.Tab tab1 = tabLayout.newTab().setText(R.string.label_weight);
        tab1.setTag(Weight.COL_WEIGHT);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        int midColor = ThemeHelper.getMidColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        // Unselected tab text uses the theme's middle color and selected text is white, over the
        // theme's action bar color.
        tabLayout.setTabTextColors(midColor, Color.WHITE);
        tabLayout.setBackgroundColor(tabColor);
        tabLayout.addTab(tab1);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        Weight w = WeightQuery.getTodayWeight();
        adapter.addPage(new AnalysisFragment(), getString(R.string.label_weight));
        // The fat page needs all four conditions: a type-1 track plan exists, a record exists for
        // today, its fat value is above zero and the fat goal preference is on. With no record for
        // today, both extra pages are skipped.
        if (TrackPlanDao.getLatestTrackPlanByType(1) != null && w != null
                && w.getFat() > 0 && WeightUtil.getBooleanPref(getContext(), "PARAM_FAT_GOAL_ENABLE", false)) {
            TabLayout.Tab tab2 = tabLayout.newTab().setText(R.string.label_fat);
            tab2.setTag(Weight.COL_FAT);
            tabLayout.addTab(tab2);
            adapter.addPage(new AnalysisFragment2(), getString(R.string.label_fat));
        }
        if (TrackPlanDao.getLatestTrackPlanByType(2) != null && w != null
                && w.getMuscle() > 0 && WeightUtil.getBooleanPref(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false)) {
            TabLayout.Tab tab3 = tabLayout.newTab().setText(R.string.label_muscle);
            tab3.setTag(Weight.COL_MUSCLE);
            tabLayout.addTab(tab3);
            adapter.addPage(new DoneAnalysisFragment(), getString(R.string.label_muscle));
        }

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Setting the limit to the page count keeps every page alive. With fat and muscle both
        // shown, the limit is 3.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // With only the weight page there is nothing to switch, so the tab strip is hidden. Two or
        // three tabs show it.
        tabLayout.setVisibility(tabLayout.getTabCount() <= 1 ? View.GONE : View.VISIBLE);

        return rootView;
    }

}
