/*
 * Edits the time and amount of one drink record, driven entirely by DrinkEvent codes. Code 0 loads
 * a drink into the hour and minute wheels and the size box. Code 1 writes the widgets back to that
 * drink, saves it, refreshes the water summary for its date, and then posts code 2. Saving reads
 * the drink stored by the load, so a code 0 event must arrive before code 1.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.model.Drink;
import com.valberen.weight.util.WaterIntakeManager;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

public class DrinkDetailFragment extends Fragment {
    private Drink drink;

    private AbstractWheel hourWheel;
    private AbstractWheel minsWheel;
    private EditText sizeInput;

    public DrinkDetailFragment(){}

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

    public void onEventMainThread(DrinkEvent event) {
        if (event.matchesCode(1)) {
            saveDrink();
            // Posted only after the save and the summary refresh finish, so listeners for code 2
            // see stored data.
            EventBus.getDefault().post(new DrinkEvent(2));

        } else if (event.matchesCode(0)) {
            showDrink(event.getDrink());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.drink_detail, container, false);

        hourWheel = (AbstractWheel) view.findViewById(R.id.hour);
        hourWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hourWheel.setCyclic(true);

        minsWheel = (AbstractWheel) view.findViewById(R.id.mins);
        // Minutes are shown with two digits, so 5 appears as "05"; both wheels wrap past their
        // ends.
        minsWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
        minsWheel.setCyclic(true);

        sizeInput = (EditText) view.findViewById(R.id.size);

        return view;
    }

    private void showDrink(Drink d){
        drink = d;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(drink.getTime());

        // Wheel items start at 0, so the item index equals the hour or minute; a time of 14:05
        // selects item 14 and item 5.
        hourWheel.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minsWheel.setCurrentItem(c.get(Calendar.MINUTE));
        sizeInput.setText(String.valueOf(drink.getIntake()));
    }

    private void saveDrink(){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(drink.getTime());
        // Only the hour and minute change; the day, seconds and milliseconds of the stored time
        // are kept.
        c.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        c.set(Calendar.MINUTE, minsWheel.getCurrentItem());
        drink.setTime(c.getTimeInMillis());
        // The text must parse as a number or Double.valueOf throws; any fraction is cut off, so
        // "250.8" is stored as 250.
        drink.setIntake(Double.valueOf(sizeInput.getText().toString()).intValue());
        drink.save();

        WaterIntakeManager.refreshSummary(drink.getDate());
    }
}
