/*
 * Shows one online recipe in the detail pane of the shared discover layout, with the list pane
 * hidden. The recipe is named by the PARAM_CID and PARAM_ID query parameters of the intent's data
 * URI, and the activity is finished unless both are non-empty. Errors during toolbar setup are
 * ignored, and onResume reapplies the close icon and title.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.discover.ui.RecipeDetailFragment;

public class RecipeDetailOnlineActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_recipes);

        // The layout is shared with the list screen; only the detail container is used here.
        findViewById(R.id.list_container).setVisibility(View.GONE);
        findViewById(R.id.detail_container).setVisibility(View.VISIBLE);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.label_recipe);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable t) {
            // Ignore toolbar setup failures
        }

        // Both ids stay null when the intent has no data URI.
        String cid = null;
        String id = null;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            uri = intent.getData();
            cid = uri.getQueryParameter("PARAM_CID");
            id = uri.getQueryParameter("PARAM_ID");
        }

        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(id)) {
            finish();
        }

        RecipeDetailFragment fragment = new RecipeDetailFragment();
        fragment.setRecipeIds(cid, id);
        // setRecipeIds runs before the transaction, and commitNow attaches the fragment
        // synchronously within onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icon and title are set again on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_recipe);
    }
}
