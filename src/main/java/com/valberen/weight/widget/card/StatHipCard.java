/*
 * Creates the content for a hip statistics card. getCardContent inflates card_stat_common and
 * places a newly built hip line chart in the chart_layout container. It then writes that chart's
 * high, low and average values and its last-minus-first change into the value views, and sets a
 * shared typeface on the title, labels and values. Because initView reads the chart field that
 * initChart assigns, initChart has to be called first. A new view, chart and formatter are made on
 * every call.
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
import com.valberen.weight.widget.chart.StatHipLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatHipCard extends Card {
    /**
     * Written by initChart and read by initView; null before the first getCardContent call.
     */
    private StatHipLineChart chart;
    private DecimalFormat df;
    private String title;

    public StatHipCard(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public View getCardContent(Context context) {
        // Keeps up to two fraction digits without trailing zeros, with a locale-dependent
        // separator, so 101.456 becomes "101.46".
        df = new DecimalFormat("#.##");
        // With no root passed, the view is returned parentless for the caller to attach.
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // Has to precede initView, which would otherwise dereference a null chart field.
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
        // Computed as last minus first before formatting, so 102.0 followed by 100.5 shows "-1.5".
        change.setText(df.format(chart.getwLast() - chart.getwFirst()));
    }

    private void initTypeFace(View view, Context context) {
        // Failures are printed and swallowed; any view after the failing line keeps its default
        // font.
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
        chart = new StatHipLineChart();
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Clears the container so the chart is its only child.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // Sizes the chart to fill the container in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
