// Stand-in for MPAndroidChart v3.0.x (not served): the row of data set labels under a chart.
package com.github.mikephil.charting.components;

/**
 * Holds only ComponentBase settings here, unlike MPAndroidChart's Legend, which also has form and
 * position settings.
 */
public class Legend extends ComponentBase {
}
