/*
 * Backs up weight records to a private app file and restores them, one JSON object per line, with
 * both directions using the same Gson setup that registers WeightSerializer for Weight. Restoring
 * replaces stored records that share a date with the file's records and leaves records on other
 * dates untouched.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.WeightSerializer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class DataExportUtil {
    public static void exportToInternal(Context context, String filename) {
        try {
            // MODE_PRIVATE replaces any existing file of this name.
            FileOutputStream out = context.openFileOutput(filename, context.MODE_PRIVATE);
            List<Weight> weights = WeightDB.getWeightsByAsc();
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Weight.class, new WeightSerializer());
            Gson gson = builder.create();
            OutputStreamWriter osr = new OutputStreamWriter(out);
            PrintWriter printWriter = new PrintWriter(osr);
            for (Weight weight : weights) {
                // Logs each record to standard output as it is written.
                System.out.println(weight.getDateAdded() + " - " + weight.getWeight());
                String weightStr = gson.toJson(weight);
                printWriter.println(weightStr);
            }
            printWriter.flush();
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restoreFromInternal(Context context, String filename) {
        try {
            // Dates gathered alongside the parsed records drive the delete that runs before
            // saving.
            List<Long> dates = new ArrayList<>();
            List<Weight> weights = new ArrayList<>();
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Weight.class, new WeightSerializer());
            Gson gson = builder.create();
            FileInputStream fis = context.openFileInput(filename);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            // The whole file is parsed before anything is deleted, so a malformed line throws and
            // leaves the stored data unchanged.
            while ((line = bufferedReader.readLine()) != null) {
                Weight weight = gson.fromJson(line, Weight.class);
                weights.add(weight);
                dates.add(weight.getDateAdded());
            }
            bufferedReader.close();
            isr.close();
            // Removes existing records on the restored dates first, so saving does not add a
            // second record for the same date; a failure while saving leaves the file only partly
            // restored.
            WeightDB.deleteByDates(dates);
            for (Weight weight : weights) {
                System.out.println(weight.getDateAdded() + " - " + weight.getWeight());
                weight.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
