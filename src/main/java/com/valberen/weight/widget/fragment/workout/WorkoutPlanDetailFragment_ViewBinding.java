/*
 * Fills the fragment's view fields from an inflated layout and sends btn_calendar clicks to
 * clickPlan; unbind undoes both. Each lookup uses a required-view helper, so a missing id or a
 * view of the wrong type fails while binding. The click goes through DebouncingOnClickListener,
 * which drops clicks that arrive in quick succession.
 */
package com.valberen.weight.widget.fragment.workout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valberen.weight.R;
import com.valberen.weight.widget.TextViewExpandableAnimation;

public class WorkoutPlanDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private WorkoutPlanDetailFragment target;

    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View calendarButton;

    public WorkoutPlanDetailFragment_ViewBinding(final WorkoutPlanDetailFragment target, View source) {
        this.target = target;

        View view;
        // Field names are passed only as text for the error raised when a view is missing.
        target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tagView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.summaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summaryView'", TextViewExpandableAnimation.class);
        target.detailView = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detailView'", TextView.class);
        target.week1View = Utils.findRequiredViewAsType(source, R.id.week1, "field 'week1View'", LinearLayout.class);
        target.week1ContainerView = Utils.findRequiredViewAsType(source, R.id.week1_container, "field 'week1ContainerView'", LinearLayout.class);
        target.week2View = Utils.findRequiredViewAsType(source, R.id.week2, "field 'week2View'", LinearLayout.class);
        target.week2ContainerView = Utils.findRequiredViewAsType(source, R.id.week2_container, "field 'week2ContainerView'", LinearLayout.class);
        target.week3View = Utils.findRequiredViewAsType(source, R.id.week3, "field 'week3View'", LinearLayout.class);
        target.week3ContainerView = Utils.findRequiredViewAsType(source, R.id.week3_container, "field 'week3ContainerView'", LinearLayout.class);
        target.week4View = Utils.findRequiredViewAsType(source, R.id.week4, "field 'week4View'", LinearLayout.class);
        target.week4ContainerView = Utils.findRequiredViewAsType(source, R.id.week4_container, "field 'week4ContainerView'", LinearLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
        view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
        calendarButton = view;
        // The button's own field is not kept on the fragment; only this click route calls
        // clickPlan.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPlan();
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutPlanDetailFragment target = this.target;
        // A second unbind is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is cleared so the fragment holds no views after unbinding.
        target.coverView = null;
        target.tagView = null;
        target.titleView = null;
        target.summaryView = null;
        target.detailView = null;
        target.week1View = null;
        target.week1ContainerView = null;
        target.week2View = null;
        target.week2ContainerView = null;
        target.week3View = null;
        target.week3ContainerView = null;
        target.week4View = null;
        target.week4ContainerView = null;
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
        target.contentView = null;

        // Removing the listener drops its reference to the fragment through the final target.
        calendarButton.setOnClickListener(null);
        calendarButton = null;
    }
}
