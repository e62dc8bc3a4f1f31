/*
 * Hosts a pager of food pages from FoodMainFragmentAdapter with linked tabs, and handles back
 * requests sent as FoodEvent. On value 7 it looks up the fragment on the current page; for a
 * FoodPlanStartFragment or FoodDailyFragment it asks that page to close its slide panel and posts
 * FoodEvent(8) when closeSlidePanel returns false. It receives events only between onStart and
 * onStop.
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
import com.valberen.weight.activity.event.FoodEvent;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.adapter.FoodMainFragmentAdapter;

import de.greenrobot.event.EventBus;

/**
 * Main fragment of Diet
 */
public class FoodPlanMainFragment extends Fragment{
    /*=================================================================================
    **  Fields
    *================================================================================*/
    //Adapter
    private ViewPager viewPager;
    private FoodMainFragmentAdapter adapter;

    //Current position
    private int position = 1;

    /*=================================================================================
        **  Override method
        *================================================================================*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.food_plan_layout, container, false);

        //Adapter
        adapter = new FoodMainFragmentAdapter(getActivity(), getChildFragmentManager());

        //Fragment
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager so the tabs are built from its pages.
        viewPager.setAdapter(adapter);

        //Tab layout
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The tab color follows the theme index in the "PARAM_THEME" shared value, which is 0 when
        // unset.
        tabLayout.setBackgroundColor(ThemeUtil.getDashboardBackground(CUtil.getSharingValue(getActivity(),
                "PARAM_THEME", 0)));

        // position is only read in this class, so the pager always opens on index 1, the second
        // page.
        viewPager.setCurrentItem(position);

        return rootView;
    }

    /*=================================================================================
    **  Life cycle
    *================================================================================*/
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /*=================================================================================
    **  Event bus
    *================================================================================*/
    public void onEventMainThread(FoodEvent event){
        // Only value 7 is handled; other FoodEvent values are ignored.
        if(7 == event.getValue()) {
            /*=================================================================================
            **  Back detect
            *================================================================================*/
            Fragment frg = this.adapter.getItem(viewPager.getCurrentItem());

            // Pages of any other type get no close attempt and no FoodEvent(8).
            if(frg instanceof FoodPlanStartFragment) {
                closePlanFragment((FoodPlanStartFragment) frg);

            } else if(frg instanceof FoodDailyFragment) {
                closeDietFragment((FoodDailyFragment) frg);
            }
        }
    }

    /*=================================================================================
    **  Sub methods
    *================================================================================*/
    private void closePlanFragment(FoodPlanStartFragment frg) {
        // When closeSlidePanel returns false the event goes on as FoodEvent(8); when it returns
        // true the back request ends here.
        if(!frg.closeSlidePanel()) {
            EventBus.getDefault().post(new FoodEvent(8));
        }
    }

    /**
     * Same rule as closePlanFragment, applied to the daily page.
     */
    private void closeDietFragment(FoodDailyFragment frg) {
        if(!frg.closeSlidePanel()) {
            EventBus.getDefault().post(new FoodEvent(8));
        }
    }
}
