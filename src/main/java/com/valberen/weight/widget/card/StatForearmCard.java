/*
 * Supplies the view for a forearm statistics card. getCardContent inflates the shared stat layout
 * and mounts a newly built forearm line chart into chart_layout. It then shows the chart's high,
 * low and average values and the last-minus-first change, and finally applies a custom typeface to
 * the title and to every label and value. The chart field carries the chart from initChart to
 * initView, so that order is required. Each call rebuilds the view, chart and formatter from
 * scratch.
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
import com.valberen.weight.widget.chart.StatForearmLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatForearmCard extends Card {
    /**
     * Only initChart assigns this field; initView depends on it being set already.
     */
    private StatForearmLineChart chart;
    private DecimalFormat df;
    private String title;

    public StatForearmCard(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public View getCardContent(Context context) {
        // Pattern "#.##" rounds to at most two decimals and omits trailing zeros, so 28.349
        // becomes "28.35" and 27.0 becomes "27".
        df = new DecimalFormat("#.##");
        // A null root leaves the inflated view without a parent; it is returned unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // Runs before initView because initView calls getters on the chart built here.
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
        // Change equals last minus first, so growth from 27.5 to 28.25 displays as "0.75", and a
        // decrease displays with a minus sign.
        change.setText(df.format(chart.getwLast() - chart.getwFirst()));
    }

    private void initTypeFace(View view, Context context) {
        // One exception anywhere in this block leaves the remaining views in their default font;
        // it is printed and then swallowed.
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
        chart = new StatForearmLineChart();
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Clears the container so the new chart ends up as its only child.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // Fills the container's width and height with the chart.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
