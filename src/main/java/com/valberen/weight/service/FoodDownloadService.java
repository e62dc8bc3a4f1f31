/*
 * IntentService that replaces locally imported foods with a list downloaded for one language.
 * onHandleIntent reads PARAM_LANG and looks up the expected row count. It then downloads a JSON
 * file through FoodDatabaseDownloader and hands the stream to importFoods. importFoods deletes
 * non-recipe foods, saves one Food per line and updates a progress notification. The notification
 * manager, builder, language code and total are fields shared by both methods, so importFoods
 * needs onHandleIntent to have set them first.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.model.Food;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.FoodDatabaseDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;

public class FoodDownloadService extends IntentService {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * One fixed id, so every notify call replaces the same notification instead of adding new
     * ones.
     */
    private int notificationId = 100001;
    /**
     * Stays 0 unless PARAM_LANG is present, which makes the check below end the handling early.
     */
    private int totalFoods = 0;
    private String langCode = "lang";

    public FoodDownloadService() {
        super("FoodDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // get parameter
        try {
            // The extra is turned into text with toString, so a non-String value still produces a
            // language code.
            if (workIntent.getExtras() != null && workIntent.getExtras().get("PARAM_LANG") != null) {
                langCode = workIntent.getExtras().get("PARAM_LANG").toString();
                totalFoods = getFoodCount();
            }

            // Also catches an unknown language code, since getFoodCount returns 0 for codes it
            // does not list.
            if (totalFoods <= 0) {
                System.out.println("lang: no such food");
                return;
            }

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(getString(R.string.label_import_food))
                    .setContentText(getString(R.string.label_import_progress))
                    .setSmallIcon(R.drawable.ic_scale_white_36);
            // Shows 1 of 10 so the notification has a visible bar before the download starts.
            builder.setProgress(10, 1, false);
            notificationManager.notify(notificationId,
                    builder.build());

            String jsonFilePath;
            FoodDatabaseDownloader downloader = new FoodDatabaseDownloader();
            jsonFilePath = downloader.download(langCode);
            // An empty path and a path to a file that does not exist are both reported as import
            // failure, with a bar at 0 of 1.
            if (TextUtils.isEmpty(jsonFilePath) || !new File(jsonFilePath).exists()) {
                builder.setContentText(getString(R.string.label_import_failure))
                        .setProgress(1, 0, false);
                notificationManager.notify(notificationId, builder.build());
                return;
            } else {
                FileInputStream fis = new FileInputStream(jsonFilePath);
                importFoods(fis);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A new builder is created for the failure message, so it carries the icon but not the
            // earlier title or progress text.
            builder = new NotificationCompat.Builder(this);
            builder.setContentText(getString(R.string.label_import_failure))
                    .setSmallIcon(R.drawable.ic_scale_white_36)
                    .setProgress(1, 0, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public void importFoods(InputStream is) throws IOException {
        // Existing non-recipe foods are deleted before any line is parsed. A parse error partway
        // through therefore leaves only the lines saved so far.
        FoodDao.deleteNonRecipeFoods();

        Food food;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This replaces Gson's default exclusion of transient and static fields and also excludes
        // final ones. Final fields in Food are not filled from the JSON.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = gsonBuilder.create();
        InputStreamReader streamReader = new InputStreamReader(is, "UTF-8");
        BufferedReader reader = new BufferedReader(streamReader);
        String line;
        // count starts at 1, so ids follow file order. For langCode "en" the first line gets no
        // "en_1" and the second "en_2".
        int count = 1;
        int modBy = totalFoods / 10;
        while ((line = reader.readLine()) != null) {
            // The file is read line by line, so each line must hold one complete Food JSON object.
            food = gson.fromJson(line, Food.class);
            food.setNo(langCode + "_" + count);
            // Every imported row gets cate "L" and the language-prefixed no set just above.
            food.setCate("L");
            food.save();
            if (count % modBy == 0) {
                builder.setContentTitle(getString(R.string.label_import_food) + "(" + count + "/" + totalFoods + ")");
                builder.setContentText(getString(R.string.label_downloading))
                        .setProgress(totalFoods, count, false);
                notificationManager.notify(notificationId, builder.build());
            }
            count++;
        }

        // setProgress(0, 0, false) removes the bar. The title is forced to total/total whatever
        // number of lines was actually read.
        builder.setContentText(getString(R.string.label_import_done))
                .setProgress(0, 0, false);
        builder.setContentTitle(getString(R.string.label_import_food) + "(" + totalFoods + "/" + totalFoods + ")");
        notificationManager.notify(notificationId, builder.build());

        // The streams are closed only on normal completion; an exception propagates to
        // onHandleIntent before these lines run.
        reader.close();
        streamReader.close();
        is.close();
    }

    /**
     * Maps a language code to the expected number of food lines, which is used for progress. Codes
     * not listed here return 0.
     */
    private int getFoodCount() {
        if ("en".equals(langCode)) {
            return 8464;
        } else if ("zh".equals(langCode)) {
            return 1295;
        } else if ("ja".equals(langCode)) {
            return 1884;
        } else if ("es".equals(langCode)) {
            return 8464;
        } else if ("pt".equals(langCode)) {
            // Portuguese
            return 8464;
        } else if ("ar".equals(langCode)) {
            // arabic
            return 8464;
        } else if ("ru".equals(langCode)) {
            // russian
            return 8464;
        } else if ("fr".equals(langCode)) {
            // french
            return 7076;
        } else if ("it".equals(langCode)) {
            // italian
            return 7076;
        } else if ("de".equals(langCode)) {
            // deutsch
            return 7076;
        }
        return 0;
    }
}
