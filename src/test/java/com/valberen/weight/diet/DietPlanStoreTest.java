/*
 * Starts the content server at Constant.CONTENT_SERVER and checks that the store adapter is empty
 * at first. It then runs the download service's work on the test thread and reloads the adapter,
 * which should now list the two plans in the server's order.
 */
package com.valberen.weight.diet;

import android.app.IntentService;
import android.content.Intent;

import com.valberen.weight.service.DietPlanDownloadService;
import com.valberen.weight.util.Constant;
import com.valberen.weight.widget.adapter.StoreDietPlanAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import example.ContentServer;

import static org.junit.Assert.assertEquals;

/**
 * The diet plan store: the download service fetches the plan list for the phone's language from
 * the content server, and the store's list shows those plans.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlanStoreTest {

    @Test
    public void downloadedPlansFillTheStoreList() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        StoreDietPlanAdapter store = new StoreDietPlanAdapter(RuntimeEnvironment.getApplication());
        store.initData();
        assertEquals(0, store.getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietPlanDownloadService.class);
        // create only builds the service; onHandleIntent is protected, so it is called through
        // reflection, which runs the download synchronously before the adapter reloads.
        IntentService service = Robolectric.buildIntentService(DietPlanDownloadService.class, intent).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);

        // The adapter sees the downloaded plans only after initData runs again.
        store.initData();
        assertEquals(2, store.getCount());
        assertEquals("PLAN7DAY", store.getItem(0).getCode());
        assertEquals("PLAN14DAY", store.getItem(1).getCode());
    }
}
