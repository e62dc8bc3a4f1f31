/*
 * Static helpers used across the app for unit conversion, BMI math, date formatting,
 * SharedPreferences access, locale and typeface setup, device checks and file output. The date
 * helpers share one SimpleDateFormat and set its pattern on every call. applyLanguage swaps the
 * decimal formatters through setFormatLocale, so a locale change reaches later number formatting.
 * Conversions go through Mass and Length or through BigDecimal arithmetic rounded to 15 places,
 * and many helpers catch exceptions and return a fallback such as the input, 0, null, "" or "--".
 * Every SharedPreferences call here uses the private store worktrack_setting, and the int, long
 * and float getters rewrite a key with the default when reading it fails.
 */
package com.valberen.weight.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.units.Length;
import com.valberen.weight.util.units.Mass;
import com.valberen.weight.util.units.UnitException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class WeightUtil {
    /**
     * Every date helper below applies its own pattern right before use, because the previous
     * caller may have left a different one set. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over instead of failing.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * The pattern keeps at most one fraction digit and drops trailing zeros, so 2.0 formats as "2"
     * and 1.26 as "1.3".
     */
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    /**
     * Both typefaces are cached in these fields after the first lookup, whether it succeeded or
     * fell back, and nothing here resets them.
     */
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    /**
     * Rebuilds both formatters for the given locale so the decimal separator follows it, for
     * example "1,5" instead of "1.5" under a French locale.
     */
    public static void setFormatLocale(Locale locale) {
        oneDecimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
        twoDecimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
        oneDecimalFormat.applyPattern("#.#");
        twoDecimalFormat.applyPattern("#.##");
    }

    /**
     * The weight unit UnitManager holds, in the legacy form: 0 for kg, 1 for any other unit.
     */
    public static int getWeightUnit(Context context) {
        return UnitManager.getWeightUnit() == 2L ? 0 : 1;
    }

    public static Typeface getRegularTypeface(Context context) {
        try {
            // The language is read only on the first call, so a later language switch keeps the
            // cached choice.
            if (regularTypeface == null) {
                String lang = Locale.getDefault().getLanguage();
                if ("en".equalsIgnoreCase(lang) || "fr".equalsIgnoreCase(lang) ||
                        "de".equalsIgnoreCase(lang) || "es".equalsIgnoreCase(lang) ||
                        "it".equalsIgnoreCase(lang)) {            //Asap font only for these languages
                    regularTypeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/Asap-Regular.otf");
                } else {
                    regularTypeface = Typeface.DEFAULT;
                }
            }
        } catch (Exception ignored) {
            regularTypeface = Typeface.DEFAULT;
        }
        return regularTypeface;
    }

    public static Typeface getBoldTypeface(Context context) {
        try {
            // Unlike the regular face, the bold face is loaded from its asset for every language.
            if (boldTypeface == null) {
                boldTypeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Asap-Bold.otf");
            }
        } catch (Exception ignored) {
            boldTypeface = Typeface.DEFAULT;
        }
        return boldTypeface;
    }

    public static void applyTypeface(View view, Context context) {
        // Views of any other type are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getRegularTypeface(context));
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setTypeface(getRegularTypeface(context));
        } else if (view instanceof RadioButton) {
            ((RadioButton) view).setTypeface(getRegularTypeface(context));
        }
    }

    public static long getTodayDate() {
        // The result is year x 10000 + month x 100 + day, the numeric form that formatShortDate,
        // formatLongDate and longToDate read.
        dateFormat.applyPattern("yyyyMMdd");
        return Long.valueOf(dateFormat.format(new Date()));
    }

    /**
     * Converts with Mass from unit 0 to unit 2. If the conversion fails, the input
     * comes back unchanged.
     */
    public static double roundTwoPlaces(double value) {
        try {
            Mass number = new Mass(value, 0);
            number.convertToUnit(2);
            value = number.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reverse of roundTwoPlaces: converts with Mass from unit 2 to unit 0, returning the input
     * unchanged if the conversion throws.
     */
    public static double roundToWhole(double value) {
        try {
            Mass number = new Mass(value, 2);
            number.convertToUnit(0);
            value = number.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Divides by the factor that toStone multiplies by, so the two undo each other up to 15-place
     * rounding; fromStone(0.157473) gives exactly 1, and 0 stays 0 through the zero guard in
     * dividePrecise.
     */
    public static double fromStone(double value) {
        try {
            value = WeightUtil.dividePrecise(value, 0.157473);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static double toStone(double value) {
        try {
            value = WeightUtil.multiplyPrecise(value, 0.157473);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Length from 7 to 3, truncated to a long. roundLongDown runs the reverse direction.
     * Both return the input on failure.
     */
    public static long roundLongUp(long value) {
        try {
            Length number = new Length(value, 7);
            number.convertToUnit(3);
            value = Double.valueOf(number.value).longValue();
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long roundLongDown(long value) {
        try {
            Length number = new Length(value, 3);
            number.convertToUnit(7);
            value = Double.valueOf(number.value).longValue();
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Converts with Length from unit 6 to unit 4 and returns the input unchanged on failure;
     * roundSixPlaces runs the reverse direction.
     */
    public static double roundFourPlaces(double value) {
        try {
            Length number = new Length(value, 6);
            number.convertToUnit(4);
            value = number.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Feet is the rounded value divided by 12, and inches the rounded value modulo 12. Returns "" if
     * anything throws.
     */
    public static String toFeetInches(double value) {
        String result = "";
        try {
            // Example: if the conversion yields 70.4, Math.round gives 70, so feet = 5 and inches
            // = 10, producing 5'10".
            value = WeightUtil.roundFourPlaces(value);
            long feet = Math.round(value) / 12;
            long inches = Math.round(value) % 12;
            result = feet + "'" + inches + "\"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double roundSixPlaces(double value) {
        try {
            Length number = new Length(value, 4);
            number.convertToUnit(6);
            value = number.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Both doubles enter BigDecimal at their exact binary value and the product is rounded to 15
     * places before returning to double, so 0.1 x 3 yields 0.3 where plain double math yields
     * 0.30000000000000004.
     */
    public static double multiplyPrecise(double value1, double value2) {
        return new BigDecimal(value1)
                .multiply(new BigDecimal(value2))
                .setScale(15, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * Same 15-place rounding: 0.3 - 0.1 comes back as 0.2 rather than 0.19999999999999998.
     */
    public static double subtractPrecise(double value1, double value2) {
        return new BigDecimal(value1)
                .subtract(new BigDecimal(value2))
                .setScale(15, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * Same 15-place rounding: 0.1 + 0.2 comes back as 0.3 rather than 0.30000000000000004.
     */
    public static double addPrecise(double value1, double value2) {
        return new BigDecimal(value1)
                .add(new BigDecimal(value2))
                .setScale(15, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static double dividePrecise(double value1, double value2) {
        BigDecimal result = new BigDecimal(0);
        // A zero operand on either side returns 0, so a zero divisor yields 0 instead of an
        // ArithmeticException.
        if (value1 != 0 && value2 != 0) {
            // The quotient is cut to 15 places with HALF_UP, so dividePrecise(1, 3) gives
            // 0.333333333333333.
            result = new BigDecimal(value1)
                    .divide(new BigDecimal(value2), 15, RoundingMode.HALF_UP)
                    .setScale(15, BigDecimal.ROUND_HALF_UP);
        }

        return result.doubleValue();
    }

    public static String formatShortDate(long numericDate) {
        //convert numeric date (like 20140101) to human readable date (like Jan 1)
        String date = "--";
        try {
            // Non-positive input, or a value that fails to parse, leaves "--"; "MMM d" gives the
            // abbreviated month and an unpadded day.
            if (numericDate > 0) {
                dateFormat.applyPattern("yyyyMMdd");
                Date dt = dateFormat.parse(String.valueOf(numericDate));
                dateFormat.applyPattern("MMM d");
                date = dateFormat.format(dt);
            }
        } catch (Exception ignored) {
        }
        return date;
    }

    public static String formatMonthYear(Date date) {
        String res = "--";
        try {
            // A null date or any failure leaves "--", the same placeholder formatShortDate uses.
            if (date != null) {
                dateFormat.applyPattern("MMM yyyy");
                res = dateFormat.format(date);
            }

        } catch (Exception ignored) {
        }

        return res;
    }

    public static long dateToLong(Date date) {
        long result = 0;
        try {
            // A null date or any failure gives 0; longToDate turns the result back into a Date at
            // local midnight.
            if (date != null) {
                dateFormat.applyPattern("yyyyMMdd");
                result = Long.valueOf(dateFormat.format(date));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String formatMonthDayYear(Date date) {
        // Unlike formatMonthYear, a null date here gives an empty string rather than "--".
        String result = "";
        try {
            if (date != null) {
                dateFormat.applyPattern("MMM d, yyyy");
                result = dateFormat.format(date);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String formatDate(Date date, String format) {
        String result = "";
        try {
            if (date != null) {
                // The caller's pattern stays on the shared formatter until the next helper
                // replaces it; an invalid pattern makes applyPattern throw, which returns "".
                dateFormat.applyPattern(format);
                result = dateFormat.format(date);
            }
        } catch (Exception e) {
        }
        return result;
    }


    public static String formatTime(Date date) {
        String result = "";
        try {
            if (date != null) {
                // hh is the two-digit 12-hour clock and aa the AM/PM marker.
                dateFormat.applyPattern("hh:mm aa");
                result = dateFormat.format(date);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String formatLongDate(long numericDate) {
        //convert numeric date (like 20140101) to a localized medium date
        String date = "--";
        try {
            if (numericDate > 0) {
                dateFormat.applyPattern("yyyyMMdd");
                Date dt = dateFormat.parse(String.valueOf(numericDate));
                // Parsing uses the shared formatter, but the output comes from a new MEDIUM
                // DateFormat in the current default locale, which applyLanguage may have changed.
                date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(dt);
            }
        } catch (Exception ignored) {
        }
        return date;
    }

    public static String formatLocaleDate(Date date) {
        String text = "--";
        try {
            // If formatting throws, "--" is returned instead.
            return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        } catch (Exception ignored) {
        }
        return text;
    }

    public static Date parseDate(String text, String format) {
        // Stays null when the text does not parse, so callers must check before using the Date.
        Date parsedDate = null;
        try {
            dateFormat.applyPattern(format);
            parsedDate = dateFormat.parse(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    public static Date longToDate(long date) {
        Date parsedDate = null;
        try {
            dateFormat.applyPattern("yyyyMMdd");
            // A value that fails to parse leaves null; a parsed value becomes midnight local time.
            parsedDate = dateFormat.parse(String.valueOf(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative count moves backwards, and Calendar carries over month and year boundaries,
        // so adding 1 to the last day of a month gives the first of the next.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Both values go to stored units first. A non-positive height or weight gives 0. For 180 and
     * 81: 81 / (1.8 x 1.8) = 25.0, rounded once to one place.
     */
    public static double calculateBmi(double feet, double kg) {
        feet = UnitManager.toStoredHeight(feet);
        kg = UnitManager.toStoredWeight(kg);

        BigDecimal result = new BigDecimal(0);
        if (feet > 0 && kg > 0) {
            BigDecimal b1 = new BigDecimal(100);
            BigDecimal b_height = new BigDecimal(feet);
            BigDecimal b_weight = new BigDecimal(kg);
            // Dividing by 100 always terminates, so this unscaled divide cannot throw.
            b_height = b_height.divide(b1);
            // The weight division carries its own scale of 1 with HALF_UP, since dividing by a
            // squared height can be non-terminating and would throw without a scale.
            result = b_weight.divide(b_height.multiply(b_height), 1, BigDecimal.ROUND_HALF_UP);
            result.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result.doubleValue();
    }

    public static boolean isHealthyBmi(double value) {
        // Both bounds are inclusive, so 18.5 and 25 count as healthy here, while bmiCategoryLabel
        // gives 18.5 the label_to_height_under label and 25 the label_to_height_over label.
        return value >= 18.5 && value <= 25;
    }

    /**
     * Inverse of calculateBmi: with a stored height of 180 and a BMI of 25 the weight is 1.8 x 1.8
     * x 25 = 81 before toDisplayWeight; a non-positive height or BMI passes 0 to toDisplayWeight.
     */
    public static double bmiToWeight(double height, double value) {
        height = UnitManager.toStoredHeight(height);

        BigDecimal result = new BigDecimal(0);
        if (height > 0 && value > 0) {
            BigDecimal h = new BigDecimal(height);
            BigDecimal b1 = new BigDecimal(100);
            h = h.divide(b1);
            BigDecimal b_bmi = new BigDecimal(value);
            result = h.multiply(h);
            result = result.multiply(b_bmi);
            result.setScale(1, BigDecimal.ROUND_HALF_UP);
        }
        double kg = result.doubleValue();
        return UnitManager.toDisplayWeight(kg);
    }

    public static String bmiCategoryLabel(Context context, double bmi) {
        String status = context.getString(R.string.label_to_height_under);
        // Bands are up to and including 18.5, below 25, below 30, and the rest; 25.0 gets
        // label_to_height_over and 30.0 gets label_to_height_obesity.
        if (bmi <= 18.5) {
            status = context.getString(R.string.label_to_height_under);
        } else if (bmi < 25) {
            status = context.getString(R.string.label_to_height_normal);
        } else if (bmi < 30) {
            status = context.getString(R.string.label_to_height_over);
        } else {
            status = context.getString(R.string.label_to_height_obesity);
        }

        return status;
    }

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // the catch turns into false.
            context.getPackageManager().getApplicationInfo("com.android.vending", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static double roundTo2Places(double num) {
        // new BigDecimal(double) rounds the exact binary value, so 1.005, stored as 1.00499999...,
        // gives 1.0 rather than 1.01.
        return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTo1Place(double num) {
        // 0.15 is stored as 0.149999..., so it rounds to 0.1.
        return new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatOneDecimal(double num) {
        // Uses whichever formatter setFormatLocale last installed.
        return oneDecimalFormat.format(num);
    }

    public static String formatTwoDecimal(double num) {
        return twoDecimalFormat.format(num);
    }

    public static int[] splitWholeAndTenths(double value) {
        int[] result = {0, 0};
        result[0] = Double.valueOf(value).intValue();
        // BigDecimal.valueOf works from the double's shortest decimal string, so 2.3 splits into
        // {2, 3} rather than the {2, 2} that plain double subtraction (0.2999...) truncates to.
        // Later digits are dropped, so 2.39 also gives {2, 3}, and -2.3 gives {-2, -3}.
        double remaining = BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(result[0])).movePointRight(1).doubleValue();
        result[1] = Double.valueOf(remaining).intValue();
        return result;
    }

    public static double combineWholeTenths(int whole, int tenths) {
        // Inverse of splitWholeAndTenths: (2, 3) gives 2 + 0.3 = 2.3; a tenths of 0 takes the zero
        // guard in dividePrecise and adds nothing.
        return addPrecise(whole, dividePrecise(tenths, 10));
    }

    public static int absDaysBetween(Date date1, Date date2) {
        return Math.abs(WeightUtil.daysBetween(date1, date2));
    }

    public static int daysBetween(Date date1, Date date2) {
        // Counts whole elapsed days from date2 to date1, so the result is positive when date1 is
        // later, and a gap under 24 hours gives 0.
        return Days.daysBetween(new DateTime(date2), new DateTime(date1)).getDays();
    }

    public static int getAge(Date birthDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate);
        return calculateAge(cal);
    }

    public static int calculateAge(Calendar birthDate) {
        // Age as of the current moment.
        return ageOn(birthDate, new Date());
    }

    public static int ageAtDate(Date birthDate, Date targetDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate);
        return ageOn(cal, targetDate);
    }

    public static int ageOn(Calendar birthCalendar, Date targetDate) {
        if (birthCalendar == null || targetDate == null) {
            return 0;
        }
        // Converting to LocalDate drops the time of day, and Years.yearsBetween counts only
        // completed years, so the day before a birthday still gives the lower age; a target before
        // the birth date gives a negative count.
        LocalDate birthDate = new LocalDate(birthCalendar);
        LocalDate today = new LocalDate(targetDate);
        Years age = Years.yearsBetween(birthDate, today);
        return age.getYears();
    }

    public static boolean isGoalEnabled(Context context) {
        boolean isEnabled = false;
        try {
            // An absent key gives true, but a read that throws, such as when the key holds a
            // non-boolean, leaves false.
            isEnabled = context.getSharedPreferences("worktrack_setting", 0)
                    .getBoolean("PARAM_GOAL_ENABLE", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnabled;
    }

    public static void putStringPref(Context context, String param, String value) {
        // Each writer commits with apply(), which updates the in-memory preferences at once and
        // writes to disk in the background, so a later read in this process sees the new value.
        context.getSharedPreferences("worktrack_setting", 0)
                .edit()
                .putString(param, value)
                .apply();
    }

    public static void putFloatPref(Context context, String param, float value) {
        context.getSharedPreferences("worktrack_setting", 0)
                .edit()
                .putFloat(param, value)
                .apply();
    }

    public static void putBooleanPref(Context context, String param, boolean value) {
        context.getSharedPreferences("worktrack_setting", 0)
                .edit()
                .putBoolean(param, value)
                .apply();
    }

    public static void putLongPref(Context context, String param, long value) {
        context.getSharedPreferences("worktrack_setting", 0)
                .edit()
                .putLong(param, value)
                .apply();
    }

    public static void putIntPref(Context context, String param, int value) {
        context.getSharedPreferences("worktrack_setting", 0)
                .edit()
                .putInt(param, value)
                .apply();
    }

    public static long getLongPref(Context context, String param, long defValue) {
        long value = defValue;
        try {
            value = context.getSharedPreferences("worktrack_setting", 0)
                    .getLong(param, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A read fails when the key holds another type; overwriting it with the default lets
            // the next read succeed, and the default is returned.
            WeightUtil.putLongPref(context, param, value);
        }

        return value;
    }

    public static boolean getBooleanPref(Context context, String param, boolean defValue) {
        // Unlike the other getters, a failing read here propagates to the caller.
        return context.getSharedPreferences("worktrack_setting", 0)
                .getBoolean(param, defValue);
    }

    public static boolean isGoalEnabledFor(Context context, String type, boolean defValue) {
        // A null or empty type gives false whatever the default; otherwise the upper-cased type is
        // appended, so "weight" reads PARAM_GOAL_ENABLE_WEIGHT.
        if (TextUtils.isEmpty(type)) return false;
        return context.getSharedPreferences("worktrack_setting", 0).getBoolean("PARAM_GOAL_ENABLE_" + type.toUpperCase(), defValue);
    }

    public static void setGoalEnabledFor(Context context, String type, boolean value) {
        // No empty check here: a null type throws on toUpperCase, and an empty type writes the key
        // ending in the underscore.
        context.getSharedPreferences("worktrack_setting", 0)
                .edit()
                .putBoolean("PARAM_GOAL_ENABLE_" + type.toUpperCase(), value)
                .apply();
    }

    public static String getStringPref(Context context, String param, String defValue) {
        String value = defValue;
        try {
            value = context.getSharedPreferences("worktrack_setting", 0)
                    .getString(param, defValue);
        } catch (Exception e) {
            // Returns the default but, unlike the int, long and float getters, leaves the stored
            // value in place.
            e.printStackTrace();
        }

        return value;
    }

    public static int getIntPref(Context context, String param, int defValue) {
        int value = defValue;
        try {
            value = context.getSharedPreferences("worktrack_setting", 0)
                    .getInt(param, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            // Same repair as getLongPref: the key is rewritten with the default.
            WeightUtil.putIntPref(context, param, value);
        }

        return value;
    }

    public static float getFloatPref(Context context, String param, float defValue) {
        float value = defValue;
        try {
            value = context.getSharedPreferences("worktrack_setting", 0)
                    .getFloat(param, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            WeightUtil.putFloatPref(context, param, value);
        }

        return value;
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                // Matches each running service by its fully qualified class name; any exception
                // leaves false.
                if (info.service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRunning;
    }

    public static boolean isAdsPluginInstalled(Context context) {
        boolean isInstalled = false;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.valberen.weight.plug.ads",
                    0);
            // An absent package throws NameNotFoundException and leaves false; a present one
            // counts only with a versionCode above 0.
            if (pInfo != null) {
                if (pInfo.versionCode > 0) {
                    //check for valid version
                    isInstalled = true;
                }
            }
        } catch (Exception ignored) {
        }
        return isInstalled;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // isAvailable reports that a connection is possible, not that one is up, so this can be
        // true where NetworkUtil.isOnline, which asks isConnected on the active network, is false.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        }

        return mobInfo != null && mobInfo.isAvailable();
    }

    public static boolean isLanguage(String lang) {
        //check if current system locale matches the requested lang
        boolean result = false;
        try {
            // Only the language part is compared, ignoring case, so "EN" matches a default of
            // en_US.
            result = Locale.getDefault().getLanguage().equalsIgnoreCase(lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean copyFiles(File src, File dst) {
        boolean result = false;
        try {
            // Directories are copied recursively; the nested calls' results are not checked, so
            // true means this level ran without throwing.
            if (src.isDirectory()) {
                if (!dst.exists() && !dst.mkdirs()) {
                    throw new IOException("Cannot create dir " + dst.getAbsolutePath());
                }

                // list() returns null when src cannot be read, and the exception that follows
                // makes the method return false.
                String[] files = src.list();

                for (int i = 0; i < files.length; i++) {
                    File srcFile = new File(src, files[i]);
                    File dstFile = new File(dst, files[i]);
                    copyFiles(srcFile, dstFile);
                }
            } else {
                File parentFile = dst.getParentFile();
                if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                    throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
                }
                // FileOutputStream truncates an existing dst, and bytes then move in 1024-byte
                // chunks until read returns -1.
                dst.createNewFile();

                InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(dst);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveImage(Image image) throws IOException {
        // Nothing is written when the image holds no bytes.
        if (image.getImage() == null) return;
        String BASE_DIR = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/WeightTrack";
        File dir = new File(BASE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The file name is the image id, so saving the same id again overwrites the earlier JPEG.
        File imgFile = new File(dir, image.getId() + ".jpeg");
        FileOutputStream fos = new FileOutputStream(imgFile);

        byte[] imageBytes = image.getImage();
        // decodeByteArray returns null for bytes it cannot decode, and compress then throws before
        // the path is recorded.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
        fos.flush();
        fos.close();
        // The path is stored on the image and saved only after the stream has been flushed and
        // closed.
        image.setFile(imgFile.getAbsolutePath());
        image.save();
    }

    public static String getFitbitAccessToken(Context context) {
        String token = getStringPref(context, "PARAM_FITBIT_ACCESS_TOKEN", "");

        //validate token
        try {
            // An empty stored token is returned as "" without further checks.
            if (!TextUtils.isEmpty(token)) {
                // The token is split on dots and the second part is Base64-decoded as JSON; fewer
                // than two parts or a missing exp field throws, and the catch returns the token
                // unchanged.
                String[] parts = token.split("\\.");

                String json = new String(Base64.decode(parts[1], Base64.DEFAULT));
                Gson gson = new GsonBuilder().create();
                Map<String, Object> data = gson.fromJson(json, Map.class);

                // Gson turns JSON numbers in an untyped Map into Double, so the value goes through
                // its string form; exp is read as seconds and scaled to milliseconds for the clock
                // comparison.
                long exp = Double.valueOf(data.get("exp").toString()).longValue() * 1000;
                if (System.currentTimeMillis() >= exp) {
                    // An expired token is cleared, so callers get null for expired and "" for
                    // never set.
                    WeightUtil.putStringPref(context, "PARAM_FITBIT_ACCESS_TOKEN", "");
                    token = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    public static Context wrapContext(Context context) {
        // Only Samsung devices on API 21 or 22 get the Holo light dialog theme wrapper; all others
        // get the same context back.
        boolean wrap = android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
                Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22;
        if (wrap) {
            return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        } else {
            return context;
        }
    }

    public static Locale applyLanguage(Activity activity) {
        // If reading the setting throws, this locale from entry is returned.
        Locale locale = Locale.getDefault();
        try {
            String langCode = SettingsPrefs.getStringSetting("PARAM_LANG", "default");
            locale = new Locale(langCode);
            // For "default" this keeps whatever Locale.getDefault() returns now, which may be a
            // locale set by an earlier call rather than the device's own; codes without a branch
            // keep new Locale(langCode).
            if (langCode.equals("default")) {
                locale = Locale.getDefault();
            }
            else if ("zh".equals(langCode)) {
                locale = Locale.TAIWAN;
            } else if ("fr".equals(langCode)) {
                locale = Locale.FRANCE;
            } else if ("de".equals(langCode)) {
                locale = Locale.GERMAN;
            } else if ("ja".equals(langCode)) {
                locale = Locale.JAPANESE;
            } else if ("ko".equals(langCode)) {
                locale = Locale.KOREAN;
            } else if ("en".equals(langCode)) {
                locale = Locale.ENGLISH;
            }

            // Setting the JVM default first makes later readers such as formatLongDate and
            // isLanguage follow the choice; the cached regular typeface keeps its first choice.
            Locale.setDefault(locale);
            Configuration config = activity.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= 21) {
                config.setLocale(locale);
            }
            else {
                config.locale = locale;
            }

            activity.getBaseContext().getResources().updateConfiguration(config, null);

            // Rebuilds the decimal formatters so formatOneDecimal and formatTwoDecimal use the new
            // separator.
            setFormatLocale(locale);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locale;
    }

    public static void setClickOpensActivity(View view, final Activity activity, final Class activityToOpen) {
        // Replaces any click listener already on the view; every click starts the given class
        // through an explicit Intent, and the listener keeps a reference to the activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, activityToOpen));
            }
        });
    }


    public static File getDownloadFolder() {
        File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WeightTrack"
        );
        if (!file.exists())
            file.mkdir();
        return file;
    }
}
