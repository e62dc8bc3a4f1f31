/*
 * Pager with two fixed pages, a StoryListFragment2 and then a TipAlbumFragment, created once in
 * the constructor and returned by index. Tab titles come from two string resources held at the
 * same indexes as the fragments.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.StoryListFragment2;
import com.valberen.weight.widget.fragment.TipAlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class TipsPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    public TipsPagerAdapter(Context context,FragmentManager fm) {

        super(fm);
        StoryListFragment2 f1 = new StoryListFragment2();
        TipAlbumFragment f2 = new TipAlbumFragment();
        fragments.add(f1);
        fragments.add(f2);
        // Index 0 is the article label and index 1 the featured label, matching the fragment
        // order; getTabTitle throws for any other position.
        titles = new String[]{
                context.getString(R.string.label_article),
                context.getString(R.string.label_featured),
        };
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position);
    }
    @Override
    public Fragment getItem(int position) {
        // The same fragment instances are returned on every call, since they are created once and
        // held by this adapter.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public String getTabTitle(int position){
        return titles[position];
    }
}
