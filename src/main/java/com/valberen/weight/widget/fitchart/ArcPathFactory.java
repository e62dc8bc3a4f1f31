/*
 * Chooses how a segment's arc is drawn: LINEAR gives a LinearArc, and any other style, null
 * included, gives an OverdrawArc.
 */
package com.valberen.weight.widget.fitchart;

import android.graphics.RectF;

class ArcPathFactory {
  public static ArcPathProvider create(ChartStyle chartStyle, ChartSegment segment, RectF bounds) {
    if (chartStyle == ChartStyle.LINEAR) {
      return new LinearArc(bounds, segment);
    } else {
      return new OverdrawArc(bounds, segment);
    }
  }

}
