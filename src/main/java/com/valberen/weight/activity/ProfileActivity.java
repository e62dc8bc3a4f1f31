package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ScreenEvent;
import com.valberen.weight.widget.fragment.ProfileMainFragment;

import de.greenrobot.event.EventBus;

/**
 * The Me tab's profile screen: ProfileMainFragment's tabs (profile, weight plan, calorie plan)
 * under a toolbar with a back arrow. The calorie plan page's own back arrow (ScreenEvent 11)
 * closes it too.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_me);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ProfileMainFragment()).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(ScreenEvent event) {
        if (event.getValue() == 11) {
            finish();
        }
    }
}
