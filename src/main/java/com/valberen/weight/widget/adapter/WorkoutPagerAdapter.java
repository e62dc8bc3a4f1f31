/*
 * Pager with two fixed pages, the workout overview first and the exercise list second, both
 * created once in the constructor and returned by index, so getCount is 2.
 */
package com.valberen.weight.widget.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.widget.fragment.ExerciseListFragment;
import com.valberen.weight.widget.fragment.WorkoutOverviewFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    public WorkoutPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new WorkoutOverviewFragment());
        fragments.add(new ExerciseListFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance on every call; positions above 1 throw
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
