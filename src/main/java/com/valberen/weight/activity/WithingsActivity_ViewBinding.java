/*
 * Connects WithingsActivity's toolbar, import container and both import buttons to the activity
 * when the binding is made, and undoes this in unbind.
 */
package com.valberen.weight.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * ButterKnife binding for WithingsActivity. A click on btn_import_month runs clickImportMonth.
 */
public class WithingsActivity_ViewBinding implements Unbinder {
    private WithingsActivity target;

    private View importMonthView;
    private View importWeekView;

    /**
     * Each findRequired call throws if its id is missing from source, and names the field or
     * method in the message; the week button's clicks go to clickImportWeek. A
     * DebouncingOnClickListener ignores further clicks until its re-enable step, posted to the
     * main thread, runs, so a quick double tap starts one task.
     */
    public WithingsActivity_ViewBinding(WithingsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
        importMonthView = Utils.findRequiredView(source, R.id.btn_import_month, "method 'clickImportMonth'");
        importMonthView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImportMonth();
            }
        });
        importWeekView = Utils.findRequiredView(source, R.id.btn_import_week, "method 'clickImportWeek'");
        importWeekView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImportWeek();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw; removing the listeners drops their
        // captured reference to the activity.
        WithingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.containerView = null;

        importMonthView.setOnClickListener(null);
        importMonthView = null;
        importWeekView.setOnClickListener(null);
        importWeekView = null;
    }
}
