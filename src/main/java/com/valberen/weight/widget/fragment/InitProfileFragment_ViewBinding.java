package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

public class InitProfileFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.InitProfileFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the field
    // or method in that error.
    view = finder.findRequiredView(source, R.id.init_sex_value, "field 'sexView'");
    // castView casts to the declared field type, so changing a field's type in the fragment
    // changes what the layout view must be.
    target.sexView = finder.castView(view, R.id.init_sex_value, "field 'sexView'");
    view = finder.findRequiredView(source, R.id.init_birthday_value, "field 'birthdayView'");
    target.birthdayView = finder.castView(view, R.id.init_birthday_value, "field 'birthdayView'");
    view = finder.findRequiredView(source, R.id.init_height_value, "field 'heightView'");
    target.heightView = finder.castView(view, R.id.init_height_value, "field 'heightView'");
    view = finder.findRequiredView(source, R.id.init_weight_value, "field 'weightView'");
    target.weightView = finder.castView(view, R.id.init_weight_value, "field 'weightView'");
    view = finder.findRequiredView(source, R.id.init_sex_label, "field 'sexLabelView'");
    target.sexLabelView = finder.castView(view, R.id.init_sex_label, "field 'sexLabelView'");
    view = finder.findRequiredView(source, R.id.init_birthday_label, "field 'birthdayLabelView'");
    target.birthdayLabelView = finder.castView(view, R.id.init_birthday_label, "field 'birthdayLabelView'");
    view = finder.findRequiredView(source, R.id.init_height_label, "field 'heightLabelView'");
    target.heightLabelView = finder.castView(view, R.id.init_height_label, "field 'heightLabelView'");
    view = finder.findRequiredView(source, R.id.init_weight_label, "field 'weightLabelView'");
    target.weightLabelView = finder.castView(view, R.id.init_weight_label, "field 'weightLabelView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.init_weight_target_value, "field 'weightGoalView'");
    target.weightGoalView = finder.castView(view, R.id.init_weight_target_value, "field 'weightGoalView'");
    view = finder.findRequiredView(source, R.id.init_weight_target_label, "field 'weightGoalLabelView'");
    target.weightGoalLabelView = finder.castView(view, R.id.init_weight_target_label, "field 'weightGoalLabelView'");
    view = finder.findRequiredView(source, R.id.init_date_target_value, "field 'dateGoalView'");
    target.dateGoalView = finder.castView(view, R.id.init_date_target_value, "field 'dateGoalView'");
    view = finder.findRequiredView(source, R.id.init_date_target_label, "field 'dateGoalLabelView'");
    target.dateGoalLabelView = finder.castView(view, R.id.init_date_target_label, "field 'dateGoalLabelView'");
    view = finder.findRequiredView(source, R.id.init_goal_title, "field 'goalTitleView'");
    target.goalTitleView = finder.castView(view, R.id.init_goal_title, "field 'goalTitleView'");
    view = finder.findRequiredView(source, R.id.init_weight, "method 'inputWeight'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_birthday, "method 'inputBirthday'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.init_sex, "method 'inputGender'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputGender();
      }
    });
    view = finder.findRequiredView(source, R.id.init_weight_target, "method 'inputGoalWeight'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputGoalWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_date_target, "method 'setTargetDateGoal'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setTargetDateGoal();
      }
    });
    view = finder.findRequiredView(source, R.id.init_height, "method 'inputHeight'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputHeight();
      }
    });
  }

  /**
   * Nulls only the view fields. The click listeners stay on their views, and weight, goal and
   * sexSelected are untouched.
   */
  @Override public void reset(T target) {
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
  }
}
