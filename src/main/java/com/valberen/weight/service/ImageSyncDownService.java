/*
 * IntentService that, when the network is available and a user is logged in, listens on that
 * user's diary reference ordered by priority. It passes each child snapshot to
 * FirebaseWeightSync.restoreImage.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.FirebaseWeightSync;
import com.valberen.weight.util.WeightUtil;

public class ImageSyncDownService extends IntentService {
    private FirebaseWeightSync weightSync;

    public ImageSyncDownService() {
        super("ImageSyncDownService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (!WeightUtil.isNetworkAvailable(this)) {
            return;
        }
        if (!FirebaseUtil.isLogin()) {
            return;
        }
        weightSync = new FirebaseWeightSync();
        // onHandleIntent returns as soon as the listener is registered. Firebase calls
        // onChildAdded for every existing child and then for later ones. The listener is not
        // removed anywhere here, so those callbacks continue after the handling returns.
        FirebaseUtil.buildDiaryRef(FirebaseUtil.getUid()).orderByPriority().addChildEventListener(new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChild) {
                weightSync.restoreImage(snapshot);
            }
        });
    }

}
