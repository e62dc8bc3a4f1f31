/*
 * Builds the tabbed summary shown after input. A weight tab and page are always added; fat and
 * muscle tabs and pages are added only when today's entry has a positive value for them. Tabs and
 * pages are added in the same order so their positions line up. The ViewPager is then linked to
 * the TabLayout, and the tab strip is hidden when only the weight tab exists.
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
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.TabPagerAdapter;

public class WeightTabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_change_main, container, false);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The theme preference is read separately for the background and the text colours, both
        // defaulting to 0.
        tabLayout.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME",
                0)));

        TabLayout.Tab tabWeight = tabLayout.newTab().setText(R.string.label_weight);
        tabWeight.setTag(Weight.COL_WEIGHT);
        tabLayout.addTab(tabWeight);

        // set tab color
        tabLayout.setTabTextColors(ThemeHelper.getLightAccentColor(WeightUtil.getIntPref(getActivity(),
                        "PARAM_THEME", 0)),
                Color.WHITE);

        // adapter for view pager
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // today weight info
        Weight todayWeight = WeightQuery.getTodayWeight();
        adapter.addPage(new WeightSummaryFragment(), getString(R.string.label_weight));

        // A null today entry adds neither optional tab; fat is checked before muscle so page order
        // matches tab order.
        if (todayWeight != null && todayWeight.getFat() > 0) {
            TabLayout.Tab tabFat = tabLayout.newTab().setText(R.string.label_fat);
            tabFat.setTag(Weight.COL_FAT);
            tabLayout.addTab(tabFat);
            adapter.addPage(new FatSummaryFragment(), getString(R.string.label_fat));
        }

        if (todayWeight != null && todayWeight.getMuscle() > 0) {
            TabLayout.Tab tabMuscle = tabLayout.newTab().setText(R.string.label_muscle);
            tabMuscle.setTag(Weight.COL_MUSCLE);
            tabLayout.addTab(tabMuscle);
            // The muscle page uses DoneInputFragment rather than a dedicated summary class.
            adapter.addPage(new DoneInputFragment(), getString(R.string.label_muscle));
        }

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count (1 to 3), so every page stays created.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // A lone weight tab needs no tab strip, so it is removed from the layout.
        tabLayout.setVisibility((tabLayout.getTabCount() > 1) ? View.VISIBLE : View.GONE);

        return view;
    }
}
