/*
 * Builds a card that shows a line chart from StatWristLineChart next to its high, low, average and
 * change figures. getCardContent inflates the shared stat layout, then calls initChart, initView
 * and initTypeFace in that order. initView reads every number from the chart object that initChart
 * creates, so the chart must be built first. The formatter and chart fields are rebuilt on each
 * getCardContent call.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.chart.StatWristLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatWristCard extends Card {
    private DecimalFormat df;
    private StatWristLineChart chart;
    private String title;

    public StatWristCard(String title){
        super(title);
        this.title=title;
    }

    @Override
    public View getCardContent(Context context) {
        // "#.##" keeps at most two fraction digits and drops trailing zeros, so 72.50 shows as
        // "72.5" and 72.456 rounds to "72.46".
        df = new DecimalFormat("#.##");
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // Must run before initView, because initView calls getters on the chart field that this
        // step assigns.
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
        // The change is the last value minus the first, so a drop from 80.0 to 78.5 shows as
        // "-1.5".
        change.setText(df.format(chart.getwLast() - chart.getwFirst()));
    }

    private void initTypeFace(View view, Context context) {
        // If a view lookup or the typeface load throws, the exception is printed and swallowed.
        // Views after the failing one keep their default font.
        try{
            Typeface tf = CUtil.newTypeFaceInstance(context);
            ((TextView)view.findViewById(R.id.title)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_high_label)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_high_value)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_low_label)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_low_value)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_avg_label)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_avg_value)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_change_label)).setTypeface(tf);
            ((TextView)view.findViewById(R.id.pl_change_value)).setTypeface(tf);

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    private void initChart(View container, Context context) {
        chart = new StatWristLineChart();
        // execute builds the chart view for this context. The rest of the method places that view
        // inside chart_layout.
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Clears any children chart_layout already has, so that only the new chart view remains.
        myLayout.removeAllViews();
        // 0xffffffff is opaque white in ARGB. The container and the chart view both get it.
        myLayout.setBackgroundColor(0xffffffff);
        view.setBackgroundColor(0xffffffff);
        // MATCH_PARENT in both directions makes the chart fill its container.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
