/*
 * Binds BmrCalFragment's text fields and five tappable rows to the views of an inflated layout,
 * and later removes those links. The constructor looks up each view by resource id and stores the
 * seven TextViews directly in the fragment's fields. It also sets click listeners that call back
 * into the fragment, and keeps the clickable views in this object's own fields so unbind() can
 * remove their listeners. Construction comes first, and unbind() may run only once: a second call
 * finds target already null and throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Implements ButterKnife's Unbinder and holds the fragment only between construction and unbind().
 */
public class BmrCalFragment_ViewBinding implements Unbinder {
    private BmrCalFragment target;

    /**
     * Kept only so that unbind() can clear the listener on the same view the constructor set it
     * on.
     */
    private View doneView;
    private View weightLayoutView;
    private View heightLayoutView;
    private View genderLayoutView;
    private View birthdayLayoutView;

    public BmrCalFragment_ViewBinding(final BmrCalFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the description string, if
        // the id is missing from source or the view is not a TextView. A layout change therefore
        // fails here at bind time, not later as a null field. Note that the bmr_value view is
        // stored in the field named bmiView.
        target.bmiView = Utils.findRequiredViewAsType(source, R.id.bmr_value, "field 'bmiView'", TextView.class);
        target.weightValueView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValueView'", TextView.class);
        target.heightValueView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValueView'", TextView.class);
        target.birthValueView = Utils.findRequiredViewAsType(source, R.id.birthday_value, "field 'birthValueView'", TextView.class);
        target.genderValueView = Utils.findRequiredViewAsType(source, R.id.gender_value, "field 'genderValueView'", TextView.class);
        target.weightUnitView = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitView'", TextView.class);
        target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.height_unit, "field 'heightUnitView'", TextView.class);
        // done_layout is used for two bindings: it is stored in the fragment's btnDone field and
        // it also gets the clickDone listener, which is why its description names both.
        view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
        target.btnDone = view;
        doneView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // inside its debounce window, so a double tap calls clickDone once. target is final so
        // that the anonymous listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDone();
            }
        });
        // Tapping the weight row calls clickChest, and tapping the height row below calls
        // clickAbdominal; the pairings are exactly as bound here.
        view = Utils.findRequiredView(source, R.id.weight_layout, "method 'clickChest'");
        weightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChest();
            }
        });
        view = Utils.findRequiredView(source, R.id.height_layout, "method 'clickAbdominal'");
        heightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAbdominal();
            }
        });
        view = Utils.findRequiredView(source, R.id.gender_layout, "method 'clickGender'");
        genderLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGender();
            }
        });
        view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'clickBirthday'");
        birthdayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBirthday();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the nulling below still has the
        // fragment to work on.
        BmrCalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bmiView = null;
        target.weightValueView = null;
        target.heightValueView = null;
        target.birthValueView = null;
        target.genderValueView = null;
        target.weightUnitView = null;
        target.heightUnitView = null;
        target.btnDone = null;

        // Each listener is removed because the anonymous listeners hold the fragment. If they
        // stayed set, views that outlive unbind() would keep the fragment reachable.
        doneView.setOnClickListener(null);
        doneView = null;
        weightLayoutView.setOnClickListener(null);
        weightLayoutView = null;
        heightLayoutView.setOnClickListener(null);
        heightLayoutView = null;
        genderLayoutView.setOnClickListener(null);
        genderLayoutView = null;
        birthdayLayoutView.setOnClickListener(null);
        birthdayLayoutView = null;
    }
}
