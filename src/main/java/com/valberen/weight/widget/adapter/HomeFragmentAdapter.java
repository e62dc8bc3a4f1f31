/*
 * Supplies three fixed home screen pages in this order: TimelineFragment, DashboardFragment and
 * WeightPlanFragment. The titles array is built in the same order, as history, recent and trend
 * analysis, so position n means the same page in getItem and in getPageTitle. The fragment
 * instances are created once in the constructor and returned again on every getItem call.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.DashboardFragment;
import com.valberen.weight.widget.fragment.TimelineFragment;
import com.valberen.weight.widget.fragment.WeightPlanFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<>();
	private String[] titles;

	public HomeFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		
		fragments.add(new TimelineFragment());
		fragments.add(new DashboardFragment());
		fragments.add(new WeightPlanFragment());
		// This order must match the fragments list above; changing one without the other puts the
		// wrong title on a tab.
		titles = new String[] { context.getString(R.string.title_history), 
				                context.getString(R.string.label_recent), 
				                context.getString(R.string.label_trend_analysis) };
		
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
