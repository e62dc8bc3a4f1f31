/*
 * Connects InitProfileFragment to its inflated layout. Fourteen TextView fields are looked up by
 * id and assigned straight into the fragment, and six clickable rows get listeners that call the
 * fragment's input methods. All lookups happen in the constructor, in order, on the UI thread. Any
 * missing id or wrong view type throws there and stops binding partway. unbind is the reverse step
 * and may run only once: it clears the same fields and removes the listeners, so the old views no
 * longer point at the fragment.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class InitProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it has already
   * run.
   */
  private InitProfileFragment target;

  /**
   * Holds the row only so unbind can remove its listener, because the fragment keeps no field for
   * it. The five fields below play the same role for their rows.
   */
  private View viewInitWeight;

  private View viewInitBirthday;

  private View viewInitSex;

  private View viewInitWeightTarget;

  private View viewInitDateTarget;

  private View viewInitHeight;

  @UiThread
  public InitProfileFragment_ViewBinding(final InitProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable row in turn. Each row is stored in its own field before the
    // variable is overwritten, otherwise unbind could not reach the earlier rows.
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the field
    // or method in that error.
    // The as-type lookups cast to the declared field type, so changing a field's type in the fragment
    // changes what the layout view must be.
    target.sexView = Utils.findRequiredViewAsType(source, R.id.init_sex_value, "field 'sexView'", TextView.class);
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.init_birthday_value, "field 'birthdayView'", TextView.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.init_height_value, "field 'heightView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.init_weight_value, "field 'weightView'", TextView.class);
    target.sexLabelView = Utils.findRequiredViewAsType(source, R.id.init_sex_label, "field 'sexLabelView'", TextView.class);
    target.birthdayLabelView = Utils.findRequiredViewAsType(source, R.id.init_birthday_label, "field 'birthdayLabelView'", TextView.class);
    target.heightLabelView = Utils.findRequiredViewAsType(source, R.id.init_height_label, "field 'heightLabelView'", TextView.class);
    target.weightLabelView = Utils.findRequiredViewAsType(source, R.id.init_weight_label, "field 'weightLabelView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.weightGoalView = Utils.findRequiredViewAsType(source, R.id.init_weight_target_value, "field 'weightGoalView'", TextView.class);
    target.weightGoalLabelView = Utils.findRequiredViewAsType(source, R.id.init_weight_target_label, "field 'weightGoalLabelView'", TextView.class);
    target.dateGoalView = Utils.findRequiredViewAsType(source, R.id.init_date_target_value, "field 'dateGoalView'", TextView.class);
    target.dateGoalLabelView = Utils.findRequiredViewAsType(source, R.id.init_date_target_label, "field 'dateGoalLabelView'", TextView.class);
    target.goalTitleView = Utils.findRequiredViewAsType(source, R.id.init_goal_title, "field 'goalTitleView'", TextView.class);
    // Rows are found without a type check because only setOnClickListener is needed. The method
    // name in the description is what a missing-id error reports.
    view = Utils.findRequiredView(source, R.id.init_weight, "method 'inputWeight'");
    viewInitWeight = view;
    // The listener keeps a reference to the fragment through the captured target. The debounce
    // state is shared by every DebouncingOnClickListener, so a tap on one row also drops a
    // near-simultaneous tap on any other bound row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_birthday, "method 'inputBirthday'");
    viewInitBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_sex, "method 'inputGender'");
    viewInitSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_weight_target, "method 'inputGoalWeight'");
    viewInitWeightTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputGoalWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_date_target, "method 'setTargetDateGoal'");
    viewInitDateTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTargetDateGoal();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_height, "method 'inputHeight'");
    viewInitHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputHeight();
      }
    });
  }

  /**
   * Nulls the view fields and takes the click listeners off their views; weight, goal and
   * sexSelected are untouched.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local, then nulls the field before anything else, so a second call to
    // unbind finds null and throws instead of clearing twice.
    InitProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sexView = null;
    target.birthdayView = null;
    target.heightView = null;
    target.weightView = null;
    target.sexLabelView = null;
    target.birthdayLabelView = null;
    target.heightLabelView = null;
    target.weightLabelView = null;
    target.titleView = null;
    target.weightGoalView = null;
    target.weightGoalLabelView = null;
    target.dateGoalView = null;
    target.dateGoalLabelView = null;
    target.goalTitleView = null;

    // Removing each listener drops the view's reference to the fragment held by the anonymous
    // listener. The stored row is then nulled, so this binder holds no views either.
    viewInitWeight.setOnClickListener(null);
    viewInitWeight = null;
    viewInitBirthday.setOnClickListener(null);
    viewInitBirthday = null;
    viewInitSex.setOnClickListener(null);
    viewInitSex = null;
    viewInitWeightTarget.setOnClickListener(null);
    viewInitWeightTarget = null;
    viewInitDateTarget.setOnClickListener(null);
    viewInitDateTarget = null;
    viewInitHeight.setOnClickListener(null);
    viewInitHeight = null;
  }
}
