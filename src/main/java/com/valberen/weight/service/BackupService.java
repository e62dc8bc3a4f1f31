/*
 * IntentService that uploads each Weight from WeightQuery.getUnsyncedWeights to the Firebase sync
 * reference through FirebaseWeightSync. When the loop finishes, it posts ValueEvent(0) on the
 * default EventBus. With no uid or a null list it returns without uploading or posting. Any
 * exception is printed and swallowed.
 */
package com.valberen.weight.service;

import de.greenrobot.event.EventBus;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.activity.event.ValueEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FirebaseWeightSync;

import java.util.List;

public class BackupService extends IntentService {

    public BackupService() {
        super("BackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The reference and the unsynced list are fetched before the uid check, so both calls
            // run even when nobody is signed in.
            DatabaseReference ref = FirebaseUtil.buildSyncRef();
            List<Weight> list = WeightQuery.getUnsyncedWeights();
            String uid = FirebaseUtil.getUid();
            if (uid == null) {
                return;
            }
            if (list == null) {
                return;
            }
            FirebaseWeightSync weightSync = new FirebaseWeightSync();
            for (Weight w : list) {
                weightSync.uploadWeight(w, ref);
            }
            // Reached only if every upload call returned normally; an exception from any of them
            // skips the event and goes to the catch.
            EventBus.getDefault().post(new ValueEvent(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
