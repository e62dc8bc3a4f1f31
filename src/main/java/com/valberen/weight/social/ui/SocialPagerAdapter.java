/*
 * Builds the pager's pages once, in the constructor, as two parallel lists of fragments and titles
 * that share indexes. A premium page is put first only when the device's default language is
 * English. The free resource page is always present and always last, so there are two pages in
 * English and one otherwise.
 */
package com.valberen.weight.social.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.SolutionListFragment;
import com.valberen.weight.widget.fragment.challenge.PremiumResourceFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SocialPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private String titles[];

    public SocialPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        List<String> mTitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        // Only the language code is compared, so en-US and en-GB both count as English.
        boolean isEnglishLocale = Locale.getDefault().getLanguage().equalsIgnoreCase( Locale.ENGLISH.getLanguage() );
        if(isEnglishLocale){
            fragments.add(new PremiumResourceFragment());
            mTitles.add(context.getString(R.string.title_premium));
        }

        fragments.add(new SolutionListFragment());
        mTitles.add(context.getString(R.string.title_free_resource));
        // The titles array is sized from the same additions as fragments, so getTitle(i) names
        // getItem(i).
        titles = mTitles.toArray(new String[mTitles.size()]);

    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return getTitle(pos);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public String getTitle(int position) {
        return titles[position];
    }

}
