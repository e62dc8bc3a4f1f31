/*
 * Shows a TemplatePickerFragment under a toolbar whose back arrow acts like the system back
 * button.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.TemplatePickerFragment;

/**
 * Template Activity.
 */
public class TemplateActivity extends BaseActivity {
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_toolbar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_template_choose);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		setSupportActionBar(toolbar);

		// On recreation the fragment manager restores the earlier picker into container, so adding
		// only on a fresh start avoids stacking a second copy.
		if (savedInstanceState == null) {
			TemplatePickerFragment settingFragment = new TemplatePickerFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, settingFragment).commit();
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
}
