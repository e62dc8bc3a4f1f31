/*
 * Each step builds an activity from the current intent, takes it to the resumed state, and drains
 * the main looper so posted work runs. It then saves the screen if the activity is still open and
 * reads the next started intent from the activity's shadow. The walk ends when no activity was
 * started or after ten screens.
 */
package com.valberen.weight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's MAIN/LAUNCHER activity as a phone's
 * launcher does, follows each activity it starts, and writes a PNG of every screen it reaches to
 * target/screens/. Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Without a launcher entry there is nothing to start, so the run fails at once with a
        // clear message.
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        // Only the first match is used when several launcher activities are declared. NEW_TASK
        // matches a start from outside any activity, as a launcher makes.
        Intent intent = new Intent(launch).setClassName(RuntimeEnvironment.getApplication(),
                found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of ten ends the run even if activities keep starting one another in a loop.
        for (int step = 1; intent != null && step <= 10; step++) {
            // Throws if the intent names a class that cannot be loaded or is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create, resume and visible
            // before it is read.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            // The step number comes first so the files sort in visit order, for example 1-
            // followed by the activity's simple name.
            File png = new File(dir, step + "-" + type.getSimpleName() + ".png");
            System.out.println("screen " + step + ": " + type.getName() + (activity.isFinishing()
                    ? " (finished)" : " -> " + png));
            // An activity that finished during setup, such as one that only redirects, is not
            // drawn, but the intent it started is still followed.
            if (!activity.isFinishing()) write(activity, png);
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void write(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size, which comes from the screen qualifiers in the
        // Config annotation.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
