/*
 * Drives a two-page CSV import flow in a pager that can't be swiped. Page 0 is BackupCsvFragment
 * and page 1 is CsvTableFragment. While started, the activity listens on the default EventBus. A
 * MapEvent of type 101 is re-posted as type 102 with the same map, and the pager moves to page 1.
 * Both the toolbar arrow and the system back key step back one page before leaving the activity.
 * Activity results go to the BackupCsvFragment instance.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MapEvent;
import com.valberen.weight.widget.NonSwipeableViewPager;
import com.valberen.weight.widget.fragment.BackupCsvFragment;
import com.valberen.weight.widget.fragment.CsvTableFragment;

import java.util.ArrayList;
import java.util.List;

public class BackupCsvActivity extends BaseActivity {

    private TitledPagerAdapter pagerAdapter;
    private Toolbar toolbar;

    private NonSwipeableViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_import_csv);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager());

        // The order of these calls fixes the page indices: index 1, used by onEventMainThread and
        // the back logic, is the table page.
        pagerAdapter.addFragment(new BackupCsvFragment(), "Events");
        pagerAdapter.addFragment(new CsvTableFragment(), "Log history");

        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        // With only two pages, a limit of 2 keeps both fragments alive, so the table page is not
        // destroyed while the first page is shown, and the reverse.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.label_import_csv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the first page's fragment as shown, also after recreation.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Searching the fragment manager finds the first-page fragment even when it was
            // restored by the system rather than created in onCreate.
            if (fragment instanceof BackupCsvFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On page 1, back returns to page 0; on page 0 it leaves the activity as usual.
        if (viewPager.getCurrentItem() > 0) {
            goToPreviousPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with unregistering in onStop, so events are handled only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * The EventBus onEventMainThread naming makes this run on the UI thread, which setCurrentItem
     * needs.
     */
    public void onEventMainThread(MapEvent event) {
        if (event.getType() == 101) {
            // This handler ignores type 102, so re-posting the map here does not loop back into
            // itself.
            MapEvent.postMap(102, event.getMap());
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Does nothing on the first page, so callers need no bounds check.
     */
    public void goToPreviousPage() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    /**
     * Keeps fragments and titles in parallel lists that addFragment extends together, so an index
     * maps to the matching title. All pages are added before setAdapter, and notifyDataSetChanged
     * is never called.
     */
    class TitledPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TitledPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFragment instead of creating a new one for each
            // position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
