/*
 * Hosts SocialBackupFragment, the backup and restore UI, inside the shared "common" layout under a
 * toolbar titled for backup. On first creation the fragment is added to R.id.container; after
 * recreation the restored one is looked up instead, so only one copy exists. The toolbar's
 * navigation arrow, set in onResume, acts like the back button.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.social.ui.SocialBackupFragment;

public class SocialBackupActivity extends BaseActivity {
	private Toolbar toolbar;
	private Fragment fragment;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.common);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_backup_restore);
		
		// A failure to install the toolbar as action bar is ignored; the toolbar is still used for
		// its navigation listener below.
		try {
			setSupportActionBar(toolbar);
		} catch (Throwable t) {
        	// ignore
        }

		// A saved state means the fragment manager has already restored the fragment; adding
		// another would stack a duplicate.
		if (savedInstanceState == null) {
			fragment = new SocialBackupFragment();
			getSupportFragmentManager().beginTransaction()
	        	.add(R.id.container, fragment).commit();
		} else {
			fragment = getSupportFragmentManager().findFragmentById(R.id.container);
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// Set on each resume so the back arrow is present whenever the screen is visible.
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }
}
