/*
 * Runs on the IntentService worker thread: it stops when offline, then walks every category-7
 * image and starts an upload for each one that has a local file and no URL.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.valberen.weight.model.Image;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.util.WeightUtil;

import java.io.File;
import java.nio.file.Files;

/**
 * For a user who is not signed in: uploads the progress photos (category 7) that have no URL yet
 * to the storage's shared temporary folder, one object per file name.
 */
public class ImageTempSyncUpService extends IntentService {

    public ImageTempSyncUpService() {
        super("ImageTempSyncUpService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (!WeightUtil.isNetworkAvailable(this)) {
            return;
        }
        StorageReference folder = FirebaseStorage.getInstance().getReference().child("diary/photo_temp");
        for (Image image : ImageDao.getImagesByCate(7)) {
            // An image without a file has nothing to send, and one with a URL has already been
            // stored.
            if (TextUtils.isEmpty(image.getFile()) || !TextUtils.isEmpty(image.getUrl())) {
                continue;
            }
            File file = new File(image.getFile());
            // A file that can't be read is logged and skipped, so one bad file doesn't stop the
            // rest.
            try {
                // putBytes starts the upload and returns at once without waiting for it to finish;
                // photos that share a file name land on the same object.
                folder.child(file.getName()).putBytes(Files.readAllBytes(file.toPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
