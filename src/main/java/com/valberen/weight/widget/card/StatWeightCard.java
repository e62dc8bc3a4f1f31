/*
 * Builds the content view for a weight statistics card. getCardContent inflates card_stat_common
 * and installs a newly built weight line chart in chart_layout. It then fills the high, low and
 * average values with one formatter and the last-minus-first change with a second formatter, and
 * sets a custom typeface on the title, labels and values. initView reads the chart that initChart
 * stores, so initChart must come first. All of this is rebuilt on every call.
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
import com.valberen.weight.widget.chart.StatWeightLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatWeightCard extends Card {
    /**
     * Assigned in initChart and read in initView; null until initChart runs.
     */
    private StatWeightLineChart chart;
    private DecimalFormat df;
    /**
     * Used only for the change value; it is built with the same pattern as df, so both format the
     * same way.
     */
    private DecimalFormat df2;
    private String title;

    public StatWeightCard(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public View getCardContent(Context context) {
        // Both patterns allow up to two fraction digits and drop trailing zeros, so 72.456 becomes
        // "72.46" and 70.0 becomes "70".
        df = new DecimalFormat("#.##");
        df2 = new DecimalFormat("#.##");
        // Inflated without a root, so the caller receives a parentless view.
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // initChart must run first; initView calls getters on the chart it creates.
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
        // Last minus first, so a first weight of 80.2 and a last weight of 78.7 give
        // -1.5000000000000057, which prints as "-1.5".
        change.setText(df2.format(chart.getwLast() - chart.getwFirst()));
    }

    private void initTypeFace(View view, Context context) {
        // An exception halts the remaining typeface calls and is printed; the card is still
        // returned.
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
        chart = new StatWeightLineChart();
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Clears the container so the chart is its only child.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // Stretches the chart across the container in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
