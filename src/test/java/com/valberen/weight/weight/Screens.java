/*
 * Opens activities through Robolectric controllers and records each one in opened, so follow,
 * closeLast and close treat them as a stack: the screen opened last is closed first. Static
 * helpers seed goal and weight rows, tap views, fire toolbar actions, and fill the number or date
 * dialog. Each helper ends by idling the main looper, so posted work has run before the caller
 * asserts. follow only works after a tap that started an activity, because it reads the next
 * started intent.
 */
package com.valberen.weight.weight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user does: opens activities (and follows the ones they start),
 * types into the number dialog, picks dates, taps toolbar actions. close() ends every screen it
 * opened, so none stays subscribed to the event bus for the next test.
 */
final class Screens {
    /**
     * Controllers in the order they were opened; closeLast pops from the end.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The goal onboarding leaves behind: height 170 cm, female (1), born 1 Jan 1990, target 65 kg. */
    static Goal seedGoal() throws Exception {
        // Sets every static Goal field of GoalDao to null by reflection, so no Goal held there
        // from an earlier test stands in for the one saved below.
        for (Field field : GoalDao.class.getDeclaredFields()) {
            if (field.getType() == Goal.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Goal goal = new Goal();
        goal.setSex(1);
        goal.setHeight(170);
        // setAge takes the birth date as yyyymmdd, 19900101 for 1 Jan 1990; setDateTarget uses the
        // same form.
        goal.setAge(19900101);
        goal.setWeight(65);
        goal.setDateTarget(20301231);
        goal.save();
        return goal;
    }

    /**
     * Saves one weight row with a yyyymmdd date; progress is stored as the caller gives it, not
     * worked out from earlier rows.
     */
    static Weight weight(long date, double kg, double progress) {
        Weight w = new Weight();
        w.setDateAdded(date);
        w.setWeight(kg);
        w.setProgress(progress);
        w.save();
        return w;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // Points the intent at the activity class; for follow this sets the component to the class
        // just checked.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup takes the activity through create, start, resume and visible; the idle after lets
        // work the screen posted meanwhile run.
        controller.setup();
        idle();
        return controller.get();
    }

    /** Opens the activity the app started last, checking it is the expected one. */
    <T extends Activity> T follow(Class<T> type) {
        // Takes the oldest started intent not yet read; null means the tap started no screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Ends the screen opened last, as leaving it does. */
    void closeLast() {
        // remove(-1) would throw IndexOutOfBoundsException when nothing is open, which is why
        // close checks isEmpty first.
        ActivityController<?> last = opened.remove(opened.size() - 1);
        try {
            // Pausing, stopping and destroying mirrors leaving the screen; a screen the app
            // already finished can throw here, and that is swallowed.
            last.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already finished and destroyed by the app itself
        }
    }

    void close() {
        while (!opened.isEmpty()) {
            closeLast();
        }
    }

    /**
     * Runs everything queued on the main looper now, so click handlers' posted effects and dialogs
     * are in place before the next step.
     */
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps a toolbar action, as the item's own click listener receives it. */
    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Types into the open number dialog (the screen's or one of its fragments') and presses Set. */
    static void typeNumber(FragmentActivity activity, String number) {
        // Looks in the activity's own fragment manager first, then in each shown fragment's child
        // manager; once a dialog is found, later fragments are not searched.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("number_dialog");
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (dialog == null) {
                dialog = (DialogFragment) shown.getChildFragmentManager().findFragmentByTag("number_dialog");
            }
        }
        assertNotNull("no number dialog", dialog);
        View root = dialog.getView();
        // find walks depth first: the first EditText gets the number, then the button whose text
        // is exactly "Set" is pressed.
        find(root, EditText.class, null).setText(number);
        find(root, Button.class, "Set").performClick();
        idle();
    }

    /** Picks a day (month 1-12) in the open date dialog and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 3 (March) goes in as 2.
        dialog.updateDate(year, month - 1, day);
        // The positive button hands the date to the app's own date listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The latest dialog must be an appcompat AlertDialog, or the cast throws.
     */
    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns the fragment now in the container, such as R.id.ds_home for the dashboard's front
     * tab.
     */
    static Fragment shown(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        // The view itself is tested before its children, so a matching ViewGroup wins over its
        // content; when text is given, the matched type must be a TextView kind or the cast
        // throws.
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // null when nothing in the tree matches.
        return null;
    }
}
