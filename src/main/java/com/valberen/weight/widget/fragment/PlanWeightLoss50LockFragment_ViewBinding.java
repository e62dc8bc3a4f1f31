/*
 * Binds PlanWeightLoss50LockFragment's four text fields and container from the layout. It routes
 * the start view to startPlan and the delete_plan view to clickCancel through debouncing
 * listeners. unbind nulls those fields and detaches both listeners, and it may run only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class PlanWeightLoss50LockFragment_ViewBinding implements Unbinder {
    private PlanWeightLoss50LockFragment target;

    private View viewStart;
    private View viewDeletePlan;

    public PlanWeightLoss50LockFragment_ViewBinding(final PlanWeightLoss50LockFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both requires the id and casts to TextView, so a missing view or
        // one of another type fails at bind time.
        target.startWeightView = Utils.findRequiredViewAsType(source, R.id.pl_start_weight_value, "field 'startWeightView'", TextView.class);
        target.startDateView = Utils.findRequiredViewAsType(source, R.id.pl_date_start_value, "field 'startDateView'", TextView.class);
        target.endDateView = Utils.findRequiredViewAsType(source, R.id.pl_date_end_value, "field 'endDateView'", TextView.class);
        target.endWeightView = Utils.findRequiredViewAsType(source, R.id.pl_goal_weight_value, "field 'endWeightView'", TextView.class);
        target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
        View view;
        view = Utils.findRequiredView(source, R.id.start, "method 'startPlan'");
        viewStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPlan();
            }
        });
        // delete_plan is routed to clickCancel, which opens the delete confirmation.
        view = Utils.findRequiredView(source, R.id.delete_plan, "method 'clickCancel'");
        viewDeletePlan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        PlanWeightLoss50LockFragment target = this.target;
        // A second call throws here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startWeightView = null;
        target.startDateView = null;
        target.endDateView = null;
        target.endWeightView = null;
        target.containerView = null;

        viewStart.setOnClickListener(null);
        viewStart = null;
        viewDeletePlan.setOnClickListener(null);
        viewDeletePlan = null;
    }
}
