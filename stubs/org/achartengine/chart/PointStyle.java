// Stand-in for AChartEngine (not served): how the points of a line series are marked.
package org.achartengine.chart;

/**
 * Only POINT and CIRCLE here; AChartEngine's PointStyle also has X, TRIANGLE, SQUARE and DIAMOND.
 */
public enum PointStyle { POINT, CIRCLE }
