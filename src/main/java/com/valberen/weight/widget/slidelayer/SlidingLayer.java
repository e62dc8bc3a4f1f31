/*
 * A FrameLayout panel kept hidden off-screen by its own x translation. openLayer slides it onto
 * the screen and closeLayer slides it off. Both set the opened flag at once, notify the listener,
 * then call moveTo, which animates or jumps and afterwards runs the end step (visibility and the
 * finished callbacks). While opened and sliding is enabled, onInterceptTouchEvent watches for a
 * sideways drag towards the edge and takes the gesture from the content. onTouchEvent then moves
 * the panel with the finger and, on release, either closes it or slides it back.
 */
package com.valberen.weight.widget.slidelayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel that slides in over the screen from its right or left edge. It starts closed (hidden
 * beyond its edge). While sliding is enabled the user can drag or fling it back towards the edge
 * to close it; taps and vertical scrolls still reach its content.
 */
public class SlidingLayer extends FrameLayout {
    /**
     * Only STICK_TO_LEFT is ever tested for, so any other value acts as the right edge.
     */
    public static final int STICK_TO_RIGHT = -1;
    public static final int STICK_TO_LEFT = -2;

    private static final int ANIMATION_MILLIS = 300;

    /** Told when the layer starts and finishes opening or closing. */
    public interface OnInteractListener {
        void onOpen();

        void onShowPreview();

        void onClose();

        void onOpened();

        void onPreviewShowed();

        void onClosed();
    }

    private int stickTo = STICK_TO_RIGHT;
    /**
     * Set at the start of an open or close, not at its end, so repeated calls while a slide runs
     * return early.
     */
    private boolean opened = false;
    private boolean slidingEnabled = true;
    private OnInteractListener listener;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Set by whichever of onInterceptTouchEvent or onTouchEvent sees the down event. When the drag
     * is taken over from a child, onTouchEvent measures from the point the intercept recorded.
     */
    private float downX;
    private float downY;
    /**
     * Becomes true once a move qualifies as a drag, so the following events come to onTouchEvent;
     * reset on release.
     */
    private boolean dragging;
    /**
     * Held only from the first touch event handled in onTouchEvent until the release.
     */
    private VelocityTracker velocityTracker;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a firm fling closes the layer without it being
        // dragged past halfway.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        // Starts hidden and closed; openLayer makes it visible before sliding it in.
        setVisibility(INVISIBLE);
    }

    /** The edge the layer slides from: STICK_TO_RIGHT (-1) or STICK_TO_LEFT (-2). */
    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
        // A closed layer moves to the new edge at once; an open one uses the new edge on its next
        // close.
        if (!opened) {
            setTranslationX(closedTranslation());
        }
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnimation) {
        if (opened) {
            return;
        }
        opened = true;
        if (listener != null) {
            listener.onOpen();
        }
        // Made visible first, so the slide in can be seen.
        setVisibility(VISIBLE);
        // A translation of zero is the fully open position.
        moveTo(0, smoothAnimation, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOpened();
                }
            }
        });
    }

    public void closeLayer(boolean smoothAnimation) {
        if (!opened) {
            return;
        }
        opened = false;
        if (listener != null) {
            listener.onClose();
        }
        // Visibility is dropped only in the end step, so the layer stays visible while it slides
        // out.
        moveTo(closedTranslation(), smoothAnimation, new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    private void moveTo(float translation, boolean smooth, Runnable endAction) {
        // Stops any slide in progress, so the new one starts from where the layer is now;
        // ViewPropertyAnimator does not run the end action of a cancelled animation.
        animate().cancel();
        // Before the first layout the width is 0 and there is nothing to animate. The layer jumps
        // instead, and the end step runs at once, so the listener is still told.
        if (smooth && getWidth() > 0) {
            animate().translationX(translation).setDuration(ANIMATION_MILLIS).withEndAction(endAction).start();
        } else {
            setTranslationX(translation);
            endAction.run();
        }
    }

    /** Out of sight beyond the layer's edge. */
    private float closedTranslation() {
        // Exactly one width past the edge: with a width of 400 px, this is 400 on the right or
        // -400 on the left.
        return stickTo == STICK_TO_LEFT ? -getWidth() : getWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps a closed layer fully hidden when its width changes, since the closed translation
        // depends on the width.
        if (!opened) {
            setTranslationX(closedTranslation());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A closed layer, or one with sliding turned off, leaves all touches to its content.
        if (!slidingEnabled || !opened) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Only a mainly sideways move towards the layer's edge starts a drag.
                boolean towardsEdge = stickTo == STICK_TO_LEFT ? dx < 0 : dx > 0;
                // With a right edge, dx must exceed touchSlop and also beat the vertical travel,
                // so a downward scroll with a slight sideways drift stays with the content.
                if (towardsEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled || !opened) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Velocity is tracked in screen coordinates because the panel itself moves while dragged,
        // which would shift event positions in its own coordinates.
        MotionEvent screenEvent = MotionEvent.obtain(event);
        screenEvent.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(screenEvent);
        screenEvent.recycle();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Claims the gesture when no child took the down event, so the moves that follow
                // come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Follows the finger, but only between open and closed.
                float translation = stickTo == STICK_TO_LEFT
                        ? Math.max(-getWidth(), Math.min(0, dx))
                        : Math.min(getWidth(), Math.max(0, dx));
                // With a right edge and a width of 400 px, a drag of 150 px gives 150, and a drag
                // of -30 px back past the open position gives 0.
                setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                boolean flungToEdge = stickTo == STICK_TO_LEFT ? velocity < -minFlingVelocity : velocity > minFlingVelocity;
                // Closes on a fling towards the edge or when more than half the panel is out: with
                // a width of 400 px, a release at 250 px closes and one at 150 px slides back to
                // 0.
                if (flungToEdge || Math.abs(getTranslationX()) > getWidth() / 2f) {
                    closeLayer(true);
                } else {
                    // Slides back to fully open; opened is still true, so no listener call is
                    // made, and the end action does nothing.
                    moveTo(0, true, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                return true;
            default:
                // All other events of the gesture are consumed, so it stays with the layer.
                return true;
        }
    }
}
