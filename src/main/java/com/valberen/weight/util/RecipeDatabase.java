/*
 * Fetches a zipped recipe file into a WeightTrack folder on external storage, unpacks it to a text
 * file, and parses JSON text into an array of maps. downloadAndExtract builds the versioned
 * archive URL, calls downloadZip, then calls extractTxt, which reads the archive downloadZip just
 * wrote. Both rely on the fixed folder and file names held in the fields. parseRecipes is static
 * and independent of the download steps, using the shared Gson instance.
 */
package com.valberen.weight.util;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads, extracts and parses the recipe database.
 */
public class RecipeDatabase {
    private static Gson gson = new GsonBuilder().create();
    private String folderPath = Environment.getExternalStorageDirectory().getPath() + "/WeightTrack";
    private String zipFileName = "recipes.zip";
    private String txtFileName = "recipes.txt";

    /**
     * Parses a Map[] (maps) out of the json data.
     *
     * @param json
     * @return the parsed maps, empty on failure or error response
     */
    public static Map[] parseRecipes(String json) {
        // A parse failure or null result becomes an empty array. A one-element array whose map has
        // an error key is treated as an error response and also emptied, so callers never receive
        // null.
        Map[] maps;

        try {
            System.out.println(json);
            maps = gson.fromJson(json, Map[].class);
        } catch (Exception e) {
            e.printStackTrace();
            maps = null;
        }

        if (maps == null)
            maps = new Map[]{};
        else if (maps.length == 1) {
            Object error = maps[0].get("error");
            if (error != null) {
                System.out.println(error);
                maps = new Map[]{};
            }
        }
        return maps;
    }

    public File downloadAndExtract(String recipeDatabaseVersion) throws IOException {
        // The version string goes between recipes_ and .zip under the food_database path of
        // Constant.CONTENT_SERVER.
        String url = Constant.CONTENT_SERVER + "/food_database/recipes_"
                + recipeDatabaseVersion + ".zip";
        downloadZip(url);
        return extractTxt();
    }

    /**
     * Downloads the file to the phone folder
     * @return filePath
     * @throws IOException
     * */
    public String downloadZip(String url) throws IOException {
        // Any existing archive is deleted and recreated, so each download replaces the last one.
        // The body is copied in 1024-byte chunks until read returns 0 or less, and the printed
        // elapsed time is in whole seconds.
        System.out.println("download url: " + url);
        URL u = new URL(url);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setRequestMethod("GET");
        c.connect();
        // create file path
        File destinationRoot = new File(folderPath);
        if (!destinationRoot.exists()) {
            destinationRoot.mkdir();
        }
        // create file name
        File destination = new File(folderPath, zipFileName);
        if (destination.exists()) {
            destination.delete();
        }
        destination.createNewFile();
        FileOutputStream fos = new FileOutputStream(destination);
        InputStream is = c.getInputStream();
        // iterate the file and write to fos
        System.out.println("start downloading....");
        byte[] buffer = new byte[1024];
        int nBuf = 0;
        long t1 = System.currentTimeMillis();
        while ((nBuf = is.read(buffer)) > 0) {
            fos.write(buffer, 0, nBuf);
        }
        fos.flush();
        fos.close();
        long t2 = System.currentTimeMillis();
        System.out.println("total time: " + (t2 - t1) / 1000);
        return destination.getAbsolutePath();
    }

    public File extractTxt() {
        // Every non-directory entry is written to the same recipes.txt, deleted first each time,
        // so only the last entry's content remains. The result is null when the archive has no
        // file entries or an IOException occurs; the exception is printed, not thrown.
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(new File(folderPath, zipFileName));
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fin));
            ZipEntry ze = null;
            byte data[] = new byte[1024];
            File destinationFile = null;
            while ((ze = zis.getNextEntry()) != null) {
                if(ze.isDirectory()){
                    continue;
                }
                destinationFile = new File(folderPath, txtFileName);
                if (destinationFile.exists()) {
                    destinationFile.delete();
                }
                destinationFile.createNewFile();
                FileOutputStream fout = new FileOutputStream(destinationFile);
                int count = 0;
                while((count = zis.read(data)) != -1){
                    fout.write(data, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }
            zis.close();
            return destinationFile;
        } catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
}
