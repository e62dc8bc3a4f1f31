/*
 * Hosts the workout screens in R.id.container: the tabs fragment by default, or a strength or
 * cardio add form when an exercise is picked. currentFragment is updated with every replace and
 * decides what back, the navigation icon and the add item do. EventBus delivers picks only between
 * onStart and onStop. onProgress rebuilds the tabs, and the add item is shown only when onProgress
 * or onLoad sees tab 1.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.callback.ProgressCallback;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.widget.fragment.CardioAddFragment;
import com.valberen.weight.widget.fragment.StrengthAddFragment;
import com.valberen.weight.widget.fragment.WorkoutTabsFragment;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class WorkoutActivity extends BaseActivity implements ProgressCallback {

    private Fragment currentFragment;
    private Toolbar toolbar;

    private MenuItem addMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_workout);
        toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
        setSupportActionBar(toolbar);

        currentFragment = new WorkoutTabsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, currentFragment)
                .commit();

        // The navigation icon acts only while an add form is shown; on the tabs a tap does
        // nothing.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        if (currentFragment instanceof StrengthAddFragment || currentFragment instanceof CardioAddFragment) {
            // Returns to the tabs on tab 1 and restores the home icon that showForm replaced.
            onProgress(1);
            toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
            toolbar.setTitle(R.string.title_workout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        addMenuItem = menu.add("Add");
        addMenuItem.setIcon(R.drawable.ic_add_circle_outline_white);
        // 2 is the value of MenuItem.SHOW_AS_ACTION_ALWAYS, so the item sits in the toolbar rather
        // than in the overflow.
        addMenuItem.setShowAsAction(2);
        addMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The dialog opens only from the tabs; returning false leaves the click unconsumed
                // for the rest of the menu handling.
                if (currentFragment instanceof com.valberen.weight.widget.fragment.WorkoutTabsFragment) {
                    ((WorkoutTabsFragment) currentFragment).showAddExerciseDialog();
                }
                return false;}
        });
        // Hidden until onProgress or onLoad finds tab 1 selected.
        addMenuItem.setVisible(false);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the unregister in onStop, so events arrive only while the
        // activity is started; the onEventMainThread name is EventBus's convention for main-thread
        // delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * An exercise picked in the list (kind 4) opens its add form for today: strength for type 1,
     * cardio for type 2. Saving the form returns to the tabs through onProgress.
     */
    public void onEventMainThread(ExerciseEvent event) {
        Exercise exercise = event.getExercise();
        if (event.getKind() != 4 || exercise == null) {
            return;
        }
        // Exercise types other than 1 and 2 are ignored, and the current screen stays.
        if (exercise.getType() == 1L) {
            StrengthAddFragment form = new StrengthAddFragment();
            form.setDate(new Date());
            showForm(form, exercise);
            form.bindExercise(exercise);
        } else if (exercise.getType() == 2L) {
            CardioAddFragment form = new CardioAddFragment();
            form.setDate(new Date());
            showForm(form, exercise);
            form.bindExercise(exercise);
        }
    }

    /**
     * The form's view must exist before bindExercise fills it, so the replace runs at once.
     */
    private void showForm(Fragment form, Exercise exercise) {
        currentFragment = form;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, form)
                .commitNow();
        toolbar.setTitle(exercise.getName());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        if (addMenuItem != null) {
            addMenuItem.setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on an add form returns to tab 1 instead of leaving; only from the tabs does the
        // activity close normally.
        if (currentFragment instanceof StrengthAddFragment || currentFragment instanceof CardioAddFragment) {
            onProgress(1);
            toolbar.setTitle(R.string.title_workout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgress(int currentTab) {
        WorkoutTabsFragment fragment = new WorkoutTabsFragment();
        fragment.setSelectedTab(currentTab);

        currentFragment = fragment;

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, currentFragment)
                .commit();

        toolbar.setTitle(R.string.title_workout);

        addMenuItem.setVisible(currentTab == 1);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLoad() {
        // While an add form is showing, selectedTab stays 0, so the add item is hidden.
        int selectedTab = 0;
        if (currentFragment instanceof WorkoutTabsFragment) {
            selectedTab = ((WorkoutTabsFragment) currentFragment).getCurrentPage();
        }
        addMenuItem.setVisible(selectedTab == 1);
    }

    @Override
    public void onRetry() {
        // Retry only refreshes the overview inside the tabs; on an add form it does nothing.
        if (currentFragment instanceof WorkoutTabsFragment) {
            ((WorkoutTabsFragment) currentFragment).getOverviewFragment().refresh();
        }
    }
}
