package com.valberen.weight.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

/**
 * Binds the fields and click handlers. The R.id.all view is both the btnAll field and the clickAll
 * trigger. DebouncingOnClickListener drops rapid repeat clicks.
 */
public class RecipeFavoriteActivity$$ViewInjector<T extends RecipeFavoriteActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both uses so a missing view can be traced to the field and the
        // method.
        view = (View) finder.findRequiredView(source, R.id.all, "field 'btnAll' and method 'clickAll'");
        target.btnAll = (RadioButton) finder.castView(view, R.id.all, "field 'btnAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAll();
            }
        });
        target.segment = (SegmentedGroup) finder.castView((View) finder.findRequiredView(source, R.id.segment, "field 'segment'"), R.id.segment, "field 'segment'");
        target.emptyLayout = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        ((View) finder.findRequiredView(source, R.id.breakfast, "method 'clickBreakfast'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBreakfast();
            }
        });
        ((View) finder.findRequiredView(source, R.id.lunch, "method 'clickLunch'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLunch();
            }
        });
        ((View) finder.findRequiredView(source, R.id.dinner, "method 'clickDinner'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDinner();
            }
        });
        ((View) finder.findRequiredView(source, R.id.snack, "method 'clickSnack'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSnack();
            }
        });
    }

    /**
     * Only the fields are cleared. The click listeners stay attached to their views.
     */
    @Override
    public void reset(T target) {
        target.btnAll = null;
        target.segment = null;
        target.emptyLayout = null;
    }
}
