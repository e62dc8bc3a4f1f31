/*
 * Hosts PolicyCnFragment full-screen in a layout without a toolbar, passing it the value of
 * getParam("type").
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.PolicyCnFragment;

public class PolicyCnActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_no_toolbar);

        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new PolicyCnFragment(getParam("type"))).commit();
    }
}
