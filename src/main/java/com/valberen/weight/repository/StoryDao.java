/*
 * Pages through Story rows with optional category and title filters, and fills the story table
 * from a bundled SQL asset. Paging uses fifteen rows per one-based page, with failures printed and
 * returned as an empty page. The import runs the asset one line at a time against the
 * ActiveAndroid database.
 */
package com.valberen.weight.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.util.IOUtils;
import com.valberen.weight.model.Story;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StoryDao {

    public static Pair<Boolean, List<Story>> getStoryPage(int page, int cate, String name) {
        int limit = 15;
        int offset = (page - 1) * limit;
        String sqlLimit = offset + "," + limit;

        List<Story> q = new ArrayList<Story>();
        try {

            String cond = "";
            // A positive cate adds an exact category filter and also excludes empty titles; zero
            // or less leaves cond empty.
            if (cate > 0 ) {
                cond = " title!='' and cate=" + cate;
            }

            if (name == null || name.trim().length() == 0) {
                q = new Select().from(Story.class).where(cond).limit(sqlLimit).execute();
            } else {
                String realName = name.replace("'", "''");
                // The joining "and" is added only when a category clause exists, so a title-only
                // search starts directly with the LIKE test.
                if (cond.length() > 0) {
                    cond += " and ";
                }
                q = new Select().from(Story.class).where(cond + "title like '%" + realName + "%'").limit(sqlLimit).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<Story>>(q.size() > 0, q);
    }

    public static boolean importStoriesFromAssets(Context context) {

        SQLiteDatabase db = ActiveAndroid.getDatabase();
        BufferedReader reader = null;
        try {
            InputStream is = context.getAssets().open("data/story_cn.sql");
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            // each line of the asset is a single SQL statement
            String mLine = reader.readLine();

            while (mLine != null) {
                db.execSQL(mLine);
                mLine = reader.readLine();
            }
        } catch (Exception e) {
            // On any failure the story table is emptied so statements already run leave no partial
            // import, and false is returned.
            db.execSQL("delete from story");
            return false;
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return true;
    }

}
