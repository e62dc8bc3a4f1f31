/*
 * Builds a tabbed pager from food_plan_layout. A ProfileGoalFragmentAdapter supplies the pages,
 * and setupWithViewPager makes the TabLayout create its tabs from them and follow swipes. The tab
 * bar takes the dashboard colour of the theme stored under PARAM_THEME, with 0 as the default.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.adapter.ProfileGoalFragmentAdapter;

public class PlanMainFragment extends Fragment {

    private ViewPager viewPager;

    private ProfileGoalFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.food_plan_layout, container, false);
        // The child fragment manager nests the page fragments inside this fragment, so they are
        // created and destroyed along with it.
        adapter = new ProfileGoalFragmentAdapter(getActivity(), getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeUtil.getDashboardBackground(CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0)));

        return rootView;
    }

}
