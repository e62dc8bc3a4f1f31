/*
 * Binds WeightDoneRemindFragment to its layout. The constructor fills seven view fields and
 * installs debounced listeners that call clickCancel, clickSave, clickDate and clickTime. It keeps
 * the four clicked views so that unbind can remove their listeners after nulling the fragment's
 * fields.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * One binding belongs to one fragment view. It is finished once unbind has run.
 */
public class WeightDoneRemindFragment_ViewBinding implements Unbinder {
  private WeightDoneRemindFragment target;

  /**
   * These four references exist only so that unbind can detach the listeners. They are never read
   * otherwise.
   */
  private View viewCancel;

  private View viewSave;

  private View viewDate;

  private View viewTime;

  public WeightDoneRemindFragment_ViewBinding(final WeightDoneRemindFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is missing or the view has the wrong type. This
    // stops the fragment from meeting a null or mistyped field later.
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'textMessage'", TextView.class);
    target.textYearDate = Utils.findRequiredViewAsType(source, R.id.text_year_date_setup, "field 'textYearDate'", TextView.class);
    // The layout_day_date_setup id must resolve to a TextView, or the bind fails.
    target.textDayDate = Utils.findRequiredViewAsType(source, R.id.layout_day_date_setup, "field 'textDayDate'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time_setup, "field 'textTime'", TextView.class);
    target.imgDate = Utils.findRequiredViewAsType(source, R.id.img_date_setup, "field 'imgDate'", ImageView.class);
    target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_time_setup, "field 'imgTime'", ImageView.class);
    // contentView is unchecked and receives the theme background in applyTheme.
    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    view = Utils.findRequiredView(source, R.id.layout_cancel, "method 'clickCancel'");
    viewCancel = view;
    // Debouncing means a fast double tap on save runs clickSave once, so it does not schedule
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    // Each tap on the date or time row opens a new picker dialog.
    view = Utils.findRequiredView(source, R.id.layout_date_setup, "method 'clickDate'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_time_setup, "method 'clickTime'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTime();
      }
    });
  }

  /**
   * unbind runs in this order: mark the binding cleared, null the fragment's fields, then detach
   * and drop the listener views.
   */
  @Override
  public void unbind() {
    WeightDoneRemindFragment target = this.target;
    // Calling unbind again throws, which shows the binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMessage = null;
    target.textYearDate = null;
    target.textDayDate = null;
    target.textTime = null;
    target.imgDate = null;
    target.imgTime = null;
    target.contentView = null;

    // Removing the listeners also drops their references to the fragment held by the views.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
  }
}
