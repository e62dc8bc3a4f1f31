/*
 * Pages fragments added at run time and titles position i with the string resource TITLES[i]. Each
 * addFragment appends the page and notifies, so pages appear in the order they are added. TITLES
 * has three entries, so titles exist for positions 0 to 2.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valberen.weight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the older weight entry screens, in the order added: weight, measurements, diary.
 */
public class WeightFragmentAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.label_weight, R.string.label_measurement, R.string.label_diary};
    private final Context context;
    private final List<Fragment> fragments = new ArrayList<>();

    public WeightFragmentAdapter(Context context, FragmentManager manager) {
        super(manager);
        this.context = context;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Notifying here lets the pager grow without any step from the caller.
        notifyDataSetChanged();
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
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
