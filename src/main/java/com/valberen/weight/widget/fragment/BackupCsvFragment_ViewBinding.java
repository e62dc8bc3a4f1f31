/*
 * Connects BackupCsvFragment's annotated fields and click handlers to the views of a given layout
 * and later disconnects them. The constructor finds each required view by id, casts it to the
 * field's type and stores it on the target. For each clickable view it installs a
 * DebouncingOnClickListener that forwards to the matching fragment method and keeps the view for
 * cleanup. unbind reverses this once: it clears the target fields and removes the listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;
import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

public class BackupCsvFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    private BackupCsvFragment target;

    /**
     * Clickable views held only so unbind can remove their listeners.
     */
    private View unitKgView;
    private View unitLbView;
    private View unitStView;
    private View importView;
    private View fileLayoutView;

    public BackupCsvFragment_ViewBinding(final BackupCsvFragment target, View source) {
        this.target = target;

        View view;
        // The description strings name the field or method and go into the error raised when a
        // required view is absent or of the wrong type.
        target.segUnit = Utils.findRequiredViewAsType(source, R.id.segment_unit, "field 'segUnit'", SegmentedGroup.class);
        // Each unit button is both a bound field and a click source, so the same found view is
        // cast for the field and also given the listener.
        view = Utils.findRequiredView(source, R.id.unit_kg, "field 'unitKg' and method 'clickUnitKg'");
        target.unitKg = Utils.castView(view, R.id.unit_kg, "field 'unitKg'", RadioButton.class);
        unitKgView = view;
        // Debouncing collapses rapid repeat taps, so one gesture runs clickUnitKg only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnitKg();
            }
        });
        view = Utils.findRequiredView(source, R.id.unit_lb, "field 'unitLb' and method 'clickUnitLb'");
        target.unitLb = Utils.castView(view, R.id.unit_lb, "field 'unitLb'", RadioButton.class);
        unitLbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnitLb();
            }
        });
        view = Utils.findRequiredView(source, R.id.unit_st, "field 'unitSt' and method 'clickUnitSt'");
        target.unitSt = Utils.castView(view, R.id.unit_st, "field 'unitSt'", RadioButton.class);
        unitStView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnitSt();
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.fileLabel = Utils.findRequiredViewAsType(source, R.id.label_file, "field 'fileLabel'", TextView.class);
        target.fileLocation = Utils.findRequiredViewAsType(source, R.id.file_location, "field 'fileLocation'", TextView.class);
        target.sampleTitle = Utils.findRequiredViewAsType(source, R.id.sample_title, "field 'sampleTitle'", TextView.class);
        target.sampleMsg = Utils.findRequiredViewAsType(source, R.id.sample_message, "field 'sampleMsg'", TextView.class);
        target.errorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'errorTitle'", TextView.class);
        target.errorDesc = Utils.findRequiredViewAsType(source, R.id.error_desc, "field 'errorDesc'", TextView.class);
        target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
        target.tableView = Utils.findRequiredViewAsType(source, R.id.table_view, "field 'tableView'", TableView.class);
        // The import button and the file row have no fields; they are looked up only to attach
        // their click handlers.
        view = Utils.findRequiredView(source, R.id.btn_import, "method 'clickImport'");
        importView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImport();
            }
        });
        view = Utils.findRequiredView(source, R.id.file_layout, "method 'selectFile'");
        fileLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectFile();
            }
        });
    }

    @Override
    public void unbind() {
        BackupCsvFragment target = this.target;
        // A second unbind fails here because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views once the layout is
        // discarded.
        target.segUnit = null;
        target.unitKg = null;
        target.unitLb = null;
        target.unitSt = null;
        target.titleView = null;
        target.fileLabel = null;
        target.fileLocation = null;
        target.sampleTitle = null;
        target.sampleMsg = null;
        target.errorTitle = null;
        target.errorDesc = null;
        target.errorLayout = null;
        target.tableView = null;

        // Listeners are removed so the views stop calling into the fragment after unbind.
        unitKgView.setOnClickListener(null);
        unitKgView = null;
        unitLbView.setOnClickListener(null);
        unitLbView = null;
        unitStView.setOnClickListener(null);
        unitStView = null;
        importView.setOnClickListener(null);
        importView = null;
        fileLayoutView.setOnClickListener(null);
        fileLayoutView = null;
    }
}
