/*
 * Card that shows a record's body fat and lets the user edit it with a number picker.
 * getCardContent must run first: it stores the host, which has to be an InputWeightActivity
 * because the picker needs its support fragment manager. A picked value is written straight into
 * the shared Weight object and the text is redrawn; saving the record is left to the object's
 * owner.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;
import com.valberen.weight.activity.InputWeightActivity;
import com.valberen.weight.model.Weight;

public class FatCard extends Card implements View.OnClickListener {
    /**
     * Tag passed through showInputDialog to its handler; fat is the only type handled.
     */
    private final int TYPE_FAT = 0;
    private Weight weight;
    private InputWeightActivity context;
    private TextView fat;

    public FatCard(Weight weight) {
        super();
        this.weight = weight;
    }

    @Override
    public View getCardContent(Context context) {
        // Any other kind of Context throws ClassCastException here.
        this.context = (InputWeightActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_fat, null);
        initView(view, weight);
        initData();
        return view;
    }

    private void initView(View view, Weight weight) {
        fat = (TextView) view.findViewById(R.id.iw_fat_value);
        fat.setOnClickListener(this);
    }

    private void initData() {
        // Zero or less shows "--", e.g. 0 gives "--" and 21.5 gives "21.5".
        fat.setText(weight.getFat() > 0 ? String.valueOf(weight.getFat()) : "--");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iw_fat_value) {
            showInputDialog(TYPE_FAT);
        }
    }

    private void showInputDialog(final int type) {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(context.getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                if (type == TYPE_FAT) {
                    // Only the in-memory Weight changes here; nothing is written to the database.
                    weight.setFat(fullNumber);
                }
                initData();
            }
        });
        // A minimum of 1 and a hidden sign button keep the entered fat positive.
        dpb.setMinNumber(1);
        dpb.setPlusMinusVisibility(View.INVISIBLE);

        dpb.show();
    }
}
