/*
 * Picks one ad entry to show from a language-specific JSON file and caches it in a static field
 * for the life of the process. initAds first advances a rotation counter kept in shared settings,
 * copies the ads asset to external storage on first use, then streams the JSON. It keeps the last
 * entry whose order is at least the counter and whose gender and type fit the user's goal. getAds
 * runs initAds only while the cache is null, so a chosen ad or the empty placeholder is reused on
 * later calls.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.os.Environment;

import com.google.gson.stream.JsonReader;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ClickBankUtil {

    /**
     * Null until initAds completes for a supported language with the file present; afterwards
     * either a chosen entry or a placeholder with order 0.
     */
    private static AdsObject ads;

    public static void initAds(Context context) {
        // Runs before the language check, so the rotation settings are updated even when no ad can
        // be loaded.
        int currentOrder = getOrder(context);
        try {
            String lang = Locale.getDefault().getLanguage();
            // Only these five languages have an ad file; for any other, ads stays null and every
            // getAds call retries, running getOrder again.
            if (lang.equals("en") || lang.equals("de") || lang.equals("es") || lang.equals("fr") || lang.equals("it")) {
                String fileName = "ads_" + Locale.getDefault().getLanguage() + ".json";
                File file = initFiles(context, fileName);
                if (file.exists()) {

                    Goal goal = GoalDB.getGoal();
                    boolean isLoose = true;
                    // The user counts as losing weight when the goal weight is below the plan's
                    // first recorded weight; an equal or higher goal counts as not losing.
                    if (goal.getWeight() < WeightDB.getPlanFirstWeight(context).getWeight()) {
                        isLoose = true;
                    } else {
                        isLoose = false;
                    }
                    FileReader fileReader = new FileReader(file);
                    JsonReader reader = new JsonReader(fileReader);
                    // The reader consumes keys by position: total and maximum order come first,
                    // then the ads array, and each entry must list order, title, detail, url,
                    // gender and type in that order, because only the ads name is checked.
                    reader.beginObject();
                    String tag = reader.nextName();
                    int total = reader.nextInt();

                    tag = reader.nextName();
                    int maxOrder = reader.nextInt();
                    // Past the last order in the file, rotation restarts at 1 and the reset is
                    // stored.
                    if (currentOrder > maxOrder) {
                        tag = reader.nextName();
                        currentOrder = 1;
                        CUtil.setSharingValue(context, "CB_ORDER", currentOrder);
                    }

                    tag = reader.nextName();
                    if ("ads".equalsIgnoreCase(tag)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            tag = reader.nextName();
                            int order = reader.nextInt();
                            // Entries below the current order are skipped; every later entry that
                            // passes isValid overwrites ads, so the last match in file order wins.
                            // Example: counter 2 with valid entries of orders 1, 2 and 3 keeps
                            // order 3.
                            if (currentOrder <= order) {
                                tag = reader.nextName();
                                String title = reader.nextString();
                                tag = reader.nextName();
                                String detail = reader.nextString();
                                tag = reader.nextName();
                                String url = reader.nextString();
                                tag = reader.nextName();
                                String gender = reader.nextString();
                                tag = reader.nextName();
                                String type = reader.nextString();
                                AdsObject tmpAds = new AdsObject(order, title, detail, url, gender, type);
                                if (tmpAds.isValid(goal, isLoose)) {
                                    ads = tmpAds;
                                }
                            } else {
                                // Consumes the entry's remaining name/value pairs so endObject can
                                // close it.
                                while (reader.hasNext()) {
                                    reader.nextName();
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    }
                    reader.endObject();
                    reader.close();

                    // The order-0 placeholder, which isEmpty reports, stops getAds from reading
                    // the file again.
                    if (ads == null) {
                        ads = new AdsObject(0, "", "", "", "", "");
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is printed and leaves ads as it was, so while it is null
            // the next getAds call tries again.
            e.printStackTrace();
        }
    }

    /**
     * Returns the ads file under a WeightTrack folder on external storage, copying it from the
     * app's assets the first time. An existing copy is returned as is, so a changed asset is not
     * copied again. Throws IOException when the asset cannot be opened.
     */
    public static File initFiles(Context myContext, String fileName) throws IOException{
        String path = Environment.getExternalStorageDirectory().getPath() 
                + "/WeightTrack/";
        String outFileName = path + fileName;
        File file = new File(outFileName);
        if (!file.exists()) {
            InputStream myInput = myContext.getAssets().open(fileName);
            
            File of = new File(path);
            if(!of.exists()) {
                // mkdir creates only the last folder of the path.
                of.mkdir();
            }

            file = new File(outFileName);
            file.createNewFile();
    
            // Copy the asset into the new file
            OutputStream myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            BufferedInputStream sis = new BufferedInputStream(myInput);
            int length;
            // read returns -1 at end of stream, which ends the copy.
            while ((length = sis.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
    
            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
        return file;
    }
    
    /**
     * Loads the rotation counter, view count and last date, with defaults 1, 1 and today. When the
     * count is 7 and the stored date is before today, the counter rises by one and the count
     * resets to 1; e.g. order 2, count 7 and an earlier date return 3. The date is saved as today
     * on every call.
     */
    private static int getOrder(Context context) {
        int currentOrder = CUtil.getSharingValue(context, "CB_ORDER", 1);
        int times = CUtil.getSharingValue(context, "CB_TIMES", 1);
        long date = CUtil.getSharingValue(context, "CB_DATE", CUtil.getCurrentDate());

        long today = CUtil.getCurrentDate();
        if (times == 7 && date < today) {
            currentOrder = currentOrder + 1;
            times = 1;
        }

        CUtil.setSharingValue(context, "CB_ORDER", currentOrder);
        CUtil.setSharingValue(context, "CB_TIMES", times);
        CUtil.setSharingValue(context, "CB_DATE", today);

        return currentOrder;
    }

    public static AdsObject getAds(Context context) {
        if (ads == null) {
            initAds(context);
        }
        return ads;
    }

    /**
     * One ad entry read from the file; order 0 marks the empty placeholder.
     */
    public static class AdsObject {
        private int order;
        private String title;
        private String detail;
        private String url;
        private String gender;
        private String type;

        public AdsObject(int order, String title, String detail, String url, String gender, String type) {
            this.order = order;
            this.title = title;
            this.detail = detail;
            this.url = url;
            this.gender = gender;
            this.type = type;
        }

        public boolean isEmpty() {
            return order == 0;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Rejects an entry whose gender targets the other sex (male needs sex 0, female needs sex
         * 1, case ignored) or whose type is exactly loose when the user is not losing weight. Any
         * other gender or type passes; e.g. gender male with sex 1 fails, gender unisex with sex 1
         * passes.
         */
        public boolean isValid(Goal goal, boolean isLoose) {
            boolean valid = true;
            if ("male".equalsIgnoreCase(gender) && goal.getSex() != 0L) {
                valid = false;
            } else if ("female".equalsIgnoreCase(gender) && goal.getSex() != 1L) {
                valid = false;
            } else if ("loose".equals(type) && !isLoose) {
                valid = false;
            }
            return valid;
        }
    }
}
