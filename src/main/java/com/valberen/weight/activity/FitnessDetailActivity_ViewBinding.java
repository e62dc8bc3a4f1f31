/*
 * Binds FitnessDetailActivity's views and two buttons from a root view, and later undoes that
 * binding. The constructor looks up each required id under source, assigns the views to the
 * activity's fields and installs click listeners that call clickPlan and clickFavorite. unbind
 * clears those fields and detaches the listeners. The binding keeps the activity and both button
 * views so that unbind can reach them, and it can be unbound only once.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FitnessDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FitnessDetailActivity target;

  private View calendarView;

  private View favoriteView;

  public FitnessDetailActivity_ViewBinding(final FitnessDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field in that error.
    target.containerView = Utils.findRequiredView(source, R.id.fitness_layout, "field 'containerView'");
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", TextView.class);
    target.burnText = Utils.findRequiredViewAsType(source, R.id.burn_text, "field 'burnText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.difficultyText = Utils.findRequiredViewAsType(source, R.id.difficulty_text, "field 'difficultyText'", TextView.class);
    target.needText = Utils.findRequiredViewAsType(source, R.id.need_text, "field 'needText'", TextView.class);
    target.workoutText = Utils.findRequiredViewAsType(source, R.id.workout_text, "field 'workoutText'", TextView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'descText'", TextView.class);
    target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.ic_favorite, "field 'favoriteImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_plan, "method 'clickPlan'");
    calendarView = view;
    // A debouncing listener drops a click that arrives before the previous one has been posted
    // through, so a double tap runs clickPlan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favorite, "method 'clickFavorite'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFavorite();
      }
    });
  }

  @Override
  public void unbind() {
    FitnessDetailActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.nameText = null;
    target.burnText = null;
    target.timeText = null;
    target.difficultyText = null;
    target.needText = null;
    target.workoutText = null;
    target.descText = null;
    target.favoriteImage = null;

    // Removing the listeners needs the stored button views, so those views are set to null only
    // after the listeners are detached.
    calendarView.setOnClickListener(null);
    calendarView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
  }
}
