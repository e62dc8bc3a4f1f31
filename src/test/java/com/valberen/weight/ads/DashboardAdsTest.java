/*
 * Drives the dashboard's ad path end to end with no ads plug-in present. The test saves today's
 * weight through the input form, reads the app log to confirm an interstitial was requested and
 * got no fill, then opens the dashboard with the ads-update extra and the ads broadcast. It
 * finally checks that the dashboard still starts the input form. Every screen opened through
 * open() is recorded so that closeScreens() can tear it down after the test.
 */
package com.valberen.weight.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.util.WeightUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's ad path with no ads plug-in installed: saving today's weight asks the ad service
 * for an interstitial, which has none; the dashboard shows what is loaded on resume and on the
 * "ad loaded" broadcast, and goes on working.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardAdsTest {
    /**
     * The application context used to build intents, send the broadcast and read started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controllers of the opened screens, newest first, so closeScreens() ends them in
     * reverse order of opening.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the screens, so none stays subscribed to the event bus for the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // Steps through pause, stop and destroy in lifecycle order, because setup() left each
            // screen resumed.
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component, so callers pass only extras. setup() brings the screen
        // to the resumed, visible state before it is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        // Inserting at index 0 keeps the list newest first.
        opened.add(0, screen);
        return screen.get();
    }

    @Test
    public void withoutThePluginTheAdServiceIsAskedAndTheDashboardStillWorks() throws Exception {
        // Stores a goal and a first weight, so the form and the dashboard have a profile to work
        // with.
        Profile.seed();
        // Precondition for the whole test: with the plug-in installed, a different ad path would
        // run.
        assertFalse(WeightUtil.isAdsPluginInstalled(app));

        // today's weight, in the form the dashboard's "+" opens
        WeightInputActivity input = open(WeightInputActivity.class, new Intent().putExtra("PARAM_REQUEST", 6));
        // Tapping the weight row shows the number dialog. Idling afterwards lets the fragment
        // transaction commit, so the dialog's view exists before it is looked up.
        input.findViewById(R.id.iw_weight_layout).performClick();
        ShadowLooper.idleMainLooper();
        // If no fragment carries the "number_dialog" tag, getView() fails with a
        // NullPointerException instead of an assertion.
        View dialog = ((DialogFragment) input.getSupportFragmentManager().findFragmentByTag("number_dialog")).getView();
        find(dialog, EditText.class, null).setText("80.5");
        // Picks the first Button in the dialog whose text is exactly "Set".
        find(dialog, Button.class, "Set").performClick();
        ShadowLooper.idleMainLooper();
        input.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        // the interstitial was asked for; the ad service had none
        boolean noFill = false;
        // OR-accumulating over every log line under the app's tag makes the check pass whatever
        // the order or number of messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WeightTrack")) {
            noFill |= item.msg.contains("No fill");
        }
        assertTrue(noFill);
        // The form still shows the value exactly as it was typed.
        assertEquals("80.5", ((TextView) input.findViewById(R.id.id_today_value)).getText().toString());

        // The REQ_ADS_UPDATE extra and the NOTIF_ADS broadcast cover both ways the dashboard is
        // told to show a loaded ad. Idling delivers the broadcast before the asserts.
        DashboardActivity dashboard = open(DashboardActivity.class, new Intent().putExtra("REQ_ADS_UPDATE", true));
        app.sendBroadcast(new Intent("NOTIF_ADS"));
        ShadowLooper.idleMainLooper();

        assertFalse(dashboard.isFinishing());
        dashboard.findViewById(R.id.btn_add).performClick();
        // Takes the next activity start recorded on the application. An earlier, unconsumed start
        // would be returned first and fail this check.
        assertEquals(WeightInputActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the type whose
     * text matches, or null. A null text matches any view. With a text given, the type must be a
     * TextView or subclass, because of the cast; Button qualifies.
     */
    private static <V extends View> V find(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
