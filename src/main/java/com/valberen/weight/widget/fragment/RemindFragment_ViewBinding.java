/*
 * Connects RemindFragment to its inflated layout. The constructor finds each view by id, stores it
 * in the fragment's field, and sends clicks on four container views to the fragment's handler
 * methods. It keeps the fragment and those four views so unbind can later clear the fields and
 * remove the listeners. unbind can run only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class RemindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private RemindFragment target;

  private View viewRemindTime;

  private View viewRemindDay;

  private View viewRemindOneDate;

  private View viewRemindOneTime;

  public RemindFragment_ViewBinding(final RemindFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout without one of these ids, or with a view of a different
    // type, fails here with an exception naming the field instead of leaving the field null.
    target.daysView = Utils.findRequiredViewAsType(source, R.id.remind_day_desc, "field 'daysView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.remind_time_value, "field 'timeView'", TextView.class);
    target.remindSwitch = Utils.findRequiredViewAsType(source, R.id.remind_switch, "field 'remindSwitch'", Switch.class);
    target.vibSwitch = Utils.findRequiredViewAsType(source, R.id.remind_vibration, "field 'vibSwitch'", Switch.class);
    target.ledSwitch = Utils.findRequiredViewAsType(source, R.id.remind_led, "field 'ledSwitch'", Switch.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.remind_sound, "field 'soundSwitch'", Switch.class);
    target.remindOneSwitch = Utils.findRequiredViewAsType(source, R.id.remind_one_switch, "field 'remindOneSwitch'", Switch.class);
    target.oneDateView = Utils.findRequiredViewAsType(source, R.id.remind_onetime_date_value, "field 'oneDateView'", TextView.class);
    target.oneTimeView = Utils.findRequiredViewAsType(source, R.id.remind_onetime_time_value, "field 'oneTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_time, "method 'showTimeSetting'");
    viewRemindTime = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showTimeSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_day, "method 'showDays'");
    viewRemindDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDays();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_one_date, "method 'clickDate'");
    viewRemindOneDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_one_time, "method 'clickTime'");
    viewRemindOneTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickTime();
      }
    });
  }

  /**
   * Clears the view fields so the fragment holds no views once its layout is gone. It also removes
   * the click listeners, which refer to the fragment, from the stored views.
   */
  @Override
  public void unbind() {
    RemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysView = null;
    target.timeView = null;
    target.remindSwitch = null;
    target.vibSwitch = null;
    target.ledSwitch = null;
    target.soundSwitch = null;
    target.remindOneSwitch = null;
    target.oneDateView = null;
    target.oneTimeView = null;

    viewRemindTime.setOnClickListener(null);
    viewRemindTime = null;
    viewRemindDay.setOnClickListener(null);
    viewRemindDay = null;
    viewRemindOneDate.setOnClickListener(null);
    viewRemindOneDate = null;
    viewRemindOneTime.setOnClickListener(null);
    viewRemindOneTime = null;
  }
}
