/*
 * Builds a month grid of whole weeks running Sunday to Saturday, where each cell holds a
 * yyyy-MM-dd key and shows the stored count for that day. The constructor pins the given calendar
 * to the first of its month. rebuildGrid must then be called to load that month's counts into
 * countsByDate and fill dayKeys, and getView reads both. Days outside the month are greyed. The
 * cell matching selectedKey gets the selected background, and selectDay moves that highlight
 * between views.
 */
package com.valberen.weight.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountCalendarAdapter extends BaseAdapter {
    /**
     * Keyed by the date as a yyyyMMdd number, which getView derives by removing the dashes from a
     * cell key. The map is replaced on each rebuild.
     */
    public Map<Long, CountItem> countsByDate = new HashMap<Long, CountItem>();
    public List<String> dayKeys; // starts with the trailing days of the previous month

    private GridView grid;
    /*
    * currentDate = date that will be highlighted
    * selectedKey = key of the highlighted cell on the grid
    * */
    public GregorianCalendar monthStart, gridStart;
    private GregorianCalendar currentDate;
    private Calendar Month;
    private View selectedView;
    private Context context;
    private ArrayList<String> cellKeys;
    private DateFormat keyFormat;
    private String selectedKey;
    private int textColor;
    private String cellKey;
    /**
     * Calendar.DAY_OF_WEEK of the 1st, from 1 for Sunday to 7 for Saturday. Because this ignores
     * the locale's first weekday, the grid always starts on Sunday.
     */
    private int firstWeekday;
    private int weeksInMonth;
    private int cellCount;
    private int prevMonthDays;
    private int gridOffset;
    private Typeface typeface;

    public CountCalendarAdapter(Context context, GregorianCalendar monthCalendar, GridView gridView) {
        this.grid = gridView;
        dayKeys = new ArrayList<String>();

        typeface = WeightUtil.getRegularTypeface(context);

        // The caller's calendar object is kept, not copied, so setting day 1 below also changes it
        // for the caller.
        this.Month = monthCalendar;
        // Cloned before the day is reset, so the selected key is the day originally passed in.
        this.currentDate = (GregorianCalendar) monthCalendar.clone();
        this.context = context;

        this.Month.set(Calendar.DAY_OF_MONTH, 1);
        cellKeys = new ArrayList<String>();
        keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        selectedKey = keyFormat.format(currentDate.getTime());

        textColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(context, "PARAM_THEME", 0));
    }

    public void setCurrentDate(GregorianCalendar date) {
        this.currentDate = date;
        this.selectedKey = keyFormat.format(currentDate.getTime());
    }

    public int getCount() {
        return dayKeys.size();
    }

    public Object getItem(int position) {
        return dayKeys.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Expects the date as a yyyyMMdd number; returns null for a day with no count.
     */
    public CountItem getCountOn(long _date) {
        return countsByDate.get(_date);
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        String currentKey = dayKeys.get(position);

        String currentKeyNoDash = currentKey.replace("-", "");
        // A key in yyyy-MM-dd form becomes the long yyyyMMdd used as the map key.
        Long currentKeyAsLong = Long.valueOf(currentKeyNoDash);

        CountItem data = countsByDate.get(currentKeyAsLong);

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        dayView.setTypeface(typeface);
        String date = dayKeys.get(position).split("-")[2].replaceFirst(
                "^0*", "");// 07 -> 7
        // A day above 1 in the leading cells must come from the previous month. Index firstWeekday
        // - 1 holds the 1st itself, so the >1 test keeps it normal.
        if (Integer.parseInt(date) > 1 && position < firstWeekday) {
            dayView.setTextColor(Color.parseColor("#e1e1e1"));
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else if (Integer.parseInt(date) < 7 && position > 28) {
            dayView.setTextColor(Color.parseColor("#e1e1e1"));
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else {
            dayView.setTextColor(Color.GRAY);
        }
        if (dayKeys.get(position).equals(selectedKey)) {
            selectDay(v, data);
            selectedView = v;
        } else {
            v.setBackgroundColor(Color.WHITE);
        }

        dayView.setText(date);

        TextView weightText = (TextView) v.findViewById(R.id.weight);
        weightText.setTypeface(typeface);
        weightText.setTextColor(textColor);
        if (data != null) {
            weightText.setVisibility(View.VISIBLE);
            long value = data.getCount();
            String valueStr = "";
            // A zero count leaves the label blank but still visible.
            if (value > 0) {
                valueStr = WeightUtil.formatTwoDecimal(value);
            }

            weightText.setText(valueStr);

        } else {
            weightText.setVisibility(View.INVISIBLE);
        }

        // A grid tagged "large" gets fixed 100 by 100 pixel cells.
        if (grid.getTag() != null && grid.getTag().toString().equals("large")) {
            v.setLayoutParams(new AbsListView.LayoutParams(100, 100));
        }

        return v;
    }


    /**
     * method to fill the grid
     */
    public void rebuildGrid() {
        cellKeys.clear();
        dayKeys.clear();
        countsByDate.clear();
        // Queries with a copy so the lookup cannot move Month.
        countsByDate = CountItemQuery.getCountItemMapOfMonth((GregorianCalendar) Month.clone());

        Locale.setDefault(Locale.getDefault());
        monthStart = (GregorianCalendar) Month.clone();
        firstWeekday = Month.get(Calendar.DAY_OF_WEEK);
        // Rounds up to whole weeks. A 31-day month starting on Saturday (7) gives (6 + 31 + 6) / 7
        // = 6 weeks, or 42 cells; a 28-day month starting on Sunday gives 34 / 7 = 4 weeks.
        weeksInMonth = (firstWeekday - 1 + Month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        cellCount = weeksInMonth * 7;

        // Must run after monthStart is assigned, because it moves monthStart back one month;
        // afterwards monthStart holds the previous month.
        prevMonthDays = getPreviousMonthDays();
        // With a 30-day previous month and the 1st on Wednesday (4), the offset is 27, so the grid
        // starts on day 28 and the 1st lands at index 3. With the 1st on Sunday the offset equals
        // the month length, and day offset + 1 rolls over into the 1st of this month.
        gridOffset = prevMonthDays - (firstWeekday - 1);

        gridStart = (GregorianCalendar) monthStart.clone();
        gridStart.set(GregorianCalendar.DAY_OF_MONTH, gridOffset + 1);
        for (int i = 0; i < cellCount; i++) {
            cellKey = keyFormat.format(gridStart.getTime());
            gridStart.add(GregorianCalendar.DATE, 1);
            dayKeys.add(cellKey);
        }
    }

    private int getPreviousMonthDays() {
        // January wraps to December of the year before. Otherwise only the month steps back, which
        // is safe because the day is already 1.
        if (Month.get(GregorianCalendar.MONTH) == Month.getActualMinimum(GregorianCalendar.MONTH)) {
            monthStart.set((Month.get(GregorianCalendar.YEAR) - 1), Month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            monthStart.set(GregorianCalendar.MONTH, Month.get(GregorianCalendar.MONTH) - 1);
        }
        return monthStart.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Restores the previous highlight's default background before marking the new view.
     */
    public View selectDay(View view, CountItem data) {
        if (selectedView != null) {
            selectedView
                    .setBackgroundResource(R.drawable.list_item_background);
        }
        selectedView = view;

        view.setBackgroundResource(R.drawable.calendar_cell_selected);
        return view;
    }

}
