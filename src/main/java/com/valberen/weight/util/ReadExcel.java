/*
 * Restores weight entries from the first sheet of an .xls workbook read with jxl. The constructor
 * opens the file and reads the PARAM_UNIT setting once. restore runs in an ActiveAndroid
 * transaction. It first deletes the stored entries whose dates appear in column 0 of every data
 * row, then parses each row into a Weight and saves it. When unit is 1, weight columns go through
 * CUtil.convertBls2Kg and measurement columns through CUtil.convertInch2Cm. Any other unit value
 * keeps the cell values as they are.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class ReadExcel {
	private Workbook workbook;
	private int unit;
	private NumberFormat nf;

	public ReadExcel(Context context, String filePath) throws BiffException,
			IOException {
		workbook = Workbook.getWorkbook(new File(filePath));
		// Read once here, so a later change to PARAM_UNIT does not affect a reader that already
		// exists.
		unit = context.getSharedPreferences("worktrack_setting", 0)
				.getInt("PARAM_UNIT", 0);
		nf = NumberFormat.getInstance();
	}

	public void restore() throws Exception {
		// Delete and insert share one transaction. Any exception skips setTransactionSuccessful,
		// so endTransaction rolls back and the earlier records stay in place.
		ActiveAndroid.beginTransaction();
		try {
			Sheet sheet = workbook.getSheet(0);
			deleteExistRecords(sheet);
			doRestore(sheet);
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	private void deleteExistRecords(Sheet sheet) {
		List<Long> dates = new ArrayList<Long>();
		// Starts at 1 to skip the header row. Each date cell must match the "MMM d, yyyy" pattern.
		for (int i = 1; i < sheet.getRows(); i++) {
			dates.add(CUtil.getDateFormat(CUtil.getDate(sheet
					.getCell(0, i).getContents(), "MMM d, yyyy")));
		}
		WeightDB.deleteByDates(dates);
	}

	private void doRestore(Sheet sheet) throws Exception {
		for (int i = 1; i < sheet.getRows(); i++) {
			Cell[] rows = sheet.getRow(i);
			processWeight(rows);
		}
	}

	/**
	 * Column layout: 0 is the date, 1 to 4 are weight, morning, noon and night, and 5 to 8 are
	 * waist, wrist, hip and forearm. Column 9 (diary) and column 10 (fat) are optional. A row
	 * shorter than 9 cells throws and aborts the whole restore.
	 */
	private void processWeight(Cell[] rows) throws Exception {
		Weight weight = new Weight();
		weight.setDateAdded(CUtil.getDateFormat(CUtil.getDate(rows[0]
				.getContents(), "MMM d, yyyy")));
		// NumberFormat.getInstance uses the device's default locale, so the separators that parse
		// correctly depend on that locale.
		weight.setWeight(convertWeightValue(nf.parse(rows[1].getContents())
				.doubleValue()));
		weight.setWeightMorning(convertWeightValue(nf.parse(rows[2].getContents())
				.doubleValue()));
		weight.setWeightNoon(convertWeightValue(nf.parse(rows[3].getContents())
				.doubleValue()));
		weight.setWeightNight(convertWeightValue(nf.parse(rows[4].getContents())
				.doubleValue()));
		weight.setWaist(convertMeasureValue(nf.parse(rows[5].getContents())
				.doubleValue()));
		weight.setWrist(convertMeasureValue(nf.parse(rows[6].getContents())
				.doubleValue()));
		weight.setHip(convertMeasureValue(nf.parse(rows[7].getContents())
				.doubleValue()));
		weight.setForearm(convertMeasureValue(nf.parse(rows[8].getContents())
				.doubleValue()));
		// A missing diary column gives an empty string, not null.
		weight.setDiary(rows.length > 9 ? String.valueOf(rows[9].getContents()) : "");
		// Fat is set only for a non-blank cell, and it is not passed through any unit conversion.
		if (rows.length > 10 && rows[10] != null
				&& rows[10].getContents() != null
				&& rows[10].getContents().trim().length() > 0) {
			weight.setFat(nf.parse(rows[10].getContents()).doubleValue());
		}
		weight.save();
	};

	private double convertWeightValue(double value) {
		double rlt = value;
		// Example: with unit 1 the cell value goes through CUtil.convertBls2Kg. With the default 0
		// it is returned unchanged.
		if (unit == 1)
			rlt = CUtil.convertBls2Kg(value);
		return rlt;
	}

	private double convertMeasureValue(double value) {
		double rlt = value;
		if (unit == 1)
			rlt = CUtil.convertInch2Cm(value);
		return rlt;
	}
}
