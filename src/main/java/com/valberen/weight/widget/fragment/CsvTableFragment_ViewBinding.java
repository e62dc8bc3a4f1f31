/*
 * Connects CsvTableFragment's fields to its layout. The constructor finds the table, error text,
 * progress bar and save button by id, failing if any of them is missing or has the wrong type, and
 * gives the save button a debounced listener that calls clickImport. unbind clears these
 * references and the listener.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;
import com.valberen.weight.R;

public class CsvTableFragment_ViewBinding implements Unbinder {
  private CsvTableFragment target;

  private View viewBtnSave;

  public CsvTableFragment_ViewBinding(final CsvTableFragment target, View source) {
    this.target = target;

    View view;
    target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", TableView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickImport'");
    target.btnSave = view;
    // Kept separately so unbind can still remove the click listener after the target's fields are
    // set to null.
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickImport();
      }
    });
  }

  @Override
  public void unbind() {
    CsvTableFragment target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableView = null;
    target.errorView = null;
    target.progressBar = null;
    target.btnSave = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
