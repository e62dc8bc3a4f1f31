package com.valberen.weight.older;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the older screens as a user does: opens them (and follows the ones they start), taps
 * their action-bar items (the ActionBarSherlock items the sliding-menu screens add), types into
 * the number dialog. close() ends every screen it opened.
 */
final class Older {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Drops the profile GoalDB and GoalDao keep from an earlier test's database. */
    static void forgetGoal() throws Exception {
        for (Class<?> holder : new Class<?>[]{GoalDB.class, GoalDao.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (field.getType() == Goal.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** A profile (170 cm, female, born 1 Jan 1990, goal 65 kg) stored with no cached copy left. */
    static void seedGoal() throws Exception {
        forgetGoal();
        Goal goal = new Goal();
        goal.setSex(1);
        goal.setHeight(170);
        goal.setAge(19900101);
        goal.setWeight(65);
        goal.setDateTarget(20301231);
        goal.save();
    }

    static Weight weight(long date, double kg, double progress) {
        Weight w = new Weight();
        w.setDateAdded(date);
        w.setWeight(kg);
        w.setProgress(progress);
        w.save();
        return w;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Turns the phone to landscape while this screen is shown; gives the screen shown after the turn. */
    Activity turnToLandscape(Activity activity) {
        RuntimeEnvironment.setQualifiers("+land");
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.configurationChange();
                activity = controller.get();
            }
        }
        idle();
        return activity;
    }

    /** A bare screen in the app's theme, for a fragment that no screen of the app shows. */
    public static class FragmentHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    FragmentHost show(Fragment fragment) {
        FragmentHost host = open(FragmentHost.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the screen had already finished itself
            }
        }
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

    /** The action-bar item with this title, as the screen's onCreateOptionsMenu added it. */
    static MenuItem action(Activity activity, String title) {
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no action " + title);
    }

    static void tapAction(Activity activity, String title) {
        MenuItem item = action(activity, title);
        ((MenuBuilder) ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu()).performItemAction(item, 0);
        idle();
    }

    /** Types into the open number dialog and presses Set. */
    static void typeNumber(FragmentActivity activity, String number) {
        DialogFragment dialog = numberDialog(activity.getSupportFragmentManager());
        assertNotNull("no number dialog", dialog);
        find(dialog.getView(), EditText.class, null).setText(number);
        find(dialog.getView(), Button.class, "Set").performClick();
        idle();
    }

    /** The number dialog, shown by the screen or by one of its fragments. */
    private static DialogFragment numberDialog(FragmentManager manager) {
        Fragment found = manager.findFragmentByTag("number_dialog");
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            found = numberDialog(manager.getFragments().get(i).getChildFragmentManager());
        }
        return (DialogFragment) found;
    }

    /** The texts of every view with this id under root, in layout order (the cards of a list, say). */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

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
