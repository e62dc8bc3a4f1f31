/*
 * Attaches BmiCalFragment's view fields and its three click handlers to a layout, and detaches
 * them on unbind. Each required view is looked up by id and cast to its field type. Clickable
 * views get a DebouncingOnClickListener that calls the fragment, and they are kept so unbind can
 * clear their listeners. unbind works once and then throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class BmiCalFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private BmiCalFragment target;

    private View weightLayoutView;
    private View heightLayoutView;
    private View doneLayoutView;

    public BmiCalFragment_ViewBinding(final BmiCalFragment target, View source) {
        this.target = target;

        View view;
        target.bmiView = Utils.findRequiredViewAsType(source, R.id.bmi_value, "field 'bmiView'", TextView.class);
        target.weightValueView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValueView'", TextView.class);
        target.heightValueView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValueView'", TextView.class);
        target.weightUnitView = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitView'", TextView.class);
        target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnitView'", TextView.class);
        // The Done view is both the btnDone field that refreshValues shows or hides and the source
        // for clickDone.
        view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
        target.btnDone = view;
        doneLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDone();
            }
        });
        // The weight row calls clickChest, which picks the weight; the height row calls
        // clickAbdominal, which picks the height.
        view = Utils.findRequiredView(source, R.id.weight_layout, "method 'clickChest'");
        weightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickChest();
            }
        });
        view = Utils.findRequiredView(source, R.id.height_layout, "method 'clickAbdominal'");
        heightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAbdominal();
            }
        });
    }

    @Override
    public void unbind() {
        BmiCalFragment target = this.target;
        // target is nulled right after this check, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are cleared first, then each listener is removed from its held view.
        target.bmiView = null;
        target.weightValueView = null;
        target.heightValueView = null;
        target.weightUnitView = null;
        target.heightUnitView = null;
        target.btnDone = null;

        doneLayoutView.setOnClickListener(null);
        doneLayoutView = null;
        weightLayoutView.setOnClickListener(null);
        weightLayoutView = null;
        heightLayoutView.setOnClickListener(null);
        heightLayoutView = null;
    }
}
