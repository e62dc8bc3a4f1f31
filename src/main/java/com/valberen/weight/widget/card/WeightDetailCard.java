/*
 * Shows one saved Weight entry as a diary card. It displays the value, signed progress, BMI from
 * the goal height, the entry date split into year, month and day, and the diary text when present.
 * getCardContent inflates the layout and fills it in one pass from the weight and goal given to
 * the constructor.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeightDetailCard extends Card {
    private Weight weight;
    private Goal goal;
    private static DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Both formatters are static and shared by all instances. applyPattern changes the shared date
     * formatter, so each date part sets its pattern right before formatting.
     */
    private static SimpleDateFormat format = new SimpleDateFormat();

    public WeightDetailCard(Weight weight, Goal goal) {
        super("");
        this.weight = weight;
        this.goal = goal;
    }

    @Override
    public View getCardContent(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_diary_show, null);
        initData(view, weight, goal);
        return view;
    }

    private void initData(View view, Weight weight, Goal goal) {

        TextView value = (TextView) view.findViewById(R.id.lwi_value);
        TextView progress = (TextView) view.findViewById(R.id.lwi_progress);
        TextView bmi = (TextView) view.findViewById(R.id.lwi_bmi);
        TextView year = (TextView) view.findViewById(R.id.lwi_year);
        TextView month = (TextView) view.findViewById(R.id.lwi_month);
        TextView day = (TextView) view.findViewById(R.id.lwi_day);
        TextView diary = (TextView) view.findViewById(R.id.lwi_diary);
        value.setText(df.format(weight.getWeight()));
        // Non-negative progress gets an explicit plus: 0 shows "+0" and 1.25 shows "+1.25".
        // Negative values keep DecimalFormat's own minus, so -0.5 shows "-0.5".
        progress.setText(weight.getProgress() >= 0 ? ("+" + df.format(weight.getProgress())) : df.format(weight.getProgress()));
        Date date = weight.getDateAddedValue();
        format.applyPattern("yyyy");
        year.setText(format.format(date));
        // "MMM" gives the abbreviated month name in the default locale, which the no-argument
        // SimpleDateFormat uses.
        format.applyPattern("MMM");
        month.setText(format.format(date));
        format.applyPattern("dd");
        day.setText(format.format(date));
        bmi.setText(df.format(CUtil.getBMI(goal.getHeight(), weight.getWeight())));
        // The diary row is hidden when the text is null, empty or only whitespace.
        if (weight.getDiary() != null && weight.getDiary().trim().length() > 0) {
            view.findViewById(R.id.lwi_diary_layout).setVisibility(View.VISIBLE);
            diary.setText(weight.getDiary());
        } else {
            view.findViewById(R.id.lwi_diary_layout).setVisibility(View.GONE);
        }
    }
}
