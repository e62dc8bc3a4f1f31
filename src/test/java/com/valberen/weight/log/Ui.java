/*
 * Test helper for Robolectric that drives screens the way a user would. open() builds each
 * activity through a controller and records the controller so close() can later pause, stop and
 * destroy every screen. The static helpers (tap, menu pick, popup row, number dialog) all run the
 * main looper around each action, so posted work finishes before the test looks at the result.
 * find and all walk the view tree to locate dialog fields and buttons.
 */
package com.valberen.weight.log;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens the way a user does: opens activities (closed again by close()), picks
 * popup menu rows, types into the number dialog, taps list rows.
 */
public class Ui {
    /**
     * Controllers in the order their screens were opened, kept so close() can tear each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        // setup() runs create, start, post-create, resume, visible and post-resume, so the
        // returned activity is already resumed with its layout inflated.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public <T extends Activity> T open(Class<T> type) {
        // Without a caller intent, an explicit one aimed at the class is built from the
        // application context.
        return open(type, new android.content.Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the activity the given one started last, with the intent it used. */
    public Activity openStarted(Activity from) throws Exception {
        // Reading the next started activity removes it from the shadow's queue, so a second call
        // looks at the activity started before this one.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Stops and destroys every screen opened, so none stays subscribed to the event bus. */
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Each controller steps through pause, stop, destroy in order, which matches a real
            // lifecycle and runs the screens' teardown code.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Taps the view. The bound click listeners ignore a tap until the main looper has run the
     * re-enabling they post after the previous one, so the looper runs before and after.
     */
    public static void click(View view) {
        // This first idle lets the re-enable the listener posted after the previous tap run before
        // this tap.
        idle(0);
        view.performClick();
        idle(0);
    }

    /** Picks the item of the screen's toolbar menu (or one of its submenus). */
    public static void pickMenuItem(Activity activity, int id) {
        idle(0);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(com.valberen.weight.R.id.toolbar);
        // performIdentifierAction also reaches items inside submenus, which a lookup that only
        // checks top-level items would miss.
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle(0);
    }

    /** Taps the toolbar action with this title, for the actions added without an id. */
    public static void pickMenuItem(Activity activity, String title) {
        idle(0);
        androidx.appcompat.view.menu.MenuBuilder menu = (androidx.appcompat.view.menu.MenuBuilder)
                ((androidx.appcompat.widget.Toolbar) activity.findViewById(com.valberen.weight.R.id.toolbar)).getMenu();
        // Only top-level items are scanned, and every item whose title matches is performed, not
        // just the first.
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
        idle(0);
    }

    /**
     * A delay of 0 runs only the tasks already due; a larger value also runs tasks posted up to
     * that many seconds ahead.
     */
    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Taps the row at position of the popup menu shown last. */
    public static void pickPopupRow(int position) {
        // Looks at the popup the application shadow recorded last, so this must run after the
        // action that showed the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(find(popup.getContentView(), ListView.class), position);
    }

    public static void tapRow(ListView list, int position) {
        // Rows only exist as children after the shadow populates them, so getChildAt(position)
        // would otherwise return null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle(0);
    }

    /** Types the number into the number dialog the activity shows and taps Set. */
    public static void enterNumber(FragmentActivity activity, String number) {
        idle(0);
        // The idle before this line lets any pending fragment transaction commit, so the
        // "number_dialog" tag can be found.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("number_dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        find(root, EditText.class).setText(number);
        // Every button titled "Set" is clicked through click(), which also runs the looper, so the
        // typed number is processed before this method returns.
        for (Button button : all(root, Button.class)) {
            if ("Set".contentEquals(button.getText())) {
                click(button);
            }
        }
    }

    /**
     * The first match in pre-order (the root itself, then children depth first), or null when
     * nothing matches.
     */
    public static <V extends View> V find(View root, Class<V> type) {
        List<V> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Collects the root and then each child's matches in turn, so the list comes out in layout
     * order.
     */
    private static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
