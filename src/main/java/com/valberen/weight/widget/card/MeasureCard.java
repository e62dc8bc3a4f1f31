/*
 * Builds the card body in code on each getCardContent call: a vertical layout padded by 12 dp,
 * holding a bold 18 sp title and a note set half a padding below it. Both texts come from string
 * resources, so the card's wording changes only there.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;

/**
 * First-run card above the profile and goal cards: a heading and a short note on what to enter
 * below. It binds no data.
 */
public class MeasureCard extends Card {

    @Override
    public View getCardContent(Context context) {
        // 12 dp converted to pixels with the screen density and rounded; the note reuses half of
        // it as its top gap.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(R.string.measurecard_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        view.addView(title);

        TextView note = new TextView(context);
        note.setText(R.string.measurecard_note);
        note.setPadding(0, pad / 2, 0, 0);
        view.addView(note);
        return view;
    }
}
