/*
 * Connects WeightPlanFragment to its inflated layout. The constructor looks up fifty views inside
 * source and writes each into the matching fragment field. It also attaches debounced click
 * listeners that forward to clickFilter, clickCategory and clickPrgDetail. unbind reverses this:
 * it nulls those fields, removes the three listeners and drops its own references. Each instance
 * is constructed once per bind and unbound at most once, and target going null is what marks it as
 * spent.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds each annotated field of the fragment to a view inside source and attaches the three click
 * handlers. unbind clears the fields again. Every id listed here must exist in the inflated layout.
 */
public class WeightPlanFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and nulled by unbind, whose null
     * check makes a second unbind throw IllegalStateException.
     */
    private WeightPlanFragment target;

    /**
     * The filter button, kept only so unbind can take its listener off. The fragment gets no field
     * for it.
     */
    private View viewBtnFilter;

    /**
     * The footer view whose clicks go to clickCategory, held for the same reason.
     */
    private View viewFooter;

    /**
     * The view whose clicks go to clickPrgDetail, held for the same reason.
     */
    private View viewProgressMoreDetail;

    /**
     * source is the root view passed to ButterKnife.bind. Utils performs the lookups inside it.
     */
    @UiThread
    public WeightPlanFragment_ViewBinding(final WeightPlanFragment target, View source) {
        this.target = target;

        // One local reused for each of the three clickable views in turn. Its value is copied into
        // the matching view field before the next lookup overwrites it.
        View view;
        // findRequiredViewAsType throws when the id is absent or when the view is not of the field's
        // type. The quoted name appears in the error message. A layout missing any of these ids
        // therefore fails inside bind, before refreshViews runs.
        target.chgWeekLastTitle = Utils.findRequiredViewAsType(source, R.id.wt_week_last_label, "field 'chgWeekLastTitle'", TextView.class);
        // Titles and values come in pairs per period (week last, month last, daily, weekly,
        // monthly, yearly). Each period's label id and value id are bound to that period's Title
        // and Value field.
        target.chgWeekLastValue = Utils.findRequiredViewAsType(source, R.id.wt_week_last_value, "field 'chgWeekLastValue'", TextView.class);
        target.chgMonthLastTitle = Utils.findRequiredViewAsType(source, R.id.wt_month_last_label, "field 'chgMonthLastTitle'", TextView.class);
        target.chgMonthLastValue = Utils.findRequiredViewAsType(source, R.id.wt_month_last_value, "field 'chgMonthLastValue'", TextView.class);
        target.chgDailyTitle = Utils.findRequiredViewAsType(source, R.id.wt_daily_label, "field 'chgDailyTitle'", TextView.class);
        target.chgDailyValue = Utils.findRequiredViewAsType(source, R.id.wt_daily_value, "field 'chgDailyValue'", TextView.class);
        target.chgWeeklyTitle = Utils.findRequiredViewAsType(source, R.id.wt_weekly_label, "field 'chgWeeklyTitle'", TextView.class);
        target.chgWeeklyValue = Utils.findRequiredViewAsType(source, R.id.wt_weekly_value, "field 'chgWeeklyValue'", TextView.class);
        target.chgMonthlyTitle = Utils.findRequiredViewAsType(source, R.id.wt_monthly_label, "field 'chgMonthlyTitle'", TextView.class);
        target.chgMonthlyValue = Utils.findRequiredViewAsType(source, R.id.wt_monthly_value, "field 'chgMonthlyValue'", TextView.class);
        target.chgYearlyTitle = Utils.findRequiredViewAsType(source, R.id.wt_yearly_label, "field 'chgYearlyTitle'", TextView.class);
        target.chgYearlyValue = Utils.findRequiredViewAsType(source, R.id.wt_yearly_value, "field 'chgYearlyValue'", TextView.class);
        // These six pass ImageView.class, so the view at each id must be an ImageView or a
        // subclass. A TextView there fails the type check.
        target.chgLast7Img = Utils.findRequiredViewAsType(source, R.id.wt_last7day_img, "field 'chgLast7Img'", ImageView.class);
        target.chgMonth2DateImg = Utils.findRequiredViewAsType(source, R.id.wt_month2date_img, "field 'chgMonth2DateImg'", ImageView.class);
        target.chgDailyImg = Utils.findRequiredViewAsType(source, R.id.wt_daily_img, "field 'chgDailyImg'", ImageView.class);
        target.chgWeeklyImg = Utils.findRequiredViewAsType(source, R.id.wt_weekly_img, "field 'chgWeeklyImg'", ImageView.class);
        target.chgMonthlyImg = Utils.findRequiredViewAsType(source, R.id.wt_monthly_img, "field 'chgMonthlyImg'", ImageView.class);
        target.chgYearlyImg = Utils.findRequiredViewAsType(source, R.id.wt_yearly_img, "field 'chgYearlyImg'", ImageView.class);
        // The start, min, max and avg rows each bind three TextViews, for label, value and date,
        // from ids of the form wt_<row>_<part>.
        target.startLabel = Utils.findRequiredViewAsType(source, R.id.wt_start_label, "field 'startLabel'", TextView.class);
        target.startValue = Utils.findRequiredViewAsType(source, R.id.wt_start_value, "field 'startValue'", TextView.class);
        target.startDate = Utils.findRequiredViewAsType(source, R.id.wt_start_date, "field 'startDate'", TextView.class);
        target.minLabel = Utils.findRequiredViewAsType(source, R.id.wt_min_label, "field 'minLabel'", TextView.class);
        target.minValue = Utils.findRequiredViewAsType(source, R.id.wt_min_value, "field 'minValue'", TextView.class);
        target.minDate = Utils.findRequiredViewAsType(source, R.id.wt_min_date, "field 'minDate'", TextView.class);
        target.maxLabel = Utils.findRequiredViewAsType(source, R.id.wt_max_label, "field 'maxLabel'", TextView.class);
        target.maxValue = Utils.findRequiredViewAsType(source, R.id.wt_max_value, "field 'maxValue'", TextView.class);
        target.maxDate = Utils.findRequiredViewAsType(source, R.id.wt_max_date, "field 'maxDate'", TextView.class);
        target.avgLabel = Utils.findRequiredViewAsType(source, R.id.wt_avg_label, "field 'avgLabel'", TextView.class);
        target.avgValue = Utils.findRequiredViewAsType(source, R.id.wt_avg_value, "field 'avgValue'", TextView.class);
        target.avgDate = Utils.findRequiredViewAsType(source, R.id.wt_avg_date, "field 'avgDate'", TextView.class);
        // Ten unit labels, one for each detail row and one for each change period, all TextViews.
        target.unitStart = Utils.findRequiredViewAsType(source, R.id.unit_start, "field 'unitStart'", TextView.class);
        target.unitMax = Utils.findRequiredViewAsType(source, R.id.unit_max, "field 'unitMax'", TextView.class);
        target.unitMin = Utils.findRequiredViewAsType(source, R.id.unit_min, "field 'unitMin'", TextView.class);
        target.unitAvg = Utils.findRequiredViewAsType(source, R.id.unit_avg, "field 'unitAvg'", TextView.class);
        target.unitWeekLast = Utils.findRequiredViewAsType(source, R.id.unit_week_last, "field 'unitWeekLast'", TextView.class);
        target.unitMonthLast = Utils.findRequiredViewAsType(source, R.id.unit_month_last, "field 'unitMonthLast'", TextView.class);
        target.unitDaily = Utils.findRequiredViewAsType(source, R.id.unit_daily, "field 'unitDaily'", TextView.class);
        target.unitWeekly = Utils.findRequiredViewAsType(source, R.id.unit_weekly, "field 'unitWeekly'", TextView.class);
        target.unitMonthly = Utils.findRequiredViewAsType(source, R.id.unit_monthly, "field 'unitMonthly'", TextView.class);
        target.unitYearly = Utils.findRequiredViewAsType(source, R.id.unit_yearly, "field 'unitYearly'", TextView.class);
        // The two section titles, bound by the same required-lookup rule as the rows.
        target.prgTitle = Utils.findRequiredViewAsType(source, R.id.wt_prg_title, "field 'prgTitle'", TextView.class);
        target.weightTitle = Utils.findRequiredViewAsType(source, R.id.wt_weight_title, "field 'weightTitle'", TextView.class);
        // Value n binds pg_value_n and date n binds pg_date_n, for n from 1 to 3. Swapping two ids
        // would put entries in the wrong slots without any error, since both are TextViews.
        target.preWeightValue1 = Utils.findRequiredViewAsType(source, R.id.pg_value_1, "field 'preWeightValue1'", TextView.class);
        target.preWeightValue2 = Utils.findRequiredViewAsType(source, R.id.pg_value_2, "field 'preWeightValue2'", TextView.class);
        target.preWeightValue3 = Utils.findRequiredViewAsType(source, R.id.pg_value_3, "field 'preWeightValue3'", TextView.class);
        target.preWeightDate1 = Utils.findRequiredViewAsType(source, R.id.pg_date_1, "field 'preWeightDate1'", TextView.class);
        target.preWeightDate2 = Utils.findRequiredViewAsType(source, R.id.pg_date_2, "field 'preWeightDate2'", TextView.class);
        target.preWeightDate3 = Utils.findRequiredViewAsType(source, R.id.pg_date_3, "field 'preWeightDate3'", TextView.class);
        // The field is declared as a plain View, so it is assigned without a cast.
        target.preWeightLayout = Utils.findRequiredView(source, R.id.pg_weight_layout, "field 'preWeightLayout'");
        // This is the last field lookup. All field lookups run before any listener is attached, so
        // a failing lookup throws while no listener exists yet.
        target.cateText = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cateText'", TextView.class);
        // The debouncing listener drops clicks that arrive before the previous debounced click has
        // finished being handled. A fast double tap therefore opens a single popup.
        view = Utils.findRequiredView(source, R.id.btn_filter, "method 'clickFilter'");
        // Stored before the listener is attached, so unbind can always reach the view the listener
        // sits on.
        viewBtnFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // clickFilter takes no argument, so the clicked view p0 is not passed on.
                target.clickFilter();
            }
        });
        // The clicked footer is passed through as the popup anchor.
        view = Utils.findRequiredView(source, R.id.footer, "method 'clickCategory'");
        // Saved for unbind in the same way as the filter button.
        viewFooter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCategory(p0);
            }
        });
        // Opens the detailed analysis screen.
        view = Utils.findRequiredView(source, R.id.progress_more_detail, "method 'clickPrgDetail'");
        viewProgressMoreDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // clickPrgDetail takes no argument; p0 is dropped as with the filter button.
                target.clickPrgDetail();
            }
        });
    }

    /**
     * Nulls every bound field so the fragment stops referencing the old view tree. The click
     * listeners are taken off the views, so they no longer point at target. rootView and category are left as
     * they are.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first, so this.target can be nulled before the fields are cleared
        // through the local copy.
        WeightPlanFragment target = this.target;
        // Reached on a second call, since the first call set this.target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Same fields and order as the constructor's lookups. A field bound there but not nulled
        // here would keep its old view after unbind.
        target.chgWeekLastTitle = null;
        target.chgWeekLastValue = null;
        target.chgMonthLastTitle = null;
        target.chgMonthLastValue = null;
        target.chgDailyTitle = null;
        target.chgDailyValue = null;
        target.chgWeeklyTitle = null;
        target.chgWeeklyValue = null;
        target.chgMonthlyTitle = null;
        target.chgMonthlyValue = null;
        target.chgYearlyTitle = null;
        target.chgYearlyValue = null;
        // The image views are cleared like the text views. Only the field is nulled; the view
        // itself keeps whatever image it showed.
        target.chgLast7Img = null;
        target.chgMonth2DateImg = null;
        target.chgDailyImg = null;
        target.chgWeeklyImg = null;
        target.chgMonthlyImg = null;
        target.chgYearlyImg = null;
        target.startLabel = null;
        target.startValue = null;
        target.startDate = null;
        target.minLabel = null;
        target.minValue = null;
        target.minDate = null;
        target.maxLabel = null;
        target.maxValue = null;
        target.maxDate = null;
        target.avgLabel = null;
        target.avgValue = null;
        target.avgDate = null;
        target.unitStart = null;
        target.unitMax = null;
        target.unitMin = null;
        target.unitAvg = null;
        target.unitWeekLast = null;
        target.unitMonthLast = null;
        target.unitDaily = null;
        target.unitWeekly = null;
        target.unitMonthly = null;
        target.unitYearly = null;
        target.prgTitle = null;
        target.weightTitle = null;
        target.preWeightValue1 = null;
        target.preWeightValue2 = null;
        target.preWeightValue3 = null;
        target.preWeightDate1 = null;
        target.preWeightDate2 = null;
        target.preWeightDate3 = null;
        target.preWeightLayout = null;
        target.cateText = null;

        // The listeners are removed from the views themselves, because each anonymous listener
        // captured target and would otherwise keep the fragment reachable from the view.
        viewBtnFilter.setOnClickListener(null);
        viewBtnFilter = null;
        viewFooter.setOnClickListener(null);
        viewFooter = null;
        // After this line every reference this object held is null, so it keeps no views alive.
        viewProgressMoreDetail.setOnClickListener(null);
        viewProgressMoreDetail = null;
    }
}
