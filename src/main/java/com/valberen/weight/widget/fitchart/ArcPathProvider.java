/*
 * Builds one segment's arc path from the animation progress and the current sweep limit.
 */
package com.valberen.weight.widget.fitchart;

import android.graphics.Path;

interface ArcPathProvider {
  Path createPath(float interpolatedTime, float maxSweepAngle);
}
