/*
 * Connects the fragment's views and click handlers to an inflated layout when constructed, and
 * detaches them in unbind. The constructor looks up four text views and writes them into the
 * fragment's fields. It then wires four tappable layouts to the fragment's clickDone, clickChest,
 * clickAbdominal and clickThigh methods, keeping each layout so its listener can be removed later.
 * unbind can run once after construction, and it clears both the fragment's fields and every
 * listener.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FatCal3FoldFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private FatCal3FoldFragment target;

    private View viewDone;
    private View viewChest;
    private View viewAbdominal;
    private View viewThigh;

    public FatCal3FoldFragment_ViewBinding(final FatCal3FoldFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has a different type;
        // the quoted text names the member in that error.
        target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatView'", TextView.class);
        target.chestView = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'chestView'", TextView.class);
        target.abdominalView = Utils.findRequiredViewAsType(source, R.id.abdominal_value, "field 'abdominalView'", TextView.class);
        target.thighView = Utils.findRequiredViewAsType(source, R.id.thigh_value, "field 'thighView'", TextView.class);
        // The done layout is stored as the fragment's btnDone field and also given a click
        // handler, so it is kept in viewDone as well.
        view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
        target.btnDone = view;
        viewDone = view;
        // The debouncing listener drops rapid repeat taps before doClick forwards to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.chest_layout, "method 'clickChest'");
        viewChest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickChest();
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
    }

    @Override
    public void unbind() {
        FatCal3FoldFragment target = this.target;
        // Because target is nulled right after this check, a second call fails here instead of
        // touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fatView = null;
        target.chestView = null;
        target.abdominalView = null;
        target.thighView = null;
        target.btnDone = null;

        // Removing the listeners releases the anonymous listeners' hold on the fragment.
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewChest.setOnClickListener(null);
        viewChest = null;
        viewAbdominal.setOnClickListener(null);
        viewAbdominal = null;
        viewThigh.setOnClickListener(null);
        viewThigh = null;
    }
}
