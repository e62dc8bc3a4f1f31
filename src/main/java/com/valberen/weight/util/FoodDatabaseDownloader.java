/*
 * Downloads the food list for a language code from the content server and copies the response
 * bytes into a newly stamped file in the WeightTrack folder on external storage. It returns that
 * file's path. Any IOException from the connection or file calls reaches the caller.
 */
package com.valberen.weight.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FoodDatabaseDownloader {
    public boolean running = false;

    public String download(final String language) throws IOException {
        final URL url = new URL(Constant.CONTENT_SERVER + "/food_database/food_" + language + ".txt");

        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.connect();

        final String fileName = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/foods_"
              + new SimpleDateFormat("yyyyMMddmmss").format(new Date()) + ".json";

        final String directoryPath = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack";
        final File directory = new File(directoryPath);
        // mkdir creates only this one level, so the parent storage directory has to exist already.
        if (!directory.exists()) {
            directory.mkdir();
        }

        final File fileOut = new File(fileName);

        // A file with the same stamped name is deleted and created again, so output is never
        // appended to old content.
        if (fileOut.exists())
            fileOut.delete();

        fileOut.createNewFile();

        final FileOutputStream fos = new FileOutputStream(fileOut);
        final InputStream is = conn.getInputStream();

        byte[] buffer = new byte[1024];
        int len = 0;
        // read returns -1 at end of stream, which ends the loop; each chunk writes only the len
        // bytes actually read.
        while ((len = is.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }

        fos.flush();
        fos.close();

        return fileName;
    }
}
