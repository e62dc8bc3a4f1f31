/*
 * Hosts RecipeDetailFragment for the recipe named by the PARAM_ID and url extras. It registers
 * with the default EventBus between onStart and onStop, and its ParamsEvent handler has an empty
 * body, so those events are received and dropped.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.util.NetworkUtil;
import com.valberen.weight.widget.fragment.RecipeDetailFragment;

public class RecipeDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        String id = NetworkUtil.getStringExtra(getIntent(), "PARAM_ID");
        String url = NetworkUtil.getStringExtra(getIntent(), "url");
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        fragment.setRecipe(id, url);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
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
     * EventBus 2 refuses to register a class with no onEvent method, so this handler keeps the
     * onStart registration valid.
     */
    public void onEventMainThread(ParamsEvent event) {

    }
}
