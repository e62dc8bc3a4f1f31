/*
 * Pages through Story rows by category and title, and loads stories into the ActiveAndroid
 * database from SQL asset scripts. The two loaders read different asset files and split them into
 * statements in different ways. On any failure, both delete every story row and return false.
 */
package com.valberen.weight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.IOUtils;
import com.activeandroid.util.SqlParser;
import com.valberen.weight.model.Story;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StoryDB {
	
	/**
	 * Pages hold 15 rows and start at 1. A cate above 0 limits results to that category and also
	 * drops stories whose title is the empty string; 0 or below adds no filter. No order is set,
	 * so rows come back in SQLite's own order. An exception gives an empty list and false.
	 */
	public static Pair<Boolean, List<Story>>  getStories(int page, int cate, String title){
		int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	List<Story> stories=new ArrayList<Story>();
    	try{
    		String whereSql = "";
    		if(cate > 0){
    			whereSql = " title!='' and cate="+cate;
    		}
    		if(title == null || title.trim().length() == 0){
    			stories = new Select()
	            	.from(Story.class)
	            	.where(whereSql)
	            	.limit(limit)
	            	.execute();
    		}else{
    			// Adds " and " only when a category clause exists, so a title alone gives "title
    			// like '%x%'", with single quotes doubled.
    			if(whereSql.length() > 0){
    				whereSql += " and ";
    			}
    			whereSql += "title like '%" + title.replace("'","''") + "%'";
    			stories = new Select()
   	            	.from(Story.class)
   	            	.where(whereSql)
	           		.limit(limit)
   	            	.execute();
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return new Pair<Boolean, List<Story>>(stories.size() > 0, stories);
    }
	
	public static void delete() {
		new Delete().from(Story.class).execute();
	}

	/**
	 * SqlParser.parse splits data/story.sql into statements, which are run one at a time. If any
	 * statement fails, every story row is deleted, including rows inserted by earlier statements.
	 */
	public static boolean executeEnglishStorySqlScript(Context context) {
        boolean rlt = true;
		SQLiteDatabase db = ActiveAndroid.getDatabase();
        InputStream stream = null;
        try {
            stream = context.getAssets().open("data/story.sql");
            List<String> commands = SqlParser.parse(stream);
            for (String command : commands) {
            	db.execSQL(command);
            	System.out.println(command);
            }
        } catch (Exception e) {
        	db.execSQL("delete from story");
            rlt = false;
        } finally {
            IOUtils.closeQuietly(stream);
        }
        
    	return rlt;
    }
	
	/**
	 * Reads data/story_cn.sql as UTF-8 and runs each line as one statement, so no statement may
	 * span lines. Any failure deletes every story row and returns false.
	 */
	public static boolean executeChineseStorySqlScript(Context context) {
        boolean rlt = true;
		SQLiteDatabase db = ActiveAndroid.getDatabase();
        InputStream stream = null;
        try {
        	String encodeType = "UTF-8";
        	BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("data/story_cn.sql"),encodeType));
        	String tempString = br.readLine();
        	while(tempString!=null){
        		db.execSQL(tempString);
        		System.out.println(tempString);
        		tempString=br.readLine();
        	}
        	br.close();
        } catch (Exception e) {
        	db.execSQL("delete from story");
            rlt = false;
        } finally {
            IOUtils.closeQuietly(stream);
        }
        
    	return rlt;
    }

}
