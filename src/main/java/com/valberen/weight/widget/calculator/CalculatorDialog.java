/*
 * Builds its whole view in code: a display over four rows of buttons taken from KEYS, each button
 * sending its label to press. press sorts the label with categoryOf and edits the shared state.
 * entry is the number being typed, accumulator the running result, pendingOperator the operator
 * awaiting its second number, and freshEntry whether the next digit starts a new entry.
 * applyPending folds entry into accumulator on each operator and on "=", which gives the
 * left-to-right order.
 */
package com.valberen.weight.widget.calculator;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A small four-function calculator for whole numbers. The operators work left to right as typed
 * (2 + 3 × 4 = 20). "=" hands the result, rounded to a whole number, to the equal callback (or to
 * the activity when it implements OnCalculateListener) and closes the dialog.
 */
public class CalculatorDialog extends DialogFragment {
    /**
     * Caps the length of entry; digits typed after 12 characters are dropped.
     */
    private static final int MAX_DIGITS = 12;
    /**
     * The operator labels are the exact strings matched in categoryOf and applyPending. Any other
     * label is taken for a digit and appended to entry.
     */
    private static final String[][] KEYS = {
            {"7", "8", "9", "÷"},
            {"4", "5", "6", "×"},
            {"1", "2", "3", "−"},
            {"C", "0", "=", "+"},
    };

    /** Receives the result of "=". */
    public interface OnCalculateListener {
        void onCalculate(long rlt);
    }

    /**
     * When null, deliver falls back to the activity if it implements OnCalculateListener.
     */
    private OnCalculateListener equalCallback;
    private TextView display;
    private double accumulator = 0;
    private String pendingOperator;
    /**
     * Always a number string, either typed digits or a result written by format, so
     * Double.parseDouble in applyPending can read it.
     */
    private String entry = "0";
    /**
     * True after clear and after every applyPending, so the next digit replaces the shown result
     * instead of extending it.
     */
    private boolean freshEntry = true;

    public void setEqualCallback(OnCalculateListener equalCallback) {
        this.equalCallback = equalCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        display = new TextView(getActivity());
        display.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        display.setSingleLine(true);
        display.setPadding(pad, pad, pad, pad);
        root.addView(display, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(getActivity());
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(getActivity());
                button.setText(key);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Shows the starting 0; before this point display is null and showEntry does nothing.
        showEntry();
        return root;
    }

    private static KeypadButtonCategory categoryOf(String key) {
        switch (key) {
            case "C":
                return KeypadButtonCategory.CLEAR;
            case "=":
                return KeypadButtonCategory.RESULT;
            case "+":
            case "−":
            case "×":
            case "÷":
                return KeypadButtonCategory.OPERATOR;
            default:
                return KeypadButtonCategory.NUMBER;
        }
    }

    private void press(String key) {
        switch (categoryOf(key)) {
            case NUMBER:
                // Example: after 5 +, the display shows 5 and freshEntry is true, so typing 3
                // resets entry to 0 and then makes it 3.
                if (freshEntry) {
                    entry = "0";
                    freshEntry = false;
                }
                if (entry.length() < MAX_DIGITS) {
                    // A lone 0 is replaced, so typing 0 and then 7 gives 7, and repeated zeros
                    // stay a single 0.
                    entry = "0".equals(entry) ? key : entry + key;
                }
                showEntry();
                break;
            case OPERATOR:
                // Two operators in a row only swap the pending operator, because freshEntry is
                // already true and applyPending leaves accumulator unchanged.
                if (!applyPending()) {
                    return;
                }
                pendingOperator = key;
                break;
            case CLEAR:
                accumulator = 0;
                pendingOperator = null;
                entry = "0";
                freshEntry = true;
                showEntry();
                break;
            case RESULT:
                if (!applyPending()) {
                    return;
                }
                pendingOperator = null;
                // Example: 7 ÷ 2 = leaves accumulator at 3.5, and Math.round passes 4 to deliver.
                deliver(Math.round(accumulator));
                break;
            default:
                break;
        }
    }

    /**
     * Works out the pending operation with the number typed since (the typed number alone when
     * there is none) and shows the result. False after a division by zero, which clears it all.
     */
    private boolean applyPending() {
        double value = Double.parseDouble(entry);
        // With no pending operator, the typed number becomes the running value. With one pending
        // but no new digits, the running value is kept, so 5 + = gives 5.
        if (pendingOperator == null || freshEntry) {
            if (pendingOperator == null) {
                accumulator = value;
            }
        } else if ("+".equals(pendingOperator)) {
            accumulator += value;
        } else if ("−".equals(pendingOperator)) {
            accumulator -= value;
        } else if ("×".equals(pendingOperator)) {
            accumulator *= value;
        } else if ("÷".equals(pendingOperator)) {
            // Division by zero resets everything as C does and shows a message in place of a
            // number. press then returns without setting an operator or delivering.
            if (value == 0) {
                accumulator = 0;
                pendingOperator = null;
                entry = "0";
                freshEntry = true;
                display.setText("÷ 0");
                return false;
            }
            accumulator /= value;
        }
        freshEntry = true;
        // Writing the result back into entry lets the next operator reuse it as its left-hand
        // value.
        entry = format(accumulator);
        showEntry();
        return true;
    }

    private void deliver(long result) {
        OnCalculateListener listener = equalCallback;
        // The activity is used only when no callback was set. With neither, the result is dropped,
        // but the dialog still closes.
        if (listener == null && getActivity() instanceof OnCalculateListener) {
            listener = (OnCalculateListener) getActivity();
        }
        if (listener != null) {
            listener.onCalculate(result);
        }
        dismiss();
    }

    private static String format(double value) {
        // Whole values below 1e15 print without a decimal part, so 20.0 becomes 20. Other values
        // keep Double's own text, such as 3.5, or exponent form for large numbers, which
        // parseDouble still reads.
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    private void showEntry() {
        // display is null until onCreateView has built it.
        if (display != null) {
            display.setText(entry);
        }
    }
}
