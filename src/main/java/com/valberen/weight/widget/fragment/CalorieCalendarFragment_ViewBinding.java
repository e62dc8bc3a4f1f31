/*
 * Wires CalorieCalendarFragment to its inflated layout: it assigns the title, header and
 * week-title views to the fragment's fields and routes clicks on the title, next and previous
 * views to chooseDate, nextMonth and preMonth. unbind undoes both, nulling the fields and removing
 * the three click listeners, and may run only once per binding.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CalorieCalendarFragment_ViewBinding implements Unbinder {
    private CalorieCalendarFragment target;

    /**
     * Kept only so unbind can remove the click listeners that the constructor set.
     */
    private View viewTitle;
    private View viewNext;
    private View viewPrevious;

    public CalorieCalendarFragment_ViewBinding(final CalorieCalendarFragment target, View source) {
        this.target = target;

        View view;
        // The title view is both a field and a click target, so it is looked up once and then
        // cast; a view that is not a TextView throws at bind time.
        view = Utils.findRequiredView(source, R.id.title, "field 'titleView' and method 'chooseDate'");
        target.titleView = Utils.castView(view, R.id.title, "field 'titleView'", TextView.class);
        viewTitle = view;
        // ButterKnife's debouncing listener ignores a click that comes right after another one,
        // before the main thread has run again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseDate();
            }
        });
        target.headerView = Utils.findRequiredView(source, R.id.header, "field 'headerView'");
        target.weekTitleView = Utils.findRequiredView(source, R.id.week_title, "field 'weekTitleView'");
        view = Utils.findRequiredView(source, R.id.next, "method 'nextMonth'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.previous, "method 'preMonth'");
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preMonth();
            }
        });
    }

    @Override
    public void unbind() {
        CalorieCalendarFragment target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.headerView = null;
        target.weekTitleView = null;

        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
    }
}
