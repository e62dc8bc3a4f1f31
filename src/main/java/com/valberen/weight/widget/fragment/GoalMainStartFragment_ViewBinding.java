/*
 * Wires GoalMainStartFragment's fields and its date-row click handler to the views of its inflated
 * layout, in ButterKnife's binding form. unbind undoes all of it and clears the click listener.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class GoalMainStartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it empty and throws.
   */
  private GoalMainStartFragment target;

  private View viewDateSetup;

  public GoalMainStartFragment_ViewBinding(final GoalMainStartFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing, and the typed lookups also throw when
    // the view has another class.
    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'textMessage'", TextView.class);
    target.imgDate = Utils.findRequiredViewAsType(source, R.id.img_date_setup, "field 'imgDate'", ImageView.class);
    target.textYearDate = Utils.findRequiredViewAsType(source, R.id.text_year_date_setup, "field 'textYearDate'", TextView.class);
    target.textDayDate = Utils.findRequiredViewAsType(source, R.id.layout_day_date_setup, "field 'textDayDate'", TextView.class);
    // The date row is bound only for its click; the fragment holds no field for it, so this class
    // keeps the view to clear its listener later.
    view = Utils.findRequiredView(source, R.id.layout_date_setup, "method 'clickDate'");
    viewDateSetup = view;
    // A debounced listener, so rapid repeat taps trigger clickDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
  }

  @Override
  public void unbind() {
    GoalMainStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.textMessage = null;
    target.imgDate = null;
    target.textYearDate = null;
    target.textDayDate = null;

    // The listener is removed before the view reference is dropped.
    viewDateSetup.setOnClickListener(null);
    viewDateSetup = null;
  }
}
