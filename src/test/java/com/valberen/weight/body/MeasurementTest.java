/*
 * Follows a body measurement from the dashboard tab down to storage. Tab hosts
 * MeasurementFragment, and tag walks its view tree for the TagViewGroup of one column. Synthetic
 * touches on that tag's label start the measure link, which is resolved and opened as
 * MeasureActivity. Its add button leads to GenInputActivity, whose saved value lands in the
 * Weights table in centimetres. InitActivity is opened first in both tests because onboarding
 * picks the display units that the converted values depend on.
 */
package com.valberen.weight.body;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.licrafter.tagview.TagViewGroup;
import com.valberen.weight.R;
import com.valberen.weight.activity.GenInputActivity;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.activity.MeasureActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.widget.fragment.MeasurementFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valberen.weight.body.BodyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a body tag of the Measurement tab opens the wta://measure link; its "+" enters a value
 * that is stored in the Weights row of the day and shown on the measure screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    private BodyScreens screens;

    /** The Measurement tab as the dashboard shows it. */
    public static class Tab extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            // The theme is set before super.onCreate so the fragment inflates with it; commitNow
            // adds the fragment at once, so its views exist as soon as the activity is created.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(state);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeasurementFragment()).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        screens = new BodyScreens();
        goal(day(1, 0));
        weight(day(0, -1), 70);
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Searches the view tree depth first for a TagViewGroup whose tag string holds
     * PARAM_CATE=<column>&. The trailing & keeps one column from matching a longer column name
     * that starts with it. Returns the first match, or null.
     */
    private static TagViewGroup tag(View view, String column) {
        if (view instanceof TagViewGroup && String.valueOf(view.getTag()).contains("PARAM_CATE=" + column + "&")) {
            return (TagViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TagViewGroup found = tag(((ViewGroup) view).getChildAt(i), column);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sends one touch event of the given action at (x, y) in the view's own coordinates, with both
     * down time and event time set to now.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void waistEnteredFromItsTagIsStoredAndShown() {
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        screens.open(InitActivity.class, new Intent());
        Tab tab = screens.open(Tab.class, new Intent());
        TagViewGroup waist = tag(tab.getWindow().getDecorView(), Weight.COL_WAIST);
        assertNotNull("no waist tag", waist);
        View label = waist.getChildAt(0);
        // The centre of the tag's first child, its label, in the tag's coordinates, so the touch
        // lands on the label.
        float x = (label.getLeft() + label.getRight()) / 2f, y = (label.getTop() + label.getBottom()) / 2f;
        touch(waist, MotionEvent.ACTION_DOWN, x, y);
        touch(waist, MotionEvent.ACTION_UP, x, y);
        idle();

        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link is checked by resolving it as the system would, rather than by reading a
        // component on it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MeasureActivity.class.getName(), target.activityInfo.name);
        MeasureActivity measure = screens.open(MeasureActivity.class, link);
        // No waist value is stored yet, so the screen shows the not-set label.
        assertEquals(measure.getString(R.string.label_not_set), text(measure, R.id.value_text));

        tap(measure, R.id.btn_add);
        Intent input = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenInputActivity.class.getName(), input.getComponent().getClassName());
        GenInputActivity form = screens.open(GenInputActivity.class, input);
        ((EditText) form.findViewById(R.id.input_text)).setText("0");
        tap(form, R.id.btn_save);
        // 0 is refused: nothing stored, the form stays open
        assertEquals(0, WeightQuery.getLatestValue(Weight.COL_WAIST), 0);
        ((EditText) form.findViewById(R.id.input_text)).setText("32.5");
        tap(form, R.id.btn_save);

        // stored in cm: 32.5 in is 82.55 cm
        assertEquals(82.55, new Select().from(Weight.class).where("waist>0").<Weight>executeSingle().waist, 1e-6);
        // Index 2 is the third screen opened (after InitActivity and Tab), the measure screen. It
        // is paused and resumed before the new value is read.
        screens.opened.get(2).pause().resume();
        idle();
        assertEquals("32.5", text(measure, R.id.value_text));
        assertEquals("in", text(measure, R.id.unit_text));
    }

    @Test
    public void theWaistsChangeIsShownInTheDisplayUnit() {
        double[] cm = {80, 85.08};
        for (int i = 0; i < cm.length; i++) {
            Weight weight = new Weight();
            weight.setDateAdded(day(0, i - 3));
            weight.waist = cm[i];
            weight.save();
        }
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        screens.open(InitActivity.class, new Intent());
        Tab tab = screens.open(Tab.class, new Intent());
        // 80 cm is 31.5 in, 85.08 cm is 33.5 in
        TagViewGroup waist = tag(tab.getWindow().getDecorView(), Weight.COL_WAIST);
        // The rounded values 31.5 and 33.5 in differ by +2.0; the tag's second child holds the
        // change with its sign and unit.
        assertEquals("+2.0 in", ((TextView) waist.getChildAt(1)).getText().toString());
    }
}
