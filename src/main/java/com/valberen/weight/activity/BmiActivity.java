/*
 * Shows a BmiFragment in the bmi_select_layout container. The fragment is added only on first
 * creation, because after recreation the fragment manager restores it.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.BmiFragment;

public class BmiActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmi_select_layout);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new BmiFragment()).commit();
        }
    }
}
