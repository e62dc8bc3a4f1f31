/*
 * Static helpers over ActiveAndroid models for diet plans. They cover DietItem rows keyed by plan,
 * day and session, their DietItemFinal copies, DietPlan settings, and ActualPlan records with
 * per-date ActualPlanItem rows. Most reads and deletes use ActiveAndroid's Select and Delete
 * builders. Day counts and nutrient sums run raw SQL on the shared ActiveAndroid database and
 * return 0 when the query throws. No state is kept between calls, but getActualPlanItemToday
 * relies on getLastActualPlan to pick the newest plan by date.
 */
package com.valberen.weight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.ActualPlanItem;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietItemFinal;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.model.DietPlanFinal;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;

import java.util.List;

public class DietDB {

	public static List<DietItem> getPlanItems(long plan, long day, long time){
    	return new Select()
            .from(DietItem.class)
            .where("plan=? and day=? and session=?", plan,day,time)
            .execute();
	}
	
	/**
	 * Groups the plan's items by day and counts the groups, so it counts distinct days that have
	 * at least one item; items on days 1, 1 and 3 give 2. A thrown exception is printed and 0 is
	 * returned.
	 */
	public static long getPlanAvailDays(long plan){
		long counts=0;
		SQLiteDatabase database;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="select count(*) from (select day from DietItem where plan="+plan+" group by day)";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {  
				cursor.moveToFirst();
				counts = cursor.getLong(0);
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return counts;
	}
	
	/**
	 * Sums the colories column over the plan's items for one day. An aggregate without group by
	 * always yields one row in SQLite, so moveToFirst finds a row even when the day has no items.
	 */
	public static long getCalorieCount(long plan, long day){
		long counts=0;
		SQLiteDatabase database;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="select sum(colories) from DietItem where plan="+plan+" and day="+day;
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null) {  
				cursor.moveToFirst();
				counts = cursor.getLong(0);
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return counts;
	}
	
	
	/**
	 * Returns every item of the plan with days in ascending order; the order of items within a day
	 * is not set here.
	 */
	public static List<DietItem> getPlanItems(long plan){
		return new Select()
        .from(DietItem.class)
        .where("plan=?", plan)
        .orderBy("day asc")
        .execute();
	}
	
	/**
	 * Get dietItems
	 */
    public static List<DietItemFinal> getDietItemsFinal(long plan, long day, int time){
    	return new Select()
            .from(DietItemFinal.class)
            .where("plan=? and day=? and session=?", plan,day,time)
            .execute();
    }
        
    public static List<DietPlan> getDietPlans(){
    	return new Select()
            .from(DietPlan.class)
            .execute();
    }
    
    /**
     * limit(1) makes this a pure existence check: it is true as soon as any DietPlan row exists.
     */
    public static boolean hasDietPlan(){
    	List<DietPlan> dietPlans = new Select()
	        .from(DietPlan.class)
	        .limit(1)
	        .execute();
    	
    	return dietPlans != null && dietPlans.size() > 0;
    }
    
    public static List<ActualPlanItem> getActualPlanItems(long acualPlan){
    	return new Select()
            .from(ActualPlanItem.class)
            .where("acualPlan=?", acualPlan)
            .execute();
    }
    
    /**
     * Looks for a single item of the actual plan whose status is still below
     * Constant.DIET_PLAN_STATUS_COMPLETED. A plan with no items at all also counts as completed,
     * because the query returns nothing.
     */
    public static boolean isPlanCompleted(long acualPlan){
    	List<ActualPlanItem> actualPlanItems = new Select()
	        .from(ActualPlanItem.class)
	        .where("acualPlan=? and status<?", acualPlan, Constant.DIET_PLAN_STATUS_COMPLETED)
	        .limit(1)
	        .execute();
    	
    	return actualPlanItems == null || actualPlanItems.size() == 0;
    }
    
    public static List<ActualPlan> getActualPlans(){
    	return new Select()
        .from(ActualPlan.class)
        .orderBy("date asc")
        .execute();
    }
    
    /**
     * Orders by date descending and keeps one row, so the newest plan wins; returns null when the
     * table is empty.
     */
    public static ActualPlan getLastActualPlan(){
    	List<ActualPlan> cacheResultPlan = new Select()
        .from(ActualPlan.class)
        .orderBy("date desc")
        .limit(1)
        .execute();
    	
    	return cacheResultPlan.size() > 0 ?  cacheResultPlan.get(0) : null;
    }
        
    /**
     * Deletes every ActualPlan row, not only the newest one.
     */
    public static void deleteCurrentPlan(){
    	new Delete().from(ActualPlan.class).execute();
    }
    
    public static void deletePlanItems(long planId){
    	new Delete().from(DietItem.class).where("plan=?", planId).execute();
    }
    
    public static void deletePlanItems(long planId, int session){
    	new Delete().from(DietItem.class).where("plan=? and session=?", planId, session).execute();
    }
    
    /**
     * Removes the plan's items on days at or above the given value and keeps earlier days. For
     * example, days=3 keeps items on days below 3 and drops day 3 onwards.
     */
    public static void deletePlanItemsExcludeDay(long planId, long days){
    	new Delete().from(DietItem.class).where("plan=? and day>=?", planId, days).execute(); 
    }
        
    public static void deleteDietPlanFinal(long Id){
    	new Delete().from(DietPlanFinal.class).where("Id=?", Id).execute();
    }
    
    public static void deleteDietItemsFinal(long plan){
    	new Delete().from(DietItemFinal.class).where("plan=?", plan).execute();
    }
    
    public static void deleteActualPlanItems(long actualPlan){
    	new Delete().from(ActualPlanItem.class).where("acualPlan=?", actualPlan).execute();
    }
    
    /**
     * Finds the newest ActualPlan, then its item whose date equals CUtil.getCurrentDate(). The
     * result is null when there is no plan or no item for today; if several items match, the first
     * one returned is used.
     */
    public static ActualPlanItem getActualPlanItemToday(){
    	ActualPlanItem actualPlanItem = null;
        ActualPlan lastPlan =getLastActualPlan();
        if(lastPlan != null){
            List<ActualPlanItem> results = new Select()
            .from(ActualPlanItem.class)
            .where("acualPlan=? and date=?", lastPlan.getId(), CUtil.getCurrentDate())
            .execute();
            
            if(results.size() > 0){
            	actualPlanItem = results.get(0);
            }else{
            	actualPlanItem = null;
            }
        }
        
        return actualPlanItem;
    }
    
    /**
     * Sets recurrence and planStart to 0 on every DietPlan row, so getCurrentRunningPlan finds
     * none afterwards. Returns false only when execSQL throws.
     */
    public static boolean resetDietPlanSeting(){
    	boolean rlt = true;

    	SQLiteDatabase database;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="update DietPlan set recurrence=0, planStart=0";
			database.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
			rlt = false;
		}
		
		return rlt;
    }
    
    /**
     * A plan counts as running when planStart>0, and executeSingle returns the first such row or
     * null. Exceptions are printed and null is returned.
     */
    public static DietPlan getCurrentRunningPlan(){
    	DietPlan dietPlan = null;
    	try{
        	dietPlan = new Select().from(DietPlan.class).where("planStart>0").executeSingle();;
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    	return dietPlan;
    }
	
    /**
     * Sums foodProtein for one day of the plan. Because of group by day, a day with no items gives
     * no row at all, moveToFirst returns false and the result stays 0.
     */
    public static long getTotalProtein(long plan, long day){
		long result=0;
		SQLiteDatabase database;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="select sum(foodProtein), day from DietItem where plan="+plan+" and day="+day+" group by day";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null && cursor.moveToFirst()) {  
				result = cursor.getLong(0);
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * Works like getTotalProtein but sums foodCarb; a day with no items gives 0.
     */
    public static long getTotalCarb(long plan, long day){
		long result=0;
		SQLiteDatabase database;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="select sum(foodCarb), day from DietItem where plan="+plan+" and day="+day+" group by day";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null && cursor.moveToFirst()) {  
				result = cursor.getLong(0);
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * Works like getTotalProtein but sums foodFat; a day with no items gives 0.
     */
    public static long getTotalFat(long plan, long day){
		long result=0;
		SQLiteDatabase database;
		try{
			database = ActiveAndroid.getDatabase();
			String sql="select sum(foodFat), day from DietItem where plan="+plan+" and day="+day+" group by day";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor != null && cursor.moveToFirst()) {  
				result = cursor.getLong(0);
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
