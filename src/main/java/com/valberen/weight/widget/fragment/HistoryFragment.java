/*
 * Builds a two-tab history screen: a calorie timeline page and a workout timeline page, held in a
 * ViewPager with tabs from a TabLayout. onCreateView inflates the layout, fills the pager through
 * setupPages, links the tabs to it and then restyles the tab labels. Each page change is posted on
 * the default EventBus as a PayloadEvent that carries the selected index. Listeners elsewhere can
 * follow the visible tab without holding a reference to this fragment.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HistoryFragment extends Fragment {
    private ViewPager pager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_lw_5m_history_main_layout, container, false);
        ButterKnife.bind(HistoryFragment.this, view);

        pager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the TabLayout builds one tab
        // per adapter page and reads each label from getPageTitle.
        setupPages(pager);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pager.setCurrentItem(0);
        // Keeps up to two pages on either side of the current one alive, so both page fragments
        // stay in memory instead of being recreated when tabs switch.
        pager.setOffscreenPageLimit(2);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int pos) {
                // A new event is posted on every selection. pos follows the order of setupPages: 0
                // is the calorie page and 1 is the workout page.
                PayloadEvent payloadEvent = new PayloadEvent(4L);
                payloadEvent.setKind(pos);
                EventBus.getDefault().post(payloadEvent);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Must run after setupWithViewPager, because the tab views it walks are created by that
        // call.
        styleTabs(tabLayout);

        return view;
    }

    /**
     * Serves pages in the order addPage was called. pages and titles are parallel lists, so index
     * i in one belongs to index i in the other.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> pages = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Both lists grow together so they stay the same length. If they did not, getPageTitle
         * could go out of range for a page that exists.
         */
        public void addPage(Fragment fragment, String title) {
            pages.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Takes the TabLayout's first child as the strip of tab views and walks each tab view's
     * children. For every TextView it finds, it turns off all-caps and applies the bold font. Any
     * cast or layout mismatch is caught and printed, and the tabs keep their default look.
     */
    private void styleTabs(TabLayout tabs) {
        try {
            int i = 0;
            ViewGroup ll = (ViewGroup) tabs.getChildAt(i);
            for (i = 0; i < ll.getChildCount(); i++) {
                ViewGroup chield = (ViewGroup) ll.getChildAt(i);
                for (int j = 0; j < chield.getChildCount(); j++) {
                    View sub = chield.getChildAt(j);
                    if (sub instanceof TextView) {
                        ((TextView) sub).setAllCaps(false);
                        FontManager.applyBoldFont(sub);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPages(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        CalorieTimelineFragment timelineFragment = new CalorieTimelineFragment();
        CaloriePlan calorieModel = CaloriePlanQuery.getCaloriePlan();
        // The timeline is preselected on the plan's start only when a plan exists and its start
        // value is positive. Otherwise setSelectedTime is never called.
        if (calorieModel != null && calorieModel.getDateStart() > 0) {
            timelineFragment.setSelectedTime(calorieModel.getDateStart());
        }
        adapter.addPage(timelineFragment, getString(R.string.label_calorie));
        // History
        WorkoutTimelineFragment fragment = new WorkoutTimelineFragment();
        adapter.addPage(fragment, getString(R.string.label_exercise));
        pager.setAdapter(adapter);
    }
}
