package com.valberen.weight.widget.chart;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * Common interface for charts.
 */
public interface IDemoChart {
	/**
	 * A chart supplies a name, a description and a view built from the given Context.
	 */
	public static final String NAME = "name";
	public static final String DESC = "desc";

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	String getName();

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	String getDesc();

	/**
	 * Builds the chart view.
	 * 
	 * @param context
	 *            the context
	 * @return the chart view
	 */
	GraphicalView execute(Context context);
}
