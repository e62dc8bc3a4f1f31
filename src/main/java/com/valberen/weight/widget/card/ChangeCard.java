/*
 * Card showing how much the latest weight changed over a day, a week, two weeks and a month. The
 * constructor loads the latest record, asks WeightManager for the records a week, two weeks and a
 * month before that record's date, and puts all four in the display unit. getCardContent only
 * formats these stored snapshots, so a new card is needed to show newer data.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.WeightManager;

public class ChangeCard extends Card {

    /**
     * Snapshots taken once in the constructor; nothing reloads them.
     */
    private Weight recent, week, twoWeek, month;
    private Context context;

    public ChangeCard(String title, Context context) {
        super(title);
        this.context = context;
        WeightManager wm = new WeightManager();
        recent = WeightDB.getLastWeight();
        // The periods are counted back from the latest record's date, not from today.
        week = wm.getByLastWeek(recent.getDateAdded());
        twoWeek = wm.getByLast2Week(recent.getDateAdded());
        month = wm.getByLastMonth(recent.getDateAdded());
        // Every snapshot gets the same unit so the differences below compare like with like.
        int unit = this.context.getSharedPreferences("worktrack_setting", 0).getInt("PARAM_UNIT", 0);
        recent.setUnit(unit);
        week.setUnit(unit);
        twoWeek.setUnit(unit);
        month.setUnit(unit);
    }

    @Override
    public View getCardContent(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_change, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView dayView = (TextView) view.findViewById(R.id.wc_last_day);
        TextView weekView = (TextView) view.findViewById(R.id.wc_last_week);
        TextView twoWeekView = (TextView) view.findViewById(R.id.wc_last_two_week);
        TextView monthView = (TextView) view.findViewById(R.id.wc_last_month);

        //set data
        dayView.setText(String.valueOf(CUtil.formatDouble(recent.getProgress())));
        // Each period's change comes from CUtil.numSubtract on the latest weight and that period's
        // weight, in that order. The day row above uses the latest record's stored progress
        // instead.
        weekView.setText(String.valueOf(CUtil.formatDouble(CUtil.numSubtract(recent.getWeight(), week.getWeight()))));
        twoWeekView.setText(String.valueOf(CUtil.formatDouble(CUtil.numSubtract(recent.getWeight(), twoWeek.getWeight()))));
        monthView.setText(String.valueOf(CUtil.formatDouble(CUtil.numSubtract(recent.getWeight(), month.getWeight()))));
    }
}
