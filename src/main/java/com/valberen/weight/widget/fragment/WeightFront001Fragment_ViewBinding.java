/*
 * Connects a WeightFront001Fragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the matching fragment field and routes clicks on the add button to
 * clickAdd; unbind reverses all of this. The ids here must stay in step with the fragment's
 * @BindView and @OnClick annotations.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class WeightFront001Fragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already gone.
     */
    private WeightFront001Fragment target;

    /**
     * Kept so that unbind can detach the click listener from the same button.
     */
    private View btnAddView;

    public WeightFront001Fragment_ViewBinding(final WeightFront001Fragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has the wrong type, so a layout change shows up at bind time
        // rather than as a later null.
        target.dateBefore = Utils.findRequiredViewAsType(source, R.id.value_date_before, "field 'dateBefore'", TextView.class);
        target.valueBefore = Utils.findRequiredViewAsType(source, R.id.value_value_before, "field 'valueBefore'", TextView.class);
        target.unitBefore = Utils.findRequiredViewAsType(source, R.id.value_unit_before, "field 'unitBefore'", TextView.class);
        target.dateToday = Utils.findRequiredViewAsType(source, R.id.value_date_today, "field 'dateToday'", TextView.class);
        target.valueToday = Utils.findRequiredViewAsType(source, R.id.value_value_today, "field 'valueToday'", TextView.class);
        target.unitToday = Utils.findRequiredViewAsType(source, R.id.value_unit_today, "field 'unitToday'", TextView.class);
        target.changeToday = Utils.findRequiredViewAsType(source, R.id.value_change_today, "field 'changeToday'", TextView.class);
        target.unitChangeToday = Utils.findRequiredViewAsType(source, R.id.value_change_unit, "field 'unitChangeToday'", TextView.class);
        target.goalValue = Utils.findRequiredViewAsType(source, R.id.value_goal, "field 'goalValue'", TextView.class);
        target.unitGoal = Utils.findRequiredViewAsType(source, R.id.value_goal_unit, "field 'unitGoal'", TextView.class);
        target.toGoalValue = Utils.findRequiredViewAsType(source, R.id.value_to_goal, "field 'toGoalValue'", TextView.class);
        target.unitToGoalValue = Utils.findRequiredViewAsType(source, R.id.value_to_goal_unit, "field 'unitToGoalValue'", TextView.class);
        // These two are bound as plain View because only their background color is set.
        target.bannerView = Utils.findRequiredView(source, R.id.banner_view, "field 'bannerView'");
        target.goalView = Utils.findRequiredView(source, R.id.goal_view, "field 'goalView'");

        btnAddView = Utils.findRequiredView(source, R.id.btn_add, "method 'clickAdd'");
        // ButterKnife's DebouncingOnClickListener drops taps that arrive in quick succession, so a
        // burst of taps starts the entry screen once.
        btnAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickAdd();
            }
        });
    }

    @Override
    public void unbind() {
        WeightFront001Fragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.dateBefore = null;
        target.valueBefore = null;
        target.unitBefore = null;
        target.dateToday = null;
        target.valueToday = null;
        target.unitToday = null;
        target.changeToday = null;
        target.unitChangeToday = null;
        target.goalValue = null;
        target.unitGoal = null;
        target.toGoalValue = null;
        target.unitToGoalValue = null;
        target.bannerView = null;
        target.goalView = null;

        // Removing the listener drops the button's reference back to the fragment through target.
        btnAddView.setOnClickListener(null);
        btnAddView = null;
    }
}
