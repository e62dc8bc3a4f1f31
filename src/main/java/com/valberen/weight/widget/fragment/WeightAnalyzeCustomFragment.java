/*
 * Shows summary figures for one body measurement over a chosen date range: start, end, high, low
 * and average values, plus total change and change per day, week, month and year. The state is
 * held in currentDate, periodType, customRange and category. Each user action changes one or more
 * of these fields: the period menu, the category menu, the previous and next arrows, the date
 * dialog, or the two-dialog custom range. It then calls requestRefresh, which queues a message for
 * refreshHandler. The handler derives the range, rewrites the period and date labels, and fills
 * the change figures, the value figures and the category label in that order. configure is meant
 * to run before onCreateView, which fills in defaults only for fields still unset.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.CTextView;
import com.valberen.weight.widget.ITextViewBold;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Keeps no data of its own beyond the selected period, date, category and custom range. Every
 * figure is re-queried from WeightQuery on each refresh.
 */
public class WeightAnalyzeCustomFragment extends Fragment {

    @BindView(R.id.chg_total) CTextView chgTotal;
    @BindView(R.id.chg_daily) CTextView chgDaily;
    @BindView(R.id.chg_weekly) CTextView chgWeekly;
    @BindView(R.id.chg_monthly) CTextView chgMonthly;
    @BindView(R.id.chg_yearly) CTextView chgYearly;

    @BindView(R.id.chg_weekly_layout) FrameLayout chgWeeklyLayout;
    @BindView(R.id.chg_monthly_layout) FrameLayout chgMonthlyLayout;
    @BindView(R.id.chg_yearly_layout) FrameLayout chgYearlyLayout;

    @BindView(R.id.weight_start) CTextView weightStart;
    @BindView(R.id.weight_high) CTextView weightHigh;
    @BindView(R.id.weight_low) CTextView weightLow;
    @BindView(R.id.weight_end) CTextView weightEnd;
    @BindView(R.id.weight_avg) CTextView weightAvg;

    @BindView(R.id.text_date) TextView dateView;
    @BindView(R.id.text_year) TextView yearView;
    @BindView(R.id.period) LinearLayout periodView;
    @BindView(R.id.text_period) TextView periodText;
    @BindView(R.id.layout_cate_filter) LinearLayout cateView;
    @BindView(R.id.cate) TextView cateText;

    @BindView(R.id.title_weight) ITextViewBold titleWeight;
    @BindView(R.id.title_progerss) ITextViewBold titleProgerss;

    @BindView(R.id.date_layout) LinearLayout dateLayout;
    @BindView(R.id.date_left) LinearLayout dateLeft;
    @BindView(R.id.date_right) LinearLayout dateRight;

    /**
     * Anchor date for the week, month and year periods; the range shown is the one that contains
     * this date. The arrows and the date dialog replace it.
     */
    private Date currentDate;
    private PopupMenu periodMenu;
    // Period codes: 2 = week, 3 = month, 4 = year, 5 = custom range
    private int periodType;
    /**
     * Two-element array holding the start and end in WeightUtil.dateToLong form. It is written
     * only in pickCustomEndDate and read only when periodType is 5.
     */
    private long[] customRange;
    /**
     * Column key passed to every WeightQuery call and to Weight.getValue. It also selects the
     * label text and the unit suffix. It must be non-null by the first refresh, because
     * updateCategoryLabel and getUnitSuffix call equals on it.
     */
    private String category;
    /**
     * Read only once, in onCreateView. Changing it afterwards has no effect on a view that already
     * exists.
     */
    private boolean headerVisible = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. A
     * refresh therefore runs later, after the current click or lifecycle callback returns. The
     * message code is ignored.
     */
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // For codes 2 to 4 the range is freshly computed around currentDate. For code 5 it
                // is the stored customRange array itself.
                long[] range = computePeriodRange(currentDate, periodType);
                if (periodType == 2) {
                    periodText.setText(getString(R.string.label_week));
                } else if (periodType == 3) {
                    periodText.setText(getString(R.string.label_month));
                } else if (periodType == 4) {
                    periodText.setText(getString(R.string.label_year));
                } else if (periodType == 5) {
                    periodText.setText(getString(R.string.label_custom));
                }
                // Every range built here has two elements, so range.length - 1 is always 1 and
                // this shows start to end.
                dateView.setText(WeightUtil.formatShortDate(range[0]) + "  -  " + WeightUtil.formatShortDate(range[range.length - 1]));
                Date d2 = WeightUtil.longToDate(range[0]);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(d2);
                // String concatenation binds tighter than the conditional. A custom range shows
                // only the custom label, and the other periods show the year label, a space and
                // the year of the range start. A week that begins in late December therefore shows
                // the earlier year.
                yearView.setText(periodType == 5 ? getString(R.string.label_custom) : getString(R.string.label_year) + " " + cal2.get(Calendar.YEAR));
                System.out.println(yearView.getText());
                // The change figures and the value figures each run their own first and last
                // queries, so both read the same range independently.
                updateChangeStats(range);
                updateWeightStats(range);
                updateCategoryLabel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_analyze_custom, container, false);
        // Binding must come before requestRefresh, because the queued refresh writes straight into
        // these bound views.
        ButterKnife.bind(this, view);

        // Only codes 2–4 survive view creation. The default 0, and also 1 and 5, fall back to 3
        // (month).
        if (this.periodType < 2 || this.periodType > 4) {
            this.periodType = 3;
        }
        // Keeps a date supplied through configure; otherwise the view opens on the current moment.
        if (this.currentDate == null) {
            this.currentDate = new Date();
        }
        if (TextUtils.isEmpty(this.category)) {
            this.category = Weight.COL_WEIGHT;
        }
        View header = view.findViewById(R.id.header);
        header.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        // The refresh runs only after onCreateView has returned and the view has been attached.
        requestRefresh();
        return view;
    }

    /**
     * Builds the popup once on first click and reuses it afterwards. Week, month and year set the
     * code, store it as an int preference under the shown key and refresh. Custom starts the
     * two-dialog flow and returns before the preference write, so code 5 is never stored. An
     * unmatched item keeps the current code but still stores and refreshes.
     */
    @OnClick(R.id.period)
    public void clickPeriod() {
        if (this.periodMenu == null) {
            this.periodMenu = new PopupMenu(getContext(), this.periodView);
            MenuInflater inflater = this.periodMenu.getMenuInflater();
            inflater.inflate(R.menu.wa_time_popup_menu, this.periodMenu.getMenu());
            this.periodMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.week) {
                        periodType = 2;
                    } else if (item.getItemId() == R.id.month) {
                        periodType = 3;
                    } else if (item.getItemId() == R.id.year) {
                        periodType = 4;
                    } else if (item.getItemId() == R.id.custom) {
                        pickCustomStartDate();
                        return true;
                    }
                    WeightUtil.putIntPref(getContext(), "PARAM_WEIGHT_ANALYZE_PERIOD", periodType);
                    requestRefresh();
                    return true;
                }
            });
        }
        this.periodMenu.show();
    }

    /**
     * Walks the known category keys and sets the matching label string. A key not in the chain
     * leaves whatever text cateText already showed.
     */
    private void updateCategoryLabel() {
        if (this.category.equals(Weight.COL_WEIGHT)) {
            this.cateText.setText(getString(R.string.label_weight));
        } else if (this.category.equals(Weight.COL_WEIGHT_MORNING)) {
            this.cateText.setText(getString(R.string.label_weight_morning));
        } else if (this.category.equals(Weight.COL_WEIGHT_NOON)) {
            this.cateText.setText(getString(R.string.label_weight_noon));
        } else if (this.category.equals(Weight.COL_WEIGHT_NIGHT)) {
            this.cateText.setText(getString(R.string.label_weight_night));
        } else if (this.category.equals(Weight.COL_WAIST)) {
            this.cateText.setText(getString(R.string.label_waist));
        } else if (this.category.equals(Weight.COL_WRIST)) {
            this.cateText.setText(getString(R.string.label_wrist));
        } else if (this.category.equals(Weight.COL_NECK)) {
            this.cateText.setText(getString(R.string.label_wrist));
        } else if (this.category.equals(Weight.COL_HIP)) {
            this.cateText.setText(getString(R.string.label_hips));
        } else if (this.category.equals(Weight.COL_FOREAM)) {
            this.cateText.setText(getString(R.string.label_forearm));
        } else if (this.category.equals(Weight.COL_BUST)) {
            this.cateText.setText(getString(R.string.label_bust));
        } else if (this.category.equals(Weight.COL_CHEST)) {
            this.cateText.setText(getString(R.string.label_chest));
        } else if (this.category.equals(Weight.COL_BELLY)) {
            this.cateText.setText((getString(R.string.label_belly)));
        } else if (this.category.equals(Weight.COL_THIGHS)) {
            this.cateText.setText(getString(R.string.label_thighs));
        } else if (this.category.equals(Weight.COL_MUSCLE)) {
            this.cateText.setText(getString(R.string.label_muscle));
        } else if (this.category.equals(Weight.COL_WATER)) {
            this.cateText.setText(getString(R.string.label_body_water));
        } else if (this.category.equals(Weight.COL_HEART_RATE)) {
            this.cateText.setText(getString(R.string.label_heart_rate));
        } else if (this.category.equals(Weight.COL_BICEP)) {
            this.cateText.setText(getString(R.string.label_bicep));
        }  else if (this.category.equals(Weight.COL_VISCERAL_FAT)) {
            this.cateText.setText(getString(R.string.label_visceral_fat));
        } else if (this.category.equals(Weight.COL_BONES)) {
        this.cateText.setText(getString(R.string.label_bones));
    }
    }

    /**
     * Creates a fresh popup on every click, unlike the cached period menu. The chosen item only
     * replaces category, so period, date and custom range carry over to the refresh. An unmatched
     * item keeps the old category and still refreshes.
     */
    @OnClick(R.id.cate)
    public void clickCategory() {
        PopupMenu popup = new PopupMenu(getActivity(), this.cateView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.cate_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                } else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                } else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                } else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                } else if (item.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                } else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                } else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                }
                requestRefresh();
                return true;
            }
        });
        popup.show();
    }

    /**
     * First of two chained dialogs, opening on today's date. The picked day is set to 12:00:00 and
     * passed on to the end picker. Nothing in the fragment changes until the end date is
     * confirmed, so cancelling either dialog leaves the previous period in place.
     */
    private void pickCustomStartDate() {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar d = Calendar.getInstance();
                d.set(Calendar.YEAR, year);
                d.set(Calendar.MONTH, monthOfYear);
                d.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The date is fixed at midday with zero minutes and seconds. Milliseconds are not
                // reset and keep the value from Calendar.getInstance.
                d.set(Calendar.HOUR_OF_DAY, 12);
                d.set(Calendar.MINUTE, 0);
                d.set(Calendar.SECOND, 0);
                pickCustomEndDate(d.getTime());
            }
        };
        Calendar d = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), dateListener, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(R.string.label_date_start);
        dateDialog.show();
    }

    /**
     * startDate is captured from the first dialog. The end date is not compared with it, so the
     * pair is stored in the order the dialogs were answered.
     */
    private void pickCustomEndDate(final Date startDate) {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar d = Calendar.getInstance();
                d.set(Calendar.YEAR, year);
                d.set(Calendar.MONTH, monthOfYear);
                d.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                d.set(Calendar.HOUR_OF_DAY, 12);
                d.set(Calendar.MINUTE, 0);
                d.set(Calendar.SECOND, 0);
                // The start and end are set together with code 5 so that the refresh reads a
                // matching range. Because of the return in the period menu listener, this code is
                // not written to the period preference.
                customRange = new long[] { WeightUtil.dateToLong(startDate), WeightUtil.dateToLong(d.getTime()) };
                periodType = 5;
                requestRefresh();
            }

        };
        Calendar d = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), dateListener, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(R.string.label_date_end);
        dateDialog.show();
    }


    /**
     * Each call queues its own message, so rapid clicks can produce several refreshes in a row.
     * Each of them rereads the fields at the time it runs.
     */
    private void requestRefresh() {
        this.refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Writes placeholders with the unit first, so an early return still shows "-- unit". It
     * queries the first and last entries in [range[0], range[1]] and gives up if either is
     * missing. It then queries the max, min and average. A value of exactly 0 is shown as "--"
     * without a unit, which differs from the placeholder text.
     */
    private void updateWeightStats(long[] range) {
        String suffix = getUnitSuffix();
        this.weightStart.setText("-- " + suffix);
        this.weightEnd.setText("-- " + suffix);
        this.weightHigh.setText("-- " + suffix);
        this.weightLow.setText("-- " + suffix);
        this.weightAvg.setText("-- " + suffix);
        Weight w = WeightQuery.getFirstBetween(this.category, range[0], range[1]);
        if (w == null) {
            return;
        }
        Weight w2 = WeightQuery.getLastBetween(this.category, range[0], range[1]);
        if (w2 == null) {
            return;
        }

        double start = w.getValue(this.category);
        double end = w2.getValue(this.category);
        Weight maxw = WeightQuery.getMaxWeightBetween(this.category, range[0], range[1]);
        double max = maxw.getValue(this.category);
        Weight minw = WeightQuery.getMinWeightBetween(this.category, range[0], range[1]);
        double min = minw.getValue(this.category);
        // This query takes the range first and the category last, the reverse of the other four
        // queries.
        Weight avgw = WeightQuery.getAverageBetween(range[0], range[1], this.category);
        double avg = avgw.getValue(this.category);

        this.weightStart.setText(start == 0 ? "--" : WeightUtil.formatTwoDecimal(start) + " " + suffix);
        this.weightEnd.setText(end == 0 ? "--" : WeightUtil.formatTwoDecimal(end) + " " + suffix);
        this.weightHigh.setText(max == 0 ? "--" : WeightUtil.formatTwoDecimal(max) + " " + suffix);
        this.weightLow.setText(min == 0 ? "--" : WeightUtil.formatTwoDecimal(min) + " " + suffix);
        this.weightAvg.setText(avg == 0 ? "--" : WeightUtil.formatTwoDecimal(avg) + " " + suffix);
    }

    /**
     * Uses the first and last entries in the range. days is the absolute day count between their
     * date-added values, total is last minus first, and daily is total / days. The weekly, monthly
     * and yearly figures are daily times the smaller of days and 7, 30 or 365. For example, 80.0
     * falling to 78.5 over 10 days gives a total of -1.5, daily -0.15, weekly -1.05, and monthly
     * and yearly both -1.5.
     */
    private void updateChangeStats(long[] range) {
        String suffix = getUnitSuffix();
        this.chgTotal.setText("-- " + suffix);
        this.chgDaily.setText("-- " + suffix);
        this.chgWeekly.setText("-- " + suffix);
        this.chgMonthly.setText("-- " + suffix);
        this.chgYearly.setText("-- " + suffix);

        Weight w = WeightQuery.getFirstBetween(this.category, range[0], range[1]);
        if (w == null) {
            return;
        }
        Weight w2 = WeightQuery.getLastBetween(this.category, range[0], range[1]);
        if (w2 == null) {
            return;
        }

        int days = WeightUtil.absDaysBetween(w.getDateAddedValue(), w2.getDateAddedValue());
        // First and last entries on the same day give 0, which would divide by zero. The figures
        // then stay as placeholders, and the layout visibility below is left as the previous
        // refresh set it.
        if (days == 0) {
            return;
        }

        double total = WeightUtil.subtractPrecise(w2.getValue(this.category), w.getValue(this.category));
        double daily = WeightUtil.dividePrecise(total, days);
        double weekly;
        if (days < 7) {
            weekly = WeightUtil.multiplyPrecise(daily, days);
        } else {
            weekly = WeightUtil.multiplyPrecise(daily, 7d);
        }
        double monthly;
        if (days < 30) {
            monthly = WeightUtil.multiplyPrecise(daily, days);
        } else {
            monthly = WeightUtil.multiplyPrecise(daily, 30d);
        }
        double yearly;
        if (days < 365) {
            yearly = WeightUtil.multiplyPrecise(daily, days);
        } else {
            yearly = WeightUtil.multiplyPrecise(daily, 365d);
        }
        // Weekly is always visible. Monthly is visible for the month and year periods, and yearly
        // only for the year period; week and custom hide both.
        this.chgMonthlyLayout.setVisibility((this.periodType == 3 || this.periodType == 4) ? View.VISIBLE : View.GONE);
        this.chgYearlyLayout.setVisibility(this.periodType == 4 ? View.VISIBLE : View.GONE);
        this.chgTotal.setText(total == 0 ? "--" : WeightUtil.formatTwoDecimal(total) + " " + suffix);
        this.chgDaily.setText(daily == 0 ? "--" : WeightUtil.formatTwoDecimal(daily) + " " + suffix);
        this.chgWeekly.setText(weekly == 0 ? "--" : WeightUtil.formatTwoDecimal(weekly) + " " + suffix);
        this.chgMonthly.setText(monthly == 0 ? "--" : WeightUtil.formatTwoDecimal(monthly) + " " + suffix);
        this.chgYearly.setText(yearly == 0 ? "--" : WeightUtil.formatTwoDecimal(yearly) + " " + suffix);
    }

    /**
     * The start comes from moving a Calendar on date to the first day of its week, month or year.
     * The time of day carried over from date is not cleared. The end is the start plus the period
     * length minus one day. Codes other than 2 to 5 return null.
     */
    private long[] computePeriodRange(Date date, int period) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long[] range = null;
        if (period == 2) {
            // The week starts on the default locale's first day of week, within the week that
            // holds date. The week then spans that day plus 6 days.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            DateTime dt = new DateTime(cal.getTime());
            range = new long[] { WeightUtil.dateToLong(dt.toDate()), WeightUtil.dateToLong(dt.plusDays(6).toDate()) };
        } else if (period == 3) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            DateTime dt = new DateTime(cal.getTime());
            // The end is the start plus the month's actual day count minus one. A 30-day month
            // starting on day 1 ends on day 30, and February follows the leap-year rule of that
            // year.
            range = new long[] { WeightUtil.dateToLong(dt.toDate()), WeightUtil.dateToLong(dt.plusDays(cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 1).toDate()) };
        } else if (period == 4) {
            cal.set(Calendar.DAY_OF_YEAR, 1);
            DateTime dt = new DateTime(cal.getTime());
            // getActualMaximum gives 365 or 366, so the end falls on the last day of the same
            // year.
            range = new long[] { WeightUtil.dateToLong(dt.toDate()), WeightUtil.dateToLong(dt.plusDays(cal.getActualMaximum(Calendar.DAY_OF_YEAR) - 1).toDate()) };
        } else if(period == 5) {
            range = this.customRange;
        }
        return range;
    }

    /**
     * Moves the anchor back one week, month or year and lets the refresh recompute the range. Joda
     * clamps month and year steps to valid days, so a 31st moves to the last day of a shorter
     * month. A custom range cannot be stepped. Any other code refreshes without moving the anchor.
     */
    @OnClick(R.id.date_left)
    public void clickDatePre() {
        if (this.periodType == 2) {
            this.currentDate = new DateTime(this.currentDate).minusWeeks(1).toDate();
        } else if (this.periodType == 3) {
            this.currentDate = new DateTime(this.currentDate).minusMonths(1).toDate();
        } else if (this.periodType == 4) {
            this.currentDate = new DateTime(this.currentDate).minusYears(1).toDate();
        } else if(this.periodType == 5) {
            return;
        }
        requestRefresh();
    }

    /**
     * Mirror of clickDatePre, moving one period forward with the same Joda clamping. Custom ranges
     * are ignored here as well.
     */
    @OnClick(R.id.date_right)
    public void clickDateNext() {
        if (this.periodType == 2) {
            this.currentDate = new DateTime(this.currentDate).plusWeeks(1).toDate();
        } else if (this.periodType == 3) {
            this.currentDate = new DateTime(this.currentDate).plusMonths(1).toDate();
        } else if (this.periodType == 4) {
            this.currentDate = new DateTime(this.currentDate).plusYears(1).toDate();
        }else if(this.periodType == 5) {
            return;
        }
        requestRefresh();
    }

    /**
     * Opens on the day of currentDate. It is disabled for custom ranges, which only the period
     * menu can replace.
     */
    @OnClick(R.id.date_layout)
    public void showDateDialog() {
        if (this.periodType == 5) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(this.currentDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(this.getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Only year, month and day are set, so the new anchor keeps the time of day of the
                // moment the date was chosen. The period code is unchanged, and the range snaps to
                // the period containing the chosen day.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);
                // This updates currentDate and requests a refresh, which recomputes the shown
                // range.
                currentDate = new Date(cal.getTimeInMillis());
                requestRefresh();
            }

        }, year, month, day);
        dialog.show();
    }

    /**
     * Groups the keys by kind. The weight columns use the configured weight unit, the body
     * circumferences use the height unit, the composition columns use "%" and heart rate uses
     * "BPM". Any other key gets an empty suffix, so its values show with a trailing space only.
     */
    private String getUnitSuffix() {
        String suffix = "";
        if (this.category.equals(Weight.COL_WEIGHT) || this.category.equals(Weight.COL_WEIGHT_MORNING) || this.category.equals(Weight.COL_WEIGHT_NOON) || this.category.equals(Weight.COL_WEIGHT_NIGHT) ) {
            suffix = UnitManager.getWeightUnitLabel();
        } else if (Weight.COL_NECK.equals(this.category) || Weight.COL_BUST.equals(this.category) || Weight.COL_CHEST.equals(this.category) || Weight.COL_BELLY.equals(this.category) || Weight.COL_THIGHS.equals(this.category) || Weight.COL_WAIST.equals(this.category) || Weight.COL_WRIST.equals(this.category) || Weight.COL_HIP.equals(this.category) || Weight.COL_FOREAM.equals(this.category) || Weight.COL_BICEP.equals(this.category)) {
            suffix = UnitManager.getHeightUnitLabel();
        } else if (Weight.COL_WATER.equals(this.category) || Weight.COL_MUSCLE.equals(this.category) || Weight.COL_VISCERAL_FAT.equals(this.category) || Weight.COL_BONES.equals(this.category)) {
            suffix = "%";
        }else if(Weight.COL_HEART_RATE.equals(this.category)){
            suffix = "BPM";
        }
        return suffix;
    }

    /**
     * Call before the view is created, because onCreateView applies its defaults only to unset
     * fields. An empty category becomes COL_WEIGHT and returns early, leaving date and period
     * unchanged. A null date returns before periodType is touched. A periodType outside 2–4
     * becomes 3.
     */
    public void configure(String category, Date date, int periodType, boolean headerVisible) {
        // Set before any early return, so the header flag always takes effect even when the
        // remaining arguments are rejected.
        this.headerVisible = headerVisible;
        // Reset first, so an empty argument still replaces a previously configured category with
        // the weight column.
        this.category = Weight.COL_WEIGHT;
        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        } else {
            return;
        }
        if (date != null) {
            this.currentDate = date;
        } else {
            return;
        }
        // The code is reset to month first and replaced only by a value from 2 to 4. A custom
        // range cannot be configured here.
        this.periodType = 3;
        if (periodType >= 2 && periodType <= 4) {
            this.periodType = periodType;
        }
    }

    /**
     * Stores the key as given, with no default and no refresh. The new category shows at the next
     * refresh, or when onCreateView runs if it is called before the view exists.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
