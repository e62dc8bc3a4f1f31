// Stand-in for android-spinnerwheel (antistatic; JitPack only, not served): the items min to max
// of a wheel, as numbers.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /** Text of the item at this index, e.g. index 0 is min. */
    public CharSequence getItemText(int index) {
        // An index outside min to max still gives a number here, while the library returns null.
        return String.valueOf(minValue + index);
    }
}
