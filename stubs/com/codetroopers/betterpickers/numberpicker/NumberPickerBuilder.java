// Stand-in for Android-BetterPickers 2.x (code-troopers; served only on the old support library):
// the builder of the number dialog, with the members the app calls. show() opens a
// NumberPickerDialogFragment with the builder's androidx FragmentManager.
package com.codetroopers.betterpickers.numberpicker;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NumberPickerBuilder {
    private static final String TAG = "NumberPickerBuilder";
    private static final String DIALOG_TAG = "number_dialog";

    private FragmentManager manager;
    private int styleResId;
    private String labelText;
    private BigDecimal currentNumber;
    private BigDecimal minNumber;
    private BigDecimal maxNumber;
    private int plusMinusVisibility = View.VISIBLE;
    private int decimalVisibility = View.VISIBLE;
    private final List<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers =
            new ArrayList<NumberPickerDialogFragment.NumberPickerDialogHandler>();
    private final List<NumberPickerDialogFragment.NumberPickerDialogHandlerV2> handlersV2 =
            new ArrayList<NumberPickerDialogFragment.NumberPickerDialogHandlerV2>();

    public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    /** The theme of the dialog window. */
    public NumberPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    /** Text shown after the number field, e.g. a unit. */
    public NumberPickerBuilder setLabelText(String labelText) {
        this.labelText = labelText;
        return this;
    }

    /** The number the field starts with; null leaves it empty. */
    public NumberPickerBuilder setCurrentNumber(Integer currentNumber) {
        this.currentNumber = currentNumber == null ? null : new BigDecimal(currentNumber);
        return this;
    }

    public NumberPickerBuilder setCurrentNumber(BigDecimal currentNumber) {
        this.currentNumber = currentNumber;
        return this;
    }

    /** Entries below this are refused. */
    public NumberPickerBuilder setMinNumber(BigDecimal minNumber) {
        this.minNumber = minNumber;
        return this;
    }

    public NumberPickerBuilder setMinNumber(int minNumber) {
        return setMinNumber(new BigDecimal(minNumber));
    }

    /** Entries above this are refused. */
    public NumberPickerBuilder setMaxNumber(BigDecimal maxNumber) {
        this.maxNumber = maxNumber;
        return this;
    }

    /** View.VISIBLE lets a negative number be typed; any other value does not. */
    public NumberPickerBuilder setPlusMinusVisibility(int plusMinusVisibility) {
        this.plusMinusVisibility = plusMinusVisibility;
        return this;
    }

    /** View.VISIBLE lets a decimal point be typed; any other value does not. */
    public NumberPickerBuilder setDecimalVisibility(int decimalVisibility) {
        this.decimalVisibility = decimalVisibility;
        return this;
    }

    public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 handler) {
        handlersV2.add(handler);
        return this;
    }

    public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        handlers.add(handler);
        return this;
    }

    /** Opens the dialog; without a FragmentManager nothing is shown. */
    public void show() {
        // Only the FragmentManager is checked here, whereas the library also shows nothing when
        // setStyleResId was not called.
        if (manager == null) {
            Log.e(TAG, "setFragmentManager must be called before show()");
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        Fragment previous = manager.findFragmentByTag(DIALOG_TAG);
        if (previous != null) {
            ft.remove(previous);
        }
        NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(styleResId, labelText,
                currentNumber, minNumber, maxNumber, plusMinusVisibility, decimalVisibility);
        fragment.setHandlers(handlers, handlersV2);
        fragment.show(ft, DIALOG_TAG);
    }
}
