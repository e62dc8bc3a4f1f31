/*
 * Drives the guide through Robolectric along the path a user takes: a broadcast posts the tip
 * notification, its pending intent opens GuideActivity, and a tapped row starts WebActivity. The
 * default locale decides which content the guide loads, so each test sets it, and the saved value
 * is put back after every test. Background loading runs inline from setUp, and the main looper is
 * drained afterwards so the lists are filled before they are checked. assertWebPage ends each
 * content test by following the started intent into a real WebActivity.
 */
package com.valberen.weight.tips;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.GuideActivity;
import com.valberen.weight.activity.TipAlarmManagerBroadcastReceiver;
import com.valberen.weight.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide: opened from the daily tip notification; in China the stories load from the bundled
 * script into the list, elsewhere the bundled articles fill the guide's two tabs; a tap opens the
 * story or article page in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Default locale at the start of each test. Locale.setDefault is global to the JVM, so without
     * restoring it later tests would run in the Chinese or US locale.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // Runs AsyncTask background work on the calling thread, so loading finishes during
        // setup(). Results posted to the main looper still need idleMainLooper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void dailyTipNotificationOpensTheGuide() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty intent is enough, because the receiver posts the notification without reading
        // any extra.
        new TipAlarmManagerBroadcastReceiver().onReceive(context, new Intent());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up under the id the receiver posts it with; null here means
        // nothing was posted.
        Notification notification = shadowOf(manager).getNotification(200001);
        assertNotNull(notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());

        // Opened with the notification's intent, the toolbar reads the daily-tip label. A plain
        // launch, as in the next test, reads the guide label instead.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        assertEquals(guide.getString(R.string.label_daily_tip), ((Toolbar) guide.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(guide.findViewById(R.id.tabs));
    }

    @Test
    public void storiesLoadFromTheBundledScriptAndOpenInTheWebView() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Delivers the posted load results so the adapter has its items.
        ShadowLooper.idleMainLooper();
        assertEquals(guide.getString(R.string.label_guide), ((Toolbar) guide.findViewById(R.id.toolbar)).getTitle());

        ListView stories = guide.findViewById(R.id.listview);
        assertEquals(3, stories.getAdapter().getCount());
        // Lays the rows out so getChildAt(0) returns a view instead of null.
        shadowOf(stories).populateItems();
        assertEquals("每天称重一百天", ((TextView) stories.getChildAt(0).findViewById(R.id.title)).getText().toString());

        shadowOf(stories).performItemClick(0);
        assertWebPage(guide, "https://stories.example/articles/1001.html");
    }

    @Test
    public void articlesFillTheGuideTabsAndOpenInTheWebView() {
        Locale.setDefault(Locale.US);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = guide.findViewById(R.id.tabs);
        // The second tab carries the tips label.
        assertEquals(2, tabs.getTabCount());
        assertEquals(guide.getString(R.string.label_tips), tabs.getTabAt(1).getText().toString());
        ListView weightArticles = guide.findViewById(R.id.listView);
        // Five weight categories, two articles each.
        assertEquals(10, weightArticles.getAdapter().getCount());

        // Position 1 is the second article of the first category in the list.
        shadowOf(weightArticles).performItemClick(1);
        assertWebPage(guide, "https://content.example/articles/302.html");
    }

    /**
     * Checks both halves of opening a page: the guide puts the address under the "url" extra, and
     * a WebActivity built from that same intent loads exactly that address into its web view.
     */
    private static void assertWebPage(GuideActivity guide, String url) {
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
