/*
 * Fills CalculatorBMIFragment's four TextView fields from the inflated layout and nulls them again
 * on unbind(). No listeners are set. unbind() may run only once; a second call throws because
 * target is already cleared.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CalculatorBMIFragment_ViewBinding implements Unbinder {
    private CalculatorBMIFragment target;

    public CalculatorBMIFragment_ViewBinding(CalculatorBMIFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view is not a TextView.
        target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
        target.heightView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightView'", TextView.class);
        target.rltView = Utils.findRequiredViewAsType(source, R.id.rlt_value, "field 'rltView'", TextView.class);
        target.formulaView = Utils.findRequiredViewAsType(source, R.id.formula_label, "field 'formulaView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fragment's fields be nulled after this.target has been cleared.
        CalculatorBMIFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.weightView = null;
        target.heightView = null;
        target.rltView = null;
        target.formulaView = null;
    }
}
