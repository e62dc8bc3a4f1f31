/*
 * Supplies the profile screen's three pager pages, the profile, the weight plan and the calorie
 * diet plan, with titles taken from string resources when the adapter is built. Pages and titles
 * are looked up by the same position, so the two collections must keep matching length and order.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.CaloriePlanCreateFragment;
import com.valberen.weight.widget.fragment.ProfileFragment;
import com.valberen.weight.widget.fragment.WeightPlanFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileMainFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private String[] titles;

    public ProfileMainFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        fragments.add(new ProfileFragment());
        fragments.add(new WeightPlanFragment());
        fragments.add(new CaloriePlanCreateFragment());

        titles = new String[] {
                context.getString(R.string.label_sb_profile),
                context.getString(R.string.label_plan_weight),
                context.getString(R.string.title_diet_plan)
        };
    }

    /**
     * Replaces titles and pages together. titles must have an entry for each fragment or
     * getPageTitle runs past its end. The pager is not notified here.
     */
    public void initData(String[] titles, List<Fragment> fragments){
        this.titles = titles;
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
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
