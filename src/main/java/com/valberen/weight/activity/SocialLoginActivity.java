/*
 * Steers the sign-in flow from bus events sent by its fragments. The choice fragment fills the
 * container first, each form replaces it on the back stack, and a success event closes the screen.
 * Events reach it only between onStart and onStop.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.CountEvent;
import com.valberen.weight.social.ui.LoginMainFragment;
import com.valberen.weight.social.ui.SocialLoginFragment;
import com.valberen.weight.social.ui.SocialSignupFragment;

import de.greenrobot.event.EventBus;

/**
 * The community sign-in: LoginMainFragment, then the sign-in (CountEvent 10) or sign-up (11) form,
 * back returning to the choice. Once signed in (CountEvent 12) it closes; a caller that passed
 * PARAM_REQUEST_TOKEN (the backup screen) is taken on to the cloud backup.
 */
public class SocialLoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_setup_backup);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginMainFragment()).commit();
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

    /**
     * Runs on the main thread; codes other than 10, 11 and 12 are ignored.
     */
    public void onEventMainThread(CountEvent e) {
        if (e.getCode() == 10) {
            showForm(new SocialLoginFragment());
        } else if (e.getCode() == 11) {
            showForm(new SocialSignupFragment());
        } else if (e.getCode() == 12) {
            // Without the extra the default of false applies, so the screen just closes.
            if (getBooleanParam("PARAM_REQUEST_TOKEN", false)) {
                startActivity(new Intent(this, SocialBackupActivity.class));
            }
            // Finishing after startActivity leaves the backup screen in this screen's place.
            finish();
        }
    }

    private void showForm(Fragment fragment) {
        // Each form replaces the current pane and is pushed on the back stack. Opening one form
        // from the other stacks them, so back unwinds them in order.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }
}
