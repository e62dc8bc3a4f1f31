/*
 * Lets the user browse five template fragments in a ViewPager and apply one. Each page is
 * registered with a title that is also the value saved when it is applied. The apply button saves
 * the current page's title through TemplateFragments, then after half a second relaunches the
 * package's launch activity in a cleared task and ends the process. A heading above the pager
 * tracks the 1-based page number, and the left and right buttons step the pager without passing
 * either end.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valberen.weight.R;
import com.valberen.weight.util.TemplateFragments;
import com.valberen.weight.widget.adapter.TabPagerAdapter;
import com.valberen.weight.widget.pager.CirclePageIndicator;

public class TemplatePickerFragment extends Fragment {

    private TextView nameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_main, container, false);
        nameView = (TextView) view.findViewById(R.id.name_template);
        nameView.setText(getString(R.string.label_view_template) + " 1");

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(new DashboardFragment(), "TEMP_DEFAULT");
        pagerAdapter.addPage(new WeightFrontFragment(), "TEMP_00");
        pagerAdapter.addPage(new WeightFront001Fragment(), "TEMP_01");
        pagerAdapter.addPage(new WeightFront002Fragment(), "TEMP_02");
        pagerAdapter.addPage(new WeightFront003Fragment(), "TEMP_03");

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every other page alive from any position; for
        // example, from position 0, pages 1 to 4 are all within the limit.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0-based, so the third page, at position 2, shows the label followed
                // by 3.
                nameView.setText(getString(R.string.label_view_template) + " " + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setFillColor(Color.RED);
        indicator.setViewPager(viewPager);

        view.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page's title is what gets saved, for example TEMP_01 at position 2,
                // so renaming a page title changes the saved value.
                TemplateFragments.saveTemplateName(getActivity(), pagerAdapter.getPageTitle(viewPager.getCurrentItem()).toString());
                // restart the app so the chosen template is applied
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The package's launch intent is started with NEW_TASK and CLEAR_TASK, so
                        // the relaunch begins in a fresh task before System.exit ends the current
                        // process.
                        Intent i = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        System.exit(0);
                    }
                }, 500);
            }
        });

        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound is getCount() - 1, which is 4 with five pages, so the last page
                // does not advance.
                if(viewPager.getCurrentItem() < pagerAdapter.getCount() - 1){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the lower bound, so the first page does not step back.
                if(viewPager.getCurrentItem() > 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        return view;
    }
}
