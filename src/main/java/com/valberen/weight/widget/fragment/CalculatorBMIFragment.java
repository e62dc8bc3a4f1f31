/*
 * Shows the BMI calculator screen. It inflates a layout, binds four TextViews with ButterKnife,
 * and applies the localized font to those four and to five other text views. While started, it is
 * registered on the default EventBus so that StatusEvent posts reach it on the main thread.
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
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.util.FontManager;

import de.greenrobot.event.EventBus;

public class CalculatorBMIFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.weight_value)
    TextView weightView;
    @BindView(R.id.height_value)
    TextView heightView;
    @BindView(R.id.rlt_value)
    TextView rltView;
    @BindView(R.id.formula_label)
    TextView formulaView;


    public CalculatorBMIFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.calculator_bmi, container, false);

        // Binding must happen before styleViews, because styleViews reads the @BindView fields,
        // which would otherwise still be null.
        ButterKnife.bind(this, v);
        styleViews(v);

        return v;
    }



    private void styleViews(View v) {
        FontManager.applyLocalizedFont(weightView);
        FontManager.applyLocalizedFont(heightView);
        FontManager.applyLocalizedFont(rltView);
        FontManager.applyLocalizedFont(formulaView);

        // These five views have no bound field, so they are looked up from the inflated root v.
        // findViewById returns null for an id that calculator_bmi does not contain.
        FontManager.applyLocalizedFont(v.findViewById(R.id.weight_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.height_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.rlt_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.title_calculator));
        FontManager.applyLocalizedFont(v.findViewById(R.id.title_formula));
    }




    @Override
    public void onClick(View v) {
        // none
    }

    /**
     * Paired with unregister in onStop, so the fragment receives events only while started and the
     * bus drops its reference once the fragment stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this method by its onEventMainThread name and calls it on the main thread for
     * each StatusEvent that is posted.
     */
    public void onEventMainThread(StatusEvent se) {
        se.getStatus();
    }


}
