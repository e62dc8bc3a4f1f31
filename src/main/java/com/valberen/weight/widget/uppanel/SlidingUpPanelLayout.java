/*
 * Positions the second child by a single slide offset. Measuring gives the first child the height
 * above the collapsed strip and the panel the full inner height. Layout then puts the panel's top
 * at the bottom edge minus the strip minus the offset times the slide range. Every offset change,
 * whether from an animator or a finger, goes through setSlideOffset and a new layout pass.
 * onInterceptTouchEvent decides whether a gesture belongs to the panel, and onTouchEvent turns
 * vertical finger travel into offset and settles it on release.
 */
package com.valberen.weight.widget.uppanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valberen.weight.R;

/**
 * A layout of two children: the main content, and a panel that slides up over it from the
 * bottom. Collapsed, only the top strip of the panel (panelCollapsedHeight, 68dp by default)
 * shows below the content; expanded, the panel covers the whole layout; anchored, it stops part
 * way (expandPanel with a fraction below 1). While sliding is enabled the user drags the panel up
 * or down and it settles collapsed or expanded.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int ANIMATION_MILLIS = 250;

    /**
     * The state records the target of the last requested slide and is set before any animation
     * runs, so isPanelExpanded reports the destination while the panel is still moving. A drag
     * alone never changes it.
     */
    private enum State { COLLAPSED, ANCHORED, EXPANDED }

    /**
     * Height in pixels of the strip that stays visible when collapsed.
     */
    private int panelHeight;
    private State state = State.COLLAPSED;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset = 0f;
    private boolean slidingEnabled = true;
    private boolean dragViewTouchEvents = false;
    private ValueAnimator animator;
    private final int touchSlop;
    /**
     * The point and offset captured at ACTION_DOWN. Moves are measured from them, so a drag sets
     * the offset by the total finger travel, not step by step.
     */
    private float downX;
    private float downY;
    private float downOffset;
    /**
     * Set once a vertical move beyond the touch slop begins on the panel. It then keeps the
     * gesture intercepted until the next down resets it.
     */
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 68dp at density 2 gives 136 pixels, which the attribute below may replace.
        panelHeight = Math.round(DEFAULT_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_panelCollapsedHeight, panelHeight);
            a.recycle();
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    /**
     * When true, the views in the panel's collapsed strip get their own taps; when false, a touch
     * that starts on the strip belongs to the panel.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        this.dragViewTouchEvents = enabled;
    }

    public boolean isPanelExpanded() {
        return state == State.EXPANDED;
    }

    public boolean isPanelAnchored() {
        return state == State.ANCHORED;
    }

    public void collapsePanel() {
        slideTo(0f, State.COLLAPSED);
    }

    /**
     * Opens the panel to anchorPoint of the way up (0 to 1); 1 opens it fully.
     */
    public void expandPanel(float anchorPoint) {
        // Clamps first, so 1.5 becomes 1 and expands, and -0.2 becomes 0 and collapses. Only a
        // value strictly between 0 and 1 anchors.
        float target = Math.max(0f, Math.min(1f, anchorPoint));
        slideTo(target, target >= 1f ? State.EXPANDED : target <= 0f ? State.COLLAPSED : State.ANCHORED);
    }

    private void slideTo(float target, State targetState) {
        state = targetState;
        // Stops an earlier slide so two animators never write the offset at once.
        if (animator != null) {
            animator.cancel();
        }
        // Before the first layout there is no height to animate across, so the offset is set at
        // once and the first layout places the panel there.
        if (!isLaidOut()) {
            setSlideOffset(target);
            return;
        }
        // Starts from the current offset, so reversing mid-slide carries on from where the panel
        // is rather than jumping.
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        // The offset only affects where onLayout puts the panel, so each change asks for a new
        // layout instead of moving the view directly.
        requestLayout();
    }

    /**
     * Children are used by order: the first is the content and the second the panel. Any further
     * children are neither measured nor laid out.
     */
    private View mainView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View panelView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int slideRange() {
        // The distance the panel's top travels between collapsed and expanded. With height 640, no
        // padding and a 136px strip it is 504; a strip taller than the layout gives 0.
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - panelHeight);
    }

    private int panelTop() {
        // With the numbers above, offset 0 gives 640 - 136 = 504, offset 1 gives 504 - 504 = 0
        // (the top padding), and offset 0.5 gives 252.
        return getHeight() - getPaddingBottom() - panelHeight - Math.round(slideOffset * slideRange());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the spec sizes as given, whatever their mode, rather than sizing to the children.
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View main = mainView();
        // The content stops above the collapsed strip, so the strip never covers it. The panel
        // gets the full inner height so that, fully expanded, it covers everything.
        if (main != null) {
            main.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - panelHeight), MeasureSpec.EXACTLY));
        }
        View panel = panelView();
        if (panel != null) {
            panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View main = mainView();
        if (main != null) {
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        View panel = panelView();
        if (panel != null) {
            int panelTop = panelTop();
            // The panel keeps its full height and only its top moves, so when collapsed most of it
            // lies below the layout's bottom edge.
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }

    private boolean onPanel(float y) {
        // Everything from the panel's current top downward counts as on the panel, not just the
        // strip.
        return panelView() != null && y >= panelTop();
    }

    private boolean onDragStrip(float y) {
        // The band of panelHeight pixels starting at the panel's current top, so it moves up with
        // the panel.
        return y >= panelTop() && y < panelTop() + panelHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With sliding off, every touch is left to the children.
        if (!slidingEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = slideOffset;
                dragging = false;
                // A down on the strip is taken at once unless the strip's views should get their
                // own taps. Elsewhere the children get the down and this layout watches the moves.
                return onDragStrip(downY) && !dragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Takes over only a mostly vertical move beyond the slop that began on the panel.
                // With a slop of 16, moving 20 up and 5 sideways intercepts, while 20 sideways and
                // 5 up does not.
                if (onPanel(downY) && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = slideOffset;
                // Claims the gesture only when it started on the panel, so touches on the content
                // that reach this layout do not become drags.
                return onPanel(downY);
            case MotionEvent.ACTION_MOVE:
                // A finger overrides any running slide.
                if (animator != null) {
                    animator.cancel();
                }
                int range = slideRange();
                // A zero range means the strip fills the layout, so the offset is left alone
                // rather than divided by zero.
                if (range > 0) {
                    // Upward travel raises the offset. With range 504, starting at 0 and moving up
                    // 252 pixels gives 0.5, and the result is clamped to 0 through 1.
                    float offset = downOffset + (downY - event.getY()) / range;
                    setSlideOffset(Math.max(0f, Math.min(1f, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only vertical travel, measured against the slop, decides between a tap and a
                // drag.
                boolean moved = Math.abs(event.getY() - downY) > touchSlop;
                if (!moved) {
                    // A tap on the strip of a collapsed panel opens it, otherwise nothing moves.
                    if (state == State.COLLAPSED && onDragStrip(downY)) {
                        expandPanel(1f);
                    }
                } else if (slideOffset > 0.5f) {
                    expandPanel(1f);
                } else {
                    collapsePanel();
                }
                return true;
            default:
                // Other actions, such as a second pointer going down, are consumed with no effect.
                return true;
        }
    }
}
