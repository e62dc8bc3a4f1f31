/*
 * Inflates a layout of tabs over a pager and fills the pager with two ArticleListFragment pages,
 * WEIGHT and DIET, titled by the guide and tips labels. It then links the TabLayout to the pager
 * so each tab selects its page.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.widget.adapter.GuideFragmentAdapter;

import java.util.Arrays;

/**
 * The guide outside China: two tabs of bundled articles, the weight guide and the diet tips.
 */
public class GeneralGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager, container, false);
        // The child fragment manager is used because the pages live inside this fragment. Titles
        // and fragments are matched by array position, so both lists must keep the same order and
        // length.
        GuideFragmentAdapter adapter = new GuideFragmentAdapter(getActivity(), getChildFragmentManager());
        adapter.initData(new String[]{getString(R.string.label_guide), getString(R.string.label_tips)},
                Arrays.<Fragment>asList(ArticleListFragment.newInstance(ArticleListFragment.WEIGHT),
                        ArticleListFragment.newInstance(ArticleListFragment.DIET)));
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return view;
    }
}
