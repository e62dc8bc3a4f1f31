/*
 * Summarizes the whole weight history on one card: start, goal, total progress, average change per
 * day, week and month, and the highest and lowest entries. The field initializers query WeightDB
 * and GoalDB when the card is constructed. The constructor then applies the unit preference to
 * each loaded record. getCardContent only formats those same objects into the inflated layout, so
 * the figures reflect the data as it stood at construction, not at display.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.text.DecimalFormat;

public class StaticCard extends Card {
    /**
     * These initializers run before the constructor body, which is why the constructor can call
     * setUnit on all five records.
     */
    private Weight recent = WeightDB.getLastWeight();
    private Weight start = WeightDB.getFirstWeight();
    /**
     * The bounds 0 and Long.MAX_VALUE are the widest range a long allows, passed with COL_WEIGHT
     * to both the highest and the lowest query.
     */
    private Weight high = WeightDB.getHighestWeight(Weight.COL_WEIGHT, 0, Long.MAX_VALUE);
    private Weight low = WeightDB.getLowestWeight(Weight.COL_WEIGHT, 0, Long.MAX_VALUE);
    private Goal goal = GoalDB.getGoal();

    public StaticCard(String title, Context context) {
        super(title);
        // The unit is read from the worktrack_setting preferences under PARAM_UNIT and defaults to
        // 0 when unset. The same int is applied to every record before formatting.
        int unit = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getInt("PARAM_UNIT", 0);
        recent.setUnit(unit);
        start.setUnit(unit);
        high.setUnit(unit);
        low.setUnit(unit);
        goal.setUnit(unit);
    }

    @Override
    public View getCardContent(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_static, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        TextView startView=(TextView)view.findViewById(R.id.ws_start_value);
        TextView startDateView=(TextView)view.findViewById(R.id.ws_start_date);
        TextView goalView=(TextView)view.findViewById(R.id.ws_goal_value);
        TextView toGoalView=(TextView)view.findViewById(R.id.ws_to_goal);
        TextView totoalProgressView=(TextView)view.findViewById(R.id.ws_total_progress);
        TextView avgDailyView=(TextView)view.findViewById(R.id.ws_avg_day);
        TextView avgWeeklyView=(TextView)view.findViewById(R.id.ws_avg_week);
        TextView avgMonthlyView=(TextView)view.findViewById(R.id.ws_avg_month);
        TextView highView=(TextView)view.findViewById(R.id.ws_high_value);
        TextView highDateView=(TextView)view.findViewById(R.id.ws_high_date);
        TextView lowView=(TextView)view.findViewById(R.id.ws_low_value);
        TextView lowDateView=(TextView)view.findViewById(R.id.ws_low_date);

        DecimalFormat df=new DecimalFormat("#.##");
        DecimalFormat pdf=new DecimalFormat("#.##");
        // The +1 keeps the divisor at least 1 when getDays yields 0, for example when the first
        // and latest entries fall on the same day.
        int allDays = CUtil.getDays(recent.getDateAddedValue(), start.getDateAddedValue())+1;
        // Integer division plus one: 10 days gives 10/7+1 = 2 weeks and 10/30+1 = 1 month, so
        // neither divisor can be zero.
        int allWeeks=allDays/7+1;
        int allMonths=allDays/30+1;
        // Progress is recent minus start, so a change from 80 to 77.5 gives -2.5.
        double totalPro=CUtil.numSubtract(recent.getWeight(), start.getWeight());

        startView.setText(df.format(start.getWeight()));
        startDateView.setText(CUtil.getDateFormatFull(start.getDateAdded()));
        goalView.setText(df.format(goal.getWeight()));
        // With -2.5 over 10 days this shows -0.25 per day. The weekly line shows -1.25 over 2
        // weeks and the monthly line -2.5 over 1 month.
        avgDailyView.setText(pdf.format(CUtil.numDivide(totalPro, allDays)));
        avgWeeklyView.setText(pdf.format(CUtil.numDivide(totalPro, allWeeks)));
        avgMonthlyView.setText(pdf.format(CUtil.numDivide(totalPro, allMonths)));
        totoalProgressView.setText(df.format(totalPro));
        // Distance to goal is goal minus recent, so a goal of 70 with a recent 77.5 shows -7.5.
        toGoalView.setText(df.format(CUtil.numSubtract(goal.getWeight(), recent.getWeight())));
        highView.setText(df.format(high.getWeight()));
        highDateView.setText(CUtil.getDateFormatFull(high.getDateAdded()));
        lowView.setText(df.format(low.getWeight()));
        lowDateView.setText(CUtil.getDateFormatFull(low.getDateAdded()));
    }
}
