/*
 * Decides from the device's default locale language, together with CUtil.isMarketInstalled,
 * whether diet plans and the food database are offered. It also downloads a per-language diet plan
 * JSON file. The file is fetched from Constant.CONTENT_SERVER and written under a WeightTrack
 * folder on external storage.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class StoreUtil {


    /**
     * True only for English, German, French or Chinese, and only when CUtil.isMarketInstalled also
     * agrees.
     */
    public static boolean isPlanAvailable(Context context) {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return ("en".equals(language) || "de".equals(language) || "fr".equals(language) || "zh".equals(language))
                && CUtil.isMarketInstalled(context);
    }

    /**
     * Accepts a wider language set than isPlanAvailable, adding Spanish, Japanese and Italian.
     */
    public static boolean isFoodDatabaseAvailable(Context context) {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return ("en".equals(language) || "de".equals(language) || "es".equals(language) || "ja".equals(language)
                || "fr".equals(language)
                || "zh".equals(language)
                || "it".equals(language))
                && CUtil.isMarketInstalled(context);
    }

    /**
     * Any exception makes this return false, so true means the whole response body was copied to
     * the file. The remote and local names match, so German gives diets_de.json in both places.
     */
    public boolean downloadPlans() {
        try {
            System.out.println("start service to download plans...");
            String fileName = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/" + getRemoteFileName();
            URL url = new URL(getUrl());
            System.out.println(url);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            File file = new File(fileName);
            // An old copy is deleted and an empty file created first, so the stream overwrites
            // rather than appends.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            // The response is copied in 1024-byte chunks until read returns no more bytes.
            while ((len1 = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * For example, German gives CONTENT_SERVER + "/diet/plans/de/diets_de.json".
     */
    private String getUrl() {
        return Constant.CONTENT_SERVER + "/diet/plans/" + Locale.getDefault().getLanguage().toLowerCase() + "/"
                + getRemoteFileName();
    }

    private String getRemoteFileName() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return "diets_" + language + ".json";
    }

}
