/*
 * Queries the Food table: a capped alphabetical list, lookup by no, a paged name search, and a
 * check and a delete for rows whose cate is "L". Each call builds its own ActiveAndroid query, and
 * nothing is shared between calls.
 */
package com.valberen.weight.db;

import android.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Food;

import java.util.ArrayList;
import java.util.List;

public class FoodDB {
	
	public static List<Food> getFoods(){
		// Returns at most 200 foods, sorted by name.
		return new Select().from(Food.class).limit(200).orderBy("name asc").execute();
	}
	
	public static Food getFoodByNo(String no){
		return new Select().from(Food.class).where("no=?", no).executeSingle();
	}
	
	public static void deleteLoadedFoods(){
		new Delete().from(Food.class).where("cate=?", "L").execute();
	}
	
    /**
     * Pages hold 15 rows and start at 1: page 3 gives the limit "30,15", which is rows 31 to 45. A
     * non-blank keyword matches anywhere in the name, with single quotes doubled so it stays
     * inside the literal. The Boolean is true when the page has rows; an exception leaves an empty
     * list and false.
     */
    public static Pair<Boolean, List<Food>> getFoods(int page, String keyword){
    	int pageSize = 15;
    	int start = pageSize*(page-1);
    	String limit = start + "," + pageSize;
    	
    	List<Food> foods=new ArrayList<Food>();
    	try{
    		if(keyword == null || keyword.trim().length() == 0){
    			foods = new Select()
	            .from(Food.class)
	            .limit(limit)
	            .orderBy("name asc")
	            .execute();
    		}else{
    			StringBuffer sb = new StringBuffer();
    			foods = new Select()
   	            	.from(Food.class)
   	            	.where("name like '%" + keyword.replace("'","''") + "%'")
	           		.limit(limit)
   	            	.orderBy("name asc")
   	            	.execute();
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}


    	return new Pair<Boolean, List<Food>>(foods.size() > 0, foods);
    }
    
    /**
     * True when at least one food with cate "L" exists.
     */
    public static boolean hasLoadedFoods(){
    	boolean rlt = false;
    	Food food = new Select().from(Food.class).where("cate=?", "L").executeSingle();
		if(food != null){
			rlt = true;
		}
		
		return rlt;
    }
}
