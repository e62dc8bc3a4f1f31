/*
 * Connects a WeightFront002Fragment to its inflated layout. The constructor resolves each required
 * view by id into the fragment's fields, including the ProgressBar, and forwards add-button clicks
 * to clickAdd; unbind clears the fields and the listener. Each id must match the fragment's
 * annotations.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class WeightFront002Fragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private WeightFront002Fragment target;

    /**
     * Held only so that unbind can remove the listener from the same button.
     */
    private View btnAddView;

    public WeightFront002Fragment_ViewBinding(final WeightFront002Fragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws here with the field name, so layout
        // mismatches fail as soon as the fragment binds.
        target.valueToday = Utils.findRequiredViewAsType(source, R.id.today_weight, "field 'valueToday'", TextView.class);
        target.valueStart = Utils.findRequiredViewAsType(source, R.id.start_weight, "field 'valueStart'", TextView.class);
        target.valueGoal = Utils.findRequiredViewAsType(source, R.id.goal_weight, "field 'valueGoal'", TextView.class);
        target.valuePrg = Utils.findRequiredViewAsType(source, R.id.progress_value, "field 'valuePrg'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.prg_bar, "field 'progressBar'", ProgressBar.class);
        target.changeRecent = Utils.findRequiredViewAsType(source, R.id.change_recent, "field 'changeRecent'", TextView.class);
        target.unitChange = Utils.findRequiredViewAsType(source, R.id.unit_recent, "field 'unitChange'", TextView.class);
        target.changeTotal = Utils.findRequiredViewAsType(source, R.id.change_total, "field 'changeTotal'", TextView.class);
        target.unitTotal = Utils.findRequiredViewAsType(source, R.id.unit_total, "field 'unitTotal'", TextView.class);
        target.toGoalValue = Utils.findRequiredViewAsType(source, R.id.weight_to_goal, "field 'toGoalValue'", TextView.class);
        target.toGoalUnit = Utils.findRequiredViewAsType(source, R.id.unit_to_goal, "field 'toGoalUnit'", TextView.class);
        target.toGoalDays = Utils.findRequiredViewAsType(source, R.id.days_to_goal, "field 'toGoalDays'", TextView.class);

        btnAddView = Utils.findRequiredView(source, R.id.btn_add, "method 'clickAdd'");
        // The debouncing listener ignores rapid repeat taps, so one burst opens the entry screen
        // once.
        btnAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickAdd();
            }
        });
    }

    @Override
    public void unbind() {
        WeightFront002Fragment target = this.target;
        // Calling unbind twice throws instead of quietly passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's hold on the old views.
        target.valueToday = null;
        target.valueStart = null;
        target.valueGoal = null;
        target.valuePrg = null;
        target.progressBar = null;
        target.changeRecent = null;
        target.unitChange = null;
        target.changeTotal = null;
        target.unitTotal = null;
        target.toGoalValue = null;
        target.toGoalUnit = null;
        target.toGoalDays = null;

        // Detaching the listener breaks the button's link back to the fragment.
        btnAddView.setOnClickListener(null);
        btnAddView = null;
    }
}
