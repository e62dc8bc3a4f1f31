/*
 * Hosts FatCal4FoldFragment in the fat_cal_layout container with a toolbar whose close icon
 * triggers normal back handling. The fragment is added on first creation and looked up again after
 * recreation. Each time the activity starts, it repaints the action bar and, from Lollipop on, the
 * status bar with fixed dark colors.
 */
package com.valberen.weight.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.FatCal4FoldFragment;

public class BodyFatActivity extends BaseActivity {

    private Fragment contentFragment;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fat_cal_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_body_fat);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            contentFragment = new FatCal4FoldFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, contentFragment).commit();
        } else {
            contentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running this in onStart rather than onCreate applies the colors again after every
        // restart. The toolbar has already been installed as the action bar by then.
        applyThemeColors();
    }

    public void applyThemeColors() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {// action bar may be absent
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#202834")));
            }

            // Window.setStatusBarColor exists only from API 21, so older devices keep their
            // default status bar color.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#1a212b"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
