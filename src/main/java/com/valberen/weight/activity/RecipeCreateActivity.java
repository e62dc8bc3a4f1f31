/*
 * Recipe editing screen that hosts RecipeEditFragment loaded with the PARAM_ID extra and talks to
 * it through the default EventBus. The toolbar's save item posts ParamsEvent(1), and a NameEvent
 * of kind 1 finishes the activity. Registration runs from onStart to onStop, so events reach it
 * only while it is started.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.NetworkUtil;
import com.valberen.weight.widget.fragment.RecipeEditFragment;

public class RecipeCreateActivity extends BaseActivity {
    private Toolbar toolbar;
    private MenuItem saveItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_recipe_edit);

        try {
            setSupportActionBar(toolbar);
            // The toolbar title is a TextView child, so each TextView child gets the bold font.
            // Any failure here is only logged and does not stop the screen.
            int count = toolbar.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    FontManager.applyBoldFont(child);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        long id = NetworkUtil.getLongExtra(getIntent(), "PARAM_ID");
        RecipeEditFragment fragment = new RecipeEditFragment();
        // The recipe id is set before the transaction. commitNow attaches the fragment
        // synchronously within onCreate.
        fragment.loadRecipe(id);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        saveItem = menu.add(Menu.NONE, R.id.menu_home, Menu.NONE, R.string.label_to_save);
        saveItem.setIcon(R.drawable.ic_save_white_24dp);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns false so the click is not consumed.
                EventBus.getDefault().post(new ParamsEvent(1));
                return false;
            }
        });
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation icon is applied again on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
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
     * Delivered on the main thread by EventBus's method-name convention; kinds other than 1 are
     * ignored.
     */
    public void onEventMainThread(NameEvent event) {
        if (event.getKind() == 1) {
            finish();
        }
    }
}
