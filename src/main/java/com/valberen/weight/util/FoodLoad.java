/*
 * Downloads a language-specific food list from the content server to a file under WeightTrack on
 * external storage, and loads a stream of that data into the food table. insertFood expects one
 * JSON Food object per line. It first clears previously loaded foods, then saves each parsed line
 * with a numeric id and category L. If the AsyncTask is cancelled, it clears the loaded foods
 * again.
 */
package com.valberen.weight.util;

import android.os.AsyncTask;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.db.FoodDB;
import com.valberen.weight.model.Food;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Loads food data from the server.
 */
public class FoodLoad {

    public boolean isStopInsert = false;

    public String load(String lang) throws Exception {

        // The language code is placed directly into the file name requested from the server.
        URL url = new URL(Constant.CONTENT_SERVER + "/diet/database/food_" + lang + ".txt");
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoOutput(false);
        urlConnection.connect();

        // The file name embeds the current time. Any existing file with the same name is deleted
        // first, and the WeightTrack folder is created if it does not exist.
        String inputFile = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/foods_" +
                new SimpleDateFormat("yyyyMMddmmss").format(new Date()) + ".json";
        String dirStr = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack";
        File dir = new File(dirStr);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(inputFile);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fileOutput = new FileOutputStream(file);
        InputStream inputStream = urlConnection.getInputStream();
        byte[] buffer = new byte[1024];
        int bufferLength = 0;
        // Copies in 1024-byte chunks until read returns no more bytes. The returned path lets the
        // caller open the saved file.
        while ((bufferLength = inputStream.read(buffer)) > 0) {
            fileOutput.write(buffer, 0, bufferLength);
        }
        fileOutput.flush();
        fileOutput.close();
        return inputFile;
    }

    public void insertFood(InputStream input, AsyncTask task) throws Exception {
        FoodDB.deleteLoadedFoods();
        Gson gson = new GsonBuilder()
                .create();
        InputStreamReader isr = new InputStreamReader(input, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        // Ids start at the current time in milliseconds and rise by one per line, so each food in
        // one load gets a distinct no string.
        long no = System.currentTimeMillis();
        // Lines are read only while a task is present and not cancelled. Cancelling stops the
        // import at the next line.
        while (task != null && !task.isCancelled()) {
            line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            Food food = gson.fromJson(line, Food.class);
            food.setNo(String.valueOf(no++));
            food.setCate("L");
            System.out.println(food.getName());
            food.save();
        }
        // After a cancellation, the foods saved before the task was cancelled are deleted again.
        if (task.isCancelled()) {
            FoodDB.deleteLoadedFoods();
        }
        bufferedReader.close();
        isr.close();
        input.close();
    }

    public void setIsStopInsert(boolean isStopInsert) {
        this.isStopInsert = isStopInsert;
    }
}
