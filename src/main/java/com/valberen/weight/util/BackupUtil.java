/*
 * Saves weight records as JSON lines, encoded by WeightSerializer, to weight_backup.json under
 * WeightTrack on external storage. It can copy that file to a writer, and restore from the file,
 * from another path, or from a reader. Every restore reads all lines first, then deletes stored
 * weights with the same dates, then saves the parsed ones. As a result, a restore replaces records
 * per date instead of duplicating them, and keeps records on dates not in the backup.
 */
package com.valberen.weight.util;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.WeightSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class BackupUtil {
    public final static String BACKUP_FILE = "weight_backup.json";
    /**
     * Set by initFile and read only by exportToFile.
     */
    private String inputFile;

    /**
     * Writes one weight per line in ascending date order and returns the file path. Any earlier
     * backup is overwritten because initFile deletes and recreates the file.
     */
    public String exportToFile() throws Exception {
        initFile();

        List<Weight> weights = WeightDB.getWeightsByAsc();
        Gson gson = new GsonBuilder().registerTypeAdapter(Weight.class,
                new WeightSerializer()).create();

        FileOutputStream outputStream = new FileOutputStream(inputFile);
        OutputStreamWriter osr = new OutputStreamWriter(outputStream);
        PrintWriter printWriter = new PrintWriter(osr);

        for (Weight weight : weights) {
            String weightStr = gson.toJson(weight);
            printWriter.println(weightStr);
        }
        printWriter.flush();
        printWriter.close();
        outputStream.close();
        return inputFile;
    }

    /**
     * Copies the backup file to writer line by line, then flushes but does not close writer, which
     * stays with the caller. Returns true whenever it completes; failures throw instead.
     */
    public boolean backupFromFile(Writer writer) throws Exception {
        boolean rlt = true;
        PrintWriter printWriter = new PrintWriter(writer);
        FileInputStream fis = new FileInputStream(getBackupFilePath());
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            printWriter.println(line);
        }
        bufferedReader.close();
        printWriter.flush();

        isr.close();
        fis.close();
        return rlt;
    }

    /**
     * For example, if a stored record and a backup line share date D, the stored one is deleted
     * and the backup version is saved. Stored records on other dates are left alone.
     */
    public boolean restoreFromFile() throws Exception {
        boolean rlt = true;
        List<Long> dates = new ArrayList<Long>();
        List<Weight> weights = new ArrayList<Weight>();
        Gson gson = new GsonBuilder().registerTypeAdapter(Weight.class,
                new WeightSerializer()).create();
        FileInputStream fis = new FileInputStream(getBackupFilePath());
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            Weight weight = gson.fromJson(line, Weight.class);
            weights.add(weight);
            dates.add(weight.getDateAdded());
        }

        bufferedReader.close();
        isr.close();
        fis.close();

        // Deletion waits until every line has parsed, so a malformed line throws before any stored
        // record is removed.
        WeightDB.deleteByDates(dates);
        for (Weight weight : weights) {
            weight.save();
        }
        return rlt;
    }

    /**
     * Works like restoreFromFile() but reads from filePath instead of the fixed backup location.
     */
    public boolean restoreFromFile(String filePath) throws Exception {
        boolean rlt = true;
        List<Long> dates = new ArrayList<Long>();
        List<Weight> weights = new ArrayList<Weight>();
        Gson gson = new GsonBuilder().registerTypeAdapter(Weight.class,
                new WeightSerializer()).create();
        FileInputStream fis = new FileInputStream(filePath);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            Weight weight = gson.fromJson(line, Weight.class);
            weights.add(weight);
            dates.add(weight.getDateAdded());
        }

        bufferedReader.close();
        isr.close();
        fis.close();

        WeightDB.deleteByDates(dates);
        for (Weight weight : weights) {
            weight.save();
        }
        return rlt;
    }

    /**
     * The reader is read to its end but not closed, so the caller must close it.
     */
    public boolean restoreFromDrive(BufferedReader bufferedReader) throws Exception {
        boolean rlt = true;
        List<Long> dates = new ArrayList<Long>();
        List<Weight> weights = new ArrayList<Weight>();
        Gson gson = new GsonBuilder().registerTypeAdapter(Weight.class,
                new WeightSerializer()).create();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            Weight weight = gson.fromJson(line, Weight.class);
            weights.add(weight);
            dates.add(weight.getDateAdded());
        }

        WeightDB.deleteByDates(dates);
        for (Weight weight : weights) {
            weight.save();
        }
        return rlt;
    }

    /**
     * Only the WeightTrack folder is created with mkdir, since the external storage root already
     * exists. The file is then recreated empty so the export starts from nothing.
     */
    private void initFile() throws IOException {

        inputFile = getBackupFilePath();
        String dirStr = Environment.getExternalStorageDirectory()
                .getPath() + "/WeightTrack";
        File dir = new File(dirStr);
        if (!dir.exists())
            dir.mkdir();
        File file = new File(inputFile);
        if (file.exists())
            file.delete();
        file.createNewFile();
    }

    public String getBackupFilePath() {
        return Environment.getExternalStorageDirectory()
                .getPath() + "/WeightTrack/" + BACKUP_FILE;
    }
}
