/*
 * Imports a recipe food list into the local Food table on the IntentService worker thread.
 * onHandleIntent takes a language code from the PARAM_LANG extra or from the device locale, and
 * shows a progress notification. It then has RecipeDatabase download and extract a data file, and
 * passes that file to importRecipes. importRecipes replaces the recipe rows inside one SQLite
 * transaction, reading one '='-separated line per food and updating the notification as it goes.
 * The notification builder and manager are fields set by onHandleIntent and reused by
 * importRecipes, so importRecipes only works after onHandleIntent has set them.
 */
package com.valberen.weight.service;

import de.greenrobot.event.EventBus;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.core.app.NotificationCompat;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.RecipeDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class RecipeDownloadService extends IntentService {

    /**
     * Set in onHandleIntent and shared with importRecipes; each update reuses this builder, so
     * title, text and progress persist between notify calls unless changed.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * One fixed id, so each notify call replaces the same notification instead of adding a new
     * one.
     */
    private int notificationId = 100003;

    /**
     * Used only for the progress scale and the title text; the read loop does not stop at this
     * number, so a file with more or fewer lines is still read to its end.
     */
    private int totalRecipes = 47210;
    /**
     * Overwritten on both branches at the start of every onHandleIntent call, so this initial
     * value never reaches the download.
     */
    private String languageCode = "lang";

    public RecipeDownloadService(){
        // The name given to IntentService is used for its worker thread.
        super("RecipeDownloadService");
    }

    /**
     * Runs on the worker thread, one queued intent at a time. An exception from the download or
     * the import ends in the catch, which posts event 42 and shows the failure text. A missing
     * file shows the failure text without an exception, so it still posts 41.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // event codes: 40 = import started, 41 = import finished, 42 = import failed
            EventBus.getDefault().post(new ParamsEvent(40));
            // An explicit PARAM_LANG extra wins over the locale; its value is read through
            // toString, so any object type is accepted.
            if(intent.getExtras()!=null && intent.getExtras().get("PARAM_LANG")!=null) {
                languageCode = intent.getExtras().get("PARAM_LANG").toString();
            } else {
                languageCode = detectLanguage();
            }
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setContentTitle(getString(R.string.msg_import_recipe))
                    .setContentText(this.getString(R.string.label_downloading))
                    .setSmallIcon(R.drawable.ic_scale_white_36);
            // Shows 1 of 20 steps, or 5%, as a determinate bar before the download starts.
            notificationBuilder.setProgress(20, 1, false);
            notificationManager.notify(notificationId, notificationBuilder.build());

            RecipeDatabase recipeDatabase = new RecipeDatabase();
            // A null result or a file that does not exist goes to the else branch, not to the
            // catch.
            File dataFile = recipeDatabase.downloadAndExtract(languageCode);
            if(dataFile!=null && dataFile.exists()) {
                // Blocks until the whole file has been read; an exception thrown inside skips
                // event 41 below and reaches the catch.
                importRecipes(new FileInputStream(dataFile));
            } else {
                // setProgress(1, 0, false) leaves an empty determinate bar under the failure text.
                notificationBuilder.setContentText(this.getString(R.string.label_import_failure)).setProgress(1, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            // Posted after both the successful import and the missing-file branch, so this event
            // alone does not tell them apart.
            EventBus.getDefault().post(new ParamsEvent(41));
        } catch (Exception ex){
            EventBus.getDefault().post(new ParamsEvent(42));
            ex.printStackTrace();
            notificationBuilder.setContentText(this.getString(R.string.label_import_failure)).setProgress(1, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * The old recipe rows are deleted inside the transaction. A rollback of the inserts
     * restores them.
     */
    private void importRecipes(InputStream inputStream) throws IOException {
        // Announces the insert phase with code 40 again, this time carrying a status name.
        ParamsEvent event = new ParamsEvent(40);
        event.setName("start inserting data....");
        EventBus.getDefault().post(event);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // The placeholders are bound by position: 1 name, 2 no, 3 desc, 4 serving, 5 calories,
            // 6 protein, 7 fat, 8 carb, 9 cate, 10 foodGroup, 11 tag. The file lists protein,
            // carb, fat in fields 4, 5, 6, but fat binds to slot 7 and carb to slot 8.
            String insertSql = "INSERT INTO Food (name, no, desc, serving, calories, protein, fat, carb, cate, foodGroup, tag) VALUES (?,?,?,?,?,?,?,?,?,?,?);";
            // Compiled once and reused for every row; clearBindings before each row keeps a
            // previous row's value from staying in a slot.
            SQLiteStatement insertStatement = ActiveAndroid.getDatabase().compileStatement(insertSql);

            // Opened before the delete, so the delete and every insert are committed or undone
            // together.
            db.beginTransaction();
            FoodDao.deleteRecipeFoods();

            String line = null;
            int count = 1;
            // 47210 / 20 = 2360, so the notification updates on rows 2360, 4720 and so on, about
            // 20 times.
            int progress = totalRecipes / 20;
            System.out.println("start: " + System.currentTimeMillis());
            while ((line = bufferedReader.readLine()) != null) {
                // Expected form is no=name=serving=calories=protein=carb=fat=foodGroup, e.g.
                // "12=Soup=250=180.5=6.2=20=4.1=Main". A name containing '=' shifts every later
                // field. A line with fewer than eight fields, or an empty line, throws, which ends
                // the import without setTransactionSuccessful.
                String[] values = line.split("=");
                // The row number is parsed as a double and truncated, so "3.0" becomes 3; the
                // pattern check below does not cover it, so a non-numeric value throws.
                int no = Double.valueOf(values[0]).intValue();
                String name = values[1];

                // Fields 2 to 6 must be unsigned decimals like "12" or "12.5". A value such as
                // "-1", ".5", "1e3" or an empty field skips the line silently, and count does not
                // advance for skipped lines.
                if(!values[2].matches("[0-9]+(\\.[0-9]+)?")) continue;
                if(!values[3].matches("[0-9]+(\\.[0-9]+)?")) continue;
                if(!values[4].matches("[0-9]+(\\.[0-9]+)?")) continue;
                if(!values[5].matches("[0-9]+(\\.[0-9]+)?")) continue;
                if(!values[6].matches("[0-9]+(\\.[0-9]+)?")) continue;

                // Serving and calories are truncated toward zero, so "12.7" becomes 12. Protein,
                // carb and fat keep their fractional part.
                int serving = Double.valueOf(values[2]).intValue();
                long calories = Double.valueOf(values[3]).longValue();
                double protein = Double.valueOf(values[4]).doubleValue();
                double carb = Double.valueOf(values[5]).doubleValue();
                double fat = Double.valueOf(values[6]).doubleValue();
                String theFoodGroup = values[7];

                insertStatement.clearBindings();
                insertStatement.bindString(1, name);
                insertStatement.bindString(2, String.valueOf(no));
                insertStatement.bindString(3, "");
                insertStatement.bindString(4, String.valueOf(serving));
                // The long calories value is widened to double for binding, while no and serving
                // are bound as text.
                insertStatement.bindDouble(5, calories);
                insertStatement.bindDouble(6, protein);
                insertStatement.bindDouble(7, fat);
                insertStatement.bindDouble(8, carb);
                // Every imported row gets cate "L" and tag "R".
                insertStatement.bindString(9, "L");
                insertStatement.bindString(10, theFoodGroup);
                insertStatement.bindString(11, "R");
                insertStatement.execute();

                // count starts at 1 and counts inserted rows only, so the 2360th inserted row
                // triggers the first update.
                if(count%progress==0) {
                    notificationBuilder.setContentTitle(getString(R.string.msg_import_recipe) + "(" + count + "/" + totalRecipes + ")");
                    notificationBuilder.setContentText(this.getString(R.string.msg_processing)).setProgress(totalRecipes, count, false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
                count++;
            }

            // Reached only when every line was read without an exception; endTransaction in the
            // finally block then commits.
            db.setTransactionSuccessful();

            // setProgress(0, 0, false) removes the bar; the title shows totalRecipes of
            // totalRecipes whatever count actually reached.
            notificationBuilder.setContentText(this.getString(R.string.label_import_done)).setProgress(0, 0, false);
            notificationBuilder.setContentTitle(getString(R.string.msg_import_recipe) + "(" + totalRecipes + "/" + totalRecipes + ")");
            notificationManager.notify(notificationId, notificationBuilder.build());
        } finally {
            // Runs on every path, committing when marked successful and rolling back otherwise,
            // before any exception propagates to onHandleIntent.
            db.endTransaction();
        }
    }

    /**
     * Maps the default locale's language to a file code, falling back to "en" for any language not
     * listed.
     */
    private String detectLanguage(){
        String theLang = Locale.getDefault().getLanguage();

        if("ar".equalsIgnoreCase(theLang)) return "ar";
        if("cs".equalsIgnoreCase(theLang)) return "cs";
        if("de".equalsIgnoreCase(theLang)) return "de";
        if("es".equalsIgnoreCase(theLang)) return "es";
        if("fr".equalsIgnoreCase(theLang)) return "fr";
        if("it".equalsIgnoreCase(theLang)) return "it";
        if("ja".equalsIgnoreCase(theLang)) return "ja";
        if("ko".equalsIgnoreCase(theLang)) return "ko";
        if("pl".equalsIgnoreCase(theLang)) return "pl";
        if("pt".equalsIgnoreCase(theLang)) return "pt";
        if("ru".equalsIgnoreCase(theLang)) return "ru";
        if("uk".equalsIgnoreCase(theLang)) return "uk";
        // Locale.TAIWAN's language is "zh", so any Chinese locale, whatever its country, maps to
        // "tw".
        if(Locale.TAIWAN.getLanguage().equalsIgnoreCase(theLang)) return "tw";

        return "en";
    }

}
