/*
 * Supplies the meal screen's three pager pages, a week-plan calendar, recipe albums and saved diet
 * plans, with titles read from string resources when the adapter is built.
 * FragmentStatePagerAdapter asks for pages and titles by the same position, so the fragment list
 * and the titles array must stay the same length and in the same order.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.MealDietPlanListFragment;
import com.valberen.weight.widget.fragment.RecipeAlbumFragment;
import com.valberen.weight.widget.fragment.WeekPlanFragment;

import java.util.ArrayList;
import java.util.List;

public class MealMainFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private String[] titles;

    public MealMainFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        fragments.add(new WeekPlanFragment());
        fragments.add(new RecipeAlbumFragment());
        fragments.add(new MealDietPlanListFragment());

        titles = new String[] {
                context.getString(R.string.title_calendar),
                context.getString(R.string.label_recipe),
                context.getString(R.string.label_plan_saved)
        };
    }

    /**
     * Replaces titles and pages together. titles needs an entry for each fragment, because
     * getPageTitle indexes it by page position. It does not notify the pager.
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
