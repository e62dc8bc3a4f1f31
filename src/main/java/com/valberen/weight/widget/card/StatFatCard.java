/*
 * Produces the content view for a body-fat statistics card. getCardContent inflates the common
 * stat layout and installs a newly built fat line chart in the chart_layout container. It then
 * writes the high, low, average and change figures, each followed by a percent sign, from that
 * chart's getters, and sets one typeface on the title, the labels and the values. initView reads
 * the chart field that initChart sets, so the calls must stay in that order. Every call creates a
 * fresh view, chart and formatter.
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
import com.valberen.weight.widget.chart.StatFatLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatFatCard extends Card {
    /**
     * Set by initChart and read by initView; null until initChart has run.
     */
    private StatFatLineChart chart;
    private DecimalFormat df;
    private String title;

    public StatFatCard(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public View getCardContent(Context context) {
        // Formats with up to two fraction digits and no trailing zeros, using the default locale's
        // separator, so 23.456 becomes "23.46".
        df = new DecimalFormat("#.##");
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // Must run first because initView calls getters on the chart this step creates.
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
        // The empty-string prefix turns the expression into string concatenation, and "%" is
        // appended after formatting, so 23.456 shows as "23.46%".
        hight.setText("" + df.format(chart.getFatHight()) + "%");
        low.setText("" + df.format(chart.getFatLow()) + "%");
        avg.setText("" + df.format(chart.getFatAvg()) + "%");
        // The difference is taken before formatting, so a first value of 25.0 and a last value of
        // 23.5 show as "-1.5%"; the change is a difference of the two percentages.
        change.setText("" + df.format(chart.getFatLast() - chart.getFatFirst()) + "%");
    }

    private void initTypeFace(View view, Context context) {
        // Any exception, including a missing view, stops the remaining typeface assignments and is
        // only printed, so the card still renders.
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
        chart = new StatFatLineChart();
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Clears the container so the chart becomes its only child.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // Makes the chart fill the container in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
