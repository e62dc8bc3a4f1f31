/*
 * Backs a ViewPager with fragments and titles added in pairs by addPage, kept in two parallel
 * lists indexed by page. clearPages raises baseId by the number of pages removed, so later pages
 * get new ids. With 3 pages cleared, the next pages get ids 3, 4 and so on, so
 * FragmentPagerAdapter builds new fragments instead of reusing ones cached under old ids.
 */
package com.valberen.weight.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private long baseId = 0;

	public TabPagerAdapter( FragmentManager fm ) {
		super (fm);
	}

	public  void  clearPages(){
		baseId += fragments.size();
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

	@Override
	public long getItemId( int position ) {
		return baseId + position;
	}

	@Override
	public int getItemPosition( Object object ) {
		int index = fragments.indexOf( object );
		// A fragment that is no longer listed reports POSITION_NONE, so the pager drops it.
		return index >= 0 ? index : POSITION_NONE;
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
