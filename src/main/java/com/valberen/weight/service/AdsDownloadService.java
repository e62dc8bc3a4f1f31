/*
 * Background service that refreshes the stored ad list: on each intent it downloads a
 * country-specific JSON file from the content server into external storage, then parses it one
 * object per line into Kad records. Statuses of ads already in AdsDB are carried over before the
 * table is replaced. Whatever happens, the time of the attempt is saved under ADS_DATE_UPDATE.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.db.AdsDB;
import com.valberen.weight.model.ads.AdsSerializer;
import com.valberen.weight.model.ads.Kad;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;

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

public class AdsDownloadService extends IntentService {

    public AdsDownloadService() {
        super("AdsDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            System.out.println("start servce to update ads...");
            // The default locale's country code, upper-cased, picks the file; for a locale with
            // country us the name becomes CLICKSMOB_US.json, and the same name is used for the
            // server path and the local copy.
            String code = java.util.Locale.getDefault().getCountry().toUpperCase();
            String fileName = "CLICKSMOB_" + code + ".json";
            String localFile = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/" + fileName;

            URL url = new URL(Constant.CONTENT_SERVER + "/ads/" + fileName);
            System.out.println(url);

            // A plain GET with no request body; connect() runs on the IntentService worker thread,
            // so blocking here does not hold up the main thread.
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            // Any previous copy is deleted and recreated so the download starts from an empty file
            // rather than adding to old content.
            File file = new File(localFile);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            // Copies the response in 1024-byte chunks; writing len1 bytes means a short final read
            // writes only the bytes actually received, and the loop ends when read returns -1 at
            // end of stream.
            while ((len1 = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
            }
            fos.flush();
            fos.close();

            // Parsing starts only after the output is flushed and closed, so initAds reads the
            // complete file.
            initAds(new File(localFile));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs outside the try, so the date is stored even after an exception and records the last
        // attempt, not the last successful download.
        CUtil.setSharingValue(this, "ADS_DATE_UPDATE", CUtil.getCurrentDate());
    }

    /**
     * Reads the file as one JSON Kad object per line; every line is parsed before anything is
     * deleted, so an exception thrown mid-file leaves the stored ads untouched.
     */
    private void initAds(File f) throws Exception {
        List<Kad> uAds = new ArrayList<Kad>();

        // The registered adapter is a JsonSerializer, which Gson consults only when writing JSON;
        // fromJson below maps fields by reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Kad.class, new AdsSerializer())
                .create();

        FileInputStream fis = new FileInputStream(f);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        while ((line = br.readLine()) != null) {
            Kad ads = gson.fromJson(line, Kad.class);
            System.out.println("offerId: " + ads.getOfferId());
            System.out.println("offerUrl: " + ads.getOfferUrl());
            System.out.println("date: " + ads.getDate());
            System.out.println("image: " + ads.getImage());

            // keep the status of an ad that is already stored
            Kad a = AdsDB.loadAd(ads.getOfferId());
            // The lookup must happen before deleteAll below, otherwise the old rows would already
            // be gone and every status would be lost.
            if (a != null) {
                ads.setStatus(a.getStatus());
            }
            uAds.add(ads);
        }
        // Replaces the whole table, so ads missing from the new file are dropped and only the
        // entries collected in uAds remain.
        AdsDB.deleteAll();
        for (Kad ads : uAds) {
            ads.save();
        }

        br.close();
        isr.close();
        fis.close();
    }
}
