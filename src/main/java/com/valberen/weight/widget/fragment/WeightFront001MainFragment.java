/*
 * Builds the chart pager. Its pages are a line chart with its actions shown, a WeightChartFragment
 * only when goals are enabled, and a trend analysis page, in that order, so the pager holds two or
 * three pages. A circle page indicator tracks the current page.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.TabPagerAdapter;
import com.valberen.weight.widget.chart.LineChartFragment;
import com.valberen.weight.widget.chart.WeightChartFragment;
import com.valberen.weight.widget.pager.CirclePageIndicator;

public class WeightFront001MainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_chart_widget_main, container, false);
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        LineChartFragment lineChartFragment = new LineChartFragment();
        lineChartFragment.setShowActions(true);
        adapter.addPage(lineChartFragment, getString(R.string.label_progress));
        if (WeightUtil.isGoalEnabled(getActivity())) {
            adapter.addPage(new WeightChartFragment(), getString(R.string.label_trend_analysis));
        }
        adapter.addPage(new TrendAnalysisFrontFragment(), getString(R.string.label_trend_analysis));

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page alive, so swiping never
        // rebuilds a chart.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setCurrentItem(0);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The indicator fill is a fixed red and does not follow the theme preference used
        // elsewhere.
        pageIndicator.setFillColor(Color.RED);
        pageIndicator.setViewPager(viewPager);

        return view;
    }
}
