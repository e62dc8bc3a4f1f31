/*
 * Reads and changes Image rows, using dateAdded as the key for each row. updateWeight addresses
 * the table in raw SQL by the name Images.
 */
package com.valberen.weight.db;

import android.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.util.SQLiteUtils;
import com.valberen.weight.model.Image;

import java.util.List;

public class ImageDB {
	/**
	 * Uses 15-row pages starting at 1, newest dateAdded first. The Boolean is true while the page
	 * has rows, so a caller can stop at the first empty page.
	 */
	public static Pair<Boolean, List<Image>> getWeightList(int page){
		int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	List<Image> images = new Select()
        .from(Image.class)
        .limit(limit)
        .orderBy("dateAdded desc")
        .execute();
    	
        return new Pair<Boolean, List<Image>>(images.size() > 0, images);
	}
	
	/**
	 * Deletes every image whose dateAdded equals the value, which is passed as a string argument.
	 */
	public static void delete(long dateAdded){
		new Delete().from(Image.class).where("dateAdded=?", String.valueOf(dateAdded)).execute();
	}
	
	/**
	 * Sets the weight on rows with a matching dateAdded; errors are printed and ignored.
	 */
	public static void updateWeight(long dateAdded, double weight){
		try{
			SQLiteUtils.execSql("update Images set weight="+weight+" where dateAdded="+dateAdded);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
