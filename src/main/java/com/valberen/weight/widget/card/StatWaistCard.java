/*
 * Renders the body of a waist statistics card. getCardContent inflates the common stat layout and
 * puts a newly built waist line chart into chart_layout. It then copies the chart's high, low and
 * average values and the change from first to last into the value views, and gives the title,
 * labels and values a custom typeface. initChart sets the chart field and initView reads it, so
 * that order must hold. Each call produces a fresh view, chart and formatter.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.chart.StatWaistLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatWaistCard extends Card {
    /**
     * Initialised in initChart; initView relies on it being set by then.
     */
    private StatWaistLineChart chart;
    private DecimalFormat df;
    private String title;

    public StatWaistCard(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public View getCardContent(Context context) {
        // Formats with a maximum of two fraction digits and no trailing zeros, so 84.333 becomes
        // "84.33" and 80.5 stays "80.5".
        df = new DecimalFormat("#.##");
        // Because the root is null, the returned view has no parent yet.
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // Needed before initView, which reads values from the chart created here.
        initChart(view, context);
        initView(view);
        initTypeFace(view, context);
        return view;
    }

    private void initView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView hight = (TextView) view.findViewById(R.id.pl_high_value);
        TextView low = (TextView) view.findViewById(R.id.pl_low_value);
        TextView avg = (TextView) view.findViewById(R.id.pl_avg_value);
        TextView change = (TextView) view.findViewById(R.id.pl_change_value);
        titleView.setText(title);
        hight.setText(df.format(chart.getwHight()));
        low.setText(df.format(chart.getwLow()));
        avg.setText(df.format(chart.getwAvg()));
        // Shows last minus first, so 86.0 followed by 83.0 displays as "-3", with the fraction
        // dropped because it is zero.
        change.setText(df.format(chart.getwLast() - chart.getwFirst()));
    }

    private void initTypeFace(View view, Context context) {
        // Any exception ends the typeface pass early and is only printed, so the card still
        // appears.
        try {
            Typeface tf = CUtil.newTypeFaceInstance(context);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(tf);
            TextView hight_label = (TextView) view.findViewById(R.id.pl_high_label);
            hight_label.setTypeface(tf);
            TextView hight_value = (TextView) view.findViewById(R.id.pl_high_value);
            hight_value.setTypeface(tf);
            TextView low_label = (TextView) view.findViewById(R.id.pl_low_label);
            low_label.setTypeface(tf);
            TextView low_value = (TextView) view.findViewById(R.id.pl_low_value);
            low_value.setTypeface(tf);
            TextView avg_label = (TextView) view.findViewById(R.id.pl_avg_label);
            avg_label.setTypeface(tf);
            TextView avg_value = (TextView) view.findViewById(R.id.pl_avg_value);
            avg_value.setTypeface(tf);
            TextView change_label = (TextView) view.findViewById(R.id.pl_change_label);
            change_label.setTypeface(tf);
            TextView change_value = (TextView) view.findViewById(R.id.pl_change_value);
            change_value.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initChart(View container, Context context) {
        chart = new StatWaistLineChart();
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Empties the container so the chart is its sole child.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // Lets the chart fill the container's whole width and height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
