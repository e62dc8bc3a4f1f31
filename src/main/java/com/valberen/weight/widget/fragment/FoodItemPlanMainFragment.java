/*
 * Hosts one child screen in R.id.container and swaps it between a food search screen and a plan
 * item detail screen. SessionEvent posts on the EventBus drive the swaps, but only while the
 * fragment is started. A type 2 event stores the meal, plan item and day ids, and a later type 1
 * event passes them, together with the event label, into the detail screen. Type 3 returns to
 * search. Back presses first go through handleBackPress, and otherwise DietPlanEvent(6) is posted
 * for the parent to act on.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.activity.event.SessionEvent;

public class FoodItemPlanMainFragment extends Fragment {

    private Fragment currentFragment;
    /**
     * Set only by a type 2 SessionEvent; they stay 0 until then, so a type 1 event received
     * earlier builds the detail screen with zero ids.
     */
    private long mealId, planItemId, planDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_log_main, container, false);
        // After re-creation the child manager may already hold a fragment in the container;
        // reusing it avoids adding a second search screen on top.
        currentFragment = getChildFragmentManager().findFragmentById(R.id.container);
        if(currentFragment == null){
            currentFragment = new FoodSearchFragment();
            getChildFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();
        }
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!handleBackPress())
                    EventBus.getDefault().post(new DietPlanEvent(6));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not received, because registration lasts
        // only from onStart to onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(SessionEvent event){
        if(1 == event.getType()){
            currentFragment = new FoodPlanItemDetailFragment(planDay, event.getLabel(), mealId, planItemId);
            showChildFragment(currentFragment);
        }else if(3 == event.getType()){
            // Type 3 acts only when leaving a non-search screen, posting DietPlanEvent(6) and
            // showing search; if search is already showing, nothing happens.
            if(!(currentFragment instanceof FoodSearchFragment)){
                EventBus.getDefault().post(new DietPlanEvent(6));
                currentFragment = new FoodSearchFragment();
                showChildFragment(currentFragment);
            }
        }else if(2 == event.getType()){
            // The event's createdAt, updatedAt and finishedAt values carry the meal id, plan item
            // id and day respectively.
            mealId = event.getCreatedAt();
            planItemId = event.getUpdatedAt();
            planDay = event.getFinishedAt();
            EventBus.getDefault().post(new NameEvent(2));
        }
    }

    private void showChildFragment(Fragment fragment){
        // replace is not added to the back stack, so going back is handled by handleBackPress
        // rather than the child fragment manager.
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter,  R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, fragment).commit();
    }

    /**
     * Returns true when it consumed the press: the detail screen is swapped for search, or the
     * search screen's own handleBackPress returned true. Otherwise it returns false, and the back
     * button listener above then posts DietPlanEvent(6).
     */
    public boolean handleBackPress(){
        boolean handled = true;
        if(currentFragment instanceof FoodPlanItemDetailFragment){
            currentFragment = new FoodSearchFragment();
            showChildFragment(currentFragment);
        }else if((currentFragment instanceof FoodSearchFragment) && ((FoodSearchFragment)currentFragment).handleBackPress()){
            // the search fragment handled it
        }else {
            handled = false;
        }
        return handled;
    }
}
