/*
 * Shows progress statistics for one selectable measurement category: changes over a recent week
 * and month to date, average daily, weekly, monthly and yearly rates since the plan's first entry,
 * start, lowest, highest and average values, and projected weights. onCreateView sets the category
 * to Weight.COL_WEIGHT, binds the views with ButterKnife, keeps the root view and calls
 * refreshViews, which reads WeightDB and fills every view. A category popup, opened from the
 * footer, the filter button or a ViewSelectEvent, replaces the category, posts
 * CategoryChangedEvent and WeightTextEvent, then redraws. The fragment is registered on the
 * default EventBus only between onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.weight.activity.event.CategoryChangedEvent;
import com.valberen.weight.activity.event.ViewSelectEvent;
import com.valberen.weight.activity.event.WeightTextEvent;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.joda.time.DateTime;

public class WeightPlanFragment extends Fragment {

    @BindView(R.id.wt_week_last_label)
    TextView chgWeekLastTitle;
    @BindView(R.id.wt_week_last_value)
    TextView chgWeekLastValue;
    @BindView(R.id.wt_month_last_label)
    TextView chgMonthLastTitle;
    @BindView(R.id.wt_month_last_value)
    TextView chgMonthLastValue;
    @BindView(R.id.wt_daily_label)
    TextView chgDailyTitle;
    @BindView(R.id.wt_daily_value)
    TextView chgDailyValue;
    @BindView(R.id.wt_weekly_label)
    TextView chgWeeklyTitle;
    @BindView(R.id.wt_weekly_value)
    TextView chgWeeklyValue;
    @BindView(R.id.wt_monthly_label)
    TextView chgMonthlyTitle;
    @BindView(R.id.wt_monthly_value)
    TextView chgMonthlyValue;
    @BindView(R.id.wt_yearly_label)
    TextView chgYearlyTitle;
    @BindView(R.id.wt_yearly_value)
    TextView chgYearlyValue;

    /**
     * Trend icons, one per change row; refreshViews chooses the arrow from the sign of the change
     * and hides the icon when the change is exactly zero.
     */
    @BindView(R.id.wt_last7day_img)
    ImageView chgLast7Img;
    @BindView(R.id.wt_month2date_img)
    ImageView chgMonth2DateImg;
    @BindView(R.id.wt_daily_img)
    ImageView chgDailyImg;
    @BindView(R.id.wt_weekly_img)
    ImageView chgWeeklyImg;
    @BindView(R.id.wt_monthly_img)
    ImageView chgMonthlyImg;
    @BindView(R.id.wt_yearly_img)
    ImageView chgYearlyImg;

    @BindView(R.id.wt_start_label)
    TextView startLabel;
    @BindView(R.id.wt_start_value)
    TextView startValue;
    @BindView(R.id.wt_start_date)
    TextView startDate;

    @BindView(R.id.wt_min_label)
    TextView minLabel;
    @BindView(R.id.wt_min_value)
    TextView minValue;
    @BindView(R.id.wt_min_date)
    TextView minDate;

    @BindView(R.id.wt_max_label)
    TextView maxLabel;
    @BindView(R.id.wt_max_value)
    TextView maxValue;
    @BindView(R.id.wt_max_date)
    TextView maxDate;

    @BindView(R.id.wt_avg_label)
    TextView avgLabel;
    @BindView(R.id.wt_avg_value)
    TextView avgValue;
    @BindView(R.id.wt_avg_date)
    TextView avgDate;

    /**
     * Unit labels; their text comes from getUnitLabel on each refresh, so they follow the selected
     * category.
     */
    @BindView(R.id.unit_start)
    TextView unitStart;
    @BindView(R.id.unit_max)
    TextView unitMax;
    @BindView(R.id.unit_min)
    TextView unitMin;
    @BindView(R.id.unit_avg)
    TextView unitAvg;
    @BindView(R.id.unit_week_last)
    TextView unitWeekLast;
    @BindView(R.id.unit_month_last)
    TextView unitMonthLast;
    @BindView(R.id.unit_daily)
    TextView unitDaily;
    @BindView(R.id.unit_weekly)
    TextView unitWeekly;
    @BindView(R.id.unit_monthly)
    TextView unitMonthly;
    @BindView(R.id.unit_yearly)
    TextView unitYearly;

    @BindView(R.id.wt_prg_title)
    TextView prgTitle;
    @BindView(R.id.wt_weight_title)
    TextView weightTitle;

    /**
     * Projection rows for 7, 14 and 30 days after the base entry's date.
     */
    @BindView(R.id.pg_value_1)
    TextView preWeightValue1;
    @BindView(R.id.pg_value_2)
    TextView preWeightValue2;
    @BindView(R.id.pg_value_3)
    TextView preWeightValue3;
    @BindView(R.id.pg_date_1)
    TextView preWeightDate1;
    @BindView(R.id.pg_date_2)
    TextView preWeightDate2;
    @BindView(R.id.pg_date_3)
    TextView preWeightDate3;

    /**
     * Container of the three projection rows; hidden when the latest entry is dated today.
     */
    @BindView(R.id.pg_weight_layout)
    View preWeightLayout;

    /**
     * Shows the label of the selected category; its text is also posted in a WeightTextEvent after
     * each popup choice.
     */
    @BindView(R.id.cate)
    TextView cateText;

    /**
     * Column key of the measurement being shown. onCreateView sets it to COL_WEIGHT and the popup
     * replaces it. refreshViews and getUnitLabel read it, and getUnitLabel calls category.equals,
     * so it must be non-null before any refresh.
     */
    private String category;

    /**
     * Inflated layout kept so refreshViews and the click handlers can look up views that are not
     * bound fields, such as prg_layout, weight_layout, btn_filter and placeHolder.
     */
    private View rootView;

    /**
     * Positive changes get the up arrow; zero and negative changes get the down arrow. Callers
     * hide the icon for exactly zero, so zero never shows a down arrow. Example: 0.5 gives up,
     * -0.3 gives down.
     */
    private int trendIconRes(double value) {
        return (value > 0 ? R.drawable.ic_trending_up_grey600_36dp : R.drawable.ic_trending_down_grey600_36dp);
    }

    /**
     * Re-reads WeightDB for the current category and rewrites all text, icons, fonts and colours.
     * It runs once from onCreateView and again after every popup choice; nothing else refreshes
     * the data.
     */
    private void refreshViews() {
        View view = rootView.findViewById(R.id.prg_layout);
        // The progress section is shown only for the COL_WEIGHT category and hidden for every
        // other category.
        if (Weight.COL_WEIGHT.equals(category)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // Labels and dates use WeightUtil's regular typeface for the activity, values use
        // FontManager's bold face, and unit labels use FontManager's regular face.
        final Typeface defTypeface = WeightUtil.getRegularTypeface(getActivity());
        this.chgWeekLastTitle.setTypeface(defTypeface);
        this.chgWeekLastValue.setTypeface(FontManager.getBoldTypeface());
        this.chgMonthLastTitle.setTypeface(defTypeface);
        this.chgMonthLastValue.setTypeface(FontManager.getBoldTypeface());
        this.chgDailyTitle.setTypeface(defTypeface);
        this.chgDailyValue.setTypeface(FontManager.getBoldTypeface());
        this.chgWeeklyTitle.setTypeface(defTypeface);
        this.chgWeeklyValue.setTypeface(FontManager.getBoldTypeface());
        this.chgMonthlyTitle.setTypeface(defTypeface);
        this.chgMonthlyValue.setTypeface(FontManager.getBoldTypeface());
        this.chgYearlyTitle.setTypeface(defTypeface);
        this.chgYearlyValue.setTypeface(FontManager.getBoldTypeface());
        this.startLabel.setTypeface(defTypeface);
        this.startValue.setTypeface(FontManager.getBoldTypeface());
        this.startDate.setTypeface(defTypeface);
        this.minLabel.setTypeface(defTypeface);
        this.minValue.setTypeface(FontManager.getBoldTypeface());
        this.minDate.setTypeface(defTypeface);
        this.maxLabel.setTypeface(defTypeface);
        this.maxValue.setTypeface(FontManager.getBoldTypeface());
        this.maxDate.setTypeface(defTypeface);
        this.avgLabel.setTypeface(defTypeface);
        this.avgValue.setTypeface(FontManager.getBoldTypeface());
        this.avgDate.setTypeface(defTypeface);

        this.unitStart.setTypeface(FontManager.getRegularTypeface());
        this.unitAvg.setTypeface(FontManager.getRegularTypeface());
        this.unitMin.setTypeface(FontManager.getRegularTypeface());
        this.unitMax.setTypeface(FontManager.getRegularTypeface());
        this.unitWeekLast.setTypeface(FontManager.getRegularTypeface());
        this.unitMonthLast.setTypeface(FontManager.getRegularTypeface());
        this.unitDaily.setTypeface(FontManager.getRegularTypeface());
        this.unitWeekly.setTypeface(FontManager.getRegularTypeface());
        this.unitMonthly.setTypeface(FontManager.getRegularTypeface());
        this.unitYearly.setTypeface(FontManager.getRegularTypeface());

        this.prgTitle.setTypeface(defTypeface);
        this.weightTitle.setTypeface(defTypeface);

        // The theme is an int preference "PARAM_THEME" defaulting to 0; its primary colour paints
        // both section titles.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int primary_color = ThemeHelper.getPrimaryColor(theme);

        this.prgTitle.setBackgroundColor(primary_color);
        this.weightTitle.setBackgroundColor(primary_color);

        // Every change starts at 0, so without a plan start entry all rows show 0.00 and every
        // trend icon is hidden.
        double chg, last7DaysChg = 0, lastMonthToDateChg = 0, daily = 0, weekly = 0, monthly = 0, yearly = 0;

        // The plan's first entry anchors every rate below; when it is null the whole calculation
        // block is skipped.
        Weight startW = WeightDB.getPlanFirstWeight(category, getActivity());
        if (startW != null) {
            Weight last = WeightDB.getLastWeight(category);
            // Total change from the plan start to the latest entry. Example: start 80.0 and last
            // 77.5 give chg = -2.5.
            chg = WeightUtil.subtractPrecise(last.getValue(category), startW.getValue(category));

            // Absolute day count between the start and last dates, used as the divisor for the
            // daily rate. Example: 50 days with chg -2.5 gives daily -0.05.
            double diff = WeightUtil.absDaysBetween(startW.getDateAddedValue(), last.getDateAddedValue());
            // Comparison entry for the 7-day change, looked up from the last entry's date; when
            // none is found the last entry itself is used, so the change becomes 0 and its icon
            // hides.
            Weight last7D = WeightDB.getByLastWeek(category, last.getDateAdded());
            if (last7D == null) {
                last7D = last;
            }
            // last month to date compare
            final Calendar mtd = Calendar.getInstance();
            // The calendar is moved to the first day of the last entry's month. getFirstWeight
            // then searches from that day up to the last entry, so for an entry on the 18th the
            // range runs from the 1st to the 18th. With no match the last entry is used and the
            // change is 0.
            mtd.setTime(last.getDateAddedValue());
            mtd.set(Calendar.DAY_OF_MONTH, 1);
            Weight mdt = WeightDB.getFirstWeight(category, WeightUtil.dateToLong(mtd.getTime()),
                    last.getDateAdded());
            if (mdt == null) {
                mdt = last;
            }

            last7DaysChg = WeightUtil.subtractPrecise(last.getValue(category), last7D.getValue(category));
            lastMonthToDateChg = WeightUtil.subtractPrecise(last.getValue(category), mdt.getValue(category));
            // Average change per day over the whole plan span, which the weekly, monthly and
            // yearly rates and the projections all reuse.
            daily = WeightUtil.dividePrecise(chg, diff);

            // A period longer than the plan span shows the whole change instead of an
            // extrapolation. Example: a 3-day span with chg -1.2 shows weekly -1.2 rather than
            // -0.4 × 7 = -2.8. With 50 days and daily -0.05, weekly is -0.35, monthly is -1.5, and
            // yearly stays at chg -2.5 because 50 < 365.
            if (diff < 7) {
                weekly = chg;
            } else {
                weekly = WeightUtil.multiplyPrecise(daily, 7);
            }
            if (diff < 30) {
                monthly = chg;
            } else {
                monthly = WeightUtil.multiplyPrecise(daily, 30);
            }
            if (diff < 365) {
                yearly = chg;
            } else {
                yearly = WeightUtil.multiplyPrecise(daily, 365);
            }
        }

        // Values are shown without sign and with two decimals; the direction appears only through
        // the trend icons.
        chgWeekLastValue.setText(WeightUtil.formatTwoDecimal(Math.abs(last7DaysChg)));
        chgMonthLastValue.setText(WeightUtil.formatTwoDecimal(Math.abs(lastMonthToDateChg)));
        chgDailyValue.setText(WeightUtil.formatTwoDecimal(Math.abs(daily)));
        chgWeeklyValue.setText(WeightUtil.formatTwoDecimal(Math.abs(weekly)));
        chgMonthlyValue.setText(WeightUtil.formatTwoDecimal(Math.abs(monthly)));
        chgYearlyValue.setText(WeightUtil.formatTwoDecimal(Math.abs(yearly)));

        this.chgLast7Img.setImageResource(trendIconRes(last7DaysChg));
        this.chgLast7Img.setVisibility(last7DaysChg == 0 ? View.GONE : View.VISIBLE);
        this.chgMonth2DateImg.setImageResource(trendIconRes(lastMonthToDateChg));
        this.chgMonth2DateImg.setVisibility(lastMonthToDateChg == 0 ? View.GONE : View.VISIBLE);
        this.chgDailyImg.setImageResource(trendIconRes(daily));
        this.chgDailyImg.setVisibility(daily == 0 ? View.GONE : View.VISIBLE);
        this.chgWeeklyImg.setImageResource(trendIconRes(weekly));
        this.chgWeeklyImg.setVisibility(weekly == 0 ? View.GONE : View.VISIBLE);
        this.chgMonthlyImg.setImageResource(trendIconRes(monthly));
        this.chgMonthlyImg.setVisibility(monthly == 0 ? View.GONE : View.VISIBLE);
        this.chgYearlyImg.setImageResource(trendIconRes(yearly));
        this.chgYearlyImg.setVisibility(yearly == 0 ? View.GONE : View.VISIBLE);

        // projected weight after 7, 14 and 30 days at the current daily rate
        Weight start = WeightDB.getLastWeight(Weight.COL_WEIGHT);
        // The projections are hidden when the newest entry from the no-argument getLastWeight is
        // dated today, and are filled only otherwise.
        final boolean isSameDay = (WeightDB.getLastWeight().getDateAdded() == WeightUtil.getTodayDate());
        preWeightLayout.setVisibility(isSameDay ? View.GONE : View.VISIBLE);
        if (!isSameDay) {
            // Projection dates are the base entry's date plus 7, 14 and 30 days via Joda DateTime,
            // inserted into the label string at "{0}".
            final DateTime d = new DateTime(start.getDateAddedValue());
            preWeightDate1.setText(getString(R.string.label_weight_prg_by_date).replace("{0}", WeightUtil.formatLocaleDate(d.plusDays(7).toDate())));
            preWeightDate2.setText(getString(R.string.label_weight_prg_by_date).replace("{0}", WeightUtil.formatLocaleDate(d.plusDays(14).toDate())));
            preWeightDate3.setText(getString(R.string.label_weight_prg_by_date).replace("{0}", WeightUtil.formatLocaleDate(d.plusDays(30).toDate())));

            // Each projection adds daily × days to the latest COL_WEIGHT value. Example: base 77.5
            // with daily -0.05 gives 77.15, 76.80 and 76.00, each followed by the weight unit
            // label.
            preWeightValue1
                    .setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(start.getWeight(), WeightUtil.multiplyPrecise(daily, 7))) + " "
                            + UnitManager.getWeightUnitLabel());
            preWeightValue2
                    .setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(start.getWeight(), WeightUtil.multiplyPrecise(daily, 14))) + " "
                            + UnitManager.getWeightUnitLabel());
            preWeightValue3
                    .setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(start.getWeight(), WeightUtil.multiplyPrecise(daily, 30))) + " "
                            + UnitManager.getWeightUnitLabel());
        }

        // The change rows share the unit of the current category.
        String unit = getUnitLabel();
        unitWeekLast.setText(unit);
        unitMonthLast.setText(unit);
        unitDaily.setText(unit);
        unitWeekly.setText(unit);
        unitMonthly.setText(unit);
        unitYearly.setText(unit);

        // Any exception while reading the lowest, highest or average value is printed, and the
        // remaining updates in this block are skipped. That includes making weight_layout visible.
        try {
            Weight minW = null, maxW = null;
            // The highest and lowest values are searched from the start entry's date to today;
            // without a start entry both stay null and show "--".
            if (startW != null) {
                maxW = WeightDB.getHighestWeight(category, startW.getDateAdded(),
                        WeightUtil.getTodayDate());
                minW = WeightDB.getLowestWeight(category, startW.getDateAdded(),
                        WeightUtil.getTodayDate());
            }

            startValue
                    .setText(startW != null ? startW.getValueStr(category) : "--");
            startDate
                    .setText(startW != null ? WeightUtil.formatShortDate(startW
                            .getDateAdded()) : "--");
            minValue.setText(minW != null ? minW.getValueStr(category) : "--");
            minDate.setText(minW != null ? WeightUtil.formatShortDate(minW.getDateAdded())
                    : "--");
            maxValue.setText(maxW != null ? maxW.getValueStr(category) : "--");
            maxDate.setText(maxW != null ? WeightUtil.formatShortDate(maxW.getDateAdded())
                    : "--");

            // Only a positive average is printed with two decimals; zero or a negative result
            // shows "--".
            double avg = WeightDB.getAvgWeight(category);
            avgValue.setText(avg > 0 ? WeightUtil.formatTwoDecimal(WeightDB
                    .getAvgWeight(category)) : "--");

            final String cUnit = getUnitLabel();
            unitMin.setText(cUnit);
            unitMax.setText(cUnit);
            unitAvg.setText(cUnit);
            unitStart.setText(cUnit);

            // weight_layout is made visible only after every field above was filled without an
            // exception.
            View weightView = rootView.findViewById(R.id.weight_layout);
            weightView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same category popup as the footer, anchored at the filter button.
     */
    @OnClick(R.id.btn_filter)
    public void clickFilter() {
        clickCategory(rootView.findViewById(R.id.btn_filter));
    }

    /**
     * Builds the popup from cate_popup_menu. A choice sets category and shows the matching label
     * in cateText and weightTitle. An item with no matching branch leaves the category unchanged,
     * yet the events are still posted and the views refreshed.
     */
    @OnClick(R.id.footer)
    public void clickCategory(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.cate_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                    cateText.setText(getString(R.string.label_weight));
                    weightTitle.setText(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                    cateText.setText(getString(R.string.label_weight_morning));
                    weightTitle.setText(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                    cateText.setText(getString(R.string.label_weight_noon));
                    weightTitle.setText(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                    cateText.setText(getString(R.string.label_weight_night));
                    weightTitle.setText(getString(R.string.label_weight_night));
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                    cateText.setText(getString(R.string.label_waist));
                    weightTitle.setText(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                    cateText.setText(getString(R.string.label_wrist));
                    weightTitle.setText(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                    cateText.setText(getString(R.string.label_neck));
                    weightTitle.setText(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                    cateText.setText(getString(R.string.label_hips));
                    weightTitle.setText(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                    cateText.setText(getString(R.string.label_forearm));
                    weightTitle.setText(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                    cateText.setText(getString(R.string.label_bust));
                    weightTitle.setText(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                    cateText.setText(getString(R.string.label_chest));
                    weightTitle.setText(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                    cateText.setText(getString(R.string.label_belly));
                    weightTitle.setText(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                    cateText.setText(getString(R.string.label_thighs));
                    weightTitle.setText(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                    cateText.setText(getString(R.string.label_muscle));
                    weightTitle.setText(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                    cateText.setText(getString(R.string.label_body_water));
                    weightTitle.setText(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                    cateText.setText(getString(R.string.label_heart_rate));
                    weightTitle.setText(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                    cateText.setText(getString(R.string.label_bicep));
                    weightTitle.setText(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                    cateText.setText(getString(R.string.label_visceral_fat));
                    weightTitle.setText(getString(R.string.label_visceral_fat));
                } else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                    cateText.setText(getString(R.string.label_bones));
                    weightTitle.setText(getString(R.string.label_bones));
                }
                // Both events are posted before refreshViews, so subscribers receive the new
                // category and label text before this fragment redraws.
                CategoryChangedEvent cEvent = new CategoryChangedEvent(3L);
                cEvent.setCategory(WeightPlanFragment.this.category);
                EventBus.getDefault().post(cEvent);
                WeightTextEvent evt = new WeightTextEvent(10L);
                evt.setText(cateText.getText());
                EventBus.getDefault().post(evt);
                refreshViews();
                return true;
            }
        });
        popup.show();
    }

    /**
     * Opens WeightAnalyzeCustomActivity with no extras, regardless of the selected category.
     */
    @OnClick(R.id.progress_more_detail)
    public void clickPrgDetail() {
        startActivity(new Intent(getActivity(), WeightAnalyzeCustomActivity.class));
    }

    /**
     * The four weight columns use the weight unit and ten body-measure columns use the height
     * unit. Water, muscle, visceral fat and bones use "%", heart rate uses "BPM", and any other
     * key gets an empty string.
     */
    private String getUnitLabel() {
        String unit = "";
        if (category.equals(Weight.COL_WEIGHT)
                || category.equals(Weight.COL_WEIGHT_MORNING)
                || category.equals(Weight.COL_WEIGHT_NOON)
                || category.equals(Weight.COL_WEIGHT_NIGHT)) {
            unit = UnitManager.getWeightUnitLabel();
        } else if (Weight.COL_NECK.equals(category) || Weight.COL_BUST.equals(category) || Weight.COL_CHEST.equals(category)
                || Weight.COL_BELLY.equals(category) || Weight.COL_THIGHS.equals(category) || Weight.COL_WAIST.equals(category)
                || Weight.COL_WRIST.equals(category) || Weight.COL_HIP.equals(category) || Weight.COL_FOREAM.equals(category)
                || Weight.COL_BICEP.equals(category)) {
            unit = UnitManager.getHeightUnitLabel();
        } else if (Weight.COL_WATER.equals(category) || Weight.COL_MUSCLE.equals(category) || Weight.COL_VISCERAL_FAT.equals(category)
                || Weight.COL_BONES.equals(category)) {
            unit = "%";
        } else if (Weight.COL_HEART_RATE.equals(category)) {
            unit = "BPM";
        }
        return unit;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Reset on each view creation, so a recreated view starts on COL_WEIGHT. cateText and
        // weightTitle keep the text from the layout until a popup choice.
        category = Weight.COL_WEIGHT;

        View view = inflater.inflate(R.layout.plan_profile, container, false);
        ButterKnife.bind(this, view);
        // rootView must be assigned before refreshViews, because refreshViews looks up prg_layout
        // and weight_layout through it.
        rootView = view;
        refreshViews();

        final View tintCtrl = view.findViewById(R.id.btn_filter);
        // From API 23 the theme-aware getColorStateList overload is used; older devices tint
        // through ViewCompat with the one-argument overload. Both take the action bar colour of
        // the stored theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tintCtrl.setBackgroundTintList(getResources().getColorStateList(ThemeHelper.getActionBarColorRes(
                    WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(tintCtrl,
                    getResources().getColorStateList(ThemeHelper.getActionBarColorRes(
                            WeightUtil.getIntPref(getActivity(), "PARAM_THEME",
                                    0))));
        }

        return view;
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume, so data changed elsewhere appears only after a category
        // choice or a new view.
        super.onResume();
    }


    /**
     * EventBus calls this on the main thread for each ViewSelectEvent while the fragment is
     * registered; any type other than 100 or 102 is ignored.
     */
    public void onEventMainThread(final ViewSelectEvent event) {
        // 100: filter icon of the progress view, 102: sub header
        if (event.getType() == 100) {
            clickCategory(rootView.findViewById(R.id.placeHolder));
        } else if (event.getType() == 102) {
            clickCategory(event.getView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens after onCreateView has set rootView, so the event handler can
        // always use it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with onStart, so no events reach the fragment while it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
