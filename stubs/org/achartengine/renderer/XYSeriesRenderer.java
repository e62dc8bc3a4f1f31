// Stand-in for AChartEngine (not served): how one XY series is drawn (line, points, values, fill).
package org.achartengine.renderer;

import android.graphics.PathEffect;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-series drawing settings in plain fields with fixed defaults that the getters return
 * unchanged; unlike AChartEngine, it offers no getter for the bounding-points flag.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float lineWidth = 1;
    private float pointStrokeWidth = 1;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    private float chartValuesSpacing = 5;
    private BasicStroke stroke;
    private boolean showLegendItem = true;
    private boolean displayBoundingPoints = true;
    private final List<FillOutsideLine> fillOutsideLines = new ArrayList<FillOutsideLine>();

    /** Fills the area between the series line and the bottom of the chart. */
    public static class FillOutsideLine {
        /**
         * Only BOUNDS_ALL exists in this stub, while AChartEngine's enum also offers other fill
         * modes such as BELOW and ABOVE.
         */
        public enum Type { BOUNDS_ALL }

        private final Type type;
        /**
         * The color starts at 0 in this stub, unlike AChartEngine, which gives it a
         * semi-transparent default.
         */
        private int color;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    public void setPointStrokeWidth(float pointStrokeWidth) {
        this.pointStrokeWidth = pointStrokeWidth;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        this.chartValuesTextSize = chartValuesTextSize;
    }

    public float getChartValuesSpacing() {
        return chartValuesSpacing;
    }

    public void setChartValuesSpacing(float chartValuesSpacing) {
        this.chartValuesSpacing = chartValuesSpacing;
    }

    /** The dash effect of the line, or null for a solid line. */
    public PathEffect getStrokeEffect() {
        return stroke == null ? null : stroke.toPathEffect();
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }

    /** Stored only: this chart always draws every point of a series. */
    public void setDisplayBoundingPoints(boolean displayBoundingPoints) {
        this.displayBoundingPoints = displayBoundingPoints;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fillOutsideLines.add(fill);
    }

    public List<FillOutsideLine> getFillOutsideLines() {
        return fillOutsideLines;
    }
}
