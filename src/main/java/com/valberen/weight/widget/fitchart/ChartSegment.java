/*
 * Holds one segment's value and color, plus the start angle, sweep angle and paint that are set on
 * it later. applyPaint keeps the given paint and sets that paint's color to the segment color, so
 * the caller's Paint object is changed in place.
 */
package com.valberen.weight.widget.fitchart;

import android.graphics.Paint;

public class ChartSegment {
  private final float value;
  private final int color;
  private Paint paint;
  private float start;
  private float sweep;

  float getValue() {
    return value;
  }

  void applyPaint(Paint paint) {
    this.paint = paint;
    paint.setColor(color);
  }

  void setStart(float start) {
    this.start = start;
  }

  void setSweep(float sweep) {
    this.sweep = sweep;
  }

  float getStart() {
    return start;
  }

  float getSweep() {
    return sweep;
  }

  Paint getPaint() {
    return paint;
  }

  public ChartSegment(float value, int color) {
    this.value = value;
    this.color = color;
  }
}
