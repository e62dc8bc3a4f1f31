/*
 * Connects an EditWeightPlanFragment to its plan-editing layout. The constructor fills six display
 * fields: the date, weight, BMI and fat values, plus the weight and fat icons. Taps on the weight,
 * fat and date rows and on the save and cancel buttons go to the matching click methods. Those
 * five clicked views are held here only so that unbind can detach their listeners. unbind clears
 * the six fields and the listeners, and a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class EditWeightPlanFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is null after unbind, which is how a repeated unbind is detected.
   */
  private EditWeightPlanFragment target;

  /**
   * The clicked row views are kept here because the fragment has no fields for them, and unbind
   * needs them to remove the listeners.
   */
  private View viewPlDefineWeight;

  private View viewPlDefineFat;

  private View viewPlDefineDate;

  private View viewSaveButton;

  private View viewCancelButton;

  @UiThread
  public EditWeightPlanFragment_ViewBinding(final EditWeightPlanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field or method if the layout lacks the
    // id. A renamed id therefore shows up as soon as the view is built.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.pl_define_date_value, "field 'dateView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.pl_define_weight_value, "field 'weightView'", TextView.class);
    target.bmiView = Utils.findRequiredViewAsType(source, R.id.pl_define_bmi_value, "field 'bmiView'", TextView.class);
    target.fatView = Utils.findRequiredViewAsType(source, R.id.pl_define_fat_value, "field 'fatView'", TextView.class);
    // findRequiredViewAsType also casts, so a view with this id that is not an ImageView fails
    // binding here rather than later at first use.
    target.weightIcon = Utils.findRequiredViewAsType(source, R.id.pl_define_weight_icon, "field 'weightIcon'", ImageView.class);
    target.fatIcon = Utils.findRequiredViewAsType(source, R.id.pl_define_fat_icon, "field 'fatIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pl_define_weight, "method 'clickWeight'");
    viewPlDefineWeight = view;
    // A debouncing listener drops a second click that follows too quickly, so one tap cannot open
    // two pickers or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.pl_define_fat, "method 'clickFat'");
    viewPlDefineFat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFat();
      }
    });
    view = Utils.findRequiredView(source, R.id.pl_define_date, "method 'clickDate'");
    viewPlDefineDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
    // All lookups finish in the constructor before any tap can arrive, so the order in which the
    // buttons are wired has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'clickSave'");
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'clickCancel'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  /**
   * Clears the view fields and takes the click listeners off the views themselves.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields below can still be reached.
    EditWeightPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.weightView = null;
    target.bmiView = null;
    target.fatView = null;
    target.weightIcon = null;
    target.fatIcon = null;

    // Listeners are removed, not just the references dropped, because the views may outlive this
    // binding and would otherwise keep calling the fragment.
    viewPlDefineWeight.setOnClickListener(null);
    viewPlDefineWeight = null;
    viewPlDefineFat.setOnClickListener(null);
    viewPlDefineFat = null;
    viewPlDefineDate.setOnClickListener(null);
    viewPlDefineDate = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
