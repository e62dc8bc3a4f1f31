/*
 * Card that shows the diary text of one weight record in the app's custom typeface. refreshData
 * lets the owner swap in another record and update an already inflated view without inflating it
 * again.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

public class DiaryCard extends Card {
    private Weight weight;
    /**
     * Points at the text view of whichever view was last built or refreshed.
     */
    private TextView diary;

    public DiaryCard(Weight weight) {
        super("");
        this.weight = weight;
    }

    @Override
    public View getCardContent(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_diary, null);

        diary = (TextView) view.findViewById(R.id.iw_diary);
        diary.setText(weight.getDiary());
        initTypeFace(view, context);
        return view;
    }


    private void initTypeFace(View view, Context context) {
        Typeface tf = CUtil.newTypeFaceInstance(context);

        TextView dt = (TextView) view.findViewById(R.id.iw_diary_title);
        dt.setTypeface(tf);

        TextView d = (TextView) view.findViewById(R.id.iw_diary);
        d.setTypeface(tf);
    }

    /**
     * The view passed in must come from card_diary, since iw_diary is looked up in it. The stored
     * record is replaced too, so a later getCardContent shows the same text.
     */
    public void refreshData(Weight weight, View view) {
        this.weight = weight;
        this.diary = (TextView) view.findViewById(R.id.iw_diary);
        diary.setText(weight.getDiary());
    }
}
