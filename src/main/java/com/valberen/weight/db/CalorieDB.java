/*
 * Reads and writes the CountItem table through ActiveAndroid, using its query builder for row
 * lookups and raw SQL on ActiveAndroid's database for sums and distinct lists. Daily totals come
 * from SUM grouped by dateAdded and are returned as new CountItem objects filled only with the sum
 * and the date. Dates are long keys from CUtil, so callers must pass keys in that same form. The
 * raw-SQL helpers catch every exception, print it and return what they had gathered, an empty list
 * or 0.
 */
package com.valberen.weight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalorieDB {
	/**
	 * Prefix match: title gets a trailing %, so "app" matches "apple"; SQLite LIKE ignores ASCII
	 * case, and any % or _ inside title also acts as a wildcard.
	 */
	public static List<CountItem> getItems(String title, int limit) {
		return new Select().from(CountItem.class)
				.where("title like ?", title + "%").limit(limit).execute();
	}

	/**
	 * Same prefix search, capped at 10 rows.
	 */
	public static List<CountItem> getItems(String title) {
		return new Select().from(CountItem.class)
				.where("title like ?", title + "%").limit(10).execute();
	}

	public static void deleteAll() {
		new Delete().from(CountItem.class).execute();
	}

	/**
	 * Removes every entry stored under that date key.
	 */
	public static void deleteByDate(long dateAdded) {
		new Delete().from(CountItem.class).where("dateAdded=?", dateAdded)
				.execute();
	}

	/**
	 * One row per distinct title, newest dates first, capped at limit.
	 */
	public static List<CountItem> getItems(int limit) {
		return new Select().from(CountItem.class).limit(limit)
				.groupBy("title").orderBy("dateAdded desc").execute();
	}

	/**
	 * Maps each day key in the month to that day's summed entry; days without entries have no key,
	 * and month is moved as described at getItemGroup(GregorianCalendar).
	 */
	public static Map<Long, CountItem> getItems(GregorianCalendar month) {
		Map<Long, CountItem> cmap = new HashMap<Long, CountItem>();
		List<CountItem> clist = getItemGroup(month);
		for (CountItem item : clist) {
			cmap.put(item.getDateAdded(), item);
		}
		return cmap;
	}

	public static CountItem getItem(long dateAdded) {
		return new Select().from(CountItem.class)
				.where("dateAdded=?", dateAdded).executeSingle();
	}

	/**
	 * Entry for one plan item on one date, needing both to match; null when none does.
	 */
	public static CountItem getItemByPlanItem(long planItemId, long dateAdded) {
		return new Select().from(CountItem.class)
				.where("planItemId=? and dateAdded=?", planItemId, dateAdded)
				.executeSingle();
	}

	/**
	 * All entries on the date, sorted by title with ties broken by Id.
	 */
	public static List<CountItem> getItemsByDate(long dateAdded) {
		return new Select().from(CountItem.class)
				.where("dateAdded=?", dateAdded).orderBy("title, Id")
				.execute();
	}

	public static List<CountItem> getItemsByDate(long dateAdded, long timePeriod) {
		return new Select().from(CountItem.class).where("dateAdded=? and timePeriod=?", dateAdded, timePeriod).execute();
	}
	/**
	 * One row per date, newest first.
	 */
	public static List<CountItem> getItemGroups() {
		return new Select().from(CountItem.class).groupBy("dateAdded")
				.orderBy("dateAdded desc").execute();
	}

	/**
	 * Distinct titles beginning with term, alphabetical, at most limit; term is bound as a
	 * parameter while limit is appended to the SQL text. A failure is printed and whatever was
	 * gathered, often nothing, is returned.
	 */
	public static List<String> getItemNames(String term, long limit) {
		List<String> data = new ArrayList<String>();
		try {

			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String querystr = "select distinct title from CountItem where title like ? order by title asc limit "
					+ limit;
			Cursor cursor = db.rawQuery(querystr, new String[] { term + "%" });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					data.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Up to 15 distinct title, foodNo and foodCalories combinations that have a foodNo, sorted by
	 * title rather than by date; a title appears twice if its calories differ. Returned items
	 * carry only those three fields.
	 */
	public static List<CountItem> getRecentDiets() {
		List<CountItem> data = new ArrayList<CountItem>();
		try {

			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String querystr = "select distinct title, foodNo, foodCalories from CountItem where foodNo is not null order by title asc limit 15";
			Cursor cursor = db.rawQuery(querystr, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CountItem item = new CountItem();
					item.setTitle(cursor.getString(0));
					item.setFoodNo(cursor.getString(1));
					item.setFoodCalories(cursor.getLong(2));
					data.add(item);
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	// The first value tells whether the requested page has any rows.
	public static Pair<Boolean, List<CountItem>> getItemList(int page) {
		List<CountItem> data = new ArrayList<CountItem>();
		int pageSize = 15;
		// Pages start at 1: page 1 gives offset 0 and page 3 gives 30, so the SQL ends "limit
		// 30,15", read by SQLite as offset then count.
		int offset = pageSize * (page - 1);
		try {

			String limit = offset + "," + pageSize;

			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String query = "select sum(count), dateAdded from CountItem group by dateAdded order by dateAdded desc limit "
					+ limit;

			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CountItem item = new CountItem();
					// Each item holds a day's summed count and its date, not a stored row.
					item.setCount(cursor.getLong(0));
					item.setDateAdded(cursor.getLong(1));
					data.add(item);
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Pair<Boolean, List<CountItem>>(!(data.size() <= 0), data);
	}

	/**
	 * Moves the caller's calendar to day 1 and then to the month's last day (29 for a leap-year
	 * February), so month is left on that last day; both dates become keys through
	 * CUtil.getDateFormat and the range includes both ends.
	 */
	public static List<CountItem> getItemGroup(GregorianCalendar month) {
		month.set(GregorianCalendar.DATE, 1);
		Date startDate = month.getTime();
		month.set(GregorianCalendar.DATE,
				month.getActualMaximum(GregorianCalendar.DATE));
		Date endDate = month.getTime();

		return getItemGroup(CUtil.getDateFormat(startDate),
				CUtil.getDateFormat(endDate));
	}

	/**
	 * Sums count per dateAdded within the inclusive range, with no ordering requested; errors are
	 * printed and the list gathered so far is returned.
	 */
	public static List<CountItem> getItemGroup(long start, long end) {
		List<CountItem> items = new ArrayList<CountItem>();

		try {

			SQLiteDatabase db = ActiveAndroid.getDatabase();
			final String query = "select sum(count), dateAdded from CountItem where dateAdded>="
					+ start
					+ " and dateAdded<="
					+ end
					+ " group by dateAdded";
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CountItem item = new CountItem();
					item.setCount(cursor.getLong(0));
					item.setDateAdded(cursor.getLong(1));
					items.add(item);
				} while (cursor.moveToNext());

			}
			if (cursor != null) cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Sum of count for one day, read as a long; 0 when the day has no rows or the query fails. The
	 * protein, carb and fat totals below follow the same steps on their own columns.
	 */
	public static long getTotalCalories(long date) {
		long calories = 0;
		try {
			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String query = "select sum(count), dateAdded from CountItem where dateAdded="
					+ date + " group by dateAdded";
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				calories = cursor.getLong(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calories;
	}
	
	public static long getTotalProtein(long date) {
		long calories = 0;
		try {
			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String query = "select sum(foodProtein), dateAdded from CountItem where dateAdded="
					+ date + " group by dateAdded";
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				calories = cursor.getLong(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calories;
	}
	
	public static long getTotalCarb(long date) {
		long calories = 0;
		try {
			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String query = "select sum(foodCarb), dateAdded from CountItem where dateAdded="
					+ date + " group by dateAdded";
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				calories = cursor.getLong(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calories;
	}
	
	public static long getTotalFat(long date) {
		long calories = 0;
		try {
			SQLiteDatabase db = ActiveAndroid.getDatabase();
			String query = "select sum(foodFat), dateAdded from CountItem where dateAdded="
					+ date + " group by dateAdded";
			Cursor cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				calories = cursor.getLong(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calories;
	}

	/**
	 * Writes value into target on every entry dated today by CUtil.getCurrentDate(); entries on
	 * other days keep their target.
	 */
	public static void updateTarget(long value) {
		try {
			SQLiteDatabase db = ActiveAndroid.getDatabase();
			final String querystr = "update CountItem  set target=? where dateAdded=?";
			db.execSQL(querystr, new Object[] { value, CUtil.getCurrentDate() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The range is a single day, so at most one group comes back; null when nothing is logged
	 * today.
	 */
	public static CountItem getTodayCount() {
		long today = CUtil.getCurrentDate();
		List<CountItem> items = getItemGroup(today, today);
		return items.isEmpty() ? null : items.get(0);
	}
	
	/**
	 * Builds the same day-to-total map as getItems(GregorianCalendar), also leaving month on its
	 * last day.
	 */
	public static Map<Long, CountItem> getFoodLogByMonth(GregorianCalendar month) {

		Map<Long, CountItem> cmap = new HashMap<Long, CountItem>();
		List<CountItem> clist = getItemGroup(month);
		for (CountItem c : clist) {
			cmap.put(c.getDateAdded(), c);
		}
		return cmap;
	}
}
