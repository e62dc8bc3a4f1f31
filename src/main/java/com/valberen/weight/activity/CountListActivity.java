/*
 * Carries out ICalorieNavigator's moves by swapping fragments in one container. goList shows the
 * day list as the root, goDetail stacks a day's entries over it, and goAdd leaves for
 * CalorieInputActivity with the entry id and date. The list is added only on a fresh start.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICalorieNavigator;
import com.valberen.weight.widget.fragment.CalorieDetailFragment;
import com.valberen.weight.widget.fragment.CalorieListFragment;

/**
 * The food history of the daily log (its menu's History -> Food): the calories of each day, a
 * day's entries, and CalorieInputActivity to edit one, which comes back here.
 */
public class CountListActivity extends BaseActivity implements ICalorieNavigator {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_history);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // On recreation the restored fragments and back stack are kept.
        if (savedInstanceState == null) {
            goList();
        }
    }

    /** Ads show nothing here (the ads library is a stand-in that loads none). */
    @Override
    public void showAds() {
    }

    /** Opens the entry with this id in the editor, or a new entry on that date when none has it. */
    @Override
    public void goAdd(long id, long date) {
        Intent intent = new Intent(this, CalorieInputActivity.class);
        intent.putExtra("PARAM_ID", id);
        intent.putExtra("PARAM_DATE", date);
        startActivity(intent);
    }

    @Override
    public void goList() {
        // Not added to the back stack, so it is the base that back returns to, and back from it
        // closes the screen.
        show(new CalorieListFragment(), false);
    }

    @Override
    public void goDetail(long calDate) {
        // Added to the back stack, so back returns to the list.
        show(new CalorieDetailFragment(calDate), true);
    }

    /**
     * All views share R.id.container; back decides whether the replaced view can be brought back
     * with the back button.
     */
    private void show(Fragment fragment, boolean back) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
