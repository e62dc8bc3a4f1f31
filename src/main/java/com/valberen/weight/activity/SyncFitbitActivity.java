/*
 * Has no layout: on creation it decides where to go, starts that screen and finishes at once, so
 * it never stays on the back stack.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valberen.weight.util.Constant;
import com.valberen.weight.util.WeightUtil;

/**
 * The way into the Fitbit import (from Backup, the weight form's scale button and the scale
 * chooser): with a valid Fitbit token it opens the import screen (FitBitActivity); without one it
 * opens Fitbit's sign-in page, whose redirect (wta://fitbit) brings the code to FitBitActivity.
 */
public class SyncFitbitActivity extends BaseActivity {
    /**
     * Asks for an authorization code with weight scope; the redirect address is URL-encoded so it
     * survives as one query value.
     */
    private static final String AUTHORIZE_URL = Constant.CONTENT_SERVER + "/oauth2/authorize?response_type=code"
            + "&client_id=YOUR_FITBIT_CLIENT_ID&redirect_uri=wta%3A%2F%2Ffitbit&scope=weight";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty token and a null token both count as not signed in.
        if (TextUtils.isEmpty(WeightUtil.getFitbitAccessToken(this))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORIZE_URL)));
        } else {
            startActivity(new Intent(this, FitBitActivity.class));
        }
        finish();
    }
}
