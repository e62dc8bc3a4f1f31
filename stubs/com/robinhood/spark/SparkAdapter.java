// Stand-in for Spark (com.robinhood.spark, not served): the data of a SparkView, one y value per index.
package com.robinhood.spark;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class SparkAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int index);

    /**
     * There is no getX here, so x is always the index, unlike Spark, whose adapter can override
     * getX.
     */
    public abstract float getY(int index);

    /** Makes the views showing this adapter redraw. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
