package com.valberen.weight.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are parallel lists. addPage appends to both so that index i of each belongs
 * to the same tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();

	public TabPagerAdapter( FragmentManager fm ) {
		super (fm);
	}

	/**
	 * Clears both lists together to keep them aligned. The pager learns of the new count only
	 * after notifyDataSetChanged.
	 */
	public  void  clearPages(){
		fragments.clear();
		titles.clear();
	}

	@Override
	public Fragment getItem( int position ) {
		return fragments.get( position );
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void addPage(Fragment fragment, String title){
		fragments.add( fragment );
		titles.add(title);
	}

	@Override
	public CharSequence getPageTitle( int position ) {
		return titles.get(position);
	}
}
