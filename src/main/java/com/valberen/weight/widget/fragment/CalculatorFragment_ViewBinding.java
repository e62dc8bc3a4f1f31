/*
 * Connects CalculatorFragment to its inflated layout. Six label TextViews are stored in the
 * fragment's fields. Six clickable views (bmi, bfp, bmr, whr, whtr, tdee) get debounced listeners
 * that call the fragment's matching click method. Those views are held in this object's fields,
 * not the fragment's, only so that unbind() can remove their listeners. unbind() clears both the
 * labels and the listeners and may be called only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Unbinder whose target is captured, as a final parameter, by the listeners created in the
 * constructor.
 */
public class CalculatorFragment_ViewBinding implements Unbinder {
    private CalculatorFragment target;

    /**
     * One field per clickable view; each is set in the constructor and cleared in unbind().
     */
    private View bmiView;
    private View bfpView;
    private View bmrView;
    private View whrView;
    private View whtrView;
    private View tdeeView;

    public CalculatorFragment_ViewBinding(final CalculatorFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw IllegalStateException with the quoted field name if an id is
        // missing or the view is not a TextView.
        target.bmiLabel = Utils.findRequiredViewAsType(source, R.id.label_bmi, "field 'bmiLabel'", TextView.class);
        target.bfpLabel = Utils.findRequiredViewAsType(source, R.id.label_bfp, "field 'bfpLabel'", TextView.class);
        target.bmrLabel = Utils.findRequiredViewAsType(source, R.id.label_bmr, "field 'bmrLabel'", TextView.class);
        target.whrLabel = Utils.findRequiredViewAsType(source, R.id.label_whr, "field 'whrLabel'", TextView.class);
        target.whtrLabel = Utils.findRequiredViewAsType(source, R.id.label_whtr, "field 'whtrLabel'", TextView.class);
        target.tdeeLabel = Utils.findRequiredViewAsType(source, R.id.label_tdee, "field 'tdeeLabel'", TextView.class);
           // The local view variable is reused for every clickable lookup. Each result is copied
           // into its own field before the variable is reassigned, otherwise unbind() could not
           // reach it.
           view = Utils.findRequiredView(source, R.id.bmi, "method 'clickBmi'");
        bmiView = view;
        // DebouncingOnClickListener ignores a repeat click inside its debounce window, so a quick
        // double tap on a menu entry starts the detail screen once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBmi();
            }
        });
            view = Utils.findRequiredView(source, R.id.bfp, "method 'clickBfp'");
        bfpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBfp();
            }
        });
            view = Utils.findRequiredView(source, R.id.bmr, "method 'clickBmr'");
        bmrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBmr();
            }
        });
            view = Utils.findRequiredView(source, R.id.whr, "method 'clickWhr'");
        whrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWhr();
            }
        });
            view = Utils.findRequiredView(source, R.id.whtr, "method 'clickWhtr'");
        whtrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWhtr();
            }
        });
            view = Utils.findRequiredView(source, R.id.tdee, "method 'clickTdee'");
        tdeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTdee();
            }
        });
    }

    @Override
    public void unbind() {
        CalculatorFragment target = this.target;
        // A second unbind() throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bmiLabel = null;
        target.bfpLabel = null;
        target.bmrLabel = null;
        target.whrLabel = null;
        target.whtrLabel = null;
        target.tdeeLabel = null;

          // Listeners are removed before the fields are nulled. The anonymous listeners capture
          // the fragment, so leaving them set would keep it reachable from the views.
          bmiView.setOnClickListener(null);
    bmiView = null;
      bfpView.setOnClickListener(null);
    bfpView = null;
      bmrView.setOnClickListener(null);
    bmrView = null;
      whrView.setOnClickListener(null);
    whrView = null;
      whtrView.setOnClickListener(null);
    whtrView = null;
      tdeeView.setOnClickListener(null);
    tdeeView = null;
    }
}
