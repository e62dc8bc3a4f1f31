/*
 * Hosts a child container that swaps between an exercise list and strength or cardio add screens,
 * driven by ExerciseEvent posts on the EventBus. onCreateView reuses whatever child the child
 * FragmentManager already holds, or adds the list under the tag "exercise_list". switchFragment
 * replaces the container content, pushes a back-stack entry and records currentFragment, which
 * both the toolbar arrow and the event handler consult. The bus subscription lasts only from
 * onStart to onStop. setDate must be called before an exercise is chosen, because the add screens
 * receive the date when they are shown.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.util.WeightUtil;

public class LogExerciseMainFragment extends Fragment {

    /**
     * Child last put in the container; switchFragment compares by identity against it to skip
     * replacements that would change nothing.
     */
    private Fragment currentFragment;
    private ExerciseListFragment exerciseListFragment;
    private StrengthAddFragment typeOneFragment;
    private CardioAddFragment typeTwoFragment;
    /**
     * Kept as a long and converted with WeightUtil.longToDate each time an add screen is shown.
     */
    private long date;
    private Toolbar toolbar;

    private String searchText; // for search

    public LogExerciseMainFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_log_main, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // After recreation the container already holds a child, so it is reused rather than a
        // second list being added on top.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.container);
        exerciseListFragment = (ExerciseListFragment) getChildFragmentManager().findFragmentByTag("exercise_list");
        if ( exerciseListFragment == null ){ exerciseListFragment = new ExerciseListFragment(); }

        // Applies search text that setSearchText stored before the view existed, or that a kind 15
        // event stored earlier.
        if ( !TextUtils.isEmpty(searchText) ){
            exerciseListFragment.setTag(searchText);
        }
        currentFragment = restored != null ? restored : exerciseListFragment;
        // Only a fresh container needs the initial add; a restored child is already attached.
        if ( restored == null ){
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, currentFragment, "exercise_list")
                    .commit();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an add screen the arrow returns to the list; on the list, the list handles it
                // first and kind 3 is posted only if it declines.
                if ( currentFragment != exerciseListFragment ){
                    switchFragment(exerciseListFragment);
                } else {
                    // let the list handle the back press first
                    if ( !exerciseListFragment.handleBackPress() ){
                        EventBus.getDefault().post( new ExerciseEvent(3) );
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.label_exercise_add);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Dispatches on kind: 4 opens an add screen for the chosen exercise, 2 is forwarded as
     * NameEvent(2), 5 and 6 return to the list, and 15 carries search text in its note; any other
     * kind is ignored.
     */
    public void onEventMainThread(ExerciseEvent event) {
        if ( 4 == event.getKind() ){ // for any exercise chosen
            final Exercise exercise = event.getExercise();

            if ( exercise == null ){ return; }

            // Type 1L opens the strength screen and 2L the cardio screen; any other type leaves
            // the current screen as it is.
            if ( exercise.getType() == 1L ){
                // Created lazily and reused, so later selections get the same instance with its
                // date set again.
                if ( typeOneFragment == null ){ typeOneFragment = new StrengthAddFragment(); }
                typeOneFragment.setDate( WeightUtil.longToDate(date) );
                switchFragment(typeOneFragment);
                // bind the exercise after a delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        typeOneFragment.bindExercise(exercise);
                    }
                }, 1000);
            } else if ( exercise.getType() == 2L ){
                if ( typeTwoFragment == null ){ typeTwoFragment = new CardioAddFragment(); }
                typeTwoFragment.setDate( WeightUtil.longToDate(date));
                switchFragment(typeTwoFragment);
                // bind the exercise after a delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        typeTwoFragment.bindExercise(exercise);
                    }
                }, 1000);
            }
        } else if ( 2 == event.getKind() ){
            EventBus.getDefault().post(new NameEvent(2));
        } else if ( 5 == event.getKind() ){
              // go to list fragment
              switchFragment(exerciseListFragment);
        } else if ( 6 == event.getKind() ){
              switchFragment(exerciseListFragment);
        } else if ( 15 == event.getKind() ){
            // Stored as well as applied, so onCreateView can pass it to the list again after the
            // view is recreated.
            searchText = event.getNote();
            exerciseListFragment.setTag(searchText);
            exerciseListFragment.onSearch();
        }
    }

    /**
     * Example: a kind 5 event while the list is already showing returns here, so no extra
     * back-stack entry is added.
     */
    private void switchFragment(Fragment instance) {
        if ( instance == this.currentFragment ){
            return;
        }
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations( R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit )
                .replace(R.id.container, instance)
                .addToBackStack(null)
                .commit();
        this.currentFragment = instance;
    }

    /**
     * Affects only add screens shown after this call; one already showing keeps the date it was
     * given.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setSearchText(String searchText) { this.searchText=searchText; }
}
