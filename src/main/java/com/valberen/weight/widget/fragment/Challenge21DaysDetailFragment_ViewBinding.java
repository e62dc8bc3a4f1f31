/*
 * Connects the 21-day detail fragment's calendar button to its clickPlan method through a
 * debouncing click listener, and removes that listener on unbind.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class Challenge21DaysDetailFragment_ViewBinding implements Unbinder {
    private Challenge21DaysDetailFragment target;

    private View viewCalendar;

    public Challenge21DaysDetailFragment_ViewBinding(final Challenge21DaysDetailFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
        viewCalendar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlan();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws because target is already null; only the click listener needs
        // clearing, since this class sets no fragment fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewCalendar.setOnClickListener(null);
        viewCalendar = null;
    }
}
