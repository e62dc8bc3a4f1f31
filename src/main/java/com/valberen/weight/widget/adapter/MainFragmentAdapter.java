/*
 * Supplies the three pages of a fragment pager in fixed order: a history page at 0, a dashboard at
 * 1 and a statistics page at 2. The first and last pages are chosen from the "worktrack_setting"
 * preferences when the adapter is built. setFramgment swaps a page in place and asks the pager to
 * refresh. getItemPosition then makes the pager rebuild only the swappable pages, while the
 * dashboard is kept.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.widget.fragment.AnalysisFragment;
import com.valberen.weight.widget.fragment.AnalyzeWeightFragment;
import com.valberen.weight.widget.fragment.CalendarFragment;
import com.valberen.weight.widget.fragment.DashboardFragment;
import com.valberen.weight.widget.fragment.TimelineFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the page instances in display order; getItem returns these same objects and does not
     * create new ones.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private SharedPreferences settingFile;

    public MainFragmentAdapter(Context context, final FragmentManager fm) {
        super(fm);
        settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        // The preferences are read only once, here. A later change to TYPE_HISTORY or TYPE_STAT
        // reaches the pager only through setFramgment. Any value other than the default string,
        // including an unknown one, selects CalendarFragment here and AnalysisFragment below.
        String htype = settingFile.getString("TYPE_HISTORY", "PARAM_HISTORY_TIMELINE");
        if ("PARAM_HISTORY_TIMELINE".equals(htype)) {
            fragments.add(new TimelineFragment());
        } else {
            fragments.add(new CalendarFragment());
        }
        fragments.add(new DashboardFragment());
        String stype = settingFile.getString("TYPE_STAT", "PARAM_STAT_TEXT");
        if ("PARAM_STAT_TEXT".equals(stype)) {
            fragments.add(new AnalyzeWeightFragment());
        } else {
            fragments.add(new AnalysisFragment());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // Replaceable pages are recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(final Object object) {
        if (object instanceof CalendarFragment || object instanceof TimelineFragment
                || object instanceof AnalysisFragment || object instanceof AnalyzeWeightFragment) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * postion must be 0 to 2, or List.set throws IndexOutOfBoundsException. The
     * notifyDataSetChanged call makes the pager run getItemPosition on each page.
     */
    public void setFramgment(Fragment f, final int postion) {
        fragments.set(postion, f);
        notifyDataSetChanged();
    }
}
