/*
 * Pages between three recipe fragments created once in the constructor, with a parallel array of
 * localized tab titles.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.LocalRecipeFragment;
import com.valberen.weight.widget.fragment.RecentFoodFragment2;
import com.valberen.weight.widget.fragment.RecipeCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class RecipePagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;
	
	public RecipePagerAdapter(Context context,FragmentManager fm) {
		super(fm);
		
		fragments = new ArrayList<Fragment>();
		
		fragments.add(new RecipeCategoryFragment());
		fragments.add(new LocalRecipeFragment());
		fragments.add(new RecentFoodFragment2());
		
		// Titles are matched to fragments by index, so both lists must keep the same order and
		// length; a fragment without a title makes getTitle throw for its position.
		titles = new String []{
				context.getString(R.string.label_recipe_all),
				context.getString(R.string.label_favorite),
				context.getString(R.string.label_recent_recipe),
		};
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Returns the same instance each time rather than creating a new fragment.
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	public String getTitle(int position){
		return titles[position];
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
