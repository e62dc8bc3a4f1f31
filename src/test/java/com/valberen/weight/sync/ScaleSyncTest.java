package com.valberen.weight.sync;

import android.app.Activity;
import android.content.Intent;

import com.valberen.weight.R;
import com.valberen.weight.activity.FitBitActivity;
import com.valberen.weight.activity.ScaleSyncActivity;
import com.valberen.weight.activity.SyncFitbitActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.WeightUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weight form's scale button -> the scale chooser -> Fitbit: Fitbit's sign-in page until a
 * token is kept, then the Fitbit import screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleSyncTest {

    private static Intent next(Activity screen) {
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent chooseFitbit() {
        Goal goal = new Goal();
        goal.setHeight(170);
        goal.setWeight(70);
        goal.save();
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class,
                new Intent().putExtra("PARAM_REQUEST", 6)).setup().get();
        input.findViewById(R.id.btn_scale).performClick();
        ScaleSyncActivity chooser = Robolectric.buildActivity(ScaleSyncActivity.class, next(input)).setup().get();
        chooser.findViewById(R.id.fitbit).performClick();
        return next(Robolectric.buildActivity(SyncFitbitActivity.class, next(chooser)).setup().get());
    }

    @Test
    public void fitbitAsksForSignInFirstThenOpensTheImport() {
        Intent signIn = chooseFitbit();
        assertEquals(Intent.ACTION_VIEW, signIn.getAction());
        assertEquals("www.fitbit.com", signIn.getData().getHost());
        assertEquals("wta://fitbit", signIn.getData().getQueryParameter("redirect_uri"));

        // a token that expires in an hour, as Fitbit's token answer leaves it
        String claims = "{\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        WeightUtil.putStringPref(RuntimeEnvironment.getApplication(), "PARAM_FITBIT_ACCESS_TOKEN",
                "h." + android.util.Base64.encodeToString(claims.getBytes(), android.util.Base64.NO_WRAP) + ".s");

        assertEquals(FitBitActivity.class.getName(), chooseFitbit().getComponent().getClassName());
    }
}
