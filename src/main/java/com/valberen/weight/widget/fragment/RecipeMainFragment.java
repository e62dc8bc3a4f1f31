/*
 * Hosts the recipe section: a ViewPager filled by RecipePagerAdapter, with a TabLayout coloured
 * from the stored PARAM_THEME preference. setupPager runs once per created view. It wires the
 * pager, the tabs, the colours and a page listener that posts each selected index as a
 * PayloadEvent on the default EventBus. The fragment is subscribed to the bus from onStart to
 * onStop.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.FlagEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.RecipePagerAdapter;

import de.greenrobot.event.EventBus;

public class RecipeMainFragment extends Fragment {

    private ViewPager pager;
    private RecipePagerAdapter pagerAdapter;
    private View rootView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.recipe_main_layout, container, false);
        this.setupPager();
        return this.rootView;
    }

    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Keeps the fragment a valid EventBus subscriber; the flag is read and then discarded.
     */
    public void onEventMainThread(FlagEvent event) {
        event.getFlag();
    }

    private void setupPager() {
        this.rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        this.pagerAdapter = new RecipePagerAdapter(this.getActivity(), getChildFragmentManager());
        this.pager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
        this.pager.setAdapter(this.pagerAdapter);

        // PARAM_THEME defaults to 0 when it is not stored. The same value picks the unselected tab
        // text colour here and the tab background below; selected text is always white.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        TabLayout tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabLayout);
        tabLayout.setTabTextColors(ThemeHelper.getLightAccentColor(theme), Color.WHITE);

        // Called after setAdapter, so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(this.pager);

        tabLayout.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        this.pager.setCurrentItem(0);
        // Keeps up to two pages on either side of the current one alive, so switching tabs does
        // not recreate them.
        this.pager.setOffscreenPageLimit(2);

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int pos) {
                // Uses the same event code and payload as HistoryFragment's tab listener; only the
                // index differs.
                PayloadEvent payloadEvent = new PayloadEvent(4L);
                payloadEvent.setKind(pos);
                EventBus.getDefault().post(payloadEvent);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Must follow setupWithViewPager, which creates the tab views this walk restyles.
        styleTabs(tabLayout);
    }

    /**
     * Walks the tab strip, the TabLayout's first child, and each tab's children. It turns off
     * all-caps and applies the bold font to every TextView, and prints any exception, which leaves
     * the default styling.
     */
    private void styleTabs(TabLayout tabs) {
        try {
            int i = 0;
            ViewGroup ll = (ViewGroup) tabs.getChildAt(i);
            for (i = 0; i < ll.getChildCount(); i++) {
                ViewGroup chield = (ViewGroup) ll.getChildAt(i);
                for (int j = 0; j < chield.getChildCount(); j++) {
                    View sub = chield.getChildAt(j);
                    if (sub instanceof TextView) {
                        ((TextView) sub).setAllCaps(false);
                        FontManager.applyBoldFont(sub);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
