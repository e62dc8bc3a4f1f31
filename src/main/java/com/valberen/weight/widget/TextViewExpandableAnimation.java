/*
 * Switches the text between a three-line ellipsized preview and its full length. setExpanded
 * changes the state at once, while a tap, when expandable, animates maxLines between the preview
 * and the line count fullLineCount measures for the whole text. The expanded flag is flipped
 * before the animation starts, so isExpanded already reports the target state while it runs.
 */
package com.valberen.weight.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows the first few lines of its text, ending in an ellipsis, and when
 * expandable, opens to the full text or closes again on a tap with a short line animation.
 */
public class TextViewExpandableAnimation extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private static final int ANIMATION_MILLIS = 300;

    private boolean expandable = false;
    private boolean expanded = false;

    public TextViewExpandableAnimation(Context context) {
        this(context, null);
    }

    public TextViewExpandableAnimation(Context context, AttributeSet attrs) {
        // The view starts collapsed.
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
    }

    /**
     * When true, a tap toggles between the collapsed and the full text.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // The view listens to its own clicks only while it is expandable; clearing the listener
        // stops taps from reaching onClick.
        setOnClickListener(expandable ? this : null);
        setClickable(expandable);
    }

    /**
     * Shows the full text (true) or only the first lines (false), without animation.
     */
    public void setExpanded(boolean expanded) {
        // No animation and no expandable check, so the text can be opened in code even while taps
        // are ignored.
        this.expanded = expanded;
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        if (!expandable) {
            return;
        }
        final boolean expand = !expanded;
        // Never fewer than three lines: text of two lines animates from 3 to 3 and shows no
        // motion.
        int lines = Math.max(fullLineCount(), COLLAPSED_LINES);
        expanded = expand;
        // The ellipsis is removed before the text grows so the added lines are not cut, and put
        // back when collapsing starts.
        setEllipsize(expand ? null : TextUtils.TruncateAt.END);
        // ObjectAnimator calls setMaxLines with each intermediate value, so the text gains or
        // loses one line at a time over 300 ms.
        ObjectAnimator animator = expand
                ? ObjectAnimator.ofInt(this, "maxLines", COLLAPSED_LINES, lines)
                : ObjectAnimator.ofInt(this, "maxLines", lines, COLLAPSED_LINES);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Left open-ended, so text set later is not cut.
                if (expand) {
                    setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        animator.start();
    }

    /** The number of lines the whole text takes at the current width. */
    private int fullLineCount() {
        // Text is wrapped within the width left inside the compound padding, matching what the
        // view itself lays out.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            // Before the first layout there is no width, so the current layout's own line count is
            // used instead.
            return getLineCount();
        }
        // Built with the view's paint, spacing and font padding so its line count matches what the
        // view would show with no line limit.
        StaticLayout layout = new StaticLayout(getText(), getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(),
                getIncludeFontPadding());
        return layout.getLineCount();
    }
}
