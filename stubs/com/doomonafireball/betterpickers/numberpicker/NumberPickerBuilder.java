// Stand-in for Android-BetterPickers 1.x (doomonafireball; not served): the 1.x builder with the
// members the app calls. It passes everything on to the 2.x stand-in's builder, whose dialog
// calls the 1.x handlers with the number typed.
package com.doomonafireball.betterpickers.numberpicker;

import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;

public class NumberPickerBuilder {
    private final com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder builder =
            new com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder();

    public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
        builder.setFragmentManager(manager);
        return this;
    }

    public NumberPickerBuilder setStyleResId(int styleResId) {
        builder.setStyleResId(styleResId);
        return this;
    }

    public NumberPickerBuilder setMinNumber(int minNumber) {
        builder.setMinNumber(new BigDecimal(minNumber));
        return this;
    }

    public NumberPickerBuilder setPlusMinusVisibility(int plusMinusVisibility) {
        builder.setPlusMinusVisibility(plusMinusVisibility);
        return this;
    }

    public NumberPickerBuilder setDecimalVisibility(int decimalVisibility) {
        builder.setDecimalVisibility(decimalVisibility);
        return this;
    }

    public NumberPickerBuilder addNumberPickerDialogHandler(final NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        builder.addNumberPickerDialogHandler(
                new com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative,
                            double fullNumber) {
                        handler.onDialogNumberSet(reference, number, decimal, isNegative, fullNumber);
                    }
                });
        return this;
    }

    /** Opens the dialog; without a FragmentManager nothing is shown. */
    public void show() {
        builder.show();
    }
}
