/*
 * Connects a GoalSettingFragment to the views of its inflated layout and routes their clicks to
 * the fragment's handler methods, using Butter Knife's Utils lookups. The constructor runs once
 * per view tree. It assigns labels, titles, icons, switches, radio buttons and value texts
 * straight into the fragment's fields. For each clickable view it also keeps a private reference
 * and attaches a DebouncingOnClickListener that calls the matching fragment method. unbind
 * reverses this by nulling the fragment's fields, detaching each listener and dropping the stored
 * views, and it may run only once per binding.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

public class GoalSettingFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind, and its null value is what
   * makes a second unbind fail.
   */
  private GoalSettingFragment target;

  /**
   * This and the following View fields hold the eleven clickable views. They are kept only so
   * unbind can detach their listeners; the fragment's own fields are cleared separately.
   */
  private View fatEnableView;

  private View muscleEnableView;

  private View enableView;

  private View disableView;

  private View dateStartView;

  private View dateEndView;

  private View weightEndView;

  private View fatStartView;

  private View fatEndView;

  private View muscleStartView;

  private View muscleEndView;

  /**
   * Every lookup here is required. Utils throws an IllegalStateException naming the quoted field
   * or method when an id is absent from source, and the cast variants also throw when the view has
   * a different type, so the layout must supply all of these ids.
   */
  public GoalSettingFragment_ViewBinding(final GoalSettingFragment target, View source) {
    this.target = target;

    View view;
    // Views without click handlers are found and cast in one call and written to the fragment.
    // Nothing else in this class keeps them.
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
    target.dateStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_start_label, "field 'dateStartLabel'", TextView.class);
    target.dateEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_end_label, "field 'dateEndLabel'", TextView.class);
    target.weightStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_label, "field 'weightStartLabel'", TextView.class);
    target.weightEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_label, "field 'weightEndLabel'", TextView.class);
    target.fatStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_fat_start_label, "field 'fatStartLabel'", TextView.class);
    target.fatEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_fat_end_label, "field 'fatEndLabel'", TextView.class);
    target.muscleStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_muscle_start_label, "field 'muscleStartLabel'", TextView.class);
    target.muscleEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_muscle_end_label, "field 'muscleEndLabel'", TextView.class);
    target.weightStartValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_value, "field 'weightStartValue'", TextView.class);
    target.weightTitle = Utils.findRequiredViewAsType(source, R.id.plan_weight_title, "field 'weightTitle'", TextView.class);
    target.fatTitle = Utils.findRequiredViewAsType(source, R.id.plan_fat_title, "field 'fatTitle'", TextView.class);
    target.muscleTitle = Utils.findRequiredViewAsType(source, R.id.plan_muscle_title, "field 'muscleTitle'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, saved
    // for unbind and then given the listener, so the field and the handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.fat_enable, "field 'fatSwitch' and method 'clickFatEnable'");
    target.fatSwitch = Utils.castView(view, R.id.fat_enable, "field 'fatSwitch'", Switch.class);
    fatEnableView = view;
    // The anonymous listener captures the final target, so it keeps the fragment reachable until
    // unbind removes it. The debouncing base class drops a repeat tap that arrives before the main
    // thread re-enables clicks, so a double tap doesn't run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFatEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.muscle_enable, "field 'muscleSwitch' and method 'clickMuscleEnable'");
    target.muscleSwitch = Utils.castView(view, R.id.muscle_enable, "field 'muscleSwitch'", Switch.class);
    muscleEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMuscleEnable();
      }
    });
    target.icDateStart = Utils.findRequiredViewAsType(source, R.id.ic_date_start, "field 'icDateStart'", ImageView.class);
    target.icDateEnd = Utils.findRequiredViewAsType(source, R.id.ic_date_end, "field 'icDateEnd'", ImageView.class);
    target.icWeightStart = Utils.findRequiredViewAsType(source, R.id.ic_weight_start, "field 'icWeightStart'", ImageView.class);
    target.icWeightEnd = Utils.findRequiredViewAsType(source, R.id.ic_weight_end, "field 'icWeightEnd'", ImageView.class);
    target.icFatStart = Utils.findRequiredViewAsType(source, R.id.ic_fat_start, "field 'icFatStart'", ImageView.class);
    target.icFatEnd = Utils.findRequiredViewAsType(source, R.id.ic_fat_end, "field 'icFatEnd'", ImageView.class);
    target.icMuscleStart = Utils.findRequiredViewAsType(source, R.id.ic_muscle_start, "field 'icMuscleStart'", ImageView.class);
    target.icMuscleEnd = Utils.findRequiredViewAsType(source, R.id.ic_muscle_end, "field 'icMuscleEnd'", ImageView.class);
    // The enable and disable radio buttons each get their own handler, clickEnable and
    // clickDisable, bound the same way as the two switches above.
    view = Utils.findRequiredView(source, R.id.switch_enable, "field 'btnEnable' and method 'clickEnable'");
    target.btnEnable = Utils.castView(view, R.id.switch_enable, "field 'btnEnable'", RadioButton.class);
    enableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_disable, "field 'btnDisable' and method 'clickDisable'");
    target.btnDisable = Utils.castView(view, R.id.switch_disable, "field 'btnDisable'", RadioButton.class);
    disableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisable();
      }
    });
    // Bound as a plain View with no cast, so any view type at this id satisfies the lookup.
    target.segmentLayout = Utils.findRequiredView(source, R.id.segment_layout, "field 'segmentLayout'");
    // The value views from here on are both fields of the target and click targets that route to
    // the fragment's methods.
    view = Utils.findRequiredView(source, R.id.plan_date_start_value, "field 'dateStartValue' and method 'clickDateStart'");
    target.dateStartValue = Utils.castView(view, R.id.plan_date_start_value, "field 'dateStartValue'", TextView.class);
    dateStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_date_end_value, "field 'dateEndValue' and method 'clickDateEnd'");
    target.dateEndValue = Utils.castView(view, R.id.plan_date_end_value, "field 'dateEndValue'", TextView.class);
    dateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateEnd();
      }
    });
    // Only the end-weight value gets a click handler. The start weight is bound as a label and value
    // only.
    view = Utils.findRequiredView(source, R.id.plan_weight_end_value, "field 'weightEndValue' and method 'clickWeight'");
    // The handler bound here is clickWeight, and it is the only weight-related click in this
    // binding.
    target.weightEndValue = Utils.castView(view, R.id.plan_weight_end_value, "field 'weightEndValue'", TextView.class);
    weightEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_fat_start_value, "field 'fatStartValue' and method 'clickFatStart'");
    target.fatStartValue = Utils.castView(view, R.id.plan_fat_start_value, "field 'fatStartValue'", TextView.class);
    fatStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFatStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_fat_end_value, "field 'fatEndValue' and method 'clickFatEnd'");
    target.fatEndValue = Utils.castView(view, R.id.plan_fat_end_value, "field 'fatEndValue'", TextView.class);
    fatEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFatEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_muscle_start_value, "field 'muscleStartValue' and method 'clickMuscleStart'");
    target.muscleStartValue = Utils.castView(view, R.id.plan_muscle_start_value, "field 'muscleStartValue'", TextView.class);
    muscleStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMuscleStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_muscle_end_value, "field 'muscleEndValue' and method 'clickMuscleEnd'");
    target.muscleEndValue = Utils.castView(view, R.id.plan_muscle_end_value, "field 'muscleEndValue'", TextView.class);
    muscleEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMuscleEnd();
      }
    });
  }

  @Override
  public void unbind() {
    GoalSettingFragment target = this.target;
    // A second call finds target null and throws, so this must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before the clearing below leaves the binding marked as cleared even if a
    // later step fails.
    this.target = null;

    // Every fragment field set in the constructor is reset here, including the ones whose views
    // are also stored privately.
    target.segment = null;
    target.dateStartLabel = null;
    target.dateEndLabel = null;
    target.weightStartLabel = null;
    target.weightEndLabel = null;
    target.fatStartLabel = null;
    target.fatEndLabel = null;
    target.muscleStartLabel = null;
    target.muscleEndLabel = null;
    target.dateStartValue = null;
    target.dateEndValue = null;
    target.weightStartValue = null;
    target.weightEndValue = null;
    target.fatStartValue = null;
    target.fatEndValue = null;
    target.muscleStartValue = null;
    target.muscleEndValue = null;
    target.weightTitle = null;
    target.fatTitle = null;
    target.muscleTitle = null;
    target.fatSwitch = null;
    target.muscleSwitch = null;
    target.icDateStart = null;
    target.icDateEnd = null;
    target.icWeightStart = null;
    target.icWeightEnd = null;
    target.icFatStart = null;
    target.icFatEnd = null;
    target.icMuscleStart = null;
    target.icMuscleEnd = null;
    target.btnEnable = null;
    target.btnDisable = null;
    target.segmentLayout = null;

    // Listeners are removed, not just the references dropped, because each listener holds target;
    // a view that outlived the binding would otherwise still call into the fragment.
    fatEnableView.setOnClickListener(null);
    fatEnableView = null;
    muscleEnableView.setOnClickListener(null);
    muscleEnableView = null;
    enableView.setOnClickListener(null);
    enableView = null;
    disableView.setOnClickListener(null);
    disableView = null;
    dateStartView.setOnClickListener(null);
    dateStartView = null;
    dateEndView.setOnClickListener(null);
    dateEndView = null;
    weightEndView.setOnClickListener(null);
    weightEndView = null;
    fatStartView.setOnClickListener(null);
    fatStartView = null;
    fatEndView.setOnClickListener(null);
    fatEndView = null;
    muscleStartView.setOnClickListener(null);
    muscleStartView = null;
    muscleEndView.setOnClickListener(null);
    muscleEndView = null;
  }
}
