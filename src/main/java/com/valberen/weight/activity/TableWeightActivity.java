/*
 * Opens a toolbar screen that hands the serialized list in the intent's PARAM_VALUE extra to a
 * TableWeightFragment for display, with the toolbar's navigation button acting as back.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.TableWeightFragment;

import java.util.ArrayList;

/**
 * Shows the rows passed in PARAM_VALUE as a weight table.
 */
public class TableWeightActivity extends BaseActivity {
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_toolbar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_weight);
		toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
		setSupportActionBar(toolbar);

        ArrayList rows = (ArrayList) getIntent().getSerializableExtra("PARAM_VALUE");

		TableWeightFragment dashboardFragment = new TableWeightFragment();
        dashboardFragment.setCsvRows(rows);

		// commitNow attaches the fragment before onCreate returns. replace removes any fragment
		// already in container, so only this one, holding the rows, remains.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, dashboardFragment).commitNow();
		toolbar.setNavigationOnClickListener(this::navigateBack);
	}

	private void navigateBack(View view) {
		onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The home icon set in onCreate is swapped for a close icon on every resume. Both icons
		// call navigateBack, which acts as back.
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
	}
}
