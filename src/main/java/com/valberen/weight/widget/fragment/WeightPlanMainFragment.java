/*
 * Inflates plan_weight_main_layout as this fragment's view without attaching it to the container;
 * it holds no state or logic of its own.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;

public class WeightPlanMainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plan_weight_main_layout, container, false);
    }
}
