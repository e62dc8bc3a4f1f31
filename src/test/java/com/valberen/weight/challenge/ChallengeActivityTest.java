/*
 * Drives ChallengeActivity under Robolectric and checks both the Challenge rows that
 * ChallengeQuery returns and what the screen shows. A challenge is either created through the
 * toolbar's add submenu dialog, or saved first with storeChallenge and the screen opened
 * afterwards, which tests how the activity handles stored rows when it starts. The servings grid
 * is driven through tickCell, and getChallengeByNum reads the progress back after each tick. A
 * recreate checks that the listing is not duplicated.
 */
package com.valberen.weight.challenge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.ChallengeActivity;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.repository.ChallengeQuery;
import com.valberen.weight.util.WeightUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The local challenges of ChallengeActivity: created through its menu, listed as a
 * ChallengeFragment each, ticked off serving by serving, removed, and restarted on a new day.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest {

    /**
     * The num equals the title, so tests read the challenge back with getChallengeByNum(title);
     * servings sets the number of grid cells and progress sets how many are already ticked.
     */
    private static Challenge storeChallenge(String title, int servings, long dateStart, int progress) {
        Challenge challenge = new Challenge();
        challenge.setType(4);
        challenge.setNum(title);
        challenge.setTitle(title);
        challenge.setMaxServings(15);
        challenge.setServings(servings);
        challenge.setDateStart(dateStart);
        challenge.setProgress(progress);
        challenge.save();
        return challenge;
    }

    private static ChallengeActivity open() {
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs the work posted during start-up before any view is read.
        ChallengeActivity activity = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The adapter builds the cell view rather than it being taken from the laid-out grid, and
     * position doubles as the item id.
     */
    private static void tickCell(ChallengeActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    @Test
    public void createdChallengeIsListed() {
        ChallengeActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_add).getSubMenu().performIdentifierAction(3, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txt_param)).setText("Walk to work");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<Challenge> active = ChallengeQuery.getActiveChallenges();
        assertEquals(1, active.size());
        assertEquals(3, active.get(0).getServings());
        assertEquals(WeightUtil.getTodayDate(), active.get(0).getDateStart());
        assertEquals("Walk to work", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Three grid cells match the 3 servings stored for the new challenge.
        assertEquals(3, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void aChallengeWithoutTitleIsNotCreated() {
        ChallengeActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_add).getSubMenu().performIdentifierAction(3, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the title field left empty, pressing the positive button stores nothing and only
        // shows the empty-data toast.
        ShadowLooper.idleMainLooper();

        assertEquals(0, ChallengeQuery.getActiveChallenges().size());
        assertEquals(activity.getString(R.string.msg_data_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servingsAreTickedOffInOrderUpToTheGoal() {
        storeChallenge("Eat fruit", 2, WeightUtil.getTodayDate(), 0);
        ChallengeActivity activity = open();
        View message = activity.findViewById(R.id.message);
        // The message stays invisible until progress reaches the number of servings.
        assertEquals(View.INVISIBLE, message.getVisibility());

        tickCell(activity, 1);  // not the next serving: ignored
        assertEquals(0, ChallengeQuery.getChallengeByNum("Eat fruit").getProgress());
        // Progress goes from 0 to 1 at cell 0 and from 1 to 2 at cell 1; with 2 servings stored, 2
        // of 2 makes the message visible.
        tickCell(activity, 0);
        tickCell(activity, 1);
        assertEquals(2, ChallengeQuery.getChallengeByNum("Eat fruit").getProgress());
        assertEquals(View.VISIBLE, message.getVisibility());

        tickCell(activity, 1);  // the last ticked serving is undone
        assertEquals(1, ChallengeQuery.getChallengeByNum("Eat fruit").getProgress());
        assertEquals(View.INVISIBLE, message.getVisibility());
    }

    @Test
    public void deletedChallengeLeavesTheList() {
        storeChallenge("Stretch", 3, WeightUtil.getTodayDate(), 1);
        ChallengeActivity activity = open();

        // Deleting keeps the stored row: the checks below still find it by num, with its start day
        // and progress both reset to 0, and the screen falls back to its empty layout.
        activity.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();

        Challenge challenge = ChallengeQuery.getChallengeByNum("Stretch");
        assertEquals(0, challenge.getDateStart());
        assertEquals(0, challenge.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void challengesFromAnotherDayStartAgainToday() {
        // The start day is a number of the same form getTodayDate returns, set far in the past;
        // opening the screen is enough to move it to today and clear the 2 ticked servings.
        storeChallenge("No sugar", 3, 20200101, 2);
        open();

        Challenge challenge = ChallengeQuery.getChallengeByNum("No sugar");
        assertEquals(WeightUtil.getTodayDate(), challenge.getDateStart());
        assertEquals(0, challenge.getProgress());
    }

    @Test
    public void listedChallengeStaysListedOnceAfterRotation() {
        storeChallenge("Walk to work", 3, WeightUtil.getTodayDate(), 1);
        ActivityController<ChallengeActivity> controller = Robolectric.buildActivity(ChallengeActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity as a rotation does; afterwards the fragment
        // manager must hold a single fragment, not the restored one plus another added again on
        // create.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        ChallengeActivity activity = controller.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Walk to work", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
    }
}
