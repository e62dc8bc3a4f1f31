/*
 * Uses the same layout and tab wiring as the plan screen, but its pages come from
 * ProfileMainFragmentAdapter. The TabLayout follows the ViewPager and is tinted with the dashboard
 * colour of the theme stored under PARAM_THEME. The pager also keeps extra pages alive when they
 * go off screen.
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
import com.valberen.weight.widget.adapter.ProfileMainFragmentAdapter;

public class ProfileMainFragment extends Fragment {

    private ViewPager viewPager;

    private ProfileMainFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.food_plan_layout, container, false);
        adapter = new ProfileMainFragmentAdapter(getActivity(), getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(ThemeUtil.getDashboardBackground(CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0)));

        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on every swipe.
        viewPager.setOffscreenPageLimit(3);

        return rootView;
    }

}
