/*
 * Binds GenInputFragment's year, date, input and container views and routes debounced clicks on
 * btn_save and date_layout to clickSave and clickDate. Neither clickable view is a fragment field,
 * so the binding keeps them itself in order to detach their listeners in unbind. unbind also nulls
 * the four fields and throws on a second call.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class GenInputFragment_ViewBinding implements Unbinder {
  private GenInputFragment target;

  /**
   * Held only so unbind can clear the save button's listener.
   */
  private View saveButton;

  private View dateLayout;

  public GenInputFragment_ViewBinding(final GenInputFragment target, View source) {
    this.target = target;

    View view;
    target.yearText = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateText'", TextView.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", AppCompatEditText.class);
    // containerView is bound as a plain View, so no type check follows the lookup.
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // A tap anywhere in date_layout opens the date picker through clickDate.
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'clickDate'");
    dateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
  }

  @Override
  public void unbind() {
    GenInputFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearText = null;
    target.dateText = null;
    target.inputText = null;
    target.containerView = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
    dateLayout.setOnClickListener(null);
    dateLayout = null;
  }
}
