/*
 * Hosts a BackupFragment in the container of the diary layout, with a toolbar whose navigation
 * button finishes the activity. On first creation it adds the fragment; after recreation it takes
 * the one the fragment manager restored, so contentFragment points at the fragment on screen in
 * both cases. Activity results are passed straight to that fragment. The static sDataLock is a
 * shared monitor for code that touches the backup file.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.BackupFragment;

public class BackupActivity extends BaseActivity {

    private Fragment contentFragment;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_backup);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_18dp);

        // Any failure while installing the toolbar as action bar or setting its listener is
        // ignored; the title and icon set above still apply to the toolbar view.
        try {
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackupActivity.this.finish();
                }
            });
        } catch (Throwable t) {//ignore
        }

        if (savedInstanceState == null) {
            contentFragment = new BackupFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, contentFragment).commit();
        } else {
            contentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the foreground swaps the menu icon set in onCreate for a back arrow and
        // sets the title again.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.title_backup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so the result reaches only the hosted fragment.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /** Held while the backup agent (WeightFileHelperAgent) reads or writes its backup file. */
    public static final Object sDataLock = new Object();
}
