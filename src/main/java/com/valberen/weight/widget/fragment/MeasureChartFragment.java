/*
 * Draws weight history as a line or bar chart over a chosen span of months, with a header showing
 * the span, arrows to step it, and tabs to group points by day, week, month or year. The menu and
 * button handlers only update the state fields rangeId, baseDate, timeGroup and chartType, then
 * call refreshChart. refreshChart recomputes the date range from that state, rewrites the header
 * labels and replaces the chart view. The two chart objects are created on first use and reused,
 * but a new chart view is built on every draw.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.chart.WeightBarChart;
import com.valberen.weight.widget.chart.WeightTimeChart;

import java.util.Date;

import org.achartengine.GraphicalView;
import org.joda.time.DateTime;

public class MeasureChartFragment extends Fragment {

    @BindView(R.id.chart_content)
    LinearLayout chartContainer;
    @BindView(R.id.chart_type_layout)
    View chartTypeLayoutView;
    @BindView(R.id.chart_type_text)
    TextView chartTypeTextView;
    @BindView(R.id.date_text)
    TextView dateView;
    @BindView(R.id.date_layout)
    View dateContainerLayoutView;
    @BindView(R.id.date_detail_text)
    TextView dateDetailView;
    @BindView(R.id.date_btn)
    View dateLayoutView;
    @BindView(R.id.date_left)
    View leftBtn;
    @BindView(R.id.date_right)
    View rightBtn;
    @BindView(R.id.cate_date_text)
    TextView dateByText;
    @BindView(R.id.cate_week_layout)
    View cateWeekView;
    @BindView(R.id.cate_week_text)
    TextView weekByText;
    @BindView(R.id.cate_month_layout)
    View cateMonthView;
    @BindView(R.id.cate_month_text)
    TextView monthByText;
    @BindView(R.id.cate_year_layout)
    View cateYearView;
    @BindView(R.id.cate_year_text)
    TextView yearByText;

    /**
     * Menu item id of the chosen span, or 0 before any choice; computeRange and the arrow handlers
     * compare it against the menu ids.
     */
    private long rangeId;
    /**
     * Zero shows the chart, the type switch and the date header; any other value hides them and
     * skips drawing.
     */
    private int viewMode;
    /**
     * Anchor of the span: the last month shown is the one containing this date. It is reset to now
     * on each span choice and moved by the arrows.
     */
    private Date baseDate;
    private boolean animate;
    /**
     * 0 selects the line chart; any other value selects the bar chart.
     */
    private int chartType;
    private String chartTag;

    /**
     * Grouping passed to the charts; it stays null until chosen, and then no tab is highlighted.
     */
    private WeightBarChart.Period timeGroup;
    private PopupMenu chartTypeMenu;
    private WeightTimeChart lineChart;
    private WeightBarChart barChart;
    private int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.chart_measuer_all, container, false);


        ButterKnife.bind(this, fragmentView);

        // The highlight color comes from the stored theme preference, which defaults to 0.
        this.themeColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        this.baseDate = new Date();

        updateTabColors();
        refreshChart();

        return fragmentView;
    }

    /**
     * The type menu is built once and reused; the line item selects the line chart and any other
     * item the bar chart.
     */
    @OnClick(R.id.chart_type_layout)
    public void clickChartType() {
        if (chartTypeMenu == null) {
            chartTypeMenu = new PopupMenu(getContext(), chartTypeTextView);
            chartTypeMenu.getMenuInflater().inflate(R.menu.chart_type_menu, chartTypeMenu.getMenu());
            chartTypeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    chartType = item.getItemId() == R.id.line ? 0 : 1;
                    refreshChart();

                    return true;
                }
            });
        }

        chartTypeMenu.show();
    }

    @OnClick(R.id.date_btn)
    public void clickDate() {
        // Choosing a span resets baseDate to now, so the span ends in the current month. The
        // one-month span switches grouping to days, and the six-month and year spans switch it to
        // months; other choices keep the current grouping.
        PopupMenu popupMenu = new PopupMenu(getContext(), dateLayoutView);
        popupMenu.getMenuInflater().inflate(R.menu.chart_time_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                rangeId = item.getItemId();
                baseDate = new Date();

                if (item.getItemId() == R.id.month_1) {
                    timeGroup = WeightBarChart.Period.Day;
                } else if (item.getItemId() == R.id.month_6 || item.getItemId() == R.id.year) {
                    timeGroup = WeightBarChart.Period.Month;
                }

                updateTabColors();
                refreshChart();
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Steps baseDate back by the span's length in months; for example, one step on a three-month
     * span ending in the current month makes it end three months earlier. For the all span or no
     * span, num stays 0 and the date does not move, and computeRange also disables the arrows
     * then.
     */
    @OnClick(R.id.date_left)
    public void clickDatePre() {
        int num = 0;
        if (rangeId == R.id.month_1) {
            num = 1;
        } else if (rangeId == R.id.month_3) {
            num = 3;
        } else if (rangeId == R.id.month_6) {
            num = 6;
        } else if (rangeId == R.id.year) {
            num = 12;
        } else if (rangeId == R.id.all) {

        }

        baseDate = new DateTime(baseDate).minusMonths(num).toDate();
        refreshChart();
    }

    /**
     * Mirrors clickDatePre, moving forward by the same number of months.
     */
    @OnClick(R.id.date_right)
    public void clickDateNext() {
        int num = 0;
        if (rangeId == R.id.month_1) {
            num = 1;
        } else if (rangeId == R.id.month_3) {
            num = 3;
        } else if (rangeId == R.id.month_6) {
            num = 6;
        } else if (rangeId == R.id.year) {
            num = 12;
        } else if (rangeId == R.id.all) {

        }

        baseDate = new DateTime(baseDate).plusMonths(num).toDate();
        refreshChart();
    }

    /**
     * Each grouping tab returns early when already selected, which avoids a redraw; otherwise it
     * stores the grouping, recolors the tabs and redraws.
     */
    @OnClick(R.id.cate_date_text)
    public void clickDateBy() {
        if (timeGroup == WeightBarChart.Period.Day) return;

        timeGroup = WeightBarChart.Period.Day;
        updateTabColors();
        refreshChart();
    }

    @OnClick(R.id.cate_week_text)
    public void clickWeekBy() {
        if (timeGroup == WeightBarChart.Period.Week) return;

        timeGroup = WeightBarChart.Period.Week;
        updateTabColors();
        refreshChart();
    }

    @OnClick(R.id.cate_month_text)
    public void clickMonthBy() {
        if (timeGroup == WeightBarChart.Period.Month) return;

        timeGroup = WeightBarChart.Period.Month;
        updateTabColors();
        refreshChart();
    }

    @OnClick(R.id.cate_year_text)
    public void clickYearBy() {
        if (timeGroup == WeightBarChart.Period.Year) return;

        timeGroup = WeightBarChart.Period.Year;
        updateTabColors();
        refreshChart();
    }

    private void updateVisibility() {
        chartContainer.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        chartTypeLayoutView.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        dateContainerLayoutView.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * updateVisibility runs first so the hidden state applies even when drawing is skipped.
     * computeRange runs regardless of viewMode because it also updates the header labels and arrow
     * state.
     */
    private void refreshChart() {
        this.updateVisibility();

        long[] mRange = computeRange();

        if (viewMode != 1) {
            chartTypeTextView.setText(getString(chartType == 0 ? R.string.label_line_chart : R.string.label_bar_chart));
            drawChart(mRange, this.animate);
        }
    }

    /**
     * Returns {start, end} as WeightUtil.dateToLong values, and as side effects sets the span
     * label, the arrow state and which grouping tabs show. A month span runs from the first day of
     * the month num-1 months before baseDate to the last day of baseDate's month. For example, a
     * three-month span with baseDate mid-month starts on the first of the month two earlier and
     * ends on that month's last day.
     */
    private long[] computeRange() {
        int num = 0;

        if (rangeId == R.id.month_1) {
            num = 1;

            dateView.setText(getString(R.string.label_month_1));
        } else if (rangeId == R.id.month_3) {
            num = 3;

            dateView.setText(getString(R.string.label_month_3));
        } else if (rangeId == R.id.month_6) {
            num = 6;

            dateView.setText(getString(R.string.label_month_6));
        } else if (rangeId == R.id.year) {
            num = 12;

            dateView.setText(getString(R.string.label_year_1));
        } else if (rangeId == R.id.all) {
            dateView.setText(getString(R.string.label_period_all));
        }

        leftBtn.setEnabled(num > 0);
        rightBtn.setEnabled(num > 0);

        // The month tab is hidden for the one-month span, and the year tab is shown only for the
        // all span.
        cateMonthView.setVisibility(rangeId == R.id.month_1 ? View.GONE : View.VISIBLE);
        cateYearView.setVisibility(rangeId == R.id.all ? View.VISIBLE : View.GONE);

        DateTime startDate = new DateTime(this.baseDate);
        if (rangeId != R.id.all) {
            // Math.max keeps the offset at zero when num is 0, as before any span is chosen, which
            // leaves just baseDate's month.
            startDate = startDate.minusMonths(Math.max(num - 1, 0)).withDayOfMonth(1);
        } else {
            // For the all span, both bounds come from stored weights: the start from
            // WeightQuery.getWeightBeforeStart and the end from the latest weight.
            startDate = new DateTime(WeightQuery.getWeightBeforeStart(getContext()).getDateAddedValue());
        }

        DateTime endDate;
        if (rangeId != R.id.all) {
            endDate = new DateTime(this.baseDate).dayOfMonth().withMaximumValue();
        } else {
            endDate = new DateTime(WeightQuery.getLatestWeight().getDateAddedValue());
        }

        dateDetailView.setText(WeightUtil.formatLocaleDate(startDate.toDate()) + "  -  " + WeightUtil.formatLocaleDate(endDate.toDate()));

        long[] mRange = new long[]{WeightUtil.dateToLong(startDate.toDate()), WeightUtil.dateToLong(endDate.toDate())};

        return mRange;
    }

    /**
     * needRefresh reaches only the line chart, while the bar chart reads the animate field
     * directly; refreshChart passes that same field here, so both receive the same value.
     */
    private void drawChart(long[] mRange, boolean needRefresh) {
        if (chartType == 0) {
            drawLineChart(mRange, needRefresh);
        } else {
            drawBarChart(mRange);
        }
    }

    /**
     * lineChart is constructed once with day grouping and the weight column, and later draws only
     * reload data for the current tag, grouping and range. The container is made transparent, its
     * old view replaced by a fresh full-size chart view on white, and then faded back in over two
     * seconds.
     */
    private void drawLineChart(long[] mRange, boolean needRefresh) {
        chartContainer.setAlpha(0f);
        if (lineChart == null) {
            lineChart = new WeightTimeChart(getContext(), WeightBarChart.Period.Day, Weight.COL_WEIGHT);
        }

        lineChart.loadWeights(chartTag, timeGroup, mRange, needRefresh);
        GraphicalView view = lineChart.createChartView(getContext());

        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(px);
        chartContainer.addView(view);
        chartContainer.invalidate();
        chartContainer.animate().alpha(1f).setDuration(2000);
    }

    /**
     * Same steps as drawLineChart, applied to the bar chart.
     */
    private void drawBarChart(long[] mRange) {
        chartContainer.setAlpha(0f);
        if (barChart == null) {
            barChart = new WeightBarChart(getContext(), WeightBarChart.Period.Day, Weight.COL_WEIGHT);
        }

        barChart.loadWeights(chartTag, timeGroup, mRange, this.animate);

        GraphicalView view = barChart.createChartView(getContext());

        chartContainer.removeAllViews();
        chartContainer.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(px);
        chartContainer.addView(view);
        chartContainer.invalidate();
        chartContainer.animate().alpha(1f).setDuration(2000);
    }

    /**
     * The tab matching timeGroup takes the theme color and the others a fixed gray; when no
     * grouping is chosen, all four are gray.
     */
    private void updateTabColors() {
        dateByText.setTextColor((timeGroup == WeightBarChart.Period.Day ? themeColor : Color.parseColor("#ff707070")));
        weekByText.setTextColor((timeGroup == WeightBarChart.Period.Week ? themeColor : Color.parseColor("#ff707070")));
        monthByText.setTextColor((timeGroup == WeightBarChart.Period.Month ? themeColor : Color.parseColor("#ff707070")));
        yearByText.setTextColor((timeGroup == WeightBarChart.Period.Year ? themeColor : Color.parseColor("#ff707070")));
    }
}
