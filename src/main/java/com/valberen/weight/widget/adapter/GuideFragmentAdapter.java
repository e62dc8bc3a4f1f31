/*
 * Pages through a list of fragments with matching tab titles. The constructor starts with two
 * ArticleListFragment pages titled with the guide and tips labels. initData can swap in any titles
 * and fragments.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private String[] titles;

	public GuideFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);		

		ArticleListFragment guideFragment = new ArticleListFragment();	
		ArticleListFragment tipsFragment = new ArticleListFragment();

		fragments.add(guideFragment); 		fragments.add(tipsFragment);		
		titles = new String[] {context.getString(R.string.label_guide), context.getString(R.string.label_tips)};		
	}

	/**
	 * Replaces both the titles and the pages. titles needs at least as many entries as fragments,
	 * because getPageTitle reads it at the same position. Call notifyDataSetChanged afterwards so
	 * the pager shows the change.
	 */
	public void initData(String[] titles, List<Fragment> fragments){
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
