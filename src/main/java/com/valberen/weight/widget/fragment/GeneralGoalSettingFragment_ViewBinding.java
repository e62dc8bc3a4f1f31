/*
 * Connects GeneralGoalSettingFragment's annotated fields and click handlers to the views of its
 * inflated layout, in ButterKnife's binding form. The constructor looks up each id in source,
 * assigns typed views to the fragment's fields and attaches click listeners that call the
 * fragment's handlers. unbind reverses all of it. The clickable views are held in fields of their
 * own, so unbind can still clear their listeners after the fragment's references are gone.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

public class GeneralGoalSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private GeneralGoalSettingFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the date and weight row fields below are
   * held for the same reason.
   */
  private View viewSwitchEnable;

  private View viewSwitchDisable;

  private View viewDateStart;

  private View viewDateEnd;

  private View viewWeightEnd;

  private View viewWeightStart;

  public GeneralGoalSettingFragment_ViewBinding(final GeneralGoalSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, and the error
    // message names the field.
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
    target.weightTitle = Utils.findRequiredViewAsType(source, R.id.plan_weight_title, "field 'weightTitle'", TextView.class);
    target.dateStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_start_label, "field 'dateStartLabel'", TextView.class);
    target.dateEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_date_end_label, "field 'dateEndLabel'", TextView.class);
    target.weightStartLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_label, "field 'weightStartLabel'", TextView.class);
    target.weightEndLabel = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_label, "field 'weightEndLabel'", TextView.class);
    target.dateStartValue = Utils.findRequiredViewAsType(source, R.id.plan_date_start_value, "field 'dateStartValue'", TextView.class);
    target.dateEndValue = Utils.findRequiredViewAsType(source, R.id.plan_date_end_value, "field 'dateEndValue'", TextView.class);
    target.weightStartValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_start_value, "field 'weightStartValue'", TextView.class);
    target.weightEndValue = Utils.findRequiredViewAsType(source, R.id.plan_weight_end_value, "field 'weightEndValue'", TextView.class);
    target.segmentLayout = Utils.findRequiredView(source, R.id.segment_layout, "field 'segmentLayout'");
    // The enable button is both a field and a click target: it is found once as a plain View, cast
    // to RadioButton for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.switch_enable, "field 'btnEnable' and method 'clickEnable'");
    target.btnEnable = Utils.castView(view, R.id.switch_enable, "field 'btnEnable'", RadioButton.class);
    viewSwitchEnable = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
    // so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnable();
      }
    });
    // The disable button is bound the same way as the enable button: one lookup serves both the
    // field and the clickDisable listener.
    view = Utils.findRequiredView(source, R.id.switch_disable, "field 'btnDisable' and method 'clickDisable'");
    target.btnDisable = Utils.castView(view, R.id.switch_disable, "field 'btnDisable'", RadioButton.class);
    viewSwitchDisable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisable();
      }
    });
    // The date and weight rows are bound only for their clicks; the fragment holds no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.plan_date_start, "method 'clickDateStart'");
    viewDateStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDateStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_date_end, "method 'clickDateEnd'");
    viewDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDateEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_weight_end, "method 'clickEndValue'");
    viewWeightEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_weight_start, "method 'clickStartValue'");
    viewWeightStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartValue();
      }
    });
  }

  @Override
  public void unbind() {
    GeneralGoalSettingFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's hold on the old view tree.
    target.segment = null;
    target.weightTitle = null;
    target.dateStartLabel = null;
    target.dateEndLabel = null;
    target.weightStartLabel = null;
    target.weightEndLabel = null;
    target.dateStartValue = null;
    target.dateEndValue = null;
    target.weightStartValue = null;
    target.weightEndValue = null;
    target.segmentLayout = null;
    target.btnEnable = null;
    target.btnDisable = null;

    // Listeners are removed before the view references are dropped, so a late click can no longer
    // reach the fragment.
    viewSwitchEnable.setOnClickListener(null);
    viewSwitchEnable = null;
    viewSwitchDisable.setOnClickListener(null);
    viewSwitchDisable = null;
    viewDateStart.setOnClickListener(null);
    viewDateStart = null;
    viewDateEnd.setOnClickListener(null);
    viewDateEnd = null;
    viewWeightEnd.setOnClickListener(null);
    viewWeightEnd = null;
    viewWeightStart.setOnClickListener(null);
    viewWeightStart = null;
  }
}
