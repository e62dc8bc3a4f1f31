/*
 * Attaches the four-fold fragment's views and tap handlers to an inflated layout, and releases
 * them in unbind. Five text views are found by id and written into the fragment. Five tappable
 * layouts get debounced listeners that forward to clickDone, clickAbdominal, clickThigh,
 * clickTricep and clickSuprailiac. The layouts are kept in private fields because unbind needs
 * them to remove the listeners after the fragment's own fields are nulled.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FatCal4FoldFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null here marks the binding as already released.
     */
    private FatCal4FoldFragment target;

    private View viewDone;
    private View viewAbdominal;
    private View viewThigh;
    private View viewTricep;
    private View viewSuprailiac;

    public FatCal4FoldFragment_ViewBinding(final FatCal4FoldFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from source or the view is not a
        // TextView, and the quoted text identifies the field in the message.
        target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatView'", TextView.class);
        target.abdominalView = Utils.findRequiredViewAsType(source, R.id.abdominal_value, "field 'abdominalView'", TextView.class);
        target.thighView = Utils.findRequiredViewAsType(source, R.id.thigh_value, "field 'thighView'", TextView.class);
        target.tricepView = Utils.findRequiredViewAsType(source, R.id.tricep_value, "field 'tricepView'", TextView.class);
        target.suprailiacView = Utils.findRequiredViewAsType(source, R.id.suprailiac_value, "field 'suprailiacView'", TextView.class);
        // The done layout feeds two members at once: the btnDone field, which the fragment shows
        // and hides, and the clickDone handler.
        view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
        target.btnDone = view;
        viewDone = view;
        // The debouncing listener suppresses quick repeat taps, so a burst of taps on done
        // triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.abdominal_layout, "method 'clickAbdominal'");
        viewAbdominal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAbdominal();
            }
        });
        view = Utils.findRequiredView(source, R.id.thigh_layout, "method 'clickThigh'");
        viewThigh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickThigh();
            }
        });
        view = Utils.findRequiredView(source, R.id.tricep_layout, "method 'clickTricep'");
        viewTricep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTricep();
            }
        });
        view = Utils.findRequiredView(source, R.id.suprailiac_layout, "method 'clickSuprailiac'");
        viewSuprailiac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSuprailiac();
            }
        });
    }

    @Override
    public void unbind() {
        FatCal4FoldFragment target = this.target;
        // Calling unbind twice throws here, since the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fatView = null;
        target.abdominalView = null;
        target.thighView = null;
        target.tricepView = null;
        target.suprailiacView = null;
        target.btnDone = null;

        // Listeners are removed after the fields are nulled; the saved layout references make that
        // possible even though btnDone has already been cleared.
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewAbdominal.setOnClickListener(null);
        viewAbdominal = null;
        viewThigh.setOnClickListener(null);
        viewThigh = null;
        viewTricep.setOnClickListener(null);
        viewTricep = null;
        viewSuprailiac.setOnClickListener(null);
        viewSuprailiac = null;
    }
}
