/*
 * Forecasts the user's weight after 7, 14 and 30 days and shows a chart. The forecast assumes the
 * average daily change seen so far keeps going. onCreateView inflates and binds the layout,
 * records rootView, applies the theme colour and makes the continue row post code 35. It then
 * calls loadWeightStats, which reads the starting and latest Weight from WeightQuery, fills the
 * date and value labels and replaces the chart. If any step throws, code 32 is posted instead.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.widget.chart.ChartViewFactory;
import com.valberen.weight.activity.event.CodedEvent;

import org.achartengine.GraphicalView;
import org.joda.time.DateTime;
import org.joda.time.Days;

import de.greenrobot.event.EventBus;

public class WeightDonePreFragment extends Fragment {

    @BindView(R.id.pre_week_1_value)
    TextView preWeek1Text;
    @BindView(R.id.pre_week_1_date)
    TextView preWeek1Date;
    @BindView(R.id.pre_week_2_value)
    TextView preWeek2Text;
    @BindView(R.id.pre_week_2_date)
    TextView preWeek2Date;
    @BindView(R.id.pre_month_1_value)
    TextView preMonth1Text;
    @BindView(R.id.pre_month_1_date)
    TextView preMonth1Date;
    @BindView(R.id.pre_weight_layout)
    View preLayout;

    /**
     * Set in onCreateView before loadWeightStats runs, because loadWeightStats returns at once
     * while this is null.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View stats = inflater.inflate(R.layout.weight_done_analysis_pre, container, false);
        ButterKnife.bind(this, stats);
        rootView = stats;

        int themeIndex = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        stats.findViewById(R.id.container).setBackgroundColor(
                ThemeHelper.getActionBarColor(themeIndex));

        stats.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CodedEvent(35));
            }
        });

        loadWeightStats();

        return stats;
    }

    private void loadWeightStats() {
        // Both guards make the call a no-op before the view exists or when the fragment is
        // detached. getContext and getActivity are used below.
        if(rootView == null)return;
        if(getActivity() == null)return;
        try {
            Weight start = WeightQuery.getWeightBeforeStart(getContext());
            Weight end = WeightQuery.getLatestWeight();
            // Whole days from the pre-start weight to the latest one. For example, 80.0 at the
            // start and 78.6 ten days later gives change -1.4 and daily -0.14. The forecasts are
            // then 77.62 at 7 days, 76.64 at 14 days and 74.40 at 30 days.
            int days = Days.daysBetween(new DateTime(start.getDateAddedValue()), new DateTime(end.getDateAddedValue())).getDays();
            double change = WeightUtil.subtractPrecise(end.getWeight(), start.getWeight());
            double daily = WeightUtil.dividePrecise(change, days);
            DateTime latest = new DateTime(end.getDateAddedValue());
            // Forecast dates count forward from the latest weigh-in, not from today.
            preWeek1Date.setText(WeightUtil.formatMonthDayYear(latest.plusDays(7).toDate()));
            preWeek2Date.setText(WeightUtil.formatMonthDayYear(latest.plusDays(14).toDate()));
            preMonth1Date.setText(WeightUtil.formatMonthDayYear(latest.plusDays(30).toDate()));
            // projected weight at the current daily rate
            preWeek1Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(end.getWeight(), WeightUtil.multiplyPrecise(daily,7))));
            preWeek2Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(end.getWeight(), WeightUtil.multiplyPrecise(daily,14))));
            preMonth1Text.setText(WeightUtil.formatTwoDecimal(WeightUtil.addPrecise(end.getWeight(), WeightUtil.multiplyPrecise(daily,30))));
            // The chart content comes from ChartViewFactory. This method only sizes and colours
            // it.
            GraphicalView view = new ChartViewFactory().createChart(getActivity());
            LinearLayout layout = rootView.findViewById(R.id.chart_layout);
            // Old children are removed so that loading again replaces the chart rather than
            // stacking a second one.
            layout.removeAllViews();
            layout.setBackgroundColor(Color.parseColor("#27ae60"));
            // The container and the chart get the same colour, so no seam shows around the chart.
            view.setBackgroundColor(Color.parseColor("#27ae60"));
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.addView(view);
            layout.invalidate();

        } catch (Exception e){
            e.printStackTrace();
            // Any failure, such as a null start or end Weight, posts code 32 so the host can move
            // on past this screen.
            EventBus.getDefault().post(new CodedEvent(32));
        }

    }
}
