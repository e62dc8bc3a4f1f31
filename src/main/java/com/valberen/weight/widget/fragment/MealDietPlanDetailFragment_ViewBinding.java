package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

public class MealDietPlanDetailFragment$$ViewInjector<T extends MealDietPlanDetailFragment>
implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if R.id.slidingLayer is absent from the layout, naming the field
        // in the message.
        target.mSlidingLayer = finder.<SlidingLayer>castView((View) finder.findRequiredView(source, R.id.slidingLayer, "field 'mSlidingLayer'"), R.id.slidingLayer, "field 'mSlidingLayer'");
    }

    @Override
    public void reset(T target) {
        // Drops the view reference once the injected views are released.
        target.mSlidingLayer = null;
    }

}
