/*
 * Connects MeasurementOverviewFragment's annotated view fields to the views of an inflated layout,
 * and later releases them. The constructor looks up each id in the source view and assigns the
 * result to the matching field on the target. unbind nulls those same fields and drops the target
 * reference. Each instance can be unbound once; a second call throws.
 */
package com.valberen.weight.widget.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class MeasurementOverviewFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private MeasurementOverviewFragment target;

    /**
     * Every lookup is required: findRequiredViewAsType throws when the id is missing from source
     * or the view is not the requested class, and the quoted field name appears in the error.
     * Example: if the layout lacked R.id.hip_value, construction would stop at that line, leaving
     * the fields assigned before it already set.
     */
    @UiThread
    public MeasurementOverviewFragment_ViewBinding(MeasurementOverviewFragment target, View source) {
        this.target = target;

        // Assignments follow the fragment's field groups (values, labels, Di views, images); order
        // has no effect on the result, because each lookup is independent.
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
        target.forearmLeftDi = Utils.findRequiredViewAsType(source, R.id.forearm_left_di, "field 'forearmLeftDi'", TextView.class);
        target.forearmRightDi = Utils.findRequiredViewAsType(source, R.id.forearm_right_di, "field 'forearmRightDi'", TextView.class);
        target.wristLeftDi = Utils.findRequiredViewAsType(source, R.id.wrist_left_di, "field 'wristLeftDi'", TextView.class);
        target.wristRightDi = Utils.findRequiredViewAsType(source, R.id.wrist_right_di, "field 'wristRightDi'", TextView.class);
        target.thighLeftDi = Utils.findRequiredViewAsType(source, R.id.thigh_left_di, "field 'thighLeftDi'", TextView.class);
        target.thighRightDi = Utils.findRequiredViewAsType(source, R.id.thigh_right_di, "field 'thighRightDi'", TextView.class);
        target.calfLeftDi = Utils.findRequiredViewAsType(source, R.id.calf_left_di, "field 'calfLeftDi'", TextView.class);
        target.calfRightDi = Utils.findRequiredViewAsType(source, R.id.calf_right_di, "field 'calfRightDi'", TextView.class);
        target.wireframe = Utils.findRequiredViewAsType(source, R.id.wireframe, "field 'wireframe'", ImageView.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photoView'", ImageView.class);
    }

    /**
     * Fragment code that keeps this binding calls unbind when its views are gone, so the fragment
     * stops holding on to them.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local first so the fields can still be cleared after the
        // instance field is nulled.
        MeasurementOverviewFragment target = this.target;
        // This check turns a repeated unbind into an immediate error instead of a silent second
        // clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields so that any later unbind call hits the check
        // above.
        this.target = null;

        // Every field assigned in the constructor is nulled here. A field added to one list has to
        // be added to the other, or the fragment keeps that view after unbind.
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
        target.wireframe = null;
        target.photoView = null;
    }
}
