/*
 * Connects InitMainActivity's fields to views in its layout and routes clicks on the next and
 * previous buttons to clickNext and clickPrevious. The constructor does the lookups and attaches
 * the listeners. unbind, allowed once, nulls the fields and detaches the listeners.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class InitMainActivity_ViewBinding implements Unbinder {
    private InitMainActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still reach the buttons to remove their
     * listeners after those fields are nulled.
     */
    private View nextView;
    private View previousView;

    public InitMainActivity_ViewBinding(final InitMainActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View nextBtnView = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'clickNext'");
        target.nextBtn = nextBtnView;
        nextView = nextBtnView;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
        // next does not run clickNext twice.
        nextBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNext();
            }
        });
        target.nextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'nextIcon'", ImageView.class);
        View previousBtnView = Utils.findRequiredView(source, R.id.previous, "field 'previousBtn' and method 'clickPrevious'");
        target.previousBtn = previousBtnView;
        previousView = previousBtnView;
        previousBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPrevious();
            }
        });
        target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
        target.bannerView = Utils.findRequiredView(source, R.id.banner, "field 'bannerView'");
    }

    @Override
    public void unbind() {
        InitMainActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.nextBtn = null;
        target.nextIcon = null;
        target.previousBtn = null;
        target.placeHolder = null;
        target.bannerView = null;

        // Removing the listeners drops the anonymous classes, which hold the activity as their
        // target.
        nextView.setOnClickListener(null);
        nextView = null;
        previousView.setOnClickListener(null);
        previousView = null;
    }
}
