/*
 * Checks rows of table cells read as year, month, day and weight text, and turns a checked row
 * into a Weight for that date. The validators only test the text and stop at the first failing
 * cell. parseWeight does no range checks of its own and expects a row that passed
 * isValidWeightRow. It reuses the Weight already stored for the date, so a date that already has
 * an entry gets that entry changed instead of a second one, and saving is left to the caller.
 */
package com.valberen.weight.util;

import android.text.TextUtils;

import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.widget.table.model.CellModel;

import java.util.Calendar;
import java.util.List;

/**
 * Parses and validates rows of cell data into Weight entities.
 */
public class WeightRowParser {
    public static boolean isValidYear(String yearString) {
        if (TextUtils.isEmpty(yearString)) {
            return false;
        }
        try {
            // Integer.valueOf rejects surrounding spaces and decimal points, so a year with a
            // leading space or ending in ".0" is false; the upper bound follows the device clock.
            int year = Integer.valueOf(yearString);
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            return year >= 2000 && year <= currentYear;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidMonth(String monthString) {
        if (TextUtils.isEmpty(monthString)) {
            return false;
        }
        try {
            int month = Integer.valueOf(monthString);
            return month >= 1 && month <= 12;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidDay(String dayString) {
        if (TextUtils.isEmpty(dayString)) {
            return false;
        }
        try {
            int day = Integer.valueOf(dayString);
            // The day is checked without its month, so 31 passes for every month; parseWeight's
            // lenient Calendar then rolls month 2, day 31 into the following month.
            return day >= 1 && day <= 31;
        } catch (Exception e) {
            return false;
        }
    }

    public static Weight parseWeight(List<CellModel> row, int unit) {
        Weight weight = null;
        // A five-cell row gives null here, even one that passed isValidWeightRowWithNote.
        if (row != null && row.size() == 4) {
            try {
                int year = Integer.valueOf(row.get(0).getValue().toString());
                // Calendar months count from 0, so cell text "3" becomes 2.
                int month = Integer.valueOf(row.get(1).getValue().toString()) - 1;
                int day = Integer.valueOf(row.get(2).getValue().toString());
                double weightValue = Double.valueOf(row.get(3).getValue().toString());
                // getInstance starts at the current moment, so the time-of-day fields keep the
                // current time and only year, month and day are set.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                long dateKey = WeightUtil.dateToLong(calendar.getTime());
                // Number-format failures and null cells all throw above this lookup and so yield
                // null; a stored Weight found here is changed in place.
                weight = WeightQuery.getWeightOnDate(dateKey);
                if (weight == null) {
                    weight = new Weight();
                    weight.setDateAdded(dateKey);
                }
                weight.setSync(0.0D);
                // unit selects the conversion UnitManager applies to the typed value before
                // setWeightOrigin stores it.
                double kg = UnitManager.convertWeightToUnit(unit, weightValue);
                weight.setWeightOrigin(kg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return weight;
    }

    public static boolean isPositiveNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            // Double.valueOf trims surrounding spaces and accepts exponent forms, so " 70" and
            // "7e1" pass; "NaN" fails because NaN > 0 is false.
            double v = Double.valueOf(value);
            return v > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Validates a row: year, month, day must be valid integers, weight must be a positive number
     */
    public static boolean isValidWeightRow(List<CellModel> row) {
        if (row == null) {
            return false;
        }
        if (row.size() != 4) {
            return false;
        }
        // A null cell becomes an empty string, so the validator returns false instead of throwing.
        String yearString = row.get(0).getValue() != null ? row.get(0).getValue().toString() : "";
        if (!isValidYear(yearString)) {
            return false;
        }
        String monthString = row.get(1).getValue() != null ? row.get(1).getValue().toString() : "";
        if (!isValidMonth(monthString)) {
            return false;
        }
        String dayString = row.get(2).getValue() != null ? row.get(2).getValue().toString() : "";
        if (!isValidDay(dayString)) {
            return false;
        }
        String weightString = row.get(3).getValue() != null ? row.get(3).getValue().toString() : "";
        if (!isPositiveNumber(weightString)) {
            return false;
        }
        return true;
    }

    /**
     * Validates a row with an optional fifth column: year, month, day must be valid integers,
     * weight must be a positive number, the fifth value may be empty but otherwise must be a positive number
     */
    public static boolean isValidWeightRowWithNote(List<CellModel> row) {
        if (row == null) {
            return false;
        }
        if (row.size() != 5) {
            return false;
        }
        String yearString = row.get(0).getValue() != null ? row.get(0).getValue().toString() : "";
        if (!isValidYear(yearString)) {
            return false;
        }
        String monthString = row.get(1).getValue() != null ? row.get(1).getValue().toString() : "";
        if (!isValidMonth(monthString)) {
            return false;
        }
        String dayString = row.get(2).getValue() != null ? row.get(2).getValue().toString() : "";
        if (!isValidDay(dayString)) {
            return false;
        }
        String weightString = row.get(3).getValue() != null ? row.get(3).getValue().toString() : "";
        if (!isPositiveNumber(weightString)) {
            return false;
        }
        // The fifth cell passes when it is null, empty or a positive number; "0" or other text
        // fails.
        return row.get(4).getValue() == null || TextUtils.isEmpty(row.get(4).getValue().toString())
                || isPositiveNumber(row.get(4).getValue().toString());
    }
}
