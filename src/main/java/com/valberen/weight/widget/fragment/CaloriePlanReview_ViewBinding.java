/*
 * Connects CaloriePlanReview to its inflated layout. The constructor fills the review's text,
 * image and container fields from the source view and wires the no, yes and see buttons to
 * clickNo, clickYes and clickSee. The three button views are kept here so unbind can detach their
 * listeners, and a null target marks the binding as cleared. Construction runs on the UI thread
 * once the layout exists; unbind may run only once, since a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Holds the review and its three clickable views from construction until unbind.
 */
public class CaloriePlanReview_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the listeners capture the constructor parameter instead, so they never
     * read this field.
     */
    private CaloriePlanReview target;

    private View viewBtnNo;

    private View viewBtnYes;

    private View viewBtnSee;

    @UiThread
    public CaloriePlanReview_ViewBinding(final CaloriePlanReview target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the message names the field it was
        // meant for.
        // The as-type lookups cast the view to the field's declared type, so a view of a different
        // type in the layout fails here, at bind time.
        target.calTitle = Utils.findRequiredViewAsType(source, R.id.cal_title, "field 'calTitle'", TextView.class);
        target.calSubTitle = Utils.findRequiredViewAsType(source, R.id.cal_subtitle, "field 'calSubTitle'", TextView.class);
        target.calValue = Utils.findRequiredViewAsType(source, R.id.cal_value, "field 'calValue'", TextView.class);
        target.quesTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'quesTitle'", TextView.class);
        target.quesContent = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'quesContent'", TextView.class);
        target.reviewTitle = Utils.findRequiredViewAsType(source, R.id.review_title, "field 'reviewTitle'", TextView.class);
        target.actualLabel = Utils.findRequiredViewAsType(source, R.id.weight_today_label, "field 'actualLabel'", TextView.class);
        target.actualValue = Utils.findRequiredViewAsType(source, R.id.weight_today_value, "field 'actualValue'", TextView.class);
        target.planLabel = Utils.findRequiredViewAsType(source, R.id.weight_plan_label, "field 'planLabel'", TextView.class);
        target.planValue = Utils.findRequiredViewAsType(source, R.id.weight_plan_value, "field 'planValue'", TextView.class);
        target.gapLabel = Utils.findRequiredViewAsType(source, R.id.weight_gap_label, "field 'gapLabel'", TextView.class);
        target.gapValue = Utils.findRequiredViewAsType(source, R.id.weight_gap_value, "field 'gapValue'", TextView.class);
        target.reviewCon = Utils.findRequiredViewAsType(source, R.id.review_con, "field 'reviewCon'", TextView.class);
        // reviewIcon is the only ImageView bound, so review_icon must be one.
        target.reviewIcon = Utils.findRequiredViewAsType(source, R.id.review_icon, "field 'reviewIcon'", ImageView.class);
        // These two fields are plain View, so they are assigned without a cast.
        target.reviewQuestionView = Utils.findRequiredView(source, R.id.review_question, "field 'reviewQuestionView'");
        target.reviewDetailView = Utils.findRequiredView(source, R.id.review_detail, "field 'reviewDetailView'");
        // Each button is looked up once as a View, with a description naming both the field and
        // the method, then cast to Button; that same object receives the listener.
        view = Utils.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'clickNo'");
        target.btnNo = Utils.castView(view, R.id.btn_no, "field 'btnNo'", Button.class);
        viewBtnNo = view;
        // DebouncingOnClickListener ignores further clicks that arrive before the current click
        // has been handled, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Reaches the review captured at construction, even after unbind if the listener
                // were still attached.
                target.clickNo();
            }
        });
        // Same pattern as btn_no: one lookup, a cast to Button, and a debounced listener for
        // clickYes.
        view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btnYes' and method 'clickYes'");
        target.btnYes = Utils.castView(view, R.id.btn_yes, "field 'btnYes'", Button.class);
        viewBtnYes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickYes();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_see, "field 'btnSee' and method 'clickSee'");
        target.btnSee = Utils.castView(view, R.id.btn_see, "field 'btnSee'", Button.class);
        viewBtnSee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSee();
            }
        });
    }

    /**
     * Clears every field bound in the constructor. A view added there must also be nulled here.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local and cleared first, so the nulling below works on the captured review
        // and a repeated unbind throws at once.
        CaloriePlanReview target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calTitle = null;
        target.calSubTitle = null;
        target.calValue = null;
        target.quesTitle = null;
        target.quesContent = null;
        target.reviewTitle = null;
        target.actualLabel = null;
        target.actualValue = null;
        target.planLabel = null;
        target.planValue = null;
        target.gapLabel = null;
        target.gapValue = null;
        target.reviewCon = null;
        target.reviewIcon = null;
        target.reviewQuestionView = null;
        target.reviewDetailView = null;
        target.btnNo = null;
        target.btnYes = null;
        target.btnSee = null;

        // The constructor always sets the three button fields, so they are non-null here; clearing
        // the listeners removes each button's reference to the review.
        viewBtnNo.setOnClickListener(null);
        viewBtnNo = null;
        viewBtnYes.setOnClickListener(null);
        viewBtnYes = null;
        viewBtnSee.setOnClickListener(null);
        viewBtnSee = null;
    }
}
