/*
 * Finds the fragment's four annotated views by id in the inflated layout and routes save-button
 * clicks to clickImport. unbind clears these references and the click listener. A second call
 * throws.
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

public class TableWeightFragment_ViewBinding implements Unbinder {
    private TableWeightFragment target;

    private View btnSaveView;

    public TableWeightFragment_ViewBinding(final TableWeightFragment target, View source) {
        this.target = target;

        View view;
        target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", TableView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // Required lookups fail at bind time if the id is missing, with a message naming the field
        // and method.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickImport'");
        target.btnSave = view;
        btnSaveView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not start two imports.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImport();
            }
        });
    }

    @Override
    public void unbind() {
        TableWeightFragment target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tableView = null;
        target.errorView = null;
        target.progressBar = null;
        target.btnSave = null;

        // Clears the listener so the button no longer calls clickImport on the unbound fragment.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
