/*
 * Lists four calculators (BMI, BMR, body fat and WHR) and turns a tap on one into an IdEvent
 * posted on the default EventBus. Any screen change is left to whichever subscriber receives that
 * event. The fragment sets itself as click listener on the four row layouts, shows the title in
 * bold and gives the labels the localized font. It is registered on the bus only between onStart
 * and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.IdEvent;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.util.FontManager;

import de.greenrobot.event.EventBus;

public class CalculatorListFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.title_calculator)
    TextView calTitleView;
    @BindView(R.id.bmi_label)
    TextView bmiView;
    @BindView(R.id.bmr_label)
    TextView bmrView;
    @BindView(R.id.whr_label)
    TextView whrView;
    @BindView(R.id.fat_label)
    TextView fatView;

    public CalculatorListFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.calculators, container, false);

        ButterKnife.bind(this, v);
        setupViews(v);

        return v;
    }



    private void setupViews(View v) {
        // The row layouts have no bound field, so they are found on the inflated root. All four
        // share this fragment's onClick, which tells them apart by view id.
        v.findViewById(R.id.bmi_layout).setOnClickListener(this);
        v.findViewById(R.id.bmr_layout).setOnClickListener(this);
        v.findViewById(R.id.fat_layout).setOnClickListener(this);
        v.findViewById(R.id.whr_layout).setOnClickListener(this);

        //apply styles to children views
        FontManager.applyBoldFont(calTitleView);
        FontManager.applyLocalizedFont(bmiView);
        FontManager.applyLocalizedFont(bmrView);
        FontManager.applyLocalizedFont(whrView);
        FontManager.applyLocalizedFont(fatView);
    }




    @Override
    public void onClick(View v) {
        // Starts at 1, so a click from any view other than the four rows still posts the BMI id.
        int id = 1;
        if (v.getId() == R.id.bmi_layout) {
            id = 1;
        } else if (v.getId() == R.id.bmr_layout) {
            // The ids do not follow list order: bmr_layout maps to 2, fat_layout to 3 and
            // whr_layout to 4. For example, tapping whr_layout posts IdEvent(4).
            id = 2;
        } else if (v.getId() == R.id.whr_layout) {
            id = 4;
        } else if (v.getId() == R.id.fat_layout) {
            id = 3;
        }
        EventBus.getDefault().post(new IdEvent(id));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the bus holds no reference to a stopped fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(StatusEvent se) {
        se.getStatus();
    }


}
