/*
 * Connects BodyProgressFragment's view fields to an inflated layout and later clears them. The
 * constructor fills 33 fields. Twelve are value TextViews: neck, chest, waist, hip, and left and
 * right forearm, wrist, thigh and calf. Twelve are matching label TextViews, eight are "Di"
 * TextViews for the paired left/right limbs only, and one is a plain View for the measure layout.
 * No listeners are attached, so unbind() only has to null those same fields.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Unbinder that keeps the fragment only so that unbind() can reach the fields it must clear.
 */
public class BodyProgressFragment_ViewBinding implements Unbinder {
    private BodyProgressFragment target;

    /**
     * Every lookup here is required. A missing id, or a view of the wrong class for the TextView
     * lookups, throws IllegalStateException naming the field from the description string.
     * Construction stops at the first failure, and any fields set before it stay set on the
     * fragment.
     */
    public BodyProgressFragment_ViewBinding(BodyProgressFragment target, View source) {
        this.target = target;

        // Value fields come first, in body order from neck down to hip. Each one pairs with the
        // label for the same body part, bound further below.
        target.neckValue = Utils.findRequiredViewAsType(source, R.id.neck_value, "field 'neckValue'", TextView.class);
        target.chestValue = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'chestValue'", TextView.class);
        target.forearmLeftValue = Utils.findRequiredViewAsType(source, R.id.forearm_left_value, "field 'forearmLeftValue'", TextView.class);
        target.forearmRightValue = Utils.findRequiredViewAsType(source, R.id.forearm_right_value, "field 'forearmRightValue'", TextView.class);
        target.wristLeftValue = Utils.findRequiredViewAsType(source, R.id.wrist_left_value, "field 'wristLeftValue'", TextView.class);
        target.wristRightValue = Utils.findRequiredViewAsType(source, R.id.wrist_right_value, "field 'wristRightValue'", TextView.class);
        target.thighLeftValue = Utils.findRequiredViewAsType(source, R.id.thigh_left_value, "field 'thighLeftValue'", TextView.class);
        target.thighRightValue = Utils.findRequiredViewAsType(source, R.id.thigh_right_value, "field 'thighRightValue'", TextView.class);
        target.calfLeftValue = Utils.findRequiredViewAsType(source, R.id.calf_left_value, "field 'calfLeftValue'", TextView.class);
        target.calfRightValue = Utils.findRequiredViewAsType(source, R.id.calf_right_value, "field 'calfRightValue'", TextView.class);
        target.waistValue = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'waistValue'", TextView.class);
        target.hipValue = Utils.findRequiredViewAsType(source, R.id.hip_value, "field 'hipValue'", TextView.class);
        // Label ids share the stem of the value ids, with _label in place of _value; for example,
        // neck_value pairs with neck_label.
        target.neckLabel = Utils.findRequiredViewAsType(source, R.id.neck_label, "field 'neckLabel'", TextView.class);
        target.chestLabel = Utils.findRequiredViewAsType(source, R.id.chest_label, "field 'chestLabel'", TextView.class);
        target.forearmLeftLabel = Utils.findRequiredViewAsType(source, R.id.forearm_left_label, "field 'forearmLeftLabel'", TextView.class);
        target.forearmRightLabel = Utils.findRequiredViewAsType(source, R.id.forearm_right_label, "field 'forearmRightLabel'", TextView.class);
        target.wristLeftLabel = Utils.findRequiredViewAsType(source, R.id.wrist_left_label, "field 'wristLeftLabel'", TextView.class);
        target.wristRightLabel = Utils.findRequiredViewAsType(source, R.id.wrist_right_label, "field 'wristRightLabel'", TextView.class);
        target.thighLeftLabel = Utils.findRequiredViewAsType(source, R.id.thigh_left_label, "field 'thighLeftLabel'", TextView.class);
        target.thighRightLabel = Utils.findRequiredViewAsType(source, R.id.thigh_right_label, "field 'thighRightLabel'", TextView.class);
        target.calfLeftLabel = Utils.findRequiredViewAsType(source, R.id.calf_left_label, "field 'calfLeftLabel'", TextView.class);
        target.calfRightLabel = Utils.findRequiredViewAsType(source, R.id.calf_right_label, "field 'calfRightLabel'", TextView.class);
        target.waistLabel = Utils.findRequiredViewAsType(source, R.id.waist_label, "field 'waistLabel'", TextView.class);
        target.hipLabel = Utils.findRequiredViewAsType(source, R.id.hip_label, "field 'hipLabel'", TextView.class);
        // Only the eight left/right limb measurements have a Di view. Neck, chest, waist and hip
        // have none, so code that loops over body parts cannot assume all twelve have one.
        target.forearmLeftDi = Utils.findRequiredViewAsType(source, R.id.forearm_left_di, "field 'forearmLeftDi'", TextView.class);
        target.forearmRightDi = Utils.findRequiredViewAsType(source, R.id.forearm_right_di, "field 'forearmRightDi'", TextView.class);
        target.wristLeftDi = Utils.findRequiredViewAsType(source, R.id.wrist_left_di, "field 'wristLeftDi'", TextView.class);
        target.wristRightDi = Utils.findRequiredViewAsType(source, R.id.wrist_right_di, "field 'wristRightDi'", TextView.class);
        target.thighLeftDi = Utils.findRequiredViewAsType(source, R.id.thigh_left_di, "field 'thighLeftDi'", TextView.class);
        target.thighRightDi = Utils.findRequiredViewAsType(source, R.id.thigh_right_di, "field 'thighRightDi'", TextView.class);
        target.calfLeftDi = Utils.findRequiredViewAsType(source, R.id.calf_left_di, "field 'calfLeftDi'", TextView.class);
        target.calfRightDi = Utils.findRequiredViewAsType(source, R.id.calf_right_di, "field 'calfRightDi'", TextView.class);
        // findRequiredView checks only that the view exists, not its type, so measureView can be
        // any View subclass in the layout.
        target.measureView = Utils.findRequiredView(source, R.id.measure_layout, "field 'measureView'");
    }

    @Override
    public void unbind() {
        // Taking a local copy and then clearing this.target makes a second unbind() fail at once
        // with the exception below instead of nulling the fields again.
        BodyProgressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all 33 fields set in the constructor. A field bound there must also be cleared
        // here, or the fragment keeps holding a view from a hierarchy that is gone.
        target.neckValue = null;
        target.chestValue = null;
        target.forearmLeftValue = null;
        target.forearmRightValue = null;
        target.wristLeftValue = null;
        target.wristRightValue = null;
        target.thighLeftValue = null;
        target.thighRightValue = null;
        target.calfLeftValue = null;
        target.calfRightValue = null;
        target.waistValue = null;
        target.hipValue = null;
        target.neckLabel = null;
        target.chestLabel = null;
        target.forearmLeftLabel = null;
        target.forearmRightLabel = null;
        target.wristLeftLabel = null;
        target.wristRightLabel = null;
        target.thighLeftLabel = null;
        target.thighRightLabel = null;
        target.calfLeftLabel = null;
        target.calfRightLabel = null;
        target.waistLabel = null;
        target.hipLabel = null;
        target.forearmLeftDi = null;
        target.forearmRightDi = null;
        target.wristLeftDi = null;
        target.wristRightDi = null;
        target.thighLeftDi = null;
        target.thighRightDi = null;
        target.calfLeftDi = null;
        target.calfRightDi = null;
        target.measureView = null;
    }
}
