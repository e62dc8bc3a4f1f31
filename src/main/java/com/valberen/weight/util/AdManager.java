/*
 * Keeps a local catalogue of ads and their images in step with the content server. refreshAds runs
 * three steps in a fixed order: it downloads the JSON-lines ads file to external storage, replaces
 * every stored ad template with that file's entries, then fetches images for the templates that
 * match the current goal. Both the image step and getAdByRandom select ads by the same four keys:
 * device country, the goal's sex, the goal's age decade, and whether the goal is below or above
 * the plan's first weight. Network and parse errors during a refresh are printed and swallowed, so
 * callers never see them.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.os.Environment;

import com.activeandroid.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.db.AdsDB;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.ads.AdTemplate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdManager {

    /**
     * Shared folder for the ads file; refreshAds creates it before anything is written there.
     */
    public static final String adPath = Environment.getExternalStorageDirectory() + "/WeightTrack/data/";
    public static final String adFileName = "ads_collection.json";

    public void refreshAds(Context context) {
        try {
            File dir = new File(adPath);
            // mkdirs also creates missing parent folders, which downloadFile needs before it can
            // create the file.
            if (!dir.exists())
                dir.mkdirs();

            System.out.println("start download ads...");
            // A non-2xx response writes nothing and throws nothing, so an older ads file, if one
            // exists, is transformed again below. A thrown error jumps to the catch and skips both
            // later steps.
            downloadAds();
            File adFile = new File(adPath + adFileName);
            // The file can be absent when the very first download got a non-2xx response.
            if (adFile.exists()) {
                System.out.println("start transform ads...");
                transformAds(adFile);
                System.out.println("start download images...");
                downloadAdImages(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects with the same keys that downloadAdImages uses for its image downloads.
     */
    public static AdTemplate getAdByRandom(Context context, Goal goal) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        long gender = goal.getSex();
        Weight weight = WeightDB.getPlanFirstWeight(context);
        // 0 when the goal is lighter than the plan's first weight, otherwise 1. For example, a
        // goal of 60 against a first weight of 70 gives 0, and a goal of 70 against 70 gives 1.
        int i = goal.getWeight() < weight.getWeight() ? 0 : 1;
        // Integer division gives the decade, so an age value of 34 becomes 3 and 9 becomes 0.
        int age = goal.getGoalAgeValue() / 10;
        return AdsDB.loadAdRandom(country, gender, age, i);
    }

    /**
     * private methods
     */

    private void downloadAds() throws Exception {
        // This relative path is resolved against CONTENT_SERVER inside downloadFile.
        String url = Constant.CONTENT_SERVER + "/json/ads_collection.json";
        downloadFile(url, new File(adPath + adFileName));
    }

    /**
     * Every line is parsed before the old templates are deleted, so a gson parse error thrown
     * part-way leaves the stored templates untouched.
     */
    private void transformAds(File file) throws Exception {

        List<AdTemplate> ads = new ArrayList<AdTemplate>();

        Gson gson = new GsonBuilder().create();
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            AdTemplate ad = gson.fromJson(line, AdTemplate.class);
            ads.add(ad);
        }

        // Existing templates are all cleared, so the table holds exactly the entries from the
        // file.
        AdsDB.deleteAdTemplates();
        for (AdTemplate ad : ads) {
            ad.save();
        }

        bufferedReader.close();
        isr.close();
        fis.close();
    }

    /**
     * Does nothing when no goal is stored. If one download throws, the loop stops there, so that
     * ad and every later one stay unmarked as ready.
     */
    private void downloadAdImages(Context context) throws Exception {
        Goal goal = GoalDB.getGoal();
        if (goal != null) {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            long gender = goal.getSex();
            Weight weight = WeightDB.getPlanFirstWeight(context);
            int i = goal.getWeight() < weight.getWeight() ? 0 : 1;
            int age = goal.getGoalAgeValue() / 10;

            List<AdTemplate> ads = AdsDB.loadAds(country, gender, age, i);
            for (AdTemplate ad : ads) {
                File imageFile = ad.getImageFile();
                if (!imageFile.exists()) {
                    downloadFile(ad.getImage(), imageFile);
                }
                // An ad is marked ready only after its image file exists, or once it has just been
                // downloaded without an exception.
                ad.setReady(1L);
                ad.save();
            }
        }
    }

    /**
     * The url is resolved against CONTENT_SERVER: an absolute image URL is kept as it is, and a
     * path such as "/json/ads_collection.json" replaces the server's path. Any exception deletes
     * the partly written file and is rethrown as a RuntimeException.
     */
    private void downloadFile(String url, File savedFile) throws Exception {
        try {
            // The ads file names its images by path on the content server.
            URL urlCon = new URL(new URL(Constant.CONTENT_SERVER), url);
            HttpURLConnection conn = (HttpURLConnection) urlCon
                    .openConnection();
            // The read timeout is 10 s and the connect timeout is 15 s, so a stalled server fails
            // the refresh rather than blocking it indefinitely.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            int response = conn.getResponseCode();
            Log.d("Weight", "The response is: " + response);

            if (response >= 200 && response < 300) {
                InputStream in = conn.getInputStream();
                // The old file is removed and recreated so the new content fully replaces it.
                if (savedFile.exists())
                    savedFile.delete();
                savedFile.createNewFile();
                FileOutputStream fileOutput = new FileOutputStream(savedFile);
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // read returns -1 at end of stream, which ends the loop; each pass copies up to
                // 1024 bytes.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
                fileOutput.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            savedFile.delete();
            throw new RuntimeException(e);
        }
    }

}
