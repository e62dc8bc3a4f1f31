/*
 * IntentService that uploads local images returned by ImageDao.getImagesWithoutOid. An image with
 * a file path is scaled, JPEG-encoded and sent to Firebase Storage. It then gets custom storage
 * metadata from the weight entry on its date and the goal, and its download URL is saved with
 * saveWithSync. An image without a file is synced straight to the database root. Locale, the
 * storage reference and the notify flag are fields set in onHandleIntent and read by the private
 * helpers.
 */
package com.valberen.weight.service;

import de.greenrobot.event.EventBus;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.valberen.weight.activity.event.ImageEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Image;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;

public class ImageSyncUpService extends IntentService {
    private String tag = "Weight";
    /**
     * Set from the PARAM_REQUEST extra; when true, uploadImage posts ImageEvent(5) after each
     * upload attempt.
     */
    private boolean showNotify;
    private StorageReference storageRef;
    private Locale locale;

    public ImageSyncUpService() {
        super("ImageSyncUpService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Captured for each intent and used by uploadMetadata for the country and lang metadata
        // keys.
        locale = Locale.getDefault();

        if (!WeightUtil.isNetworkAvailable(this)) {
            return;
        }
        if (!FirebaseUtil.isLogin()) {
            return;
        }
        storageRef = FirebaseStorage.getInstance().getReference();
        DatabaseReference root = FirebaseUtil.buildRootRef();
        try {
            List<Image> list = ImageDao.getImagesWithoutOid();
            for (Image image : list) {
                // A non-empty file path means the bytes must be uploaded. A null or empty path
                // goes directly to image.sync with the root reference.
                if (!TextUtils.isEmpty(image.getFile())) {
                    uploadImage(image);
                } else {
                    image.sync(root);
                }
            }
            // This extra is read only after the loop over images has finished.
            Bundle bundle = workIntent.getExtras();
            if (bundle != null) {
                showNotify = bundle.getBoolean("PARAM_REQUEST", false);
            }
            System.out.println("showNotify: " + showNotify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadImage(Image image) {
        Log.d(tag, "uploadFromUri: " + image.getFile());
        Uri file = Uri.fromFile(new File(image.getFile()));
        StorageReference dictRef;
        // Category 7 goes under diary/photo_prg and every other category under diary/photo, each
        // followed by the user's uid.
        if (7L == image.getCate()) {
            dictRef = storageRef.child("diary/photo_prg/" + FirebaseUtil.getUid());
        } else {
            dictRef = storageRef.child("diary/photo/" + FirebaseUtil.getUid());
        }

        // The storage object is named after the file's last path segment. Two local files with the
        // same name in the same category map to the same storage object.
        final StorageReference fileRef = dictRef.child(file.getLastPathSegment());

        try {
            Bitmap bitmap = BitmapFactory.decodeStream(
                    getContentResolver().openInputStream(file));
            // ThumbnailUtils.extractThumbnail scales and center-crops to exactly 800 by 800
            // pixels, so the uploaded image is always square.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 800, 800);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 100; the compressed bytes are held in memory and uploaded with
            // putBytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();

            // putBytes starts the upload asynchronously; the loop below checks the task by polling
            // instead of attaching listeners.
            UploadTask uploadTask = fileRef.putBytes(data);

            // poll the upload up to 10 times, 3 seconds apart
            int count = 10;
            // count-- > 0 runs the body 10 times, so the wait is at most about 30 seconds. A
            // successful task breaks out; otherwise the image ends this run without a URL.
            while (count-- > 0) {
                try {
                    Thread.sleep(3 * 1000);
                    // isSuccessful is false both while the upload is running and after it has
                    // failed, so a failed upload keeps sleeping through the remaining polls.
                    if (uploadTask.isSuccessful()) {
                        // When the result has no metadata, the loop still breaks, but no metadata,
                        // URL or save is written.
                        if (uploadTask.getResult().getMetadata() != null) {
                            uploadMetadata(image, fileRef);
                            Task<Uri> taskres;
                            // Below KitKat, taskres stays null and the fixed string on the next
                            // line is stored as the URL.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                taskres = uploadTask.getResult().getMetadata().getReference().getDownloadUrl();
                            } else {
                                taskres = null;
                            }

                            // Tasks.await blocks until the download URL task completes. That is
                            // allowed here because IntentService runs onHandleIntent on a worker
                            // thread.
                            String taskValue = taskres != null ? Tasks.await(taskres).toString() : "http://www.google.com";
                            image.setUrl(taskValue);
                            image.saveWithSync();
                        }
                        break;
                    }
                } catch (Exception e) {
                    // Any exception during a poll stops polling; the event below is still posted
                    // if showNotify is set.
                    e.printStackTrace();
                    break;
                }
            }
            if (showNotify) {
                EventBus.getDefault().post(new ImageEvent(5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds custom metadata to the uploaded file only when a weight entry exists for the image's
     * dateAdded; otherwise it returns and nothing is set.
     */
    private void uploadMetadata(Image image, StorageReference fileRef) {
        try {
            Weight weight = WeightQuery.getWeightOnDate(image.getDateAdded());
            if (weight == null) {
                return;
            }
            // If GoalDao.getGoal returns null, the first call on goal throws and the catch skips
            // the metadata update.
            Goal goal = GoalDao.getGoal();
            StorageMetadata.Builder builder = new StorageMetadata.Builder()
                    .setCustomMetadata("gender", String.valueOf(goal.getSex()))
                    .setCustomMetadata("age", String.valueOf(weight.getAgeValue(goal.getAge())))
                    .setCustomMetadata("bmi", String.valueOf(weight.getBMI(goal)))
                    .setCustomMetadata("height", String.valueOf(goal.getOriginHeight()))
                    .setCustomMetadata("weight", WeightUtil.formatOneDecimal(weight.weight))
                    .setCustomMetadata("country", locale.getCountry())
                    .setCustomMetadata("lang", locale.getLanguage());
            // Optional measurements are added only when their getter returns a positive value, so
            // zero values are left out. The value written comes from the public field, not from
            // the getter.
            if (weight.getFat() > 0) {
                builder = builder.setCustomMetadata("fat", WeightUtil.formatOneDecimal(weight.fat));
            }
            if (weight.getWrist() > 0) {
                builder = builder.setCustomMetadata("wrist", WeightUtil.formatOneDecimal(weight.wrist));
            }
            if (weight.getHip() > 0) {
                builder = builder.setCustomMetadata("hip", WeightUtil.formatOneDecimal(weight.hip));
            }
            if (weight.getWaist() > 0) {
                builder = builder.setCustomMetadata("waist", WeightUtil.formatOneDecimal(weight.waist));
            }
            if (weight.getNeck() > 0) {
                builder = builder.setCustomMetadata("neck", WeightUtil.formatOneDecimal(weight.neck));
            }
            if (weight.getForearm() > 0) {
                builder = builder.setCustomMetadata("forearm", WeightUtil.formatOneDecimal(weight.forearm));
            }
            if (weight.getMuscle() > 0) {
                builder = builder.setCustomMetadata("muscle", WeightUtil.formatOneDecimal(weight.muscle));
            }
            if (weight.getBicep() > 0) {
                builder = builder.setCustomMetadata("bicep", WeightUtil.formatOneDecimal(weight.bicep));
            }
            if (weight.getThighs() > 0) {
                builder = builder.setCustomMetadata("thighs", WeightUtil.formatOneDecimal(weight.thighs));
            }

            StorageMetadata metadata = builder.build();
            // The task returned by updateMetadata is not awaited, so this method returns before
            // the update completes.
            fileRef.updateMetadata(metadata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
