// Stand-in for Google Fit (play-services-fitness, not served): the value of one field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private boolean set;
    private float value;

    Value() {
    }

    public void setFloat(float value) {
        this.value = value;
        this.set = true;
    }

    /** The float set, 0 when unset. */
    public float asFloat() {
        return value;
    }

    @Override
    public String toString() {
        return set ? String.valueOf(value) : "unset";
    }
}
