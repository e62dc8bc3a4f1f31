/*
 * Follows weighings from Fitbit, Google Fit and Withings into WeightDB. Each test seeds a remote
 * source, reaches the sync screen through chooser() or BackupActivity, and completes sign-in the
 * way a browser would: browse() fetches the sign-in page from the local server and turns its
 * redirect into the Intent that returns to the app. Google Fit is signed in by writing the account
 * into the sign-in library's store directly. chooser() stores a goal and a last weighing so that
 * only later readings are offered, saveTable() saves the import table, and the checks look
 * weighings up by day with dateOf.
 */
package com.valberen.weight.sync;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.fitness.FitnessStore;
import com.valberen.weight.R;
import com.valberen.weight.activity.BackupActivity;
import com.valberen.weight.activity.FitBitActivity;
import com.valberen.weight.activity.ScaleSyncActivity;
import com.valberen.weight.activity.SyncFitbitActivity;
import com.valberen.weight.activity.SyncGoogleFitActivity;
import com.valberen.weight.activity.SyncWithingsActivity;
import com.valberen.weight.activity.TableWeightActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.integration.googlefit.GoogleFitHelper;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.WeightUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import example.ContentServer;
import example.FitbitServer;
import example.WithingsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weight form's scale button -> the scale chooser -> Fitbit, Google Fit or Withings: each asks
 * for sign-in first; Google Fit's and Withings' weights since the last one entered then reach the
 * import table, and Save stores them. Backup -> Fitbit: after sign-in the import stores Fitbit's
 * weighings.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleSyncTest {
    /**
     * The application context, shared by preference reads and by resolving the redirect Intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, failed ones included.
     */
    @After
    public void signOutOfGoogle() {
        zbn.zbc(app).zbd();
    }

    private static Intent next(Activity screen) {
        // Idles first so a start posted by the click has happened; unlike nextStarted in the other
        // tests, this returns null when nothing was started rather than failing.
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The chooser, reached from the weight form of a profile whose last weight was entered days ago. */
    private static ScaleSyncActivity chooser(int daysAgo) {
        // A goal of 170 and 70; the weight form and the chooser are reached with a profile already
        // in place.
        Goal goal = new Goal();
        goal.setHeight(170);
        goal.setWeight(70);
        goal.save();
        // The last weighing on record, dated daysAgo at 8:00, which divides the older readings
        // from those offered for import.
        Weight last = new Weight();
        last.setDateAdded(WeightUtil.dateToLong(day(daysAgo, 8).getTime()));
        last.setWeightOrigin(72);
        last.save();
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class,
                new Intent().putExtra("PARAM_REQUEST", 6)).setup().get();
        // The scale button on the weight form starts the chooser, which is built from that Intent.
        input.findViewById(R.id.btn_scale).performClick();
        return Robolectric.buildActivity(ScaleSyncActivity.class, next(input)).setup().get();
    }

    private static Calendar day(int daysAgo, int hour) {
        // Only the day and hour are set; minutes and seconds keep the current time, so two calls
        // can differ by a few milliseconds.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, hour);
        return day;
    }

    private static long dateOf(int daysAgo) {
        // Readings taken at 7:00 and at 21:00 are found under dateOf's 8:00, as the Google Fit
        // test shows, so the stored key depends only on the day.
        return WeightUtil.dateToLong(day(daysAgo, 8).getTime());
    }

    /** The import table opened with the rows read: Save stores them and closes it. */
    private static void saveTable(Intent table) {
        // The table loads and saves its rows through AsyncTask; running them inline makes the save
        // complete within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TableWeightActivity screen = Robolectric.buildActivity(TableWeightActivity.class, table).setup().get();
        // Also runs tasks the table posted with a delay, so its rows are in place before Save is
        // pressed.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        screen.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    /** Opens the page as the browser does: it answers with the redirect to the app. */
    private static Intent browse(Intent page) throws Exception {
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Redirects are not followed, so the 302 itself is read and its Location header carries
        // the app's redirect with the code.
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // CATEGORY_BROWSABLE is added as a browser adds it; the tests then resolve this Intent to
        // the activity that receives it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void fitbitAsksForSignInFirstThenOpensTheImport() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        // The server takes seconds since the epoch, hence the division by 1000.
        FitbitServer.addWeight(day(2, 8).getTimeInMillis() / 1000, 71.1);
        ScaleSyncActivity chooser = chooser(3);
        chooser.findViewById(R.id.fitbit).performClick();
        // Without a stored token, the Fitbit screen opens the sign-in page instead of the import.
        Intent signIn = next(Robolectric.buildActivity(SyncFitbitActivity.class, next(chooser)).setup().get());
        assertEquals(Intent.ACTION_VIEW, signIn.getAction());
        // The sign-in request must name the app's own redirect, which is where the sign-in page
        // sends the user back.
        assertEquals("wta://fitbit", signIn.getData().getQueryParameter("redirect_uri"));

        // a token that expires in an hour, as Fitbit's token answer leaves it
        String claims = "{\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // A three-part token whose middle part is the Base64 of the claims with an expiry an hour
        // ahead; with it stored, the Fitbit screen goes straight to the import.
        WeightUtil.putStringPref(RuntimeEnvironment.getApplication(), "PARAM_FITBIT_ACCESS_TOKEN",
                "h." + android.util.Base64.encodeToString(claims.getBytes(), android.util.Base64.NO_WRAP) + ".s");

        // Same chooser and last weighing as before, now with the token stored.
        chooser = chooser(3);
        chooser.findViewById(R.id.fitbit).performClick();
        Intent opened = next(Robolectric.buildActivity(SyncFitbitActivity.class, next(chooser)).setup().get());
        assertEquals(FitBitActivity.class.getName(), opened.getComponent().getClassName());

        // Fitbit's weight log refuses a token it didn't issue: nothing is imported
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(FitBitActivity.class, opened).setup().get().findViewById(R.id.btn_import_month).performClick();
        ShadowLooper.idleMainLooper();
        // Because the token is refused, the reading from two days ago never reaches WeightDB.
        assertNull(WeightDB.getWeightByDate(dateOf(2)));
    }

    @Test
    public void fitbitWeighingsAreImportedFromBackupAfterSignIn() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        // One reading 40 days ago and one 5 days ago; the month import stores both.
        FitbitServer.addWeight(day(40, 8).getTimeInMillis() / 1000, 75.3);
        FitbitServer.addWeight(day(5, 7).getTimeInMillis() / 1000, 73.85);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.fitbit).performClick();
        // the browser: Fitbit's sign-in page sends it back to the app's redirect with a code
        Intent redirect = browse(next(Robolectric.buildActivity(SyncFitbitActivity.class, next(backup)).setup().get()));
        // The redirect resolves to FitBitActivity, which therefore receives the code.
        assertEquals(FitBitActivity.class.getName(), app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);

        // the token exchange answers on OkHttp's thread, then the screen shows the imports
        FitBitActivity fitbit = Robolectric.buildActivity(FitBitActivity.class, redirect).setup().get();
        // Polls for up to ten seconds of wall time, because the token answer comes on another
        // thread; each pass idles the main looper so the UI update it posts can run.
        for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until
                && fitbit.findViewById(R.id.container).getVisibility() != View.VISIBLE; ) {
            ShadowLooper.idleMainLooper();
        }
        // Fails here if the token exchange did not finish within ten seconds.
        assertEquals(View.VISIBLE, fitbit.findViewById(R.id.container).getVisibility());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fitbit.findViewById(R.id.btn_import_month).performClick();
        ShadowLooper.idleMainLooper();
        // The success toast confirms the import finished before WeightDB is read.
        assertEquals(app.getString(R.string.msg_sync_restore_success), ShadowToast.getTextOfLatestToast());

        assertEquals(75.3, WeightDB.getWeightByDate(dateOf(40)).getWeight(), 0.001);
        assertEquals(73.85, WeightDB.getWeightByDate(dateOf(5)).getWeight(), 0.001);
    }

    @Test
    public void fitbitWeekImportStoresTheWeighingsOfTheLastWeek() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        // A reading three days ago falls within the last week, so the week import covers it.
        FitbitServer.addWeight(day(3, 7).getTimeInMillis() / 1000, 72.4);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.fitbit).performClick();
        Intent redirect = browse(next(Robolectric.buildActivity(SyncFitbitActivity.class, next(backup)).setup().get()));
        FitBitActivity fitbit = Robolectric.buildActivity(FitBitActivity.class, redirect).setup().get();
        for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until
                && fitbit.findViewById(R.id.container).getVisibility() != View.VISIBLE; ) {
            ShadowLooper.idleMainLooper();
        }

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fitbit.findViewById(R.id.btn_import_week).performClick();
        ShadowLooper.idleMainLooper();

        // The import must finish with the success toast before the day is looked up.
        assertEquals(app.getString(R.string.msg_sync_restore_success), ShadowToast.getTextOfLatestToast());
        assertEquals(72.4, WeightDB.getWeightByDate(dateOf(3)).getWeight(), 0.001);
    }

    @Test
    public void googleFitWeightsSinceTheLastOneReachTheTableAndAreSaved() {
        // With the last weighing four days ago, the reading five days ago is too old; two days ago
        // has two readings, 70 and 71, and one day ago has 69.5.
        FitnessStore.putWeight(day(5, 8).getTimeInMillis(), 73f);
        FitnessStore.putWeight(day(2, 7).getTimeInMillis(), 70f);
        FitnessStore.putWeight(day(2, 21).getTimeInMillis(), 71f);
        FitnessStore.putWeight(day(1, 8).getTimeInMillis(), 69.5f);
        // The last weighing is four days ago, which decides which of the readings above are
        // offered.
        ScaleSyncActivity chooser = chooser(4);
        chooser.findViewById(R.id.fit).performClick();
        SyncGoogleFitActivity fit = Robolectric.buildActivity(SyncGoogleFitActivity.class, next(chooser)).setup().get();

        // Google's sign-in page: Play services isn't on this device, so the test signs in as the page
        // does, granting what the app asked for: the library keeps the account in its sign-in store
        // (internal.zbn, where its SignInHubActivity saves the account the page returns).
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        // The sign-in screen is started for a result with request code 1, and the result below is
        // sent back under that request.
        assertEquals(1, signIn.requestCode);
        // The account expires an hour ahead and is granted exactly the scopes the app's own
        // sign-in options ask for, so the app finds every permission it needs.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "user@example.com", "User", null, null, null,
                System.currentTimeMillis() / 1000 + 3600, "1", new HashSet<>(GoogleFitHelper.getGoogleAccount(fit).getRequestedScopes()));
        zbn.zbc(fit).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // RESULT_OK tells the Fit screen that sign-in finished; the account itself is already in
        // the store.
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());

        fit.findViewById(R.id.save_btn).performClick();
        Intent table = next(fit);
        ArrayList<?> rows = (ArrayList<?>) table.getSerializableExtra("PARAM_VALUE");
        // Two rows: the two readings of two days ago make one row, the reading of one day ago a
        // second, and the five-day-old one is left out.
        assertEquals(2, rows.size());
        saveTable(table);

        // The two readings of the same day are averaged: (70 + 71) / 2 = 70.5.
        assertEquals(70.5, WeightDB.getWeightByDate(dateOf(2)).getWeight(), 0.001);
        assertEquals(69.5, WeightDB.getWeightByDate(dateOf(1)).getWeight(), 0.001);
        // Older than the last weighing, so never imported.
        assertNull(WeightDB.getWeightByDate(dateOf(5)));
    }

    @Test
    public void withingsWeightsSinceTheLastOneReachTheTableAndAreSaved() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        // Six days ago is before the last weighing at four days, and three days ago is after it.
        WithingsServer.addWeight(day(6, 8).getTimeInMillis() / 1000, 74.2);
        WithingsServer.addWeight(day(3, 8).getTimeInMillis() / 1000, 72.45);
        ScaleSyncActivity chooser = chooser(4);
        chooser.findViewById(R.id.withings).performClick();
        // the browser: Withings' sign-in page sends it back to the app's redirect with a code
        Intent redirect = browse(next(chooser));
        // The redirect resolves to SyncWithingsActivity, which therefore receives the code.
        assertEquals(SyncWithingsActivity.class.getName(),
                app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);

        // the token exchange answers on OkHttp's thread, then the screen shows the range to import
        SyncWithingsActivity withings = Robolectric.buildActivity(SyncWithingsActivity.class, redirect).setup().get();
        // As with Fitbit, polls for up to ten seconds while idling the main looper, until the
        // token answer has shown the import range.
        for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until
                && withings.findViewById(R.id.connect_detail).getVisibility() != View.VISIBLE; ) {
            ShadowLooper.idleMainLooper();
        }
        // A successful sign-in records Withings as the connected service.
        assertEquals("SYNC_CONNECTION_SERVICE_WITHINGS", WeightUtil.getStringPref(app, "SYNC_CONNECTION_OPTION", null));

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        withings.findViewById(R.id.save_btn).performClick();
        Intent table = next(withings);
        // Only the reading of three days ago comes after the last weighing, so the table gets one
        // row.
        assertEquals(1, ((ArrayList<?>) table.getSerializableExtra("PARAM_VALUE")).size());
        saveTable(table);

        assertEquals(72.45, WeightDB.getWeightByDate(dateOf(3)).getWeight(), 0.001);
        // The reading of six days ago predates the last weighing, so it is not saved.
        assertNull(WeightDB.getWeightByDate(dateOf(6)));
    }
}
