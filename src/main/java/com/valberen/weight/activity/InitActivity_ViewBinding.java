/*
 * Binds the views of an InitActivity layout to that activity's fields and later clears them. The
 * constructor looks up each view by resource id inside the given source view and assigns it to the
 * matching field on the target. unbind then nulls every one of those fields and forgets the
 * target. The target reference is the only state, and it decides whether unbind may run: the
 * constructor must come first, and unbind works only once.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.anastr.speedviewlib.SpeedView;
import com.valberen.weight.R;

public class InitActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value means the bindings were already
     * released, and unbind checks for that before doing anything.
     */
    private InitActivity target;

    public InitActivity_ViewBinding(InitActivity target, View source) {
        this.target = target;
        // Each lookup is the required form: the view must exist in source and be of the given
        // class, and the quoted string names the field in the error raised when it is not. If one
        // id is missing from the layout, binding stops at that line and the fields after it stay
        // unset.
        target.speedView = Utils.findRequiredViewAsType(source, R.id.speedView, "field 'speedView'", SpeedView.class);
        target.bmiResult = Utils.findRequiredViewAsType(source, R.id.bmi_result, "field 'bmiResult'", TextView.class);
        target.bmiIcon1 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_1, "field 'bmiIcon1'", ImageView.class);
        target.bmiIcon2 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_2, "field 'bmiIcon2'", ImageView.class);
        target.bmiIcon3 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_3, "field 'bmiIcon3'", ImageView.class);
        target.bmiIcon4 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_4, "field 'bmiIcon4'", ImageView.class);
        target.bmiLabel1 = Utils.findRequiredViewAsType(source, R.id.bmi_label_1, "field 'bmiLabel1'", TextView.class);
        target.bmiLabel2 = Utils.findRequiredViewAsType(source, R.id.bmi_label_2, "field 'bmiLabel2'", TextView.class);
        target.bmiLabel3 = Utils.findRequiredViewAsType(source, R.id.bmi_label_3, "field 'bmiLabel3'", TextView.class);
        target.bmiLabel4 = Utils.findRequiredViewAsType(source, R.id.bmi_label_4, "field 'bmiLabel4'", TextView.class);
        target.bmiValue1 = Utils.findRequiredViewAsType(source, R.id.bmi_value_1, "field 'bmiValue1'", TextView.class);
        target.bmiValue2 = Utils.findRequiredViewAsType(source, R.id.bmi_value_2, "field 'bmiValue2'", TextView.class);
        target.bmiValue3 = Utils.findRequiredViewAsType(source, R.id.bmi_value_3, "field 'bmiValue3'", TextView.class);
        target.bmiValue4 = Utils.findRequiredViewAsType(source, R.id.bmi_value_4, "field 'bmiValue4'", TextView.class);
        target.initHeightLabel = Utils.findRequiredViewAsType(source, R.id.init_height_label, "field 'initHeightLabel'", TextView.class);
        target.initWeightLabel = Utils.findRequiredViewAsType(source, R.id.init_weight_label, "field 'initWeightLabel'", TextView.class);
        target.initHeightUnit = Utils.findRequiredViewAsType(source, R.id.init_height_unit, "field 'initHeightUnit'", TextView.class);
        target.initWeightUnit = Utils.findRequiredViewAsType(source, R.id.init_weight_unit, "field 'initWeightUnit'", TextView.class);
        target.weightTargetView = Utils.findRequiredViewAsType(source, R.id.target_weight_value, "field 'weightTargetView'", TextView.class);
        target.unitTargetView = Utils.findRequiredViewAsType(source, R.id.target_weight_unit, "field 'unitTargetView'", TextView.class);
        target.dateTargetView = Utils.findRequiredViewAsType(source, R.id.target_date_value, "field 'dateTargetView'", TextView.class);
        // These two are bound as plain View, so no class check is made on the container layouts.
        target.targetWeightLayout = Utils.findRequiredView(source, R.id.target_weight, "field 'targetWeightLayout'");
        target.ibmLayout = Utils.findRequiredView(source, R.id.ibm_layout, "field 'ibmLayout'");
    }

    @Override
    public void unbind() {
        InitActivity target = this.target;
        // A second unbind finds target already null and fails here rather than returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks this binding as spent, while the local copy is still
        // used to reset the fields below.
        this.target = null;

        // Nulling each field drops the activity's references to the views of its layout. Any later
        // read of these fields in the activity sees null.
        target.speedView = null;
        target.bmiResult = null;
        target.bmiIcon1 = null;
        target.bmiIcon2 = null;
        target.bmiIcon3 = null;
        target.bmiIcon4 = null;
        target.bmiLabel1 = null;
        target.bmiLabel2 = null;
        target.bmiLabel3 = null;
        target.bmiLabel4 = null;
        target.bmiValue1 = null;
        target.bmiValue2 = null;
        target.bmiValue3 = null;
        target.bmiValue4 = null;
        target.initHeightLabel = null;
        target.initWeightLabel = null;
        target.initHeightUnit = null;
        target.initWeightUnit = null;
        target.weightTargetView = null;
        target.unitTargetView = null;
        target.dateTargetView = null;
        target.targetWeightLayout = null;
        target.ibmLayout = null;
    }
}
