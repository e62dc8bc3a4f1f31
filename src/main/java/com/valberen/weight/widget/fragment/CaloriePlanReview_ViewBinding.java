package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valberen.weight.R;

public class CaloriePlanReview$$ViewInjector<T extends CaloriePlanReview> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and the message names the field it was
        // meant for.
        view = finder.findRequiredView(source, R.id.cal_title, "field 'calTitle'");
        // castView assigns the view to the field's declared type, so a view of a different type in
        // the layout fails here, at inject time.
        target.calTitle = finder.castView(view, R.id.cal_title, "field 'calTitle'");
        view = finder.findRequiredView(source, R.id.cal_subtitle, "field 'calSubTitle'");
        target.calSubTitle = finder.castView(view, R.id.cal_subtitle, "field 'calSubTitle'");
        view = finder.findRequiredView(source, R.id.cal_value, "field 'calValue'");
        target.calValue = finder.castView(view, R.id.cal_value, "field 'calValue'");
        view = finder.findRequiredView(source, R.id.question_title, "field 'quesTitle'");
        target.quesTitle = finder.castView(view, R.id.question_title, "field 'quesTitle'");
        view = finder.findRequiredView(source, R.id.question_content, "field 'quesContent'");
        target.quesContent = finder.castView(view, R.id.question_content, "field 'quesContent'");
        view = finder.findRequiredView(source, R.id.review_title, "field 'reviewTitle'");
        target.reviewTitle = finder.castView(view, R.id.review_title, "field 'reviewTitle'");
        view = finder.findRequiredView(source, R.id.weight_today_label, "field 'actualLabel'");
        target.actualLabel = finder.castView(view, R.id.weight_today_label, "field 'actualLabel'");
        view = finder.findRequiredView(source, R.id.weight_today_value, "field 'actualValue'");
        target.actualValue = finder.castView(view, R.id.weight_today_value, "field 'actualValue'");
        view = finder.findRequiredView(source, R.id.weight_plan_label, "field 'planLabel'");
        target.planLabel = finder.castView(view, R.id.weight_plan_label, "field 'planLabel'");
        view = finder.findRequiredView(source, R.id.weight_plan_value, "field 'planValue'");
        target.planValue = finder.castView(view, R.id.weight_plan_value, "field 'planValue'");
        view = finder.findRequiredView(source, R.id.weight_gap_label, "field 'gapLabel'");
        target.gapLabel = finder.castView(view, R.id.weight_gap_label, "field 'gapLabel'");
        view = finder.findRequiredView(source, R.id.weight_gap_value, "field 'gapValue'");
        target.gapValue = finder.castView(view, R.id.weight_gap_value, "field 'gapValue'");
        view = finder.findRequiredView(source, R.id.review_con, "field 'reviewCon'");
        target.reviewCon = finder.castView(view, R.id.review_con, "field 'reviewCon'");
        view = finder.findRequiredView(source, R.id.review_icon, "field 'reviewIcon'");
        target.reviewIcon = finder.castView(view, R.id.review_icon, "field 'reviewIcon'");
        // These two fields are plain View, so they are assigned without a cast.
        target.reviewQuestionView = finder.findRequiredView(source, R.id.review_question, "field 'reviewQuestionView'");
        target.reviewDetailView = finder.findRequiredView(source, R.id.review_detail, "field 'reviewDetailView'");
        view = finder.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'clickNo'");
        target.btnNo = finder.castView(view, R.id.btn_no, "field 'btnNo'");
        // DebouncingOnClickListener ignores further clicks that arrive before the current click
        // has been handled, so a quick double tap does not run the handler twice.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.clickNo();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_yes, "field 'btnYes' and method 'clickYes'");
        target.btnYes = finder.castView(view, R.id.btn_yes, "field 'btnYes'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.clickYes();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_see, "field 'btnSee' and method 'clickSee'");
        target.btnSee = finder.castView(view, R.id.btn_see, "field 'btnSee'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.clickSee();
                    }
                });
    }

    /**
     * Clears every field bound in inject. A view added there must also be nulled here.
     */
    @Override public void reset(T target) {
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
    }
}
