// Stand-in for Android-BetterPickers 1.x (doomonafireball; not served): holds the 1.x handler
// interface. The dialog itself is the 2.x stand-in's
// (com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment), opened by this
// package's NumberPickerBuilder.
package com.doomonafireball.betterpickers.numberpicker;

public final class NumberPickerDialogFragment {

    public interface NumberPickerDialogHandler {
        void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber);
    }

    private NumberPickerDialogFragment() {
    }
}
