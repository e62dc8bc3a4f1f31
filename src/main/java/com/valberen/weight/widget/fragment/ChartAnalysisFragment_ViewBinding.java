/*
 * Wires a chart analysis screen's views into the target fragment. The constructor looks up each
 * view in source by id and stores it in a field of the target. For eight of these views it also
 * attaches a debounced click listener that calls a no-argument method on the target. Those eight
 * views are kept in this binding's own fields as well, because unbind needs them to detach the
 * listeners after it has nulled the target's fields. A missing view or a view of the wrong class
 * makes a lookup throw, so construction fails instead of leaving a field null.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;

public class ChartAnalysisFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is non-null from construction until unbind, which sets it to
     * null to mark the bindings as cleared.
     */
    private ChartAnalysisFragment target;

    /**
     * This field and the seven view fields below hold the views that get click listeners, so
     * unbind can still reach them after the target's own fields are nulled.
     */
    private View viewDateBy;

    private View viewWeekBy;

    private View viewMonthBy;

    private View viewDatePre;

    private View viewDateNext;

    private View viewCate;

    private View viewYearBy;

    private View viewChartType;

    public ChartAnalysisFragment_ViewBinding(final ChartAnalysisFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. The quoted string only names the
        // field or method in the error raised when the view is missing or has the wrong class.
        target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_content, "field 'chartContainer'", LinearLayout.class);
        target.cateWeekView = Utils.findRequiredView(source, R.id.cate_week_layout, "field 'cateWeekView'");
        target.cateMonthView = Utils.findRequiredView(source, R.id.cate_month_layout, "field 'cateMonthView'");
        target.cateYearView = Utils.findRequiredView(source, R.id.cate_year_layout, "field 'cateYearView'");
        // The view is fetched once as a plain View and then cast with castView, so one instance
        // serves as both the dateByText field and the clickDateBy target. The description names
        // both uses for the error message.
        view = Utils.findRequiredView(source, R.id.cate_date_text, "field 'dateByText' and method 'clickDateBy'");
        target.dateByText = Utils.castView(view, R.id.cate_date_text, "field 'dateByText'", TextView.class);
        viewDateBy = view;
        // ButterKnife's DebouncingOnClickListener forwards to doClick but ignores further clicks
        // until the first has been handled, so a burst of taps calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDateBy();
            }
        });
        // The week, month and year selectors repeat the date selector's steps: one lookup, a cast
        // to TextView, a stored copy for unbind, and a listener that calls the matching click
        // method.
        view = Utils.findRequiredView(source, R.id.cate_week_text, "field 'weekByText' and method 'clickWeekBy'");
        target.weekByText = Utils.castView(view, R.id.cate_week_text, "field 'weekByText'", TextView.class);
        viewWeekBy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWeekBy();
            }
        });
        view = Utils.findRequiredView(source, R.id.cate_month_text, "field 'monthByText' and method 'clickMonthBy'");
        target.monthByText = Utils.castView(view, R.id.cate_month_text, "field 'monthByText'", TextView.class);
        viewMonthBy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMonthBy();
            }
        });
        view = Utils.findRequiredView(source, R.id.cate_year_text, "field 'yearByText' and method 'clickYearBy'");
        target.yearByText = Utils.castView(view, R.id.cate_year_text, "field 'yearByText'", TextView.class);
        viewYearBy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickYearBy();
            }
        });
        // date_left and date_right need no cast, because leftBtn and rightBtn take a plain View.
        // Their listeners call clickDatePre and clickDateNext.
        view = Utils.findRequiredView(source, R.id.date_left, "field 'leftBtn' and method 'clickDatePre'");
        target.leftBtn = view;
        viewDatePre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDatePre();
            }
        });
        view = Utils.findRequiredView(source, R.id.date_right, "field 'rightBtn' and method 'clickDateNext'");
        target.rightBtn = view;
        viewDateNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDateNext();
            }
        });
        // The text views from here to yearlyChgValueTextView get no listeners, so unbind only has
        // to null their fields on the target.
        target.fromDateView = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDateView'", TextView.class);
        target.fromDateYear = Utils.findRequiredViewAsType(source, R.id.from_year, "field 'fromDateYear'", TextView.class);
        target.toDateView = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDateView'", TextView.class);
        target.toDateyear = Utils.findRequiredViewAsType(source, R.id.to_year, "field 'toDateyear'", TextView.class);
        target.dataTextView = Utils.findRequiredViewAsType(source, R.id.data_text, "field 'dataTextView'", TextView.class);
        target.startValueTextView = Utils.findRequiredViewAsType(source, R.id.data_start_value, "field 'startValueTextView'", TextView.class);
        target.endValueTextView = Utils.findRequiredViewAsType(source, R.id.data_end_value, "field 'endValueTextView'", TextView.class);
        target.maxValueTextView = Utils.findRequiredViewAsType(source, R.id.data_max_value, "field 'maxValueTextView'", TextView.class);
        target.minValueTextView = Utils.findRequiredViewAsType(source, R.id.data_min_value, "field 'minValueTextView'", TextView.class);
        target.avgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_avg_value, "field 'avgValueTextView'", TextView.class);
        target.totalChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_total_value, "field 'totalChgValueTextView'", TextView.class);
        target.dailyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_daily_value, "field 'dailyChgValueTextView'", TextView.class);
        target.weeklyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_weekly_value, "field 'weeklyChgValueTextView'", TextView.class);
        target.monthlyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_monthly_value, "field 'monthlyChgValueTextView'", TextView.class);
        target.yearlyChgValueTextView = Utils.findRequiredViewAsType(source, R.id.data_prg_yearly_value, "field 'yearlyChgValueTextView'", TextView.class);
        // statsContainerLayoutView and chartTypeLayoutView are bound as plain View, so the
        // fragment can only use View methods on them unless it casts them itself.
        target.statsContainerLayoutView = Utils.findRequiredView(source, R.id.stats_content, "field 'statsContainerLayoutView'");
        target.chartTypeLayoutView = Utils.findRequiredView(source, R.id.chart_type_layout, "field 'chartTypeLayoutView'");
        // chart_type_text serves both as the chartTypeTextView field and as the clickChartType
        // target.
        view = Utils.findRequiredView(source, R.id.chart_type_text, "field 'chartTypeTextView' and method 'clickChartType'");
        target.chartTypeTextView = Utils.castView(view, R.id.chart_type_text, "field 'chartTypeTextView'", TextView.class);
        viewChartType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChartType();
            }
        });
        target.dateContainerLayoutView = Utils.findRequiredView(source, R.id.date_layout, "field 'dateContainerLayoutView'");
        // The bar chart and the line chart come from separate ids, so the layout must contain
        // both. If either view is not of the expected MPAndroidChart class, the lookup throws.
        target.barChartView = Utils.findRequiredViewAsType(source, R.id.chart_bar, "field 'barChartView'", BarChart.class);
        target.lineChartView = Utils.findRequiredViewAsType(source, R.id.chart_line, "field 'lineChartView'", LineChart.class);
        // The Material Components TabLayout is bound without a listener; tab selection handling,
        // if there is any, is not set up here.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_banner, "field 'bottomView'");
        target.tabLayoutDivider = Utils.findRequiredView(source, R.id.tab_layout_divider, "field 'tabLayoutDivider'");
        // cate_text serves both as the cateTextView field and as the clickCate target. viewCate
        // keeps it so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.cate_text, "field 'cateTextView' and method 'clickCate'");
        target.cateTextView = Utils.castView(view, R.id.cate_text, "field 'cateTextView'", TextView.class);
        // viewCate keeps this view so unbind can detach its listener.
        viewCate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCate();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying the target into a local before nulling this.target lets the rest of the method
        // keep clearing the fragment's fields, while any repeated call sees null and throws.
        ChartAnalysisFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field the constructor set on the target is nulled here, so the fragment holds
        // no views from the bound layout. The order of these assignments does not matter.
        target.chartContainer = null;
        target.cateWeekView = null;
        target.cateMonthView = null;
        target.cateYearView = null;
        target.dateByText = null;
        target.weekByText = null;
        target.monthByText = null;
        target.yearByText = null;
        target.leftBtn = null;
        target.rightBtn = null;
        target.fromDateView = null;
        target.fromDateYear = null;
        target.toDateView = null;
        target.toDateyear = null;
        target.cateTextView = null;
        target.chartTypeTextView = null;
        target.dataTextView = null;
        target.startValueTextView = null;
        target.endValueTextView = null;
        target.maxValueTextView = null;
        target.minValueTextView = null;
        target.avgValueTextView = null;
        target.totalChgValueTextView = null;
        target.dailyChgValueTextView = null;
        target.weeklyChgValueTextView = null;
        target.monthlyChgValueTextView = null;
        target.yearlyChgValueTextView = null;
        target.statsContainerLayoutView = null;
        target.chartTypeLayoutView = null;
        target.dateContainerLayoutView = null;
        target.barChartView = null;
        target.lineChartView = null;
        target.tabLayout = null;
        target.bottomView = null;
        target.tabLayoutDivider = null;

        // Each anonymous listener captures target, so a view that outlived the binding would
        // otherwise keep the fragment reachable. The listeners are removed first, and then the
        // stored views are dropped.
        viewDateBy.setOnClickListener(null);
        viewDateBy = null;
        viewWeekBy.setOnClickListener(null);
        viewWeekBy = null;
        viewMonthBy.setOnClickListener(null);
        viewMonthBy = null;
        viewYearBy.setOnClickListener(null);
        viewYearBy = null;
        viewDatePre.setOnClickListener(null);
        viewDatePre = null;
        viewDateNext.setOnClickListener(null);
        viewDateNext = null;
        viewChartType.setOnClickListener(null);
        viewChartType = null;
        viewCate.setOnClickListener(null);
        viewCate = null;
    }
}
