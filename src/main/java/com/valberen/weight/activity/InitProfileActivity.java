/*
 * Hosts the initial guide fragment for profile setup and reports the activity's start and stop to
 * the app's analytics. The guide fragment is added on a fresh create and looked up again after
 * recreation.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.widget.fragment.InitGuildFragment;

public class InitProfileActivity extends AppCompatActivity {
    private Fragment guildFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_layout);
        // On a fresh create a new guide fragment is added; after recreation the field points at
        // the one the fragment manager restored.
        if (savedInstanceState == null) {
            guildFragment = new InitGuildFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, guildFragment).commit();
        } else {
            guildFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported in pairs that match the activity's visible period.
        WeightApplication.analytics().reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        WeightApplication.analytics().reportActivityStop(this);
    }
}
