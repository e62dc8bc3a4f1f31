// Stand-in for AChartEngine (not served): a line stroke; DASHED draws series lines dashed.
package org.achartengine.renderer;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

public class BasicStroke {
    /**
     * Only DASHED here; AChartEngine's BasicStroke also defines SOLID, DOTTED and DASH_DOT.
     */
    public static final BasicStroke DASHED = new BasicStroke(new float[] { 10, 10 });

    private final float[] intervals;

    private BasicStroke(float[] intervals) {
        this.intervals = intervals;
    }

    /** The path effect that draws a line with this stroke. */
    PathEffect toPathEffect() {
        return new DashPathEffect(intervals, 0);
    }
}
