/*
 * Shows a screen without a toolbar whose content is a fragment from
 * TemplateFragments.loadTemplateName. The fragment is added only on first creation, because the
 * fragment manager restores it after recreation.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import com.valberen.weight.R;
import com.valberen.weight.util.TemplateFragments;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.common_no_toolbar);

        if (icicle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, TemplateFragments.loadTemplateName(this)).commit();
        }
    }

}
