/*
 * Builds the three timeline pages once in the constructor and serves them by index. The pages are
 * the entry list for the given category, then TimelineWeightMonthFragment built with 2 and with 1.
 * Only the list page receives cate. titles holds the matching tab labels at the same indexes, so
 * the two must keep the same length and order.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.TimelineWeightFragment;
import com.valberen.weight.widget.fragment.TimelineWeightMonthFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline tabs for one category: the entries, the months (time type 2) and the years (time
 * type 1), in the order TimelineMainFragment's page codes assume.
 */
public class TimelineMainFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled only in the constructor; getCount and getItem read it unchanged afterwards.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;

    public TimelineMainFragmentAdapter(Context context, FragmentManager fm, String cate) {
        super(fm);

        TimelineWeightFragment list = new TimelineWeightFragment();
        list.setCate(cate);
        fragments.add(list);
        // The numbers are passed straight to the month fragment; the order here fixes which tab
        // each one lands on.
        fragments.add(new TimelineWeightMonthFragment(2));
        fragments.add(new TimelineWeightMonthFragment(1));

        titles = new String[] {context.getString(R.string.label_list)
                , context.getString(R.string.label_month)
                , context.getString(R.string.label_year)};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        return titles[position];
    }
}
