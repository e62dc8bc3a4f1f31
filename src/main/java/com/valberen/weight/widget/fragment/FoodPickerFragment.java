/*
 * Keeps one child fragment at a time in the container and moves between the search screen and a
 * food detail screen in response to SessionEvents on the EventBus. A type 2 event writes period,
 * date and target, and a later type 1 event reads them to open a detail, so type 2 must come first
 * or the detail gets zeros. The subscription lives only between onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.repository.FoodDao;

import de.greenrobot.event.EventBus;

/**
 * The food picker (layout dialog_food_picker) of the daily log and the calendar: search a food,
 * then log servings of it. SessionEvent 2 brings the meal period (updatedAt), the date (createdAt)
 * and whether a log entry (startedAt 1) or a calendar meal (2) is made; SessionEvent 1 the chosen
 * food's number (a food the new-food form refused is not there). After a save (SessionEvent 3) the search comes back and SessionEvent 7 closes the
 * picker.
 */
public class FoodPickerFragment extends Fragment {

    private Fragment currentFragment;
    /**
     * All three are 0 until a type 2 event arrives. A target of 2 selects the calendar detail; any
     * other value selects the log detail.
     */
    private long period, date, target;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_picker, container, false);
        showChild(new FoodSearchFragment());
        view.findViewById(R.id.back).setOnClickListener(v -> {
            // currentFragment decides where back goes, not the manager's state, so it must be
            // updated on every switch, which showChild does.
            if (currentFragment instanceof FoodSearchFragment) {
                EventBus.getDefault().post(new SessionEvent(7));
            } else {
                showChild(new FoodSearchFragment());
            }
        });
        return view;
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

    public void onEventMainThread(SessionEvent event) {
        if (event.getType() == 2) {
            period = event.getUpdatedAt();
            date = event.getCreatedAt();
            target = event.getStartedAt();
            if (!(currentFragment instanceof FoodSearchFragment)) {
                showChild(new FoodSearchFragment());
            }
            EventBus.getDefault().post(new NameEvent(2));
        } else if (event.getType() == 1 && FoodDao.getFoodByNo(event.getLabel()) != null) {
            if (target == 2) {
                FoodDetailCalendarFragment detail = new FoodDetailCalendarFragment();
                detail.loadFood(event.getLabel(), date, period);
                showChild(detail);
            } else {
                FoodDetailLogFragment detail = new FoodDetailLogFragment();
                detail.loadFood(event.getLabel(), date, period, 0);
                showChild(detail);
            }
        } else if (event.getType() == 3 && !(currentFragment instanceof FoodSearchFragment)) {
            showChild(new FoodSearchFragment());
            EventBus.getDefault().post(new SessionEvent(7));
        }
    }

    private void showChild(Fragment fragment) {
        currentFragment = fragment;
        // replace removes the previous child. commit is asynchronous, so currentFragment changes
        // before the new child is attached.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
