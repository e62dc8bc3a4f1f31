/*
 * Pages a single RecipePickListFragment titled with the recipe label. The fragment is created once
 * with the adapter and returned for every getItem call, so the one page is always that same
 * instance.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.RecipePickListFragment;

/**
 * The page of the meal picker: the recipes of the chosen album, to pick one for the meal.
 */
public class RecipeAlbumPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount is 1, so only position 0 ever asks for this instance.
     */
    private final Fragment page = new RecipePickListFragment();
    private final String title;

    public RecipeAlbumPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        title = context.getString(R.string.label_recipe);
    }

    @Override
    public Fragment getItem(int position) {
        return page;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title;
    }
}
