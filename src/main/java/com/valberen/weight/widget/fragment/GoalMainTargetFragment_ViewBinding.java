/*
 * Connects GoalMainTargetFragment to its layout. The constructor looks up each view by id in
 * source, stores it in the fragment's fields, and attaches click listeners that forward to the
 * fragment's handlers. The four clickable views are also kept here so that unbind can remove their
 * listeners. unbind clears every field it set and can run only once for each binding.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

public class GoalMainTargetFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as already cleared.
     */
    private GoalMainTargetFragment target;

    /**
     * These four views are kept only so that unbind can remove their click listeners.
     */
    private View enableView;
    private View disableView;
    private View goalLayoutView;
    private View dateLayoutView;

    public GoalMainTargetFragment_ViewBinding(final GoalMainTargetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and its message names the
        // field that needed the view.
        target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
        target.detailLayoutView = Utils.findRequiredView(source, R.id.detail_layout, "field 'detailLayoutView'");
        target.imgWeight = Utils.findRequiredViewAsType(source, R.id.img_weight_setup, "field 'imgWeight'", ImageView.class);
        target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
        // The enable button is both a field and a click target, so it is looked up once, cast to
        // RadioButton and reused for the listener.
        view = Utils.findRequiredView(source, R.id.enable, "field 'btnEnable' and method 'clickEnable'");
        target.btnEnable = Utils.castView(view, R.id.enable, "field 'btnEnable'", RadioButton.class);
        enableView = view;
        // The debouncing listener ignores repeat clicks until the first click has been handled on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEnable();
            }
        });
        view = Utils.findRequiredView(source, R.id.disable, "field 'btnDisable' and method 'clickDisable'");
        target.btnDisable = Utils.castView(view, R.id.disable, "field 'btnDisable'", RadioButton.class);
        disableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDisable();
            }
        });
        target.descView = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'descView'", TextView.class);
        target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
        target.dateDescView = Utils.findRequiredViewAsType(source, R.id.date_desc, "field 'dateDescView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
        // goal_layout is only a click target and is not stored in any fragment field.
        view = Utils.findRequiredView(source, R.id.goal_layout, "method 'clickWeight'");
        goalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWeight();
            }
        });
        view = Utils.findRequiredView(source, R.id.date_layout, "method 'clickDate'");
        dateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDate();
            }
        });
    }

    @Override
    public void unbind() {
        GoalMainTargetFragment target = this.target;
        // A second unbind call fails here instead of clearing things again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, fragment code that touches these fields (updateViews, for example)
        // would hit null.
        target.contentView = null;
        target.detailLayoutView = null;
        target.imgWeight = null;
        target.segment = null;
        target.btnEnable = null;
        target.btnDisable = null;
        target.descView = null;
        target.weightView = null;
        target.dateDescView = null;
        target.dateView = null;

        // The listeners hold a reference to the fragment, so they are removed from views that may
        // outlive this binding.
        enableView.setOnClickListener(null);
        enableView = null;
        disableView.setOnClickListener(null);
        disableView = null;
        goalLayoutView.setOnClickListener(null);
        goalLayoutView = null;
        dateLayoutView.setOnClickListener(null);
        dateLayoutView = null;
    }
}
