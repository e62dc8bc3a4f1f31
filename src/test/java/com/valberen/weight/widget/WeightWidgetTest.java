/*
 * Saves a goal and a first weight of 82, creates a weight widget through Robolectric's
 * AppWidgetManager shadow, and checks that it shows 82. It then types 78.4 into the input form's
 * number dialog, saves, and checks that the same widget now shows the new value. It builds the
 * form directly with Robolectric instead of through the Screens helper.
 */
package com.valberen.weight.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen weight widget follows the weight saved in the input form.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightWidgetTest {

    /**
     * Depth-first search with the same rules as the one in Screens: the view itself before its
     * children, first match wins, null when none.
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

    @Test
    public void theWeightWidgetShowsTheWeightJustSaved() {
        Goal goal = new Goal();
        goal.setHeight(170);
        goal.setWeight(70);
        goal.save();
        Weight first = new Weight();
        first.setDateAdded(20240301);
        first.setWeight(82);
        first.save();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget runs the provider's update with the widget_detail layout, so the view holds
        // the stored 82 before any input.
        int widget = widgets.createWidget(WeightWidgetProvider.class, R.layout.widget_detail);
        assertEquals("82", ((TextView) widgets.getViewFor(widget).findViewById(R.id.wd_weight)).getText().toString());

        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class,
                new Intent().putExtra("PARAM_REQUEST", 6)).setup().get();
        input.findViewById(R.id.iw_weight_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The number dialog only has a view after the looper has run the click's fragment
        // transaction.
        View dialog = ((DialogFragment) input.getSupportFragmentManager().findFragmentByTag("number_dialog")).getView();
        find(dialog, EditText.class, null).setText("78.4");
        find(dialog, Button.class, "Set").performClick();
        // Save follows Set with no idle between them; the idle after lets the save and the widget
        // update run.
        input.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        // getViewFor gives the widget as last updated, so "78.4" proves that saving pushed a fresh
        // update.
        assertEquals("78.4", ((TextView) widgets.getViewFor(widget).findViewById(R.id.wd_weight)).getText().toString());
    }
}
