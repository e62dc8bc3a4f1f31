/*
 * Hosts a three-tab pager whose pages come from TimelineMainFragmentAdapter for one weight
 * category. It tells the pages which view to load by posting a WeightTimeLineEvent with the
 * current category. Selecting a page posts that page's code, and one code-6 event is posted at
 * creation for the first page. A received event with value 0 replaces the category used by later
 * posts.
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
import com.valberen.weight.activity.event.WeightTimeLineEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.adapter.TimelineMainFragmentAdapter;

import de.greenrobot.event.EventBus;

public class TimelineMainFragment extends Fragment {

    private ViewPager viewPager;
    private TimelineMainFragmentAdapter adapter;
    /**
     * The page opened at creation; nothing changes it, so the pager always starts on page 0.
     */
    private int position = 0;
    /**
     * Starts as the weight column; setCate or a value-0 event can change it, but the adapter keeps
     * the value it was built with.
     */
    private String cate = Weight.COL_WEIGHT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_plan_layout, container, false);

        try {
            adapter = new TimelineMainFragmentAdapter(getActivity(), getChildFragmentManager(), cate);
            viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            viewPager.setAdapter(adapter);

            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);
            // The tab strip color comes from the saved theme setting, read as 0 when none is
            // saved.
            tabLayout.setBackgroundColor(ThemeUtil.getDashboardBackground(CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0)));

            viewPager.setCurrentItem(position);
            // Keeps up to three pages on each side alive, so none of the three tabs is destroyed
            // and rebuilt while the user switches between them.
            viewPager.setOffscreenPageLimit(3);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // page 0 -> list (6), page 1 -> month (2), page 2 -> year (1)
                    int code = 6;
                    if (position == 1) code = 2;
                    else if (position == 2) code = 1;

                    WeightTimeLineEvent weightTimeLineEvent = new WeightTimeLineEvent(code);
                    weightTimeLineEvent.setCategory(cate);
                    EventBus.getDefault().post(weightTimeLineEvent);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // The first page gets no onPageSelected call at creation, so its list code is posted
            // here directly.
            WeightTimeLineEvent weightTimeLineEvent = new WeightTimeLineEvent(6);
            weightTimeLineEvent.setCategory(cate);
            EventBus.getDefault().post(weightTimeLineEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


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

    public void onEventMainThread(WeightTimeLineEvent weightTimeLineEvent){
        // Only value 0 carries a category change; the page codes this fragment posts itself fall
        // through.
        if (weightTimeLineEvent.getValue() == 0) {
            cate = weightTimeLineEvent.getCategory();
        }
    }

    /**
     * Reaches the adapter only if called before onCreateView builds it; after that it only affects
     * the events posted.
     */
    public void setCate(String cate) {
        this.cate = cate;
    }
}
