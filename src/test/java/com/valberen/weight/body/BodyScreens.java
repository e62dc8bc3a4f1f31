/*
 * Helps the body tests open screens and work their dialogs. The constructor sets the weight and
 * height units in both UnitManager and Unit, and clears GoalDao's cached goal. The static helpers
 * build dates, a goal and weights, then tap views and fill the number, date and single-choice
 * dialogs. Each step idles the main looper so its result is visible at once. A test keeps one
 * instance, opens screens through open(), and calls close() at the end.
 */
package com.valberen.weight.body;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Opens the body screens and works them as a user does: taps, the number dialog, date and choice
 * dialogs. Units are kg and cm. close() ends every screen opened, so none stays on the event bus.
 */
final class BodyScreens {
    /**
     * Controllers in the order they were opened, kept for close().
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    BodyScreens() throws Exception {
        // The units are set in both UnitManager and Unit, since each keeps its own static copy.
        UnitManager.weightUnit = 2;
        UnitManager.heightUnit = 1;
        Unit.weightUnit = 2;
        Unit.heightUnit = 1;
        // Clears every Goal-typed field of GoalDao, which set(null, null) requires to be static,
        // so a goal cached from an earlier test is not reused.
        for (Field field : GoalDao.class.getDeclaredFields()) {
            if (field.getType() == Goal.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** yyyyMMdd of today moved by the given years and days. */
    static long day(int years, int days) {
        // Adds the years first, then the days. For example, day(0, -1) is yesterday, and day(-30,
        // -10) is 30 years and 10 days ago.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return WeightUtil.dateToLong(calendar.getTime());
    }

    /** A woman of 170 cm, 30 years old today, aiming at 65 kg by the given date. */
    static Goal goal(long targetDate) {
        Goal goal = new Goal();
        goal.setSex(1);
        goal.setHeight(170);
        // The birth date is 30 years and 10 days ago, so she is 30 today and her birthday is not
        // today.
        goal.setAge(day(-30, -10));
        goal.setWeight(65);
        goal.setDateTarget(targetDate);
        goal.save();
        return goal;
    }

    static void weight(long date, double kg) {
        Weight weight = new Weight();
        weight.setDateAdded(date);
        weight.setWeight(kg);
        weight.save();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so close() still ends a screen whose setup
        // throws.
        opened.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    void close() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the screen finished itself
            }
        }
        // Clearing the list lets close() run again without ending the same screens twice.
        opened.clear();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the open number dialog and presses Set. */
    static void typeNumber(FragmentActivity activity, String number) {
        // The dialog can belong to the activity or to one of its fragments, so the whole fragment
        // tree is searched.
        DialogFragment dialog = numberDialog(activity.getSupportFragmentManager());
        assertNotNull("no number dialog", dialog);
        find(dialog.getView(), EditText.class, null).setText(number);
        find(dialog.getView(), Button.class, "Set").performClick();
        idle();
    }

    /** The number dialog, shown by the activity or by one of its fragments. */
    private static DialogFragment numberDialog(FragmentManager manager) {
        Fragment found = manager.findFragmentByTag("number_dialog");
        // Searches depth-first through each fragment's child manager and stops at the first match.
        // The result is null when no fragment carries the tag.
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            found = numberDialog(manager.getFragments().get(i).getChildFragmentManager());
        }
        return (DialogFragment) found;
    }

    /** Picks a yyyyMMdd day in the open date dialog and confirms it. */
    static void pickDate(long yyyyMMdd) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Splits a yyyyMMdd day for a DatePicker, which counts months from zero. For example,
        // 20240315 gives year 2024, month 2 and day 15.
        int date = (int) yyyyMMdd;
        dialog.updateDate(date / 10000, date / 100 % 100 - 1, date % 100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an item of the open single-choice dialog and presses OK. */
    static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an AndroidX or a platform AlertDialog, so both types are
        // handled.
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // Clicking the item at the position selects it, and pressing the positive button confirms
        // the choice.
        list.performItemClick(null, position, position);
        Button ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        idle();
    }

    /**
     * Depth-first, parent before children; returns the first view of the type whose text matches,
     * or null. A null text matches any view, and a given text needs a TextView type because of the
     * cast.
     */
    static <V extends View> V find(View view, Class<V> type, String text) {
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
