/*
 * Binds the fragment's single SlidingLayer field and clears it in unbind.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

public class MealDietPlanDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a second unbind finds null and throws.
     */
    private MealDietPlanDetailFragment target;

    /**
     * The lookup also casts to SlidingLayer, so a different widget at that id throws.
     */
    @UiThread
    public MealDietPlanDetailFragment_ViewBinding(MealDietPlanDetailFragment target, View source) {
        this.target = target;

        // findRequiredView throws if R.id.slidingLayer is absent from the layout, naming the field
        // in the message.
        target.mSlidingLayer = Utils.findRequiredViewAsType(source, R.id.slidingLayer, "field 'mSlidingLayer'", SlidingLayer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target and nulls the field before clearing, so calling unbind twice throws
        // IllegalStateException.
        MealDietPlanDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view reference once the bound views are released.
        target.mSlidingLayer = null;
    }
}
