package com.valberen.weight.widget.chart;

/**
 * Holds one plotted dot: its ordinal, a weight and its X/Y position.
 */
class ChartEntryData {
	/** Ordinal number of the dot. */
	int ordinal;
	int weight;
	/** The position on the axis X. */
	float x;
	/** The position on the axis Y. */
	float y;
}
