/*
 * Drives the community diary end to end on Robolectric, starting each test from a signed-out
 * FirebaseAuth. Every screen is built from the Intent the previous screen started, taken with
 * nextStarted, so each step relies on the click before it having queued exactly that start.
 * ShadowLooper.idleMainLooper follows most clicks so that posted work and callbacks run before the
 * next assertion reads the views. The first test walks from the resource list, through sign-up and
 * composing a diary, to commenting on it. The second opens the login screen with the backup flag
 * and shows that a wrong password leaves no user, while the right one moves on to the cloud
 * backup.
 */
package com.valberen.weight.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.ResourceActivity;
import com.valberen.weight.activity.SocialBackupActivity;
import com.valberen.weight.activity.SocialDiaryEditActivity;
import com.valberen.weight.activity.SocialLoginActivity;
import com.valberen.weight.social.ui.SocialMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community diary as a user meets it: signed out, the diary screen offers to join; the sign-up
 * form creates the account; a diary written then shows in the list, and a comment added to it shows
 * under it and in its count.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialDiaryTest {
    /**
     * Kept as a field rather than a local so close() can tear the diary screen down even when an
     * assertion fails partway through; the second test never assigns it, so it stays null there.
     */
    private ActivityController<CommentFragmentActivity> diaryScreen;

    /**
     * Runs before every test, so each one starts with no current user whatever the previous test
     * signed in.
     */
    @Before
    public void signedOut() {
        // FirebaseAuth.getInstance returns the default shared instance, so without this a user
        // signed in by one test would make the next one see the timeline instead of join_layout.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void close() {
        // Null when the first test failed before building the screen, and always in the second
        // test.
        if (diaryScreen != null) diaryScreen.pause().stop().destroy();
    }

    @Test
    public void signUpPostADiaryAndCommentOnIt() {
        // Explore -> Resources -> the article row opens the diary in CommentFragmentActivity.
        ResourceActivity resources = Robolectric.buildActivity(ResourceActivity.class).setup().get();
        // Lets the resource screen finish any work it posted during setup before the article row
        // is clicked.
        ShadowLooper.idleMainLooper();
        resources.findViewById(R.id.sl_knowledge_article).performClick();
        ShadowLooper.idleMainLooper();
        // The start is not followed on its own in Robolectric; the Intent is only recorded, so the
        // test builds the next activity from it by hand.
        Intent open = nextStarted(resources);
        // The diary is a fragment hosted by CommentFragmentActivity, chosen by the PARAM_FRAGMENT
        // extra; checking the canonical name shows the row asks for SocialMainFragment and not
        // some other fragment.
        assertEquals(SocialMainFragment.class.getCanonicalName(), open.getStringExtra("PARAM_FRAGMENT"));
        // Built from the very Intent the row started, so the activity reads the same
        // PARAM_FRAGMENT extra.
        diaryScreen = Robolectric.buildActivity(CommentFragmentActivity.class, open).setup();
        CommentFragmentActivity main = diaryScreen.get();
        // Signed out by @Before, so the join prompt shows and the timeline stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.join_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.timeline).getVisibility());

        // The join button starts the login screen; it is built from that Intent on the next line.
        main.findViewById(R.id.btn_join).performClick();
        ActivityController<SocialLoginActivity> login =
                Robolectric.buildActivity(SocialLoginActivity.class, nextStarted(main)).setup();
        // The first press comes before any field is filled; only the outcome of the second press,
        // with username, email and password set, is asserted.
        login.get().findViewById(R.id.btn_signup).performClick();
        ShadowLooper.idleMainLooper();
        type(login.get(), R.id.username, "Ann");
        type(login.get(), R.id.email, "ann@mail.example");
        type(login.get(), R.id.password, "secret1");
        login.get().findViewById(R.id.btn_signup).performClick();
        ShadowLooper.idleMainLooper();
        // A sign-up opened from the diary ends the login screen and starts nothing, so the user
        // lands back on the diary; compare the second test, where the backup flag makes a login
        // start SocialBackupActivity instead.
        assertTrue(login.get().isFinishing());
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        // The login screen is torn down before the diary resumes, matching the order in which
        // Android returns to it.
        login.pause().stop().destroy();

        // Pausing and resuming replays the return to the diary, which is when it reads the newly
        // created user and swaps the join prompt for the timeline with that user's name and email.
        diaryScreen.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.timeline).getVisibility());
        assertEquals("Ann", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("ann@mail.example", ((TextView) main.findViewById(R.id.email)).getText().toString());

        main.findViewById(R.id.btn_float_add).performClick();
        ActivityController<SocialDiaryEditActivity> compose =
                Robolectric.buildActivity(SocialDiaryEditActivity.class, nextStarted(main)).setup();
        // Send with the diary text still empty must be refused, so the screen keeps running.
        compose.get().findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("empty diary refused", !compose.get().isFinishing());
        type(compose.get(), R.id.diary, "First week done");
        compose.get().findViewById(R.id.btn_send).performClick();
        // Checked without idling first, so the finish happens inside the click handler itself.
        assertTrue(compose.get().isFinishing());
        compose.pause().stop().destroy();
        // Idling after the compose screen is destroyed lets the diary list take the new entry
        // before its count is read.
        ShadowLooper.idleMainLooper();

        ListView diaries = main.findViewById(R.id.listView);
        // Exactly one row, because the account was created in this test and had no diaries before.
        assertEquals(1, diaries.getAdapter().getCount());
        // A Robolectric ListView has no child views until populateItems lays them out; without it
        // getChildAt(0) returns null.
        shadowOf(diaries).populateItems();
        assertEquals("First week done", ((TextView) diaries.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The row opens comment_container inside the same activity rather than starting a new
        // screen, so its views are looked up through main.
        shadowOf(diaries).performItemClick(0);
        ShadowLooper.idleMainLooper();
        View comments = main.findViewById(R.id.comment_container);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals("First week done", ((TextView) comments.findViewById(R.id.title)).getText().toString());
        assertEquals("Ann", ((TextView) comments.findViewById(R.id.user_name)).getText().toString());

        comments.findViewById(R.id.comment_layout).performClick();
        // The comment row shows an AlertDialog rather than a new screen; getLatestDialog returns
        // it because it is the last dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("Well done!");
        // Idling after the positive button lets the comment be stored and the list refreshed
        // before it is counted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ListView commentList = comments.findViewById(R.id.listView);
        // One comment, the one just added, and no others on a diary created moments earlier.
        assertEquals(1, commentList.getAdapter().getCount());
        shadowOf(commentList).populateItems();
        View row = commentList.getChildAt(0);
        assertEquals("Well done!", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // The comment count is shown as a "(1)" suffix on comment_text, so only the ending is
        // compared.
        assertTrue(((TextView) comments.findViewById(R.id.comment_text)).getText().toString().endsWith("(1)"));

        // Back closes the comments over the list, whose row now counts the comment.
        main.getOnBackPressedDispatcher().onBackPressed();
        // Lets the back handling run before the visibility of the comments view is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, comments.getVisibility());
        // Reads the row laid out before the comment was added, so the new count must have reached
        // the diary row as well as the comment view.
        assertTrue(((TextView) diaries.getChildAt(0).findViewById(R.id.desc)).getText().toString().endsWith("(1)"));
    }

    @Test
    public void signInFromTheBackupScreenGoesOnToTheCloudBackup() {
        // Makes an account and then signs out of it, so the login form is the only way this test
        // can get a current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@mail.example", "secret2");
        FirebaseAuth.getInstance().signOut();
        // PARAM_REQUEST_TOKEN set to true marks the login as coming from the backup screen; that
        // changes what a successful login does, as the end of this test shows.
        Intent fromBackup = new Intent().putExtra("PARAM_REQUEST_TOKEN", Boolean.TRUE);
        ActivityController<SocialLoginActivity> login =
                Robolectric.buildActivity(SocialLoginActivity.class, fromBackup).setup();
        Activity screen = login.get();
        // As with sign-up above, the first press comes before the email and password fields are
        // filled.
        screen.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();

        type(screen, R.id.email, "bo@mail.example");
        type(screen, R.id.password, "wrong!");
        screen.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong password leaves no current user, and the screen stays open so the user can try
        // again.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(!screen.isFinishing());

        type(screen, R.id.password, "secret2");
        screen.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        // With the right password the user is signed in, and because of the backup flag the screen
        // starts SocialBackupActivity and finishes.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SocialBackupActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        login.pause().stop().destroy();
    }

    /**
     * Sets the text directly on the EditText, with no key events, which is enough for screens that
     * read the field when a button is pressed.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Robolectric's getNextStartedActivity removes the Intent it returns, so each call yields the
     * next start in order and a second call for the same click finds nothing.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The message names the activity that failed to start anything, which tells the reader
        // which step of the flow broke.
        assertNotNull("nothing started by " + activity.getClass().getSimpleName(), intent);
        return intent;
    }
}
