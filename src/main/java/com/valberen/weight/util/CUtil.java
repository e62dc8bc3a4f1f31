/*
 * Static helpers for an Android weight tracker: weight and length conversions through the Mass and
 * Length unit classes or BigDecimal arithmetic, BMI and age calculations, date parsing and
 * formatting, SharedPreferences access, font caching, file copying and device checks. Most date
 * methods share one SimpleDateFormat and set its pattern before each use. Dates pass between
 * methods as yyyyMMdd numbers, for example from getDateFormat(Date) into getThisWeek's range. The
 * two fonts are cached in static fields on first request. Conversion and formatting methods catch
 * their own exceptions and fall back to the input, 0, "" or "--" instead of throwing.
 */
package com.valberen.weight.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Years;

public class CUtil {

    /**
     * Shared by every date method, each of which calls applyPattern first because an earlier call
     * may have left another pattern. applyPattern keeps the formatter's symbols, so month names
     * and AM/PM markers follow the default locale at the time the class loads, even after
     * updateLocale changes it.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat format = new SimpleDateFormat();

    /**
     * Keeps at most one fraction digit and drops a trailing zero: 2.0 prints as "2" and 2.34 as
     * "2.3".
     */
    private static DecimalFormat df1 = new DecimalFormat("#.#");

    /**
     * Keeps at most two fraction digits: 1.5 prints as "1.5" and 3.456 as "3.46".
     */
    private static DecimalFormat df2 = new DecimalFormat("#.##");

    /**
     * Filled by the first newTypeFaceInstance call. After that the language is never checked
     * again, so a locale change keeps the font chosen first.
     */
    private static Typeface fontType;

    /**
     * Filled by the first newTypeFaceInstanceBold call and reused afterwards.
     */
    private static Typeface fontTypeBold;

    /**
     * Reads the unit setting through WeightUtil; getWeightUnit below returns the same value.
     */
    public static int getUnit(Context ctx) {
        return WeightUtil.getWeightUnit(ctx);
    }

    public static Typeface newTypeFaceInstance(Context context) {
        try {
            if (fontType == null) {
                // Only the first call chooses the font: "zh" and "en" get one asset, "fr", "de",
                // "es" and "it" get another, and any other language gets the platform default.
                String l = Locale.getDefault().getLanguage();
                if ("zh".equalsIgnoreCase(l) || "en".equalsIgnoreCase(l)) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "fonts/FZLTXHK.TTF");
                } else if ("fr".equalsIgnoreCase(l) || "de".equalsIgnoreCase(l) || "es".equalsIgnoreCase(l) || "it".equalsIgnoreCase(l)) {
                    fontType = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
                } else {
                    fontType = Typeface.DEFAULT;
                }
            }
        } catch (Exception e) {
            // A failed asset load caches the default typeface, so later calls return it without
            // trying again.
            fontType = Typeface.DEFAULT;
        }
        return fontType;
    }

    public static Typeface newTypeFaceInstanceBold(Context context) {
        try {
            if (fontTypeBold == null) {
                // Every language gets the same bold asset; a load failure caches the default
                // typeface instead.
                fontTypeBold = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Bold.otf");
            }
        } catch (Exception e) {
            fontTypeBold = Typeface.DEFAULT;
        }
        return fontTypeBold;
    }

    public static void setViewFontType(View v, Context ctx) {
        // Gives text-bearing views the cached regular font; views of other types are left as they
        // are.
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(CUtil.newTypeFaceInstance(ctx));
        } else if (v instanceof CheckBox) {
            ((CheckBox) v).setTypeface(CUtil.newTypeFaceInstance(ctx));
        } else if (v instanceof RadioButton) {
            ((RadioButton) v).setTypeface(CUtil.newTypeFaceInstance(ctx));
        }
    }

    public static long getCurrentDate() {
        // Today's date as a number of the form year * 10000 + month * 100 + day, so comparing
        // these numbers gives the same order as comparing calendar days.
        format.applyPattern("yyyyMMdd");
        String rlt = format.format(new Date());
        return Long.valueOf(rlt);
    }

    public static double convertKg2Bls(double value) {
        double rlt = value;
        try {
            // Converts from Mass unit code 0 to code 2. If Mass throws UnitException, the input
            // comes back unchanged.
            Mass lvalue = new Mass(value, 0);
            lvalue.convertToUnit(2);
            rlt = lvalue.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static double convertBls2Kg(double value) {
        double rlt = value;
        try {
            // The reverse of convertKg2Bls, from unit code 2 to code 0. A UnitException also
            // returns the input unchanged.
            Mass lvalue = new Mass(value, 2);
            lvalue.convertToUnit(0);
            rlt = lvalue.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static double convertStones2Kg(double value) {
        double rlt = value;
        try {
            // Divides by the factor that convertKg2Stone multiplies by, so the two methods undo
            // each other up to five-decimal rounding. An input of 0 gives 0, because numDivide
            // returns 0 for a zero operand.
            rlt = numDivide(value, 0.157473);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static double convertKg2Stone(double value) {
        double rlt = value;
        try {
            // Multiplies by the shared factor and rounds to five decimals through numMultiply.
            rlt = numMultiply(value, 0.157473);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static long convertKm2Mile(long value) {
        long rlt = value;
        try {
            // longValue truncates the converted value toward zero, so any fraction is lost and a
            // round trip through convertMile2Km can come back lower than it started.
            Length lvalue = new Length(value, 7);
            lvalue.convertToUnit(3);
            rlt = Double.valueOf(lvalue.value).longValue();
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static long convertMile2Km(long value) {
        long rlt = value;
        try {
            // Converts the other way, from Length code 3 to code 7, and is truncated the same way.
            Length lvalue = new Length(value, 3);
            lvalue.convertToUnit(7);
            rlt = Double.valueOf(lvalue.value).longValue();
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static double convertCm2Inch(double value) {
        double rlt = value;
        try {
            // Length code 6 to code 4. A UnitException returns the input unchanged.
            Length lvalue = new Length(value, 6);
            lvalue.convertToUnit(4);
            rlt = lvalue.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static String convertCm2InchFormat(double value) {
        String rlt = "";
        double height = value;
        try {
            double inches = CUtil.convertCm2Inch(height);
            // Inches are rounded first, then split into feet (/ 12) and inches (% 12). For 70.2
            // inches: 70 / 12 gives 5 feet, and 70 % 12 gives 10, so the result is 5'10". It
            // returns "" on any exception.
            long feet = Math.round(inches) / 12;
            long in = Math.round(inches) % 12;
            rlt = feet + "'" + in + "\"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static double convertInch2Cm(double value) {
        double rlt = value;
        try {
            // The reverse of convertCm2Inch, from Length code 4 to code 6.
            Length lvalue = new Length(value, 4);
            lvalue.convertToUnit(6);
            rlt = lvalue.value;
        } catch (UnitException e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * v1 * v2
     * @param v1
     * @param v2
     * @return
     */
    public static double numMultiply(double v1, double v2) {
        // new BigDecimal(double) takes the exact binary value, and rounding the product half-up to
        // five decimals removes the noise. For example, 0.1 * 3 gives 0.3 instead of
        // 0.30000000000000004.
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        return bd1.multiply(bd2).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * v1-v2
     * @param v1
     * @param v2
     * @return
     */
    public static double numSubtract(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        // Rounding to five places removes binary residue. 72.3 - 72 gives 0.3, where plain doubles
        // give 0.29999999999999716; parseNumber relies on this.
        BigDecimal rlt = bd1.subtract(bd2).setScale(5, BigDecimal.ROUND_HALF_UP);
        return rlt.doubleValue();
    }

    /**
     * v1+v2
     * @param v1
     * @param v2
     * @return
     */
    public static double numAdd(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        // The sum is rounded half-up to five decimals, the same as the other arithmetic helpers.
        BigDecimal rlt = bd1.add(bd2).setScale(5, BigDecimal.ROUND_HALF_UP);
        return rlt.doubleValue();
    }

    public static double numDivide(double v1, double v2) {
        BigDecimal rlt = new BigDecimal(0);
        // If either operand is 0 the result is 0, so a zero divisor never throws. Otherwise the
        // quotient is rounded half-up to five places: 1 / 3 gives 0.33333. The extra setScale
        // keeps the scale at 5 and changes nothing.
        if (v1 != 0 && v2 != 0) {
            BigDecimal vb1 = new BigDecimal(v1);
            rlt = vb1.divide(new BigDecimal(v2), 5, RoundingMode.HALF_UP).setScale(5, BigDecimal.ROUND_HALF_UP);
        }
        return rlt.doubleValue();
    }

    public static String getDateFormat(long time) {
        String rlt = "--";
        // A non-positive value, or one the yyyyMMdd pattern can't parse, returns "--". A valid
        // value is reformatted as the abbreviated month and the day, without the year.
        if (time > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(time));
                format.applyPattern("MMM d");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static String getDateFormatMonth(Date date) {
        String rlt = "--";
        // A null date gives "--"; otherwise the result is the abbreviated month and the four-digit
        // year.
        if (date != null) {
            try {
                format.applyPattern("MMM yyyy");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static long getDateFormat(Date date) {
        // Returns 0 for a null date. The result is the same yyyyMMdd number that getDate(long) and
        // getDateFormat(long) read back, and getThisWeek, getThisMonth and getThisYear build their
        // ranges from it.
        long rlt = 0;
        if (date != null) {
            try {
                format.applyPattern("yyyyMMdd");
                rlt = Long.valueOf(format.format(date));
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static String formateDateFull(Date date) {
        String rlt = "";
        if (date != null) {
            try {
                // Abbreviated month, day and year; a null date gives "".
                format.applyPattern("MMM d, yyyy");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static String formateTime(Date date) {
        String rlt = "";
        if (date != null) {
            try {
                // A 12-hour clock with an AM/PM marker; a null date gives "".
                format.applyPattern("hh:mm aa");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static String formateTimeFull(Date date) {
        String rlt = "";
        if (date != null) {
            try {
                // Like formateTime but with seconds.
                format.applyPattern("hh:mm:ss aa");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static String getDateFormatFull(long time) {
        String rlt = "--";
        // Parses the yyyyMMdd number, then formats it with the locale's MEDIUM date style instead
        // of a fixed pattern, so the field order follows the current default locale.
        if (time > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(time));
                DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                rlt = df.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    public static String getDateFormatFull(Date date) {
        String rlt = "--";
        // There is no null check here: formatting null throws, the exception is caught, and the
        // result is "--".
        try {
            DateFormat df = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            rlt = df.format(date);
        } catch (Exception e) {
        }
        return rlt;
    }

    public static Date getDate(String value, String format1) {
        Date rlt = null;
        try {
            // The caller's pattern stays on the shared formatter until the next method resets it.
            // If value doesn't match the pattern, the result is null.
            format.applyPattern(format1);
            rlt = format.parse(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static Date getDate(long value) {
        Date rlt = null;
        try {
            format.applyPattern("yyyyMMdd");
            // The yyyyMMdd number becomes midnight of that day in the default time zone; a value
            // that can't be parsed gives null.
            rlt = format.parse(String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * Add or Minus day
     * @param date
     * @param day
     * @return
     */
    public static Date addDay(Date date, int day) {
        // A negative day moves the date backwards. Calendar.add carries across month and year
        // ends, so adding 1 to the last day of a month gives the first day of the next one.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, day);
        return c.getTime();
    }

    public static double getBMI(double h, double w) {
        // Both inputs first pass through Unit's origin conversions. A non-positive height or
        // weight leaves the result at 0.
        double height = Unit.convertHeightOrigin(h);
        double weight = Unit.convertWeightOrigin(w);
        BigDecimal bmi = new BigDecimal(0);
        if (height > 0 && weight > 0) {
            // Dividing by 100 always ends in a finite decimal, so this divide without a scale
            // can't throw ArithmeticException.
            BigDecimal hv = new BigDecimal(height).divide(new BigDecimal(100));
            // Weight is divided by the squared height and rounded once to one decimal. For 70 and
            // 175: hv = 1.75, and 70 / 3.0625 = 22.857, which gives 22.9.
            bmi = new BigDecimal(weight).divide(hv.multiply(hv), 1, BigDecimal.ROUND_HALF_UP);
            bmi.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return bmi.doubleValue();
    }

    /**
     * get weight by BMI
     * @param h
     * @param bmi
     * @return
     */
    public static double getWeightByBmi(double h, double bmi) {
        // Works the BMI formula backwards: height / 100 squared, times bmi. For 175 and 22.9:
        // 3.0625 * 22.9 = 70.13125 before Unit.convertWeight. A non-positive height or bmi passes
        // 0 to Unit.convertWeight.
        double height = Unit.convertHeightOrigin(h);
        BigDecimal weight = new BigDecimal(0);
        if (height > 0 && bmi > 0) {
            BigDecimal hv = new BigDecimal(height).divide(new BigDecimal(100));
            BigDecimal bv = new BigDecimal(bmi);
            BigDecimal tv = hv.multiply(hv);
            weight = tv.multiply(bv);
            weight.setScale(1, BigDecimal.ROUND_HALF_UP);
        }
        return Unit.convertWeight(weight.doubleValue());
    }

    public static String getBMIMeaning(Context context, double bmi) {
        String means = context.getString(R.string.label_to_height_under);
        // The bands are at most 18.5, below 25, below 30, and the rest. So exactly 18.5 counts as
        // under and exactly 25.0 as over. Every branch replaces the initial value.
        if (bmi <= 18.5) {
            means = context.getString(R.string.label_to_height_under);
        } else if (bmi < 25) {
            means = context.getString(R.string.label_to_height_normal);
        } else if (bmi < 30) {
            means = context.getString(R.string.label_to_height_over);
        } else {
            means = context.getString(R.string.label_to_height_obesity);
        }
        return means;
    }

    public static boolean isMarketInstalled(Context ctx) {
        boolean flag = true;
        try {
            // getApplicationInfo throws when that package is absent, and the catch turns this into
            // false.
            ctx.getPackageManager().getApplicationInfo("com.android.vending", 0);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static double formatDouble(double value) {
        // Rounds the exact binary value half-up to two places. 2.675 is stored just below 2.675,
        // so it rounds to 2.67.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double formatDoubleS1(double value) {
        // Same as formatDouble but to one decimal place.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatDouble2String(double value) {
        return df1.format(value);
    }

    public static String formatDouble2StringV2(double value) {
        return df2.format(value);
    }

    public static int[] parseNumber(double value) {
        // Splits a value into its whole part and its first decimal digit. For 72.38: 72, then 0.38
        // * 10 = 3.8, truncated to 3, giving {72, 3}. For negative input both parts are negative:
        // -72.3 gives {-72, -3}.
        int[] rlt = new int[]{0, 0};
        rlt[0] = Double.valueOf(value).intValue();
        rlt[1] = Double.valueOf(numMultiply(numSubtract(value, rlt[0]), 10)).intValue();
        return rlt;
    }

    public static double parseNumber(int number, int point) {
        // The inverse of parseNumber(double): 72 and 3 give 72 + 0.3 = 72.3. A point of 0 adds 0.
        double pointValue = numDivide(point, 10);
        return CUtil.numAdd(number, pointValue);
    }

    public static int getDays(Date date1, Date date2) {
        // Counts whole days between the two dates, dropping any partial day, and ignores which
        // date is earlier.
        return Math.abs(Days.daysBetween(new DateTime(date2), new DateTime(date1)).getDays());
    }

    public static int getDaysOne2Two(Date date1, Date date2) {
        // Signed version of getDays: positive when date1 is later than date2.
        return Days.daysBetween(new DateTime(date2), new DateTime(date1)).getDays();
    }

    public static int getMonths(Date date1, Date date2) {
        // Whole months between the two dates, ignoring order.
        return Math.abs(Months.monthsBetween(new DateTime(date2), new DateTime(date1)).getMonths());
    }

    public static int getYears(Date date1, Date date2) {
        // Whole years between the two dates, ignoring order.
        return Math.abs(Years.yearsBetween(new DateTime(date2), new DateTime(date1)).getYears());
    }

    public static int getAge(Date birthday) {
        Calendar cal = Calendar.getInstance();
        // The birthday is read in the default time zone before the calendar arithmetic.
        cal.setTime(birthday);
        return getAge(cal);
    }

    public static int getAge(Calendar birthday) {
        long currentTime = System.currentTimeMillis();
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTimeInMillis(currentTime);
        // Age in whole years at the current time. The year difference drops by one when this
        // year's birthday is still to come. If the birth month is later than the current month,
        // the count drops. If it is the same month but the current day is earlier, the count also
        // drops. Only years is returned.
        int years = currentDay.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        int currMonth = currentDay.get(Calendar.MONTH) + 1;//月份从零开始
        int birthMonth = birthday.get(Calendar.MONTH) + 1;
        int months = currMonth - birthMonth;
        if (months < 0) {
            years--;
            months = 12 - birthMonth + (currMonth);
            if (currentDay.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))
                months--;
        } else if (months == 0 && currentDay.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }

    public static int getAge(Date birthday, Date now) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthday);
        return getAge(cal, now);
    }

    public static int getAge(Calendar birthday, Date now) {
        int years = 0;
        // Same rule as getAge(Calendar), measured at now instead of the current time. It returns 0
        // when either argument is null.
        if (birthday != null && now != null) {
            Calendar currentDay = Calendar.getInstance();
            currentDay.setTime(now);
            years = currentDay.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            int currMonth = currentDay.get(Calendar.MONTH) + 1;//月份从零开始
            int birthMonth = birthday.get(Calendar.MONTH) + 1;
            int months = currMonth - birthMonth;
            if (months < 0) {
                years--;
                months = 12 - birthMonth + (currMonth);
                if (currentDay.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))
                    months--;
            } else if (months == 0 && currentDay.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
                years--;
            }
        }
        return years;
    }

    public static void removeSharingValue(Context context, String key) {
        // Every preference helper here uses the private file "worktrack_setting". commit writes
        // synchronously, and its success flag is ignored.
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void setSharingValue(Context context, String key, String value) {
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setSharingValue(Context context, String key, boolean value) {
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void setSharingValue(Context context, String key, long value) {
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static void setSharingValue(Context context, String key, int value) {
        context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static long getSharingValue(Context context, String key, long defValue) {
        long rlt = defValue;
        try {
            // getLong throws ClassCastException when the key holds another type. The catch then
            // overwrites the key with defValue as a long, so later reads succeed.
            rlt = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            setSharingValue(context, key, defValue);
        }
        return rlt;
    }

    public static boolean getSharingValue(Context context, String key, boolean defValue) {
        // Unlike the long and int getters, a type mismatch here isn't caught and propagates to the
        // caller.
        return context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getSharingValue(Context context, String key, String defValue) {
        String rlt = defValue;
        try {
            // A read failure returns defValue but leaves the stored entry as it is.
            rlt = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static int getSharingValue(Context context, String key, int defValue) {
        int rlt = defValue;
        try {
            // A stored value of another type is replaced by defValue as an int, the same as the
            // long getter.
            rlt = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            setSharingValue(context, key, defValue);
        }
        return rlt;
    }

    public static int getWeightUnit(Context context) {
        // The same value as getUnit.
        return getUnit(context);
    }

    public static double parseValue(String str) {
        double value = 0;
        try {
            // Null or unparseable text gives 0. Double.valueOf trims surrounding whitespace first.
            value = Double.valueOf(str);
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        boolean flag = false;
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches the fully qualified class name exactly against each running service. Any
            // exception gives false.
            final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
                if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static long[] getThisWeek() {
        long[] dates = new long[2];
        Calendar c = Calendar.getInstance();
        // The week starts on the locale's first day of week and ends six days later. Both ends are
        // returned as yyyyMMdd numbers.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date firstDay = c.getTime();
        c.add(Calendar.DATE, 6);
        Date endDay = c.getTime();
        dates[0] = getDateFormat(firstDay);
        dates[1] = getDateFormat(endDay);
        return dates;
    }

    public static long[] getThisMonth() {
        long[] dates = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = calendar.getTime();
        // getActualMaximum gives this month's own last day, whether that is 28, 29, 30 or 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDay = calendar.getTime();
        dates[0] = getDateFormat(firstDay);
        dates[1] = getDateFormat(endDay);
        return dates;
    }

    public static long[] getThisYear() {
        long[] dates = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        Date firstDay = calendar.getTime();
        // The last day is day 365 or 366, depending on the year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        Date endDay = calendar.getTime();
        dates[0] = getDateFormat(firstDay);
        dates[1] = getDateFormat(endDay);
        return dates;
    }

    public static boolean installAdsPlugin(Context ctx) {
        boolean isInstalled = false;
        try {
            // True only when the package is installed with a positive versionCode. A missing
            // package throws and gives false.
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo("com.valberen.weight.plug.ads", 0);
            if (pInfo != null && pInfo.versionCode > 0) {
                isInstalled = true;
            }
        } catch (Exception e) {
        }
        return isInstalled;
    }

    public static boolean isNetworkAvailable(Context con) {

        ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, then mobile. isAvailable reports whether connectivity is
        // possible, not whether a connection has been made.
        if (!wifiInfo.isAvailable()) {
            return mobileInfo != null && mobileInfo.isAvailable();
        } else {
            return true;
        }
    }

    public static boolean isRestLogined(Context context) {
        // The cast picks the String overload of getSharingValue. A missing or whitespace-only
        // token counts as logged out.
        String token = getSharingValue(context, "PARAM_TKN", (String) null);
        if (token != null && token.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int getUpDownIcon(boolean isLost, double dwi) {
        // Green means the change went the way isLost asks for, and a change of exactly zero counts
        // as green. With isLost set, a change of 0 or less gives a green down arrow and a rise
        // gives a red up arrow; without it, a change of 0 or more gives a green up arrow and a
        // fall gives a red down arrow.
        int icon = R.drawable.ic_arrow_up_green;
        if (isLost) {
            if (dwi <= 0) {
                icon = R.drawable.ic_arrow_down_green;
            } else {
                icon = R.drawable.ic_arrow_up_red;
            }
        } else {
            if (dwi >= 0) {
                icon = R.drawable.ic_arrow_up_green;
            } else {
                icon = R.drawable.ic_arrow_down_red;
            }
        }
        return icon;
    }

    public static boolean isShowPromontAds(Context context) {
        boolean isShow = true;
        try {
            boolean isPlugin = CUtil.installAdsPlugin(context);
            boolean isMarket = CUtil.isMarketInstalled(context);
            // Prompts are hidden when the ads plugin is installed or the store app is missing. An
            // exception leaves them shown.
            if (isPlugin || !isMarket) {
                isShow = false;
            }
        } catch (Exception e) {
        }
        return isShow;
    }

    public static void trackAds(Context ctx, String category, String item) {

    }

    public static boolean isLang(String lang) {
        boolean rlt = false;
        try {
            String local = Locale.getDefault().getLanguage();
            // Compares the default locale's language code to lang, ignoring case.
            rlt = local.equalsIgnoreCase(lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    public static boolean copyDirectory(File sourceLocation, File targetLocation) {
        boolean rlt = true;
        try {
            // Copies directories recursively. A failed child sets the result to false, but the
            // remaining children are still copied.
            if (sourceLocation.isDirectory()) {
                if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                    throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
                }

                String[] children = sourceLocation.list();
                for (int i = 0; i < children.length; i++) {
                    if (!copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]))) {
                        rlt = false;
                    }
                }
            } else {
                // make sure the parent directory of the target file exists
                File directory = targetLocation.getParentFile();
                // A plain file first needs its parent directories in the target tree, which
                // matters when it is copied without its enclosing folder.
                if (directory != null && !directory.exists() && !directory.mkdirs()) {
                    throw new IOException("Cannot create dir " + directory.getAbsolutePath());
                }

                targetLocation.createNewFile();

                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = new FileOutputStream(targetLocation);

                // Copy the bits from instream to outstream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; it returns 0 only for an empty buffer, so > 0
                // ends the loop at the end of the file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            rlt = false;
        }
        return rlt;
    }

    public static void convertBitmapToFile(Image image) throws IOException {
        // Records without image bytes are skipped. Otherwise the bytes are decoded and re-encoded
        // as a JPEG at quality 85, in a WeightTrack folder on external storage, named after the
        // record id. The path is saved on the record only after the write finishes, so an
        // IOException leaves the record without a file path.
        if (image.getImage() != null) {
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WeightTrack";
            File dir = new File(file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File outFile = new File(dir, image.getId() + ".jpeg");
            FileOutputStream fOut = new FileOutputStream(outFile);
            byte[] imgByte = image.getImage();
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            image.setFile(outFile.getAbsolutePath());
            image.save();
        }
    }

    public static Context getDatePickerContext(Context ctx) {
        Context context = ctx;
        // Applies the Holo light dialog theme only on Samsung devices running API 21 or 22; every
        // other device gets ctx back unchanged.
        if (isBrokenSamsungDevice()) {
            context = new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog);
        }
        return context;
    }

    private static boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung") && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    private static boolean isBetweenAndroidVersions(int min, int max) {
        // Both bounds are inclusive.
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    public static void updateLocale(Activity context) {
        try {
            // "default" selects the system locale; any other stored value is used as a language
            // code. The new locale becomes the default and is written into the activity's
            // resources. The cached fonts and the shared date formatter keep what they were built
            // with.
            final String language = ShareUtil.getValue("PARAM_LANG", "default");
            Locale locale;
            if (language.equals("default"))
                locale = Resources.getSystem().getConfiguration().locale;
            else
                locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            context.getBaseContext().getResources().updateConfiguration(config, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action bar background of the chosen theme (PARAM_THEME), for the older screens.
     */
    public static Drawable getABColor(Context context) {
        // Each call builds a new ColorDrawable. A missing PARAM_THEME is read as theme 0.
        return new ColorDrawable(ContextCompat.getColor(context,
                ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(context, "PARAM_THEME", 0))));
    }

    /**
     * The weight symbol of a PARAM_UNIT setting: 0 is metric, anything else imperial.
     */
    public static String getWeightUnitStr(int unit) {
        return unit == 0 ? "kg" : "lb";
    }

    /**
     * The height symbol of a PARAM_UNIT setting: 0 is metric, anything else imperial.
     */
    public static String getHeightUnitStr(int unit) {
        return unit == 0 ? "cm" : "in";
    }
}
