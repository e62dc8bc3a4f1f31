// Stand-in for SlidingMenu (jfeinstein, not served): a view holding the content above a menu
// ("behind" view). toggle() slides the content right to show the menu, leaving behindOffset pixels
// of it visible; a tap on that strip or a drag closes it again. Swiping the content right opens
// the menu, from anywhere (TOUCHMODE_FULLSCREEN), from the left edge (the default) or never
// (TOUCHMODE_NONE).
package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /** Default mode: a swipe must start at the left edge of the content. */
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int ANIMATION_MS = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private final int edgeWidth;
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;
    private boolean dragging;
    private float downX, downY, lastX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        above = new FrameLayout(context);
        // The content gets the window background so the menu never shows through it.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        above.setBackground(a.getDrawable(0));
        a.recycle();
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeWidth = Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the content view (the one above the menu). */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, matchParentUnlessSet(view));
    }

    /** Sets the menu view (the one behind the content). */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, matchParentUnlessSet(view));
    }

    private static ViewGroup.LayoutParams matchParentUnlessSet(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** How much of the content stays visible while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setTouchModeAbove(int mode) {
        // Any int is stored here, and an unknown value acts like TOUCHMODE_NONE in canDrag, unlike
        // SlidingMenu, which throws IllegalStateException for a mode other than its three.
        touchModeAbove = mode;
    }

    /** Opens the menu if the content is showing, else shows the content. */
    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * This is private here, so the menu opens only through toggle or a drag, unlike SlidingMenu,
     * whose showMenu, showContent and isMenuShowing are public.
     */
    private void showMenu() {
        if (behind.getChildCount() == 0) {
            return;
        }
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        above.animate().cancel();
        above.animate().translationX(menuWidth()).setDuration(ANIMATION_MS).start();
    }

    private void showContent() {
        menuShowing = false;
        above.animate().cancel();
        above.animate().translationX(0).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    behind.setVisibility(View.INVISIBLE);
                }
            }
        }).start();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu is as wide as the part of the screen the open content leaves free.
        int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        ViewGroup.LayoutParams params = behind.getLayoutParams();
        if (params.width != menuWidth) {
            params.width = menuWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuShowing) {
            above.animate().cancel();
            above.setTranslationX(menuWidth());
        }
    }

    private boolean canDrag(float x) {
        if (behind.getChildCount() == 0) {
            return false;
        }
        if (menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return touchModeAbove == TOUCHMODE_MARGIN && x <= edgeWidth;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the strip of content left visible belongs to the menu: it closes it.
                return menuShowing && ev.getX() >= menuWidth();
            case MotionEvent.ACTION_MOVE:
                if (canDrag(downX) && startsDrag(ev)) {
                    dragging = true;
                    lastX = ev.getX();
                    behind.setVisibility(View.VISIBLE);
                    above.animate().cancel();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return canDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!canDrag(downX) || !startsDrag(ev)) {
                        return true;
                    }
                    dragging = true;
                    behind.setVisibility(View.VISIBLE);
                    above.animate().cancel();
                }
                float x = above.getTranslationX() + ev.getX() - lastX;
                above.setTranslationX(Math.max(0, Math.min(menuWidth(), x)));
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (above.getTranslationX() > menuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (menuShowing && ev.getX() >= menuWidth()) {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
