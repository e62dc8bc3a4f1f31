/*
 * Draws a segment as a plain arc that shows up only once the sweep limit reaches the segment's
 * start. The arc is cut off so it never reaches past that limit, and the interpolated time is not
 * used.
 */
package com.valberen.weight.widget.fitchart;

import android.graphics.Path;
import android.graphics.RectF;

class LinearArc extends ArcBase implements ArcPathProvider {
  public LinearArc(RectF bounds, ChartSegment segment) {
    super(bounds, segment);
  }

  @Override public Path createPath(float interpolatedTime, float maxSweepAngle) {
    Path path = null;
    // Example: start 90, sweep 60, limit 120 gives an arc from 90 that sweeps 30. With limit 80 no
    // path is made and null is returned, so callers must handle a null path.
    if (getSegment().getStart() <= maxSweepAngle) {
      path = new Path();
      float clampedSweep = limitSweep(maxSweepAngle, getSegment());
      path.addArc(getBounds(), getSegment().getStart(), clampedSweep);
    }
    return path;
  }

  private float limitSweep(float maxSweepAngle, ChartSegment segment) {
    return segment.getStart() + segment.getSweep() > maxSweepAngle ? maxSweepAngle - segment.getStart()
        : segment.getSweep();
  }
}
