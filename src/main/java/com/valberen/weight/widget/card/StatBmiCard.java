/*
 * Builds the body of a statistics card. getCardContent inflates the shared card_stat_common layout
 * and places a newly built BMI line chart in its chart_layout container. It then fills the high,
 * low, average and change values from getters on that same chart object, and applies one custom
 * typeface to the title and to every label and value. The chart field links these steps, so
 * initChart has to run before initView. Each call builds a new view, chart and formatter, and
 * nothing is carried over between calls.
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
import com.valberen.weight.widget.chart.StatBmiLineChart;

import java.text.DecimalFormat;

import org.achartengine.GraphicalView;

public class StatBmiCard extends Card {
    /**
     * Assigned only in initChart and read in initView; it stays null until getCardContent has run
     * initChart.
     */
    private StatBmiLineChart chart;
    private DecimalFormat df;
    private String title;

    public StatBmiCard(String title) {
        super(title);
        this.title = title;
    }

    @Override
    public View getCardContent(Context context) {
        // "#.##" prints at most two fraction digits and drops trailing zeros, so 24.567 becomes
        // "24.57" and 22.0 becomes "22". Because the pattern constructor is used, the decimal
        // separator follows the default locale.
        df = new DecimalFormat("#.##");
        // Inflated with a null root, so the view has no parent here and is handed back for the
        // caller to attach.
        View view = LayoutInflater.from(context).inflate(R.layout.card_stat_common, null);
        // This must come before initView, which dereferences the chart field this call assigns.
        initChart(view, context);
        initView(view);
        initTypeFace(view, context);
        return view;
    }

    private void initView(View view){
        TextView titleView = (TextView) view.findViewById(R.id.title) ;
        TextView hight = (TextView) view.findViewById(R.id.pl_high_value) ;
        TextView low = (TextView) view.findViewById(R.id.pl_low_value) ;
        TextView avg = (TextView) view.findViewById(R.id.pl_avg_value) ;
        TextView change = (TextView) view.findViewById(R.id.pl_change_value) ;
        titleView.setText(title);
        hight.setText(df.format(chart.getwHight()) );
        low.setText(df.format(chart.getwLow()) );
        avg.setText(df.format(chart.getwAvg()) );
        // Change is last minus first, so a fall shows as negative: a first value of 25.3 and a
        // last value of 24.1 give -1.1999999999999993, which prints as "-1.2".
        change.setText(df.format(chart.getwLast() - chart.getwFirst()));
    }

    private void initTypeFace(View view, Context context){
        // Any exception skips the rest of the block, so views after the failing line keep their
        // default font while the card is still returned.
        try {
            Typeface tf = CUtil.newTypeFaceInstance(context);
            TextView title = (TextView) view.findViewById(R.id.title) ;
            title.setTypeface(tf);
            TextView hight_label = (TextView) view.findViewById(R.id.pl_high_label) ;
            hight_label.setTypeface(tf);
            TextView hight_value = (TextView) view.findViewById(R.id.pl_high_value) ;
            hight_value.setTypeface(tf);
            TextView low_label = (TextView) view.findViewById(R.id.pl_low_label) ;
            low_label.setTypeface(tf);
            TextView low_value = (TextView) view.findViewById(R.id.pl_low_value) ;
            low_value.setTypeface(tf);
            TextView avg_label = (TextView) view.findViewById(R.id.pl_avg_label) ;
            avg_label.setTypeface(tf);
            TextView avg_value = (TextView) view.findViewById(R.id.pl_avg_value) ;
            avg_value.setTypeface(tf);
            TextView change_label = (TextView) view.findViewById(R.id.pl_change_label) ;
            change_label.setTypeface(tf);
            TextView change_value = (TextView) view.findViewById(R.id.pl_change_value) ;
            change_value.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initChart(View container, Context context)
    {
        chart = new StatBmiLineChart();
        GraphicalView view = chart.execute(context);
        LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
        // Removes anything the layout put in the container, so the chart becomes its only child.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        // Both dimensions fill the parent, so the chart takes the container's full size.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(view);
        myLayout.invalidate();
    }
}
