/*
 * Drives the dashboard's photo tab (bottom navigation item 3) through a camera shot, gallery picks
 * and the one-time intro. After an activity result, the import runs as an AsyncTask on the
 * single-thread executor installed in setUp. settle waits for that thread and runs the main
 * looper, twice over, so work passed back and forth between the threads finishes before the Images
 * rows are read. The import tests grant storage write permission and prepare a real PNG, because
 * the stored copy must be non-empty. Native graphics mode lets Bitmap encode real pixels.
 */
package com.valberen.weight.body;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.model.Image;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.widget.bottomnavigation.AHBottomNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static com.valberen.weight.body.BodyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Photo tab: a picture picked from the gallery is copied to the app's folder and becomes a
 * progress-photo Images row (category 7) dated by the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    private BodyScreens screens;
    /** The photo import runs on this thread, as it would in the background on a phone. */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        screens = new BodyScreens();
        goal(day(1, 0));
        weight(day(0, 0), 70);
        // From here on, every AsyncTask the app starts runs on background; tearDown stops that
        // thread after closing the screens.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        screens.close();
        background.shutdownNow();
    }

    /** Waits for the background work queued so far, then runs what it posted back. */
    private void settle() throws Exception {
        // The executor has one thread, so this empty task completes only after everything queued
        // before it. The wait gives up after 30 seconds with a TimeoutException.
        background.submit(() -> { }).get(30, TimeUnit.SECONDS);
        idle();
        // A second round catches work queued by callbacks that ran during the first idle.
        background.submit(() -> { }).get(30, TimeUnit.SECONDS);
        idle();
    }

    /**
     * Wraps the checked exception so this fits the input stream supplier lambda, which cannot
     * throw IOException.
     */
    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A blue 60x80 picture. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    @Test
    public void photoTakenWithTheCameraIsStoredAndListed() throws Exception {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // As on a phone, the app's own picture folder lies inside the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Granted before the dashboard opens, so the app may write its copy of the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        // Registers an activity for the capture intent so it resolves; without one, the take
        // action would find no camera to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        idle();
        tap(dashboard, R.id.menu_add_photo_take);
        // The camera is started for a result, and this intent is kept to deliver the result back
        // to the same request.
        Intent take = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // The camera writes its picture to the Uri the app handed out: the provider's "external"
        // root is the external storage.
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.valberen.weight.fileprovider", output.getAuthority());
        // Strips the "/external" prefix from the Uri path to reach the file under external
        // storage, then writes the picture there as a camera would.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length()));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, as from a camera that saved to EXTRA_OUTPUT, so the app has
        // to read the file it handed out.
        shadowOf(dashboard).receiveResult(take, Activity.RESULT_OK, null);
        settle();

        List<Image> photos = ImageDao.getImagesByCate(7);
        assertEquals(1, photos.size());
        assertTrue(new File(photos.get(0).getFile()).length() > 0);
        View photoTab = dashboard.findViewById(R.id.main_content);
        // The tab's list now holds the one imported picture.
        assertEquals(1, ((RecyclerView) photoTab.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @Test
    public void introStaysAwayAfterStart() {
        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        idle();
        // On the first visit, the intro is shown.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.intro_layout).getVisibility());
        tap(dashboard, R.id.btn_start);
        // Closing every screen and opening a new dashboard shows that the choice outlives the
        // activity.
        screens.close();

        dashboard = screens.open(DashboardActivity.class, new Intent());
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        idle();
        assertEquals(View.GONE, dashboard.findViewById(R.id.intro_layout).getVisibility());
    }

    @Test
    public void photoPickedFromTheGalleryIsStored() throws Exception {
        File picture = pictureToPick();

        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        idle();
        tap(dashboard, R.id.menu_add_photo_pick);
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The content resolver shadow is told to serve the picture file whenever this Uri is
        // opened.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(dashboard.getContentResolver()).registerInputStreamSupplier(picked, () -> open(picture));
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();

        List<Image> photos = ImageDao.getImagesByCate(7);
        assertEquals(1, photos.size());
        // With no media row behind this Uri, the photo is expected to be dated day(0, 0).
        assertEquals(day(0, 0), photos.get(0).getDateAdded());
        assertTrue(new File(photos.get(0).getFile()).length() > 0);
    }

    /** A gallery picture whose media row has no date taken is dated by the day it was modified. */
    @Test
    public void galleryPhotoWithoutATakenDateIsDatedByItsModifiedDay() throws Exception {
        File picture = pictureToPick();

        DashboardActivity dashboard = screens.open(DashboardActivity.class, new Intent());
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        idle();
        tap(dashboard, R.id.menu_add_photo_pick);
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // The media store keeps the modified time in seconds.
        Calendar modified = Calendar.getInstance();
        modified.add(Calendar.DAY_OF_YEAR, -3);
        ContentValues row = new ContentValues();
        // A DATE_TAKEN of 0 is the case of a picture with no taken date.
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, 0L);
        row.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, modified.getTimeInMillis() / 1000);
        // Inserting a real media row gives a Uri whose date columns the app can query.
        Uri picked = dashboard.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(dashboard.getContentResolver()).registerInputStreamSupplier(picked, () -> open(picture));
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();

        List<Image> photos = ImageDao.getImagesByCate(7);
        assertEquals(1, photos.size());
        // The modified time, three days back, becomes the photo's date.
        assertEquals(day(0, -3), photos.get(0).getDateAdded());
    }

    /** A picture file for the gallery to hand over, with the app allowed to write to storage. */
    private File pictureToPick() throws Exception {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // The file sits in the app's cache; the app reaches it only through the stream registered
        // for the picked Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return picture;
    }
}
