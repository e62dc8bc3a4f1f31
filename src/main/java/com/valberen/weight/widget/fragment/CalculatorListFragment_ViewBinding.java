/*
 * Stores the title and the four calculator label TextViews from the inflated layout in
 * CalculatorListFragment, and nulls them on unbind(). Row clicks are not bound here; the fragment
 * attaches those listeners itself.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CalculatorListFragment_ViewBinding implements Unbinder {
    private CalculatorListFragment target;

    public CalculatorListFragment_ViewBinding(CalculatorListFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view is not a TextView.
        target.calTitleView = Utils.findRequiredViewAsType(source, R.id.title_calculator, "field 'calTitleView'", TextView.class);
        target.bmiView = Utils.findRequiredViewAsType(source, R.id.bmi_label, "field 'bmiView'", TextView.class);
        target.bmrView = Utils.findRequiredViewAsType(source, R.id.bmr_label, "field 'bmrView'", TextView.class);
        target.whrView = Utils.findRequiredViewAsType(source, R.id.whr_label, "field 'whrView'", TextView.class);
        target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_label, "field 'fatView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target first makes a repeated unbind() throw instead of running the
        // clearing again.
        CalculatorListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calTitleView = null;
        target.bmiView = null;
        target.bmrView = null;
        target.whrView = null;
        target.fatView = null;
    }
}
