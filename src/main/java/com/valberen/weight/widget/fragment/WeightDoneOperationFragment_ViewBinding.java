/*
 * Connects WeightDoneOperationFragment to its inflated layout. The constructor looks up the
 * backup, remind and photo rows, stores the backup row in the fragment's backupView, and installs
 * debounced listeners that call the matching click methods. unbind undoes those steps, and the
 * class keeps the three views so it can clear their listeners then.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * One instance serves one fragment view. After unbind it cannot be reused, because target is null
 * and a second unbind throws.
 */
public class WeightDoneOperationFragment_ViewBinding implements Unbinder {
  private WeightDoneOperationFragment target;

  private View viewBackup;

  private View viewRemind;

  private View viewPhoto;

  public WeightDoneOperationFragment_ViewBinding(final WeightDoneOperationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method if the layout
    // lacks this id. The backup row is used both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.layout_backup, "field 'backupView' and method 'clickBackup'");
    target.backupView = view;
    viewBackup = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_remind, "method 'clickRemind'");
    viewRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRemind();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_photo, "method 'clickPhoto'");
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    WeightDoneOperationFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of clearing the listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backupView = null;

    viewBackup.setOnClickListener(null);
    viewBackup = null;
    viewRemind.setOnClickListener(null);
    viewRemind = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
  }
}
