// Stand-in for TagViewGroup (shellljx, package com.licrafter.tagview; JitPack only, not served):
// a ViewGroup that fills its parent, draws a circle at a point given in fractions of its size and
// lays out its tag children (views that implement ITagView) beside the circle by their
// DIRECTION, each joined to it by a line. Taps on the circle or a tag and long presses go to the
// OnTagGroupClickListener; touches elsewhere pass through to the views below.
package com.licrafter.tagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.licrafter.tagview.views.ITagView;

/**
 * onInterceptTouchEvent takes every touch, so children get none. onTouchEvent drops a press that
 * starts outside every visible child and more than 15 dp from the point, and feeds the rest to a
 * GestureDetector whose tap callback reports the topmost child hit, or else the circle. onLayout
 * places each child from its DIRECTION name: RIGHT or LEFT puts it 15 dp past the point, TOP or
 * BOTTOM puts it 15 dp above or below unless STRAIGHT, and anything else is centred. dispatchDraw
 * joins the point to each child's nearer side, draws a faint 10 dp halo and a 5 dp dot, then the
 * children.
 */
public class TagViewGroup extends ViewGroup {

    public interface OnTagGroupClickListener {
        void onCircleClick(TagViewGroup container);

        void onTagClick(TagViewGroup container, ITagView tag, int position);

        void onLongPress(TagViewGroup container);
    }

    private final float density;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final Rect hitRect = new Rect();
    private float percentX = 0.5f;
    private float percentY = 0.5f;
    private OnTagGroupClickListener listener;

    public TagViewGroup(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        circlePaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener == null) {
                    return false;
                }
                int tag = tagAt(e.getX(), e.getY());
                if (tag >= 0) {
                    listener.onTagClick(TagViewGroup.this, (ITagView) getChildAt(tag), tag);
                } else {
                    listener.onCircleClick(TagViewGroup.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(TagViewGroup.this);
                }
            }
        });
    }

    public void setOnTagGroupClickListener(OnTagGroupClickListener listener) {
        this.listener = listener;
    }

    /** Places the circle at these fractions (0 to 1) of the group's width and height. */
    public void setPercent(float percentX, float percentY) {
        this.percentX = percentX;
        this.percentY = percentY;
        requestLayout();
        invalidate();
    }

    private float radius() {
        return 5 * density;
    }

    private float centerX() {
        return getWidth() * percentX;
    }

    private float centerY() {
        return getHeight() * percentY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float cx = (r - l) * percentX;
        float cy = (b - t) * percentY;
        int gap = Math.round(radius() * 3);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            DIRECTION direction = child instanceof ITagView ? ((ITagView) child).getDirection() : DIRECTION.CENTER;
            if (direction == null) {
                direction = DIRECTION.CENTER;
            }
            String name = direction.name();
            int left;
            if (name.startsWith("RIGHT")) {
                left = Math.round(cx) + gap;
            } else if (name.startsWith("LEFT")) {
                left = Math.round(cx) - gap - w;
            } else {
                left = Math.round(cx - w / 2f);
            }
            boolean straight = name.endsWith("STRAIGHT");
            int top;
            if (name.contains("TOP")) {
                top = Math.round(cy) - h - (straight ? 0 : gap);
            } else if (name.contains("BOTTOM")) {
                top = Math.round(cy) + (straight ? 0 : gap);
            } else {
                top = Math.round(cy - h / 2f);
            }
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float cx = centerX();
        float cy = centerY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float x = Math.abs(child.getLeft() - cx) < Math.abs(child.getRight() - cx) ? child.getLeft() : child.getRight();
            float y = child.getBottom() <= cy ? child.getBottom() : child.getTop() >= cy ? child.getTop()
                    : (child.getTop() + child.getBottom()) / 2f;
            canvas.drawLine(cx, cy, x, y, linePaint);
        }
        circlePaint.setAlpha(90);
        canvas.drawCircle(cx, cy, radius() * 2, circlePaint);
        circlePaint.setAlpha(255);
        canvas.drawCircle(cx, cy, radius(), circlePaint);
        super.dispatchDraw(canvas);
    }

    /** Index of the tag child under the point, or -1. */
    private int tagAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (child.getVisibility() == VISIBLE && hitRect.contains(Math.round(x), Math.round(y))) {
                return i;
            }
        }
        return -1;
    }

    private boolean onCircle(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        float r = radius() * 3;
        return dx * dx + dy * dy <= r * r;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && tagAt(event.getX(), event.getY()) < 0 && !onCircle(event.getX(), event.getY())) {
            return false;
        }
        return gestures.onTouchEvent(event);
    }
}
