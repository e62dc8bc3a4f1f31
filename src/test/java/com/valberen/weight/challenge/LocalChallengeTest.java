/*
 * Creates a challenge through ChallengeActivity's add submenu with only a title typed in, then
 * taps its grid cells in order. It checks that the goal message appears only once every serving is
 * ticked, and that the stored progress follows the taps.
 */
package com.valberen.weight.challenge;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.ChallengeActivity;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.repository.ChallengeQuery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * A challenge of the user's own, created on the challenge screen: each tapped serving counts,
 * and reaching the daily goal shows the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalChallengeTest {
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    /**
     * The adapter builds the cell view rather than it being taken from the laid-out grid, and the
     * position is also passed as the item id.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Ui.idle(0);
    }

    @Test
    public void servingsCountUpToTheGoal() {
        ChallengeActivity screen = ui.open(ChallengeActivity.class);
        Ui.idle(0);
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // The add menu's second entry creates a challenge.
        menu.findItem(R.id.menu_add).getSubMenu().performIdentifierAction(3, 0);
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.txt_param)).setText("Drink a glass of water");
        // The spinner starts on 3 servings a day.
        Ui.click(create.getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.idle(0);

        GridView grid = screen.findViewById(R.id.grid_view);
        View message = screen.findViewById(R.id.message);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Drink a glass of water", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        tap(grid, 0);
        tap(grid, 1);
        // Two of the three servings are ticked, so the goal is not yet reached.
        assertEquals(View.INVISIBLE, message.getVisibility());
        tap(grid, 2);
        assertEquals(View.VISIBLE, message.getVisibility());

        // The third tap brings progress to 3, equal to the 3 servings, so the stored row agrees
        // with the visible message.
        Challenge stored = ChallengeQuery.getActiveChallenges().get(0);
        assertEquals(3, stored.getProgress());
        assertEquals(3, stored.getServings());
    }
}
