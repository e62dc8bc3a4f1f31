/*
 * Static read and delete helpers over the Weights table, where each row is keyed by dateAdded, a
 * yyyyMMdd day number, and holds a weight plus optional columns such as fat, waist, hip, progress,
 * diary and a sync flag. Some methods run raw SQL through ActiveAndroid's SQLiteDatabase and map
 * columns by hand, and the rest use ActiveAndroid Select and Delete builders that return Weight
 * models. The raw-SQL readers catch every exception and fall back to 0 or an empty result, while
 * single-row builder lookups return null when no row matches. Methods taking a column name splice
 * it straight into the SQL, so it must be a real Weights column; a test of that column above 0 is
 * how "has a value" is expressed throughout.
 */
package com.valberen.weight.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightDB {

	/**
	 * Reads col from the newest entry as stored, without unit conversion. With no rows, reading
	 * the first row throws and the catch leaves the result at 0.
	 */
	public static double getLastValue(String col) {

		double value = 0;

		try {

			SQLiteDatabase sd = ActiveAndroid.getDatabase();
			String query = "select " + col
					+ " from Weights order by dateAdded desc limit 1";

			Cursor cursor = sd.rawQuery(query, null);

			if (cursor != null) {
				cursor.moveToFirst();
				value = cursor.getDouble(0);
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;

	}

	/**
	 * Returns one {Date, Double} pair per entry between the two yyyyMMdd bounds, both inclusive,
	 * oldest first, with the weight converted to the display unit. An empty range or a failure
	 * gives an empty list.
	 */
	public static List<Object[]> getWeightsInDates(long startDate, long endDate) {

		List<Object[]> data = new ArrayList<Object[]>();

		try {
			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			String query = "select dateAdded, weight from Weights where dateAdded>=? and dateAdded<=? order by dateAdded asc";
			Cursor cursor = sd.rawQuery(query, new String[] {
					String.valueOf(startDate), String.valueOf(endDate) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Date date = CUtil.getDate(cursor.getLong(0));
					double weight = Unit.convertWeight(cursor.getDouble(1));
					data.add(new Object[] { date, weight });
				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Averages col only over rows where it is above 0, so entries lacking that value don't pull
	 * the mean down; the result always goes through Unit.convertWeight, whatever col is.
	 */
	public static double getAvgWeight(String col) {
		double avgWeight = 0;
		try {
			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			String query = "select avg(" + col + ") from Weights where " + col
					+ ">0";

			Cursor cursor = sd.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				avgWeight = Unit.convertWeight(cursor.getDouble(0));
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return avgWeight;
	}

	/**
	 * Dates of the newest entries, at most 365 and newest first. The array is sized from the
	 * cursor count, so it holds exactly the rows returned and is empty when there are none.
	 */
	public static long[] getLastWeightDates() {

		long[] dates = new long[] {};
		try {
			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			String query = "select dateAdded from Weights order by dateAdded desc limit 365";

			Cursor cursor = sd.rawQuery(query, new String[] {});
			if (cursor != null && cursor.getCount() > 0) {

				int row = cursor.getCount();
				dates = new long[row];
				int i = 0;
				cursor.moveToFirst();
				do {
					dates[i] = cursor.getLong(0);
					i++;
				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dates;

	}
	
	/**
	 * Same shape as getLastWeightDates, but only entries whose diary is null or empty.
	 */
	public static long[] getLastWeightWithoutDiaryDates() {

		long[] dates = new long[] {};
		try {
			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			String query = "select dateAdded from Weights where diary is null or diary=='' order by dateAdded desc limit 365";

			Cursor cursor = sd.rawQuery(query, new String[] {});
			if (cursor != null && cursor.getCount() > 0) {

				int row = cursor.getCount();
				dates = new long[row];
				int i = 0;
				cursor.moveToFirst();
				do {
					dates[i] = cursor.getLong(0);
					i++;
				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dates;

	}

	/**
	 * Unlike getAvgWeight, the mean is converted per column by WeightAnalysisDB.convert, and only
	 * rows with col above 0 inside the inclusive range count.
	 */
	public static double getAvgValueByCol(long startDate, long endDate, String col) {

		double value = 0;

		try {

			SQLiteDatabase sd = ActiveAndroid.getDatabase();
			String query = "select avg(" + col
					+ ") from Weights where dateAdded>=? and dateAdded<=? and "
					+ col + ">0";

			Cursor cursor = sd.rawQuery(query, new String[] {
					String.valueOf(startDate), String.valueOf(endDate) });

			if (cursor != null && cursor.moveToFirst()) {
				value = WeightAnalysisDB.convert(col, cursor.getDouble(0));
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;

	}

	/**
	 * Monthly averages over the inclusive range, newest month first, each as a Weight dated the
	 * month's first day. COL_BMI is averaged from weight, and so is COL_FAT when FAT_CAL_ENABLE is
	 * set; otherwise COL_FAT and any other cate use their own column.
	 */
	public static List<Weight> getAvgWeightByMonth(Context context, String cate,
			 long start, long end) {

		List<Weight> weights = new ArrayList<Weight>();
		boolean isFatEnable = CUtil.getSharingValue(context,
				"FAT_CAL_ENABLE", false);

		try {
			
			// type is the column that is averaged and filtered on, while cate still decides below
			// which column of the Weight receives the average.
			String type = cate;
			if(Weight.COL_BMI.equals(cate)) {
				type = Weight.COL_WEIGHT;
			} else if(Weight.COL_FAT.equals(cate) && isFatEnable) {
				type = Weight.COL_WEIGHT;
			} else if(Weight.COL_FAT.equals(cate)) {
				type = Weight.COL_FAT;
			}

			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			// substr on the yyyyMMdd number keeps yyyyMM, so every day of a month falls into one
			// group; avg(progress) covers only rows where type is above 0.
			String query = "select substr(dateAdded, 1, 6) month, avg(" + type
						+ ") weight, avg(progress) progress from Weights where dateAdded>=? and dateAdded<=? and "
						+ type + ">0" + " group by month order by month desc";

			Cursor cursor = sd.rawQuery(query, new String[] {
					String.valueOf(start), String.valueOf(end) });

			if (cursor != null && cursor.moveToFirst()) {
				do {
					
					String dateStr = cursor.getString(0);

					Weight tw = new Weight();
					// Appending 01 turns the yyyyMM key back into the yyyyMMdd of that month's
					// first day.
					tw.setDateAdded(Long.valueOf(dateStr +"01"));
					// These branches mirror the type mapping above, so the average is stored under
					// the column it was taken from.
					if (Weight.COL_BMI.equals(cate)) {
						tw.setValue(Weight.COL_WEIGHT, cursor.getDouble(1));
					} else if(Weight.COL_FAT.equals(cate) && isFatEnable) {
						tw.setValue(Weight.COL_WEIGHT, cursor.getDouble(1));
					} else if (Weight.COL_FAT.equals(cate)) {
						tw.setValue(Weight.COL_FAT, cursor.getDouble(1));
					} else {
						tw.setValue(cate, cursor.getDouble(1));
					}

					tw.setProgress(cursor.getDouble(2));
					weights.add(tw);

				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return weights;
	}

	/**
	 * Yearly form of getAvgWeightByMonth, with the same column mapping but grouped on the yyyy
	 * prefix.
	 */
	public static List<Weight> getAvgWeightByYear(Context context, String cate,
			 long start, long end) {

		List<Weight> weights = new ArrayList<Weight>();
		boolean isFatEnable = CUtil.getSharingValue(context,
				"FAT_CAL_ENABLE", false);

		try {
			
			String type = cate;
			if(Weight.COL_BMI.equals(cate)) {
				type = Weight.COL_WEIGHT;
			} else if(Weight.COL_FAT.equals(cate) && isFatEnable) {
				type = Weight.COL_WEIGHT;
			} else if(Weight.COL_FAT.equals(cate)) {
				type = Weight.COL_FAT;
			}
			
			SQLiteDatabase sd = ActiveAndroid.getDatabase();

			// The alias is month, but here it holds the four-digit year.
			String query = "select substr(dateAdded, 1, 4) month, avg(" + type
						+ ") weight, avg(progress) progress from Weights where dateAdded>=? and dateAdded<=? and "
						+ type + ">0" + " group by month order by month desc";

			Cursor cursor = sd.rawQuery(query, new String[] {
					String.valueOf(start), String.valueOf(end) });

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String dateStr = cursor.getString(0);

					Weight tw = new Weight();
					// Appending 0101 makes the year key the yyyyMMdd of its first of January.
					tw.setDateAdded(Long.valueOf(dateStr +"0101"));
					if (Weight.COL_BMI.equals(cate)) {
						tw.setValue(Weight.COL_WEIGHT, cursor.getDouble(1));
					} else if(Weight.COL_FAT.equals(cate) && isFatEnable) {
						tw.setValue(Weight.COL_WEIGHT, cursor.getDouble(1));
					} else if (Weight.COL_FAT.equals(cate)) {
						tw.setValue(Weight.COL_FAT, cursor.getDouble(1));
					} else {
						tw.setValue(cate, cursor.getDouble(1));
					}

					tw.setProgress(cursor.getDouble(2));
					weights.add(tw);

				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return weights;
	}
	
	/**
	 * Entry dated CUtil.getCurrentDate(), or null when there is none.
	 */
	public static Weight getCurrentWeight() {
		return new Select().from(Weight.class)
				.where("dateAdded=?", CUtil.getCurrentDate())
				.orderBy("dateAdded desc").executeSingle();
	}

	/**
	 * Fetches the two newest entries and returns the second only when the newest is dated today.
	 * With a single entry, or when the newest is from an earlier day, the newest is returned; with
	 * no entries, null.
	 */
	public static Weight getBeforeWeight() {
		Weight weight = null;
		List<Weight> ws = new Select().from(Weight.class)
				.orderBy("dateAdded desc").limit(2).execute();
		if (ws.size() > 0) {
			weight = ws.get(0);
			if (ws.size() == 2
					&& ws.get(0).getDateAdded() == CUtil.getCurrentDate()) {
				weight = ws.get(1);
			}
		}

		return weight;
	}

	/**
	 * True once at least two entries exist.
	 */
	public static boolean hasMore() {
		List<Weight> ws = new Select().from(Weight.class)
				.orderBy("dateAdded desc").limit(2).execute();
		
		return ws.size() > 1;
	}

	public static Weight getWeightByDate(long date) {
		return new Select().from(Weight.class)
				.where("dateAdded=?", date).orderBy("dateAdded desc").executeSingle();
	}
	
	/**
	 * Like getWeightByDate(long), but matches only when that entry has col above 0.
	 */
	public static Weight getWeightByDate(String col, long date) {
		return new Select().from(Weight.class)
				.where("dateAdded=? and " + col + ">0", date).orderBy("dateAdded desc").executeSingle();
	}
	
	/**
	 * Keyset paging: pass the dateAdded of the last entry already shown to get up to page entries
	 * strictly after it, oldest first; page is a page size, not a page number.
	 */
	public static List<Weight> getWeightByPage(long lastDate, int page) {
		return new Select().from(Weight.class)
				.where("dateAdded>?", lastDate).orderBy("dateAdded asc").limit(page).execute();
	}
	
	/**
	 * Newest entry strictly before date; the overload below also requires cate above 0.
	 */
	public static Weight getBeforeWeight(long date) {
		return new Select().from(Weight.class)
				.where("dateAdded<?", date).orderBy("dateAdded desc").executeSingle();
	}
	
	public static Weight getBeforeWeight(long date, String cate) {
		return new Select().from(Weight.class)
				.where("dateAdded<? and " + cate + ">0", date).orderBy("dateAdded desc").executeSingle();
	}
	
	/**
	 * Oldest entry strictly after date, or null.
	 */
	public static Weight getAfterWeight(long date) {
		return new Select().from(Weight.class)
				.where("dateAdded>?", date).orderBy("dateAdded asc").executeSingle();
	}
	
	
	public static Weight getAfterWeight(String col,long date) {
		return new Select().from(Weight.class)
				.where("dateAdded>? and " + col + ">0", date).orderBy("dateAdded asc").executeSingle();
	}
	
	/**
	 * Newest entry overall; the col overload below skips entries whose col is not above 0.
	 */
	public static Weight getLastWeight() {
		return new Select().from(Weight.class)
				.orderBy("dateAdded desc").executeSingle();
	}
	
	public static Weight getLastWeight(String col) {
		return new Select().from(Weight.class)
				.where(col + ">0").orderBy("dateAdded desc").executeSingle();
	}
	
	
	/**
	 * Newest entry on or before date.
	 */
	public static Weight getLastWeight(long date) {
		return new Select().from(Weight.class)
				.where("dateAdded<=?", date).orderBy("dateAdded desc").limit(0).executeSingle();
	}

	/**
	 * Oldest entry on or after date.
	 */
	public static Weight getFirstWeight(long date) {
		return new Select().from(Weight.class)
				.where("dateAdded>=?", date).orderBy("dateAdded asc").limit(0).executeSingle();
	}
	
	public static Weight getLastWeight(long start, long end){
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end).orderBy("dateAdded desc")
				.executeSingle();
	}
	
	/**
	 * Raw stored weight of the newest entry in the inclusive range, or 0 when the range is empty.
	 */
	public static double getLastWeight(int unit, long start, long end){
		double value = 0;
		Weight last = new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end).orderBy("dateAdded desc")
				.executeSingle();
		if(last!=null){
			value = last.getWeight();
		}
		return value;
	}

	/**
	 * Raw stored weight of the oldest entry in range, or 0 when empty; unit is not read.
	 */
	public static double getFirstWeight(int unit, long start, long end){
		double value = 0;
		Weight first = new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end).orderBy("dateAdded asc")
				.executeSingle();
		if(first!=null){
			value = first.getWeight();
		}
		return value;
	}
	
	public static Weight getFirstWeight(long start, long end){
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end).orderBy("dateAdded asc")
				.executeSingle();
	}
	
	public static Weight getFirstWeight(String col, long start, long end){
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=? and " + col + ">0", start, end).orderBy("dateAdded asc")
				.executeSingle();
	}
	
	/**
	 * order is appended after dateAdded as given, so asc yields the oldest entry in range and desc
	 * the newest.
	 */
	public static Weight getWeight(long start, long end, String order){
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end).orderBy("dateAdded " + order)
				.executeSingle();
	}
	
	public static Weight getWeight(String col, long start, long end, String order){
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=? and " + col + ">0", start, end).orderBy("dateAdded " + order)
				.executeSingle();
	}
	
	/**
	 * Sorts by orderCol instead of dateAdded, e.g. orderCol weight with desc gives the heaviest
	 * entry in range.
	 */
	public static Weight getWeight(long start, long end, String orderCol, String order){
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end).orderBy(orderCol + " " + order)
				.executeSingle();
	}
	
	

	/**
	 * The limit newest entries, newest first.
	 */
	public static List<Weight> getWeights(int limit) {
		return new Select().from(Weight.class).orderBy("dateAdded desc").limit(limit).execute();
	}
	
	public static Weight getFirstWeight() {
		return new Select().from(Weight.class)
				.orderBy("dateAdded asc").executeSingle();
	}
	
	public static Weight getFirstWeight(String col) {
		return new Select().from(Weight.class)
				.where(col + ">0").orderBy("dateAdded asc").executeSingle();
	}

	/**
	 * Plan start entry: the one on the date saved under PARAM_FIRST_DATE. It falls back to the
	 * oldest entry when no date is saved (0) or nothing is stored on that date.
	 */
	public static Weight getPlanFirstWeight(Context context) {

		long sdDate = CUtil.getSharingValue(context, "PARAM_FIRST_DATE",
				(long) 0);
		Weight sw = null;
		if (sdDate > 0) {
			sw = getWeightByDate(sdDate);
		}

		if (sw == null) {
			sw = getFirstWeight();
		}

		return sw;
	}
	
	/**
	 * Same as above, but both the saved-date lookup and the fallback require col above 0.
	 */
	public static Weight getPlanFirstWeight(String col, Context context) {

		long sdDate = CUtil.getSharingValue(context, "PARAM_FIRST_DATE",
				(long) 0);
		Weight sw = null;
		if (sdDate > 0) {
			sw = getWeightByDate(col, sdDate);
		}

		if (sw == null) {
			sw = getFirstWeight(col);
		}

		return sw;
	}
	
	
	/**
	 * Takes the start date as an argument instead of reading the preference; context is not read.
	 */
	public static Weight getPlanFirstWeight(Context context, long date) {

		long sdDate = date;
		Weight sw = null;
		if (sdDate > 0) {
			sw = getWeightByDate(sdDate);
		}
		if (sw == null) {
			sw = getFirstWeight();
		}

		return sw;
	}
	
	/**
	 * Entry with the largest positive col in range; getLowestWeight below gives the smallest. Both
	 * return null when no entry in range has col above 0.
	 */
	public static Weight getHighestWeight(String col, long start, long end) {
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=? and " + col + "> 0", start, end)
				.orderBy(col + " desc").executeSingle();
	}
	
	public static Weight getLowestWeight(String col, long start, long end) {
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=? and " + col + "> 0", start, end)
				.orderBy(col + " asc").executeSingle();
	}

	public static void deleteAll() {
		new Delete().from(Weight.class).execute();
	}

	/**
	 * Builds an IN list from the dates: for [a, b] the clause is dateAdded in (a, b), with no
	 * comma after the last item.
	 */
	public static void deleteByDates(List<Long> dates) {
		StringBuffer where = new StringBuffer();
		where.append("dateAdded in (");
		for (int i = 0; i < dates.size(); i++) {
			where.append(dates.get(i).toString());
			if(i<dates.size()-1){
				where.append(", ");
			}
		}
		where.append(")");
		new Delete().from(Weight.class).where(where.toString()).execute();
	}
	
	public static List<Weight> getWeightsByAsc() {
		return new Select().from(Weight.class)
				.orderBy("dateAdded asc").execute();
	}

	public static List<Weight> getWeightsByDesc() {
		return new Select().from(Weight.class)
				.orderBy("dateAdded desc").execute();
	}

	/**
	 * Entries not yet sent to a sync service (sync 0), newest first and at most 100: a sync
	 * service marks each batch it sends and then asks for the next one.
	 */
	public static List<Weight> getWeightLocal() {
		return new Select().from(Weight.class).where("sync=0")
				.orderBy("dateAdded desc").limit(100).execute();
	}

	/**
	 * True when at least one entry still has sync 0, the same condition getWeightLocal selects on.
	 */
	public static boolean needSync() {
		return new Select().from(Weight.class).where("sync=0").executeSingle() != null;
	}

	/**
	 * Average daily change (progress) of the entries with a weight between the dates, both
	 * inclusive, in the display unit. As in getLastWeight(int, long, long), unit is not read.
	 */
	public static double getAvgWeightProgress(int unit, long start, long end) {
		double value = 0;
		try {
			Cursor cursor = ActiveAndroid.getDatabase().rawQuery(
					"select avg(progress) from Weights where dateAdded>=? and dateAdded<=? and weight>0",
					new String[] { String.valueOf(start), String.valueOf(end) });
			if (cursor.moveToFirst()) {
				// progress is a weight change, so it takes the same weight unit conversion.
				value = Unit.convertWeight(cursor.getDouble(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Heaviest raw stored weight in range, or 0 when none; getMinWeight below gives the lightest.
	 * unit is not read.
	 */
	public static double getMaxWeight(int unit, long start, long end) {
		Weight highest = getHighestWeight(Weight.COL_WEIGHT, start, end);
		return highest != null ? highest.getWeight() : 0;
	}

	public static double getMinWeight(int unit, long start, long end) {
		Weight lowest = getLowestWeight(Weight.COL_WEIGHT, start, end);
		return lowest != null ? lowest.getWeight() : 0;
	}

	/**
	 * Date and BMI of each entry with a weight between the dates, both inclusive, in ascending
	 * date order. height is in the display unit.
	 */
	public static List<Object[]> getBMIs(double height, long start, long end) {
		List<Object[]> data = new ArrayList<Object[]>();
		for (Weight w : getWeightsWithWeight(start, end)) {
			data.add(new Object[] { CUtil.getDate(w.getDateAdded()),
					WeightUtil.calculateBmi(height, w.getWeight()) });
		}
		return data;
	}

	/**
	 * Date and body fat of each entry with a weight between the dates, both inclusive, in
	 * ascending date order. An entry without a stored fat is estimated from its BMI, age and sex
	 * when estimate is set, and left out otherwise. height is in the display unit; age is what
	 * Goal.getAge holds.
	 */
	public static List<Object[]> getFats(double height, long age, long sex, boolean estimate,
			long start, long end) {
		List<Object[]> data = new ArrayList<Object[]>();
		for (Weight w : getWeightsWithWeight(start, end)) {
			// A stored fat above 0 is used as it is; the estimate only runs when the fat is
			// missing.
			double fat = w.getFat();
			if (fat <= 0 && estimate) {
				double bmi = WeightUtil.calculateBmi(height, w.getWeight());
				fat = BodyMetrics.estimateDailyEnergy(sex, w.getAgeValue(age), bmi);
			}
			// Entries still without a positive fat, including every unestimated one, are left out.
			if (fat > 0) {
				data.add(new Object[] { CUtil.getDate(w.getDateAdded()), fat });
			}
		}
		return data;
	}

	/**
	 * Shared source for getBMIs and getFats: entries in range with weight above 0, oldest first.
	 */
	private static List<Weight> getWeightsWithWeight(long start, long end) {
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=? and weight>0", start, end)
				.orderBy("dateAdded asc").execute();
	}
	

	/**
	 * One page of up to 15 entries, newest first, that hold the value cate needs; the flag is
	 * false when the page is empty. Page numbers start at 1: page 3 gives offset 30 and the SQLite
	 * offset,count limit "30,15".
	 */
	public static Pair<Boolean, List<Weight>> getWeightList(String cate, int pageNumber) {

		int limit = 15;
		int offset = (pageNumber - 1) * limit;
		String offsetLimit = offset + "," + limit;
		
		String type = cate;
		// COL_BMI and COL_FAT pages list every entry with a weight, not only the entries with a
		// stored fat.
		if(Weight.COL_BMI.equals(cate)) {
			type = Weight.COL_WEIGHT;
		} else if(Weight.COL_FAT.equals(cate)) {
			type = Weight.COL_WEIGHT;
		} else if(Weight.COL_WHR.equals(cate)) {
			// WHR needs both waist and hip to be set
			type = Weight.COL_WAIST + ">0 and " + Weight.COL_HIP;
		}
		
		List<Weight> weights = new Select().from(Weight.class)
				.where(type + ">0").limit(offsetLimit)
				.orderBy("dateAdded desc").execute();

		return new Pair<Boolean, List<Weight>>(weights.size()>0, weights);
	}

	/**
	 * Same paging as getWeightList, over entries with a non-empty diary.
	 */
	public static Pair<Boolean, List<Weight>> getWeightDiaryList(int pageNumber) {

		int limit = 15;
		int offset = (pageNumber - 1) * limit;
		String offsetLimit = offset + "," + limit;
		List<Weight> weights = new Select().from(Weight.class)
				.where("diary is not null and diary<>''").limit(offsetLimit)
				.orderBy("dateAdded desc").execute();

		return new Pair<Boolean, List<Weight>>(weights.size()>0, weights);
	}
	
	
	/**
	 * Maps dateAdded to entry for each entry of cal's month that WeightAnalysisDB.getWeights
	 * returns for cate. cal is changed in place and left on the month's last day, and an entry
	 * with a repeated date replaces the earlier one in the map.
	 */
	public static Map<Long, Weight> getWeightMonth(Calendar cal, String cate) {
		Map<Long, Weight> wmap = new HashMap<Long, Weight>();
	
		cal.set(Calendar.DAY_OF_MONTH, 1);

		Date date1 = cal.getTime();
		// getActualMaximum gives this month's real length, e.g. 28 or 29 for February, so the
		// range ends on its last day.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

		Date date2 = cal.getTime();
		List<Weight> wlist = WeightAnalysisDB.getWeights(cate,
				CUtil.getDateFormat(date1), CUtil.getDateFormat(date2));
		for (Weight w : wlist) {
			wmap.put(w.getDateAdded(), w);
		}

		return wmap;

	}
	
	/**
	 * Steps back seven days from dateAdded and returns the oldest entry strictly after that day
	 * with col above 0. For dateAdded D this is the first such entry from D minus 6 onward, which
	 * may be D itself or a later one.
	 */
	public static Weight getByLastWeek(String col ,long dateAdded){
		
		Calendar c = Calendar.getInstance();
		Date date = CUtil.getDate(String.valueOf(dateAdded), "yyyyMMdd");
		c.setTime(date);
		// Adding to DAY_OF_YEAR lets Calendar roll across month and year boundaries.
		c.add(Calendar.DAY_OF_YEAR, -7);
		
		return getAfterWeight(col, CUtil.getDateFormat(c.getTime()));
	}

	/**
	 * Every entry between the dates, both inclusive, oldest first.
	 */
	public static List<Weight> getWeights(long start, long end) {
		return new Select().from(Weight.class)
				.where("dateAdded>=? and dateAdded<=?", start, end)
				.orderBy("dateAdded asc").execute();
	}
}
