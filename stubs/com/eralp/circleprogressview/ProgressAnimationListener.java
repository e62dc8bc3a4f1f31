// Stand-in for CircleProgressView (eralpyucel; JitPack only, not served): told about each step
// of the progress animation and its end.
package com.eralp.circleprogressview;

public interface ProgressAnimationListener {
    void onValueChanged(float value);

    void onAnimationEnd();
}
