/*
 * Binds the fragment's calendar button so that a debounced click calls clickPlan on the target,
 * and unbind undoes this by clearing the target, detaching the listener and dropping the stored
 * view, so a second unbind throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class Challenge30AbsDetailFragment_ViewBinding implements Unbinder {
    private Challenge30AbsDetailFragment target;

    private View viewCalendar;

    public Challenge30AbsDetailFragment_ViewBinding(final Challenge30AbsDetailFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
        viewCalendar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPlan();
            }
        });
    }

    @Override
    public void unbind() {
        Challenge30AbsDetailFragment target = this.target;
        // A null target means unbind already ran; throwing here stops a repeated call from
        // reaching the view that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCalendar.setOnClickListener(null);
        viewCalendar = null;
    }
}
