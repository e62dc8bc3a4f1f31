/*
 * Shows body measurements from a date cursor in one of three interchangeable views: a month of
 * days, the weeks of a year, or the months of a year. viewMode holds the view id of the visible
 * container, and updateView hides the others, refreshes the matching adapter from currentDate and
 * category, and retitles the header. The previous and next buttons, the date picker and the two
 * popup menus each change currentDate, category, massMode or viewMode, then refresh through
 * updateView or refreshDayView. Tapping a day that has a record opens a reused detail dialog and
 * posts the day on EventBus. Tapping a week or a month starts the analysis activity for that
 * period. Category changes can also arrive as EventBus events, which are delivered only between
 * onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.MeasureActivity;
import com.valberen.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightGridView;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.ChartListAdapter;
import com.valberen.weight.widget.calendar.WeekSummaryAdapter;
import com.valberen.weight.widget.calendar.WeightCalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import de.greenrobot.event.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class CalendarWeightFragment extends Fragment {
    private View rootView;
    /**
     * The date cursor shared by all three views. Navigation and view switches replace it with a
     * new calendar, while the date picker mutates the existing object in place, so a saved
     * reference to it does not follow later navigation.
     */
    private GregorianCalendar currentDate;
    /**
     * The tapped day as a long, taken from the dash-free digits of the adapter's day key. In day
     * mode, updateView also sets it through WeightUtil.dateToLong.
     */
    private long selectedDate;
    /**
     * The record for the last tapped day. It becomes null again when a day without a record is
     * tapped.
     */
    private Weight selectedWeight;
    /**
     * A Weight column constant. It is passed to all three adapters and to the analysis activity as
     * PARAM_CATE.
     */
    private String category = Weight.COL_WEIGHT;
    private WeightCalendarAdapter dayAdapter;
    private WeekSummaryAdapter weekAdapter;
    private ChartListAdapter monthAdapter;
    /**
     * Created on first use and then kept, so the inflated detail layout is reused.
     */
    private AlertDialog detailDialog;
    private TextView categoryText;
    private TextView viewText;
    private TextView titleText;
    private View dateLayout;
    private ExpandableHeightGridView weekGrid;
    private ExpandableHeightGridView dayGrid;
    private ExpandableHeightListView monthList;
    /**
     * Holds a view id widened to long, so comparing it with getId() works. It starts at the day
     * layout's id, so the month-of-days view is the default.
     */
    private long viewMode = R.id.cal_layout_date;
    /**
     * True only after one of the four mass entries in the category menu. Only dayAdapter.setMonth
     * receives it, so the week and month views ignore it.
     */
    private boolean massMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because refreshDayView finds the title through rootView, so that method
        // must not run before this line.
        final View rootView = inflater.inflate(R.layout.calendar_weight, container, false);
        this.rootView = rootView;

        View.OnClickListener previous;
        View.OnClickListener next;
        AdapterView.OnItemClickListener dayGridClick;
        DatePickerDialog.OnDateSetListener clickDate;
        View.OnClickListener selectDate;

        // The stored theme index, defaulting to 0, picks the accent color used only for the title.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int actionBarColor = ThemeHelper.getActionBarColor(theme);
        // A fixed color shared by the two icons and the two label texts below.
        int grayColor = Color.parseColor("#d1d1d1");

        ImageView openIcon = rootView.findViewById(R.id.open_icon);
        openIcon.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
        ImageView openFilter = rootView.findViewById(R.id.ic_cate_filter);
        openFilter.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);

        // Initialize the current date
        currentDate = (GregorianCalendar) GregorianCalendar.getInstance();

        dateLayout = rootView.findViewById(R.id.cal_layout_date);

        dayGrid = rootView.findViewById(R.id.gridview);
        dayGrid.setExpanded(true);

        categoryText = rootView.findViewById(R.id.cate);
        categoryText.setText(R.string.label_weight);
        categoryText.setTextColor(grayColor);

        viewText = rootView.findViewById(R.id.view_text);
        viewText.setText(R.string.label_date);
        viewText.setTextColor(grayColor);

        titleText = rootView.findViewById(R.id.title);
        // The initial title, shown before any refresh. It is overwritten by whichever refresh runs
        // next.
        titleText.setText(WeightUtil.formatMonthYear(currentDate.getTime()));
        titleText.setTextColor(actionBarColor);

        // Steps back one month in day mode and one year in either week or month mode, because
        // those two views each span a whole year. Joda clamps the day of month, so the 31st minus
        // one month lands on the last day of a shorter month.
        previous = new View.OnClickListener() {
            public void onClick(View v) {
                if (viewMode == R.id.cal_layout_date) {
                    currentDate = new DateTime(currentDate).minusMonths(1).toGregorianCalendar();
                } else if (viewMode == R.id.week_grid_view) {
                    currentDate = new DateTime(currentDate).minusYears(1).toGregorianCalendar();
                } else if (viewMode == R.id.month_list_view) {
                    currentDate = new DateTime(currentDate).minusYears(1).toGregorianCalendar();
                }
                // Passing false keeps the shifted date; true would reset it to today.
                updateView(false);
            }
        };

        // Mirrors previous: one month forward in day mode, one year forward in the year-wide
        // views, then a refresh that keeps the new date.
        next = new View.OnClickListener() {
            public void onClick(View v) {
                if (viewMode == R.id.cal_layout_date) {
                    currentDate = new DateTime(currentDate).plusMonths(1).toGregorianCalendar();
                } else if (viewMode == R.id.week_grid_view) {
                    currentDate = new DateTime(currentDate).plusYears(1).toGregorianCalendar();
                } else if (viewMode == R.id.month_list_view) {
                    currentDate = new DateTime(currentDate).plusYears(1).toGregorianCalendar();
                }

                updateView(false);
            }
        };

        dayGridClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because dayGrid only ever gets a WeightCalendarAdapter.
                WeightCalendarAdapter calAdapter = (WeightCalendarAdapter) parent.getAdapter();
                // Removes dashes from the day key and parses the remaining digits. Any other
                // non-digit character makes Long.valueOf throw a NumberFormatException.
                long d = Long.valueOf(calAdapter.dayKeys.get(position).replace("-", ""));
                // The record is looked up before the cell is highlighted, and selectedDate is
                // updated even when no record exists for that day.
                selectedWeight = calAdapter.getWeightOn(d);
                calAdapter.selectDay(view);
                selectedDate = d;
                // The dialog opens only when a record exists and the host is not MeasureActivity;
                // there, a tap only highlights the day.
                if (getSelectedWeight() != null) {
                    if (!(getActivity() instanceof MeasureActivity))
                        showDetailDialog(selectedDate);
                }
            }
        };

        clickDate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                //set the current date from the date picker
                currentDate.set(Calendar.YEAR, year);
                // monthOfYear from the picker is zero-based, like Calendar.MONTH, so it is stored
                // as is.
                currentDate.set(Calendar.MONTH, monthOfYear);
                currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                //update the adapter
                dayAdapter.setSelectedDate(currentDate);
                refreshDayView();
                // In week or month mode, the picked date also refreshes that view and sets its
                // year title. In day mode, only refreshDayView runs, so selectedDate keeps its old
                // value.
                if (viewMode != dateLayout.getId()) {
                    updateView(false);
                }
            }
        };

        selectDate = new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on the cursor's current year, month and day.
                DatePickerDialog picker = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
                        clickDate, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }
        };

        // Tapping the title opens the date picker; the arrows step by month or year depending on
        // viewMode.
        rootView.findViewById(R.id.title).setOnClickListener(selectDate);
        rootView.findViewById(R.id.previous).setOnClickListener(previous);
        rootView.findViewById(R.id.next).setOnClickListener(next);
        rootView.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewMenu(v);
            }
        });
        rootView.findViewById(R.id.layout_cate_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryMenu(v);
            }
        });
        dayGrid.setOnItemClickListener(dayGridClick);
        setupWeekdayLabels(rootView);
        applyTypefaces(rootView);

        weekGrid = rootView.findViewById(R.id.week_grid_view);
        weekGrid.setExpanded(true);

        // Built with the category at creation time; later changes reach it through updateCalendar
        // in refreshWeekView.
        weekAdapter = new WeekSummaryAdapter(getActivity(), weekGrid, category);
        weekGrid.setAdapter(weekAdapter);
        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selected week
                Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                intent.putExtra("PARAM_CATE", category);
                // A week tap sends 2 as PARAM_WEIGHT_ANALYZE_PERIOD, and a month tap sends 3.
                intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 2);

                // The grid position is read as a zero-based ISO week index, so position 0 is week
                // 1 and resolves to that week's Monday, which can fall in the previous calendar
                // year. Joda throws for a week number past the last week of the cursor's weekyear.
                DateTime selectedDate = new DateTime(currentDate).withWeekOfWeekyear(position + 1).withDayOfWeek(DateTimeConstants.MONDAY);
                // This local selectedDate shadows the field, so the field is left unchanged by a
                // week tap.
                intent.putExtra("PARAM_DATE", WeightUtil.dateToLong(selectedDate.toDate()));
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
            }
        });

        monthList = rootView.findViewById(R.id.month_list_view);
        monthList.setExpanded(true);
        monthAdapter = new ChartListAdapter(getActivity());
        monthList.setAdapter(monthAdapter);
        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selected month
                Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 3);
                // The month adapter supplies the timestamp for the tapped row, so row order is
                // defined by bindCalendar.
                intent.putExtra("PARAM_DATE", monthAdapter.getMonthTimestamp(position));
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
            }
        });

        // Created last, from the initial cursor and category. Later months and categories reach it
        // through setMonth in refreshDayView.
        dayAdapter = new WeightCalendarAdapter(getActivity(), currentDate, dayGrid, category);
        dayGrid.setAdapter(dayAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only day mode reloads the goal on resume; the week and month views keep their data
            // until the next updateView.
            if (viewMode == dateLayout.getId()) {
                dayAdapter.refreshGoal(getActivity());
                dayAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure here, including from refreshGoal, is printed and swallowed so resuming
            // does not crash.
            e.printStackTrace();
        }
    }

    /**
     * Shows the container whose id equals viewMode, optionally resets the cursor to today, then
     * refreshes that view and its labels. If viewMode matches none of the three ids, every
     * container is hidden and nothing is refreshed.
     */
    private void updateView(boolean defaultDate) {

        dateLayout.setVisibility(viewMode == dateLayout.getId() ? View.VISIBLE : View.GONE);
        weekGrid.setVisibility(viewMode == weekGrid.getId() ? View.VISIBLE : View.GONE);
        monthList.setVisibility(viewMode == monthList.getId() ? View.VISIBLE : View.GONE);

        // Switching views passes true, so each newly chosen view opens on the current month or
        // year.
        if (defaultDate) {
            currentDate = (GregorianCalendar) GregorianCalendar.getInstance();
        }

        if (viewMode == dateLayout.getId()) {
            // In day mode the cursor also becomes the highlighted day, and selectedDate is
            // recomputed from it.
            dayAdapter.setSelectedDate(currentDate);
            selectedDate = WeightUtil.dateToLong(currentDate.getTime());
            refreshDayView();

            viewText.setText(R.string.label_by_date);
            // Runs after refreshDayView, so this format replaces the "MMM yyyy" title that
            // refreshDayView sets. When a date is picked in day mode, only refreshDayView runs, and
            // that title stays.
            titleText.setText(WeightUtil.formatMonthYear(currentDate.getTime()));
        } else if (viewMode == weekGrid.getId()) {
            refreshWeekView();

            viewText.setText(R.string.label_by_week);
            // The title is the upper-cased year label followed by the four-digit year of the
            // cursor.
            titleText.setText(getString(R.string.label_year).toUpperCase() + " " + WeightUtil.formatDate(currentDate.getTime(), "yyyy"));
        } else if (viewMode == monthList.getId()) {
            refreshMonthView();

            viewText.setText(R.string.label_by_month);
            titleText.setText(getString(R.string.label_year).toUpperCase() + " " + WeightUtil.formatDate(currentDate.getTime(), "yyyy"));
        }
    }

    /**
     * Labels the seven weekday headers starting from the preferred first day of the week, which
     * defaults to the locale's first day. The value must be a Calendar day constant from 1 to 7.
     */
    private void setupWeekdayLabels(View rootView) {
        TextView weekday1 = rootView.findViewById(R.id.weekday_01);
        TextView weekday2 = rootView.findViewById(R.id.weekday_02);
        TextView weekday3 = rootView.findViewById(R.id.weekday_03);
        TextView weekday4 = rootView.findViewById(R.id.weekday_04);
        TextView weekday5 = rootView.findViewById(R.id.weekday_05);
        TextView weekday6 = rootView.findViewById(R.id.weekday_06);
        TextView weekday7 = rootView.findViewById(R.id.weekday_07);

        Calendar calendar = Calendar.getInstance();
        // "EEE" gives the short weekday name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE");

        int dayOfWeek = WeightUtil.getIntPref(getContext(), "SETTING_FIRST_DAY_OF_WEEK", calendar.getFirstDayOfWeek());
        // Moves the calendar to that weekday within its current week. Only the name is used, so it
        // does not matter which week it is.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        weekday1.setText(format.format(calendar.getTime()));

        // Each step adds one day and wraps past Saturday. For example, a preference of 2
        // (Calendar.MONDAY) labels the headers Monday through Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        weekday2.setText(format.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        weekday3.setText(format.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        weekday4.setText(format.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        weekday5.setText(format.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        weekday6.setText(format.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        weekday7.setText(format.format(calendar.getTime()));
    }

    /**
     * Pushes the cursor's month, category and massMode into the day adapter, redraws it, and sets
     * a "MMM yyyy" title. It needs onCreateView to have set rootView and dayAdapter.
     */
    public void refreshDayView() {
        TextView title = rootView.findViewById(R.id.title);

        dayAdapter.setMonth(currentDate, category, massMode);
        dayAdapter.notifyDataSetChanged();
        // android.text.format.DateFormat formats the Calendar directly with the device locale.
        title.setText(android.text.format.DateFormat.format("MMM yyyy", currentDate));
    }

    /**
     * Sets the title bold and the seven weekday labels regular. If a typeface fails to load, the
     * exception is printed and the remaining labels keep their default font.
     */
    private void applyTypefaces(View v) {
        try {
            Typeface typeface = WeightUtil.getRegularTypeface(getActivity());

            TextView title = v.findViewById(R.id.title);
            title.setTypeface(WeightUtil.getBoldTypeface(getActivity()));
            TextView weekday1 = v.findViewById(R.id.weekday_01);
            weekday1.setTypeface(typeface);
            TextView weekday2 = v.findViewById(R.id.weekday_02);
            weekday2.setTypeface(typeface);
            TextView weekday3 = v.findViewById(R.id.weekday_03);
            weekday3.setTypeface(typeface);
            TextView weekday4 = v.findViewById(R.id.weekday_04);
            weekday4.setTypeface(typeface);
            TextView weekday5 = v.findViewById(R.id.weekday_05);
            weekday5.setTypeface(typeface);
            TextView weekday6 = v.findViewById(R.id.weekday_06);
            weekday6.setTypeface(typeface);
            TextView weekday7 = v.findViewById(R.id.weekday_07);
            weekday7.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null until a day with a record is tapped.
     */
    public Weight getSelectedWeight() {
        return selectedWeight;
    }

    /**
     * The dialog is built once and reused, so later calls only show it again. The day is carried
     * on the event's date field and sent after the dialog is shown.
     */
    private void showDetailDialog(long date) {
        try {
            if (detailDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // An empty title leaves the inflated layout as the only content.
                builder.setTitle("");

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.dialog_weight_detail, null);
                builder.setView(view);
                // builder.show() both creates and displays the dialog, and returns it for reuse.
                detailDialog = builder.show();
            } else detailDialog.show();
            DataEvent dataEvent = new DataEvent(1L);
            dataEvent.setDate(date);
            EventBus.getDefault().post(dataEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry sets a Weight column and its label, then refreshes the visible view on the same
     * date.
     */
    public void showCategoryMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_cate, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Reset first, so only the four mass entries turn it back on.
                massMode = false;
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                    categoryText.setText(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                    categoryText.setText(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                    categoryText.setText(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                    categoryText.setText(getString(R.string.label_weight_night));
                } else if (item.getItemId() == R.id.bmi) {
                    category = Weight.COL_BMI;
                    categoryText.setText(getString(R.string.label_bmi));
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                    categoryText.setText(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                    categoryText.setText(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                    categoryText.setText(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                    categoryText.setText(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                    categoryText.setText(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                    categoryText.setText(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                    categoryText.setText(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                    categoryText.setText(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                    categoryText.setText(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                    categoryText.setText(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                    categoryText.setText(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                    categoryText.setText(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                    categoryText.setText(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                    categoryText.setText(getString(R.string.label_visceral_fat));
                } else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                    categoryText.setText(getString(R.string.label_bones));
                } else if (item.getItemId() == R.id.fat) {
                    category = Weight.COL_FAT;
                    categoryText.setText(getString(R.string.label_fat));
                } else if (item.getItemId() == R.id.bones_mass) {
                    // The mass entries reuse the bones, fat, water and muscle columns of the plain
                    // entries and differ from them only by massMode.
                    category = Weight.COL_BONES;
                    massMode = true;
                    categoryText.setText(getString(R.string.label_bones_mass));
                } else if (item.getItemId() == R.id.fat_mass) {
                    category = Weight.COL_FAT;
                    massMode = true;
                    categoryText.setText(getString(R.string.label_fat_mass));
                } else if (item.getItemId() == R.id.body_water_mass) {
                    category = Weight.COL_WATER;
                    massMode = true;
                    categoryText.setText(getString(R.string.label_body_water_mass));
                } else if (item.getItemId() == R.id.muscle_mass) {
                    category = Weight.COL_MUSCLE;
                    categoryText.setText(getString(R.string.label_muscle_mass));
                    massMode = true;
                }
                // False keeps the current date, so changing the category does not move the cursor.
                updateView(false);
                return true;

            }

        });

        popup.show();
    }

    public void showViewMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.cal_nav_popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The menu item id becomes the view mode, and updateView compares it with
                // container view ids. The menu items must therefore share the ids of
                // cal_layout_date, week_grid_view and month_list_view, or every container is
                // hidden.
                viewMode = item.getItemId();
                // True resets the cursor to today for the newly chosen view.
                updateView(true);
                return true;
            }

        });

        popup.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * greenrobot EventBus calls a method with this name on the main thread. Only code 39 with a
     * non-null tag is handled. The tag becomes the category as is, and massMode keeps its previous
     * value.
     */
    public void onEventMainThread(PayloadEvent event) {
        if (event.getCode() == 39L) {
            if (event.getTag() != null) {
                String cat = event.getTag();
                category = cat;
                // The first three checks read cat and the rest read category; both hold the same
                // value here.
                if (cat.equals(Weight.COL_WEIGHT)) {
                    categoryText.setText(getString(R.string.label_weight));
                } else if (cat.equals(Weight.COL_FAT)) {
                    categoryText.setText(getString(R.string.label_fat));
                } else if (cat.equals(Weight.COL_MUSCLE)) {
                    categoryText.setText(getString(R.string.label_muscle));
                } else if (TextUtils.isEmpty(category)) {
                    categoryText.setText(R.string.title_measure);
                } else if (category.equals(Weight.COL_NECK)) {
                    categoryText.setText(R.string.label_neck);
                } else if (category.equals(Weight.COL_CHEST)) {
                    categoryText.setText(R.string.label_chest);
                } else if (category.equals(Weight.COL_FOREAM_LEFT)) {
                    categoryText.setText(R.string.label_forearm_left);
                } else if (category.equals(Weight.COL_FOREAM_RIGHT)) {
                    categoryText.setText(R.string.label_forearm_right);
                } else if (category.equals(Weight.COL_WRIST_LEFT)) {
                    categoryText.setText(R.string.label_wrist_left);
                } else if (category.equals(Weight.COL_WRIST_RIGHT)) {
                    categoryText.setText(R.string.label_wrist_right);
                } else if (category.equals(Weight.COL_THIGHS_LEFT)) {
                    categoryText.setText(R.string.label_thighs_left);
                } else if (category.equals(Weight.COL_THIGHS_RIGHT)) {
                    categoryText.setText(R.string.label_thighs_right);
                } else if (category.equals(Weight.COL_CALF_LEFT)) {
                    categoryText.setText(R.string.label_calf_left);
                } else if (category.equals(Weight.COL_CALF_RIGHT)) {
                    categoryText.setText(R.string.label_calf_right);
                } else if (category.equals(Weight.COL_WAIST)) {
                    categoryText.setText(R.string.label_waist);
                } else if (category.equals(Weight.COL_HIP)) {
                    categoryText.setText(R.string.label_hips);
                } else {
                    // An unlisted column clears the label but is still applied as the category for
                    // the refresh below.
                    categoryText.setText("");
                }
                // False keeps the current date while the views reload for the new category.
                updateView(false);
            }
        }
    }

    private void refreshWeekView() {
        // Passes only category and date; massMode does not reach the week view.
        weekAdapter.updateCalendar(category, currentDate);
        weekAdapter.notifyDataSetChanged();
    }

    private void refreshMonthView() {
        // Takes the date before the category, the reverse of the week adapter, and also receives
        // no massMode.
        monthAdapter.bindCalendar(currentDate, category);
        monthAdapter.notifyDataSetChanged();
    }

}
