/*
 * Checks how the app routes a start and what onboarding stores, driving real activities on
 * Robolectric. NavigatorActivity reads the stored goal and the lock preferences and starts
 * onboarding, the lock pattern or the dashboard; InitActivity saves the goal and the first weight
 * and then starts the dashboard. freshProcess clears the static Goal caches and runs AsyncTask
 * bodies inline, so every test begins as a fresh install and can read what a save stored as soon
 * as the click returns. completeOnboarding replays the whole first-run path, and the later tests
 * build on what it stores. The number dialog's views are reached by type and by label through
 * findFirst and clickText, since the test uses no ids for them.
 */
package com.valberen.weight.start;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.activity.NavigatorActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.widget.bottomnavigation.AHBottomNavigation;
import com.valberen.weight.widget.lockpattern.LockPatternActivity;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user meets it: the launcher routes a new user to the onboarding form,
 * saving the form opens the dashboard, a later start goes straight there, the lock pattern is
 * asked first when enabled, and each dashboard tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * GoalDao and GoalDB keep the goal they read in a static field; a phone starts each process
     * with them empty. The onboarding's background save runs at once, so the test can follow it.
     */
    @Before
    public void freshProcess() throws Exception {
        // Every field of type Goal in either class is cleared, whatever its name; Field.set with a
        // null target works only for static fields, and would throw NullPointerException on an
        // instance field.
        for (Class<?> dao : new Class<?>[]{GoalDao.class, GoalDB.class}) {
            for (Field field : dao.getDeclaredFields()) {
                if (field.getType() == Goal.class) {
                    // The fields may be private, so access is forced before writing.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Replaces the AsyncTask executor with one that runs each task on the calling thread, so a
        // save started by a click has finished when performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void freshInstallOpensOnboarding() {
        Activity launcher = Robolectric.buildActivity(NavigatorActivity.class).setup().get();

        // With no stored goal the launcher sends the user to onboarding and finishes, so back does
        // not return to the launcher.
        assertEquals(InitActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void onboardingSavesTheProfileAndShowsTheWeightOnTheDashboard() {
        // 165 lb, with a height of 5 ft 7 in.
        Intent dashboardIntent = completeOnboarding("165", 5, 7);

        assertEquals(DashboardActivity.class.getName(), dashboardIntent.getComponent().getClassName());
        Goal goal = GoalDao.getGoal();
        // The saved goal is marked completed, which is what a later start checks; see
        // secondStartGoesStraightToTheDashboard.
        assertTrue(goal.isCompleted());
        // The height is kept in inches: 5 ft 7 in gives 5 × 12 + 7 = 67.
        assertEquals(67, goal.getHeight(), 0.001);
        Weight weight = WeightQuery.getLatestWeight();
        // The weight typed on the form is also stored as the first weighing, unchanged.
        assertEquals(165, weight.getWeight(), 0.001);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        TextView shown = dashboard.findViewById(R.id.scale_center_txt);
        // Only the start of the text is compared, and the full text is passed as the failure
        // message, so a failed run shows what was actually displayed.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("165"));
    }

    @Test
    public void theGoalPanelShowsTheStartAndTheTargetPickedInOnboardingAndALaterWeight() {
        // The same profile, this time picking a target of 150 lb.
        Intent dashboardIntent = completeOnboarding("165", 5, 7, "150");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                dashboardIntent).setup();
        DashboardActivity dashboard = controller.get();
        // a week later, 160.5 through "+"
        dashboard.findViewById(R.id.btn_add).performClick();
        // The dashboard is paused and stopped while the weight form is on top, as Android does, so
        // that restart().resume() later runs its return path and reloads the data.
        controller.pause().stop();
        ActivityController<WeightInputActivity> form = Robolectric.buildActivity(WeightInputActivity.class,
                nextStarted(dashboard)).setup();
        WeightInputActivity input = form.get();
        input.findViewById(R.id.iw_date_layout).performClick();
        ShadowLooper.idleMainLooper();
        // Seven days after today, for a weighing dated one week after onboarding.
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(nextWeek.get(Calendar.YEAR), nextWeek.get(Calendar.MONTH), nextWeek.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker sets the form's date; the weight is entered afterwards through the
        // number dialog.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterNumber(input, R.id.iw_weight_layout, "160.5");
        input.findViewById(R.id.btn_save).performClick();
        // Brings the dashboard back after the form saves, so it rereads the stored weights.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();

        // With a target picked and a later weight saved, the dashboard hides the recent-progress
        // panel and shows the goal panel instead.
        assertEquals(View.GONE, dashboard.findViewById(R.id.recent_prg_layout).getVisibility());
        View panel = dashboard.findViewById(R.id.goal_prg_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("165", ((TextView) panel.findViewById(R.id.ds_weight_start)).getText().toString());
        assertEquals("150", ((TextView) panel.findViewById(R.id.ds_weight_goal)).getText().toString());
        // The change since the start: 165 − 160.5 = 4.5.
        assertEquals("4.5", ((TextView) panel.findViewById(R.id.prg_trend_total)).getText().toString());
        // neither stays subscribed to the event bus for the next test
        form.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void incompleteFormStaysOnOnboarding() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Only the weight is given; the height row is left empty.
        enterNumber(init, R.id.init_weight, "165");

        init.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();

        // Without a height, Start neither opens another screen nor saves a goal; the null goal
        // also depends on freshProcess having cleared the static caches.
        assertNull(shadowOf(init).getNextStartedActivity());
        assertNull(GoalDao.getGoal());
    }

    @Test
    public void secondStartGoesStraightToTheDashboard() {
        // 150 lb, 5 ft 2 in; only the stored goal matters for the routing checked here.
        completeOnboarding("150", 5, 2);

        Activity launcher = Robolectric.buildActivity(NavigatorActivity.class).setup().get();

        assertEquals(DashboardActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void lockPatternIsAskedFirstAndAWrongPatternKeepsTheUserOut() {
        completeOnboarding("150", 5, 2);
        // Turns the lock on in the same preference file the app reads and stores the pattern;
        // commit writes synchronously, so the launcher built next sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("PARAM_PATTERN_ENABLE", true).putString("PARAM_PATTERN", "1235").commit();

        NavigatorActivity launcher = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        Intent ask = nextStarted(launcher);
        assertEquals(LockPatternActivity.class.getName(), ask.getComponent().getClassName());
        // The compare action asks the lock screen to check a drawn pattern against the stored one
        // rather than record a new one.
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, ask.getAction());

        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, ask).setup().get();
        // The lock screen is translucent: the launcher stays started behind it, so its onStart
        // does not run again on the way back and ask a second time.
        assertTrue(lock.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        // Dots 0, 1, 2 and 5 do not match the stored pattern; the right sequence, used below, ends
        // on dot 4.
        tapPattern(lock, R.id.lockpattern_dot_0, R.id.lockpattern_dot_1, R.id.lockpattern_dot_2, R.id.lockpattern_dot_5);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.lockpattern_msg_wrong),
                ((TextView) lock.findViewById(R.id.lockpattern_message)).getText().toString());
        // While the pattern is wrong, the launcher has started nothing past the lock screen.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Giving up (back) answers "cancelled": the launcher closes without letting anyone in.
        lock.onBackPressed();
        // Back makes the lock screen report RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
        // Robolectric does not pass results between activities built separately, so the lock's
        // result is handed to the launcher by hand, as Android would.
        shadowOf(launcher).receiveResult(ask, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // A cancelled check makes the launcher finish without starting the dashboard.
        assertTrue(launcher.isFinishing());

        // The right pattern opens the dashboard.
        launcher = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        ask = nextStarted(launcher);
        lock = Robolectric.buildActivity(LockPatternActivity.class, ask).setup().get();
        tapPattern(lock, R.id.lockpattern_dot_0, R.id.lockpattern_dot_1, R.id.lockpattern_dot_2, R.id.lockpattern_dot_4);
        // A matching pattern finishes the lock screen at once, inside the OK click.
        assertTrue(lock.isFinishing());
        shadowOf(launcher).receiveResult(ask, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        // Given the lock's result, the launcher goes on to the dashboard.
        assertEquals(DashboardActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void eachDashboardTabOpensWithItsLayout() {
        // 150 lb, 5 ft 2 in, the same profile as the routing tests.
        Intent dashboardIntent = completeOnboarding("150", 5, 2);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent)
                .setup().get();
        AHBottomNavigation tabs = dashboard.findViewById(R.id.bottom_navigation);
        int[] containers = {R.id.ds_home, R.id.ds_profile, R.id.ds_measure, R.id.ds_photo, R.id.ds_resource};
        // A view of each tab fragment's own layout: front (weight_dashboard), profile_overview,
        // measurement_layout, photo_progress, resource_layout.
        int[] tabViews = {R.id.scale_center_txt, R.id.gender_layout, R.id.content, R.id.intro_layout,
                R.id.setting_layout};

        // Home, position 0, comes last, so it is tested by returning to it from another tab rather
        // than by clicking the tab the dashboard opens on.
        for (int position : new int[]{1, 2, 3, 4, 0}) {
            // Relies on the navigation's children being the tab views in order, so child n is tab
            // n.
            tabs.getChildAt(position).performClick();
            ShadowLooper.idleMainLooper();

            // The navigation's current item must follow the click.
            assertEquals(position, tabs.getCurrentItem());
            for (int i = 0; i < containers.length; i++) {
                // Exactly one container is visible at a time, the one at the clicked position.
                assertEquals(i == position ? View.VISIBLE : View.GONE,
                        dashboard.findViewById(containers[i]).getVisibility());
            }
            ViewGroup container = dashboard.findViewById(containers[position]);
            // The tab's own fragment layout has been inflated into its container, shown by one of
            // its views being present.
            assertNotNull("tab " + position, container.findViewById(tabViews[position]));
        }
    }

    /**
     * Fills the onboarding form as a user does (weight in lb, height in feet and inches, the
     * default birthday and sex) and saves it; answers the screen it opens.
     */
    private static Intent completeOnboarding(String weight, int feet, int inches) {
        // Passing a null target skips the target weight row.
        return completeOnboarding(weight, feet, inches, null);
    }

    /** As above, also picking a target weight (lb) when one is given. */
    private static Intent completeOnboarding(String weight, int feet, int inches, String target) {
        // Starting from the launcher also asserts, through nextStarted, that a fresh install goes
        // to onboarding, and the form gets the launcher's Intent.
        Activity launcher = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        InitActivity init = Robolectric.buildActivity(InitActivity.class, nextStarted(launcher)).setup().get();

        enterNumber(init, R.id.init_weight, weight);
        init.findViewById(R.id.init_height).performClick();
        ShadowLooper.idleMainLooper();
        // The height row shows an AlertDialog holding two wheels, one for feet and one for inches.
        AlertDialog heightDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AbstractWheel) heightDialog.findViewById(R.id.feet)).setCurrentItem(feet - 1);
        ((AbstractWheel) heightDialog.findViewById(R.id.inch)).setCurrentItem(inches);
        // The feet wheel's first item is 1 ft, hence feet − 1 (5 ft is index 4), while the inch
        // wheel starts at 0; 5 and 7 give the 67 inches asserted above.
        heightDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The weight row must show the number exactly as typed, before the form is saved.
        assertEquals(weight, ((TextView) init.findViewById(R.id.init_weight_value)).getText().toString());
        if (target != null) {
            enterNumber(init, R.id.target_weight_layout, target);
        }

        init.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();
        // A complete form finishes the onboarding screen and starts the next one, which is
        // returned to the caller.
        assertTrue(init.isFinishing());
        return nextStarted(init);
    }

    /** Opens the number dialog of a form row, types the number and presses Set. */
    private static void enterNumber(FragmentActivity activity, int rowId, String number) {
        // The row opens a DialogFragment tagged "number_dialog"; idling lets the fragment
        // transaction run so that the tag lookup finds it.
        activity.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("number_dialog");
        Dialog dialog = picker.getDialog();
        // The first EditText in the dialog, searched through its whole view tree.
        EditText field = findFirst(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(number);
        // The button is found by its visible label, so a translated label would make the click
        // miss; the result of clickText is not checked.
        clickText(dialog.getWindow().getDecorView(), "Set");
        ShadowLooper.idleMainLooper();
    }

    private static void tapPattern(Activity lock, int... dots) {
        for (int dot : dots) {
            // Dots are tapped in the order given, and that order is the pattern; the OK press
            // below submits it.
            lock.findViewById(dot).performClick();
        }
        lock.findViewById(R.id.lockpattern_ok).performClick();
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric's getNextStartedActivity removes the Intent it returns, so each call yields
        // the next start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started by " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /**
     * Depth-first search in child order, the view itself first; returns null when no view of that
     * type is found.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Finds the first TextView, buttons included, whose text equals the label, compared with
     * contentEquals so styled text still matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // performClick returns false when the view has no click listener, and the search then
            // goes on to later views with the same text.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
