/*
 * Connects PlanWeightLoss50Fragment to its inflated layout. The constructor looks up the container
 * field and five clickable views, and wires each view to the matching fragment method through a
 * debouncing listener. unbind reverses all of this. The view references are kept only so that
 * unbind can detach their listeners, and unbind may run once; a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class PlanWeightLoss50Fragment_ViewBinding implements Unbinder {
    private PlanWeightLoss50Fragment target;

    private View viewCaloriePlanLayout;
    private View viewHistory;
    private View viewExerciseLayout;
    private View viewDetail;
    private View viewCancel;

    public PlanWeightLoss50Fragment_ViewBinding(final PlanWeightLoss50Fragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source and puts the quoted
        // description in the message, so a layout missing any of these ids fails at bind time
        // rather than on the first click.
        target.containerLayout = Utils.findRequiredView(source, R.id.container, "field 'containerLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.calorie_plan_layout, "method 'showCaloriePlan'");
        viewCaloriePlanLayout = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a double tap starts one activity or dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCaloriePlan();
            }
        });
        view = Utils.findRequiredView(source, R.id.history, "method 'showHistory'");
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.exercise_layout, "method 'showExercise'");
        viewExerciseLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showExercise();
            }
        });
        view = Utils.findRequiredView(source, R.id.detail, "method 'clickDetail'");
        viewDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        PlanWeightLoss50Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the other fields makes any later unbind call hit the exception
        // above.
        this.target = null;

        target.containerLayout = null;

        viewCaloriePlanLayout.setOnClickListener(null);
        viewCaloriePlanLayout = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewExerciseLayout.setOnClickListener(null);
        viewExerciseLayout = null;
        viewDetail.setOnClickListener(null);
        viewDetail = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
