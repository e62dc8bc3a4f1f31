/*
 * Builds the Resources screen: a toolbar plus a ViewPager whose pages come from
 * SocialPagerAdapter, with the TabLayout taking its tabs from the pager.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.social.ui.SocialPagerAdapter;

/**
 * Explore's Resources screen: the premium page (English only) and the free resource list
 * (SolutionListFragment) as tabs under a toolbar with a back arrow.
 */
public class ResourceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_resource);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ViewPager pager = findViewById(R.id.view_pager);
        // The adapter gets the activity's fragment manager, which keeps the page fragments.
        // setupWithViewPager then builds one tab per page from the adapter's titles and keeps tab
        // and page selection in step.
        pager.setAdapter(new SocialPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }
}
