/*
 * Hosts a ChallengeDetailFragment, passing it the challenge id and title that getStringParam reads
 * for the PARAM_ID and PARAM_TITLE keys.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.challenge.ChallengeDetailFragment;

public class ChallengeDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        String id = this.getStringParam("PARAM_ID");
        String title = this.getStringParam("PARAM_TITLE");
        // An empty or missing id prints a line to standard output and finishes the activity.
        if (TextUtils.isEmpty(id)) {
            System.out.println("contentId is null");
            finish();
        }

        ChallengeDetailFragment fragment = new ChallengeDetailFragment();
        fragment.setChallengeId(id);
        fragment.setTitle(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
