/*
 * Keeps the bounds and segment that an arc path is built from; subclasses read both through the
 * package-private getters.
 */
package com.valberen.weight.widget.fitchart;

import android.graphics.RectF;

abstract class ArcBase {
  private final RectF bounds;
  private final ChartSegment segment;

  ChartSegment getSegment() {
    return segment;
  }

  RectF getBounds() {
    return bounds;
  }

  public ArcBase(RectF bounds, ChartSegment segment) {
    this.bounds = bounds;
    this.segment = segment;
  }

}
