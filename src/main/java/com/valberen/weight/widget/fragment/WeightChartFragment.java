/*
 * Hosts two chart pages, a LineChartFragment and the chart package's WeightChartFragment, in a
 * ViewPager with a red-filled circle indicator. The offscreen limit of 2 keeps both pages created
 * while paging.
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
import com.valberen.weight.widget.adapter.TabPagerAdapter;
import com.valberen.weight.widget.chart.LineChartFragment;
import com.valberen.weight.widget.pager.CirclePageIndicator;

public class WeightChartFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_chart_widget_main, container, false);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addPage(new LineChartFragment(), getString(R.string.label_progress));
        // Fully qualified because that chart class shares its simple name with this fragment.
        adapter.addPage(new com.valberen.weight.widget.chart.WeightChartFragment(), getString(R.string.label_trend_analysis));

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setFillColor(Color.RED);
        indicator.setViewPager(viewPager);

        return view;
    }
}
