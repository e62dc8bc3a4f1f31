/*
 * Reads the food id once and passes it to the form, or -1 when the extra is absent. It listens on
 * the EventBus while started, so the form's save can close the screen.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.widget.fragment.FoodNewFragment;

/**
 * Hosts FoodNewFragment under a toolbar: a new food, or the stored food whose id comes in
 * "PARAM_ID". The form's save posts NameEvent kind 1, which closes the screen.
 */
public class FoodCreateActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_food);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra becomes -1 before it reaches loadFood.
        Long id = getLongParam("PARAM_ID");
        if (savedInstanceState == null) {
            FoodNewFragment fragment = new FoodNewFragment();
            fragment.loadFood(id == null ? -1 : id);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            // The restored form gets its food again, so a save still edits the stored one.
            ((FoodNewFragment) getSupportFragmentManager().findFragmentById(R.id.container)).loadFood(id == null ? -1 : id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate, so the arrow is put back each time the screen
        // comes to the front.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the screen
        // is visible; a save posted while stopped is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this by its name, on the main thread, for each NameEvent; kinds other than 1
     * are ignored.
     */
    public void onEventMainThread(NameEvent event) {
        if (event.getKind() == 1) {
            finish();
        }
    }
}
