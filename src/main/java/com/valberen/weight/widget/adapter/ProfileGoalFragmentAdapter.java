/*
 * Supplies three pager pages, for the weight status review, the plan and the profile. They are
 * created once in the constructor, and their tab titles sit in a parallel array indexed by the
 * same position. Unlike FoodMainFragmentAdapter, there is no way to replace the pages after
 * construction.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.PlanFragment;
import com.valberen.weight.widget.fragment.ProfFragment;
import com.valberen.weight.widget.fragment.StatusReviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileGoalFragmentAdapter extends FragmentStatePagerAdapter{
	private List<Fragment> fragments;
	private String[] titles;
	
	public ProfileGoalFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(new StatusReviewFragment());
        fragments.add(new PlanFragment());
        fragments.add(new ProfFragment());
        // Title order matches the fragment list, so adding a page means adding its title at the
        // same index, or getPageTitle goes out of bounds.
        titles = new String[] {context.getString(R.string.label_review_weight)
        		, context.getString(R.string.label_plan)
        		, context.getString(R.string.title_profile)};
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
