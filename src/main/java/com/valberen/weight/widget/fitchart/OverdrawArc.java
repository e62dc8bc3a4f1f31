/*
 * Draws each segment as one arc from -90 degrees, the top of the bounds, to the segment's end
 * angle, scaled by the animation progress; the sweep limit is ignored.
 */
package com.valberen.weight.widget.fitchart;

import android.graphics.Path;
import android.graphics.RectF;

class OverdrawArc extends ArcBase implements ArcPathProvider {
  public OverdrawArc(RectF bounds, ChartSegment segment) {
    super(bounds, segment);
  }

  @Override public Path createPath(float interpolatedTime, float maxSweepAngle) {
    // Example: start 0, sweep 90, time 0.5 gives (90 + 0 + 90) * 0.5 = 90, so the arc runs from
    // -90 to 0.
    float sweep = (getSegment().getSweep() + getSegment().getStart() - -90) * interpolatedTime;
    Path path = new Path();
    path.addArc(getBounds(), -90, sweep);
    return path;
  }
}
