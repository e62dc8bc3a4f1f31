/*
 * Supplies three pager pages, for calorie plan creation, the daily food diary and the started
 * plan's day detail. Each page is built once in the constructor and paired by index with a title
 * string from resources. FragmentStatePagerAdapter asks getItem for a page by position and
 * getPageTitle for its tab label.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.CaloriePlanCreateFragment;
import com.valberen.weight.widget.fragment.FoodDailyFragment;
import com.valberen.weight.widget.fragment.FoodPlanDayStartDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FoodMainFragmentAdapter extends FragmentStatePagerAdapter{
	private List<Fragment> fragments;
	private String[] titles;
	
	public FoodMainFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		
		fragments = new ArrayList<Fragment>();
		
		fragments.add(new CaloriePlanCreateFragment());
        fragments.add(new FoodDailyFragment());
        fragments.add(new FoodPlanDayStartDetailFragment());
        
        // Title order must match the fragment order above, because both are looked up with the
        // same position.
        titles = new String[] {context.getString(R.string.label_calorie_plan)
        		, context.getString(R.string.label_diet_diary)
        		, context.getString(R.string.label_plan_diet)};
	}
	
	/**
	 * Replaces the titles by reference and the fragments by contents. titles needs at least as
	 * many entries as fragments, or getPageTitle goes out of bounds. This does not call
	 * notifyDataSetChanged.
	 */
	public void initData(String[] titles, List<Fragment> fragments) {
		this.titles = titles;
		this.fragments.clear();
		this.fragments.addAll(fragments);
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
