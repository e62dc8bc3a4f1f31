/*
 * A vertical wheel picker holding five child views, one per visible slot, with the current item in
 * the middle slot. The adapter supplies the views. bindItems refills the slots, reusing each
 * slot's view, whenever the adapter, the cyclic flag or the current item changes. onMeasure and
 * onLayout stack the slots at the tallest child's height around the centre. Touch handling turns
 * drags and taps into setCurrentItem calls, so the wheel moves one whole item at a time, with no
 * in-between positions.
 */
package com.valberen.weight.widget.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valberen.weight.widget.spinnerwheel.adapters.AbstractWheelAdapter;

/**
 * A vertical wheel picker. It shows the current item in the middle between two lines with two
 * items above and below it (fainter further out). Dragging up or down by one item height moves
 * to the next or previous item; a tap above or below the middle steps one item that way. A
 * cyclic wheel wraps around from the last item to the first.
 */
public class AbstractWheel extends ViewGroup {
    /**
     * Slots shown on each side of the middle: with 2 there are 5 slots, numbered 0 to 4, and slot
     * 2 is the middle.
     */
    private static final int HALF_VISIBLE = 2;
    /**
     * Indexed by slot, so the middle item is opaque and the outer ones are faintest.
     */
    private static final float[] ALPHAS = {0.3f, 0.6f, 1f, 0.6f, 0.3f};

    private AbstractWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Height of every slot, taken from the tallest child's measured height; it is 0 before the
     * first measure or with no items, and touch handling then does nothing.
     */
    private int itemHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;
    private float lastY;
    /**
     * Finger travel not yet turned into item steps, positive upwards.
     */
    private float dragged;
    /**
     * Set once the finger moves more than the 8 dp slop from the down point, so the release ends a
     * drag rather than a tap.
     */
    private boolean moved;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFB0B0B0);
        linePaint.setStrokeWidth(Math.max(1, density));
        touchSlop = Math.round(8 * density);
        setWillNotDraw(false);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        // Views of the old adapter are dropped, so none is passed to the new adapter for reuse.
        removeAllViews();
        // Keeps the index valid for the new item count.
        currentItem = normalize(currentItem);
        bindItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Refills the slots, because the outer slots past the ends switch between empty and
        // wrapped.
        bindItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows item index in the middle. On a cyclic wheel the index wraps around; otherwise it is
     * kept within the items.
     */
    public void setCurrentItem(int index) {
        int next = normalize(index);
        // An index that normalizes to the current item, such as a step past the end of a
        // non-cyclic wheel, rebinds nothing.
        if (next != currentItem) {
            currentItem = next;
            bindItems();
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            // With no items the index is only kept non-negative, so it stays as it is until an
            // adapter arrives.
            return Math.max(0, index);
        }
        if (cyclic) {
            // Wraps negative indices too: with 10 items, -1 becomes 9 and 12 becomes 2.
            return ((index % count) + count) % count;
        }
        // Clamps to the items: with 10 items, -1 becomes 0 and 12 becomes 9.
        return Math.max(0, Math.min(index, count - 1));
    }

    /** Fills the five item slots around the current item; slots past the ends stay empty. */
    private void bindItems() {
        int count = count();
        if (count == 0) {
            removeAllViews();
            return;
        }
        for (int slot = 0; slot <= 2 * HALF_VISIBLE; slot++) {
            // Slot 0 shows the item two before the current one, and slot 4 the item two after.
            int index = currentItem + slot - HALF_VISIBLE;
            boolean inRange = cyclic || (index >= 0 && index < count);
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            View old = slot < getChildCount() ? getChildAt(slot) : null;
            // An empty slot still holds an item view, so all slots have the same height.
            View item = adapter.getItem(inRange ? index : currentItem, old, this);
            // When the adapter reuses the slot's view, nothing is added or removed; otherwise the
            // new view takes the old one's place in the same slot.
            if (item != old) {
                if (old != null) {
                    removeViewAt(slot);
                }
                LayoutParams params = item.getLayoutParams();
                addView(item, slot, params != null ? params
                        : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // INVISIBLE rather than GONE keeps the slot's place in the layout.
            item.setVisibility(inRange ? VISIBLE : INVISIBLE);
            item.setAlpha(ALPHAS[slot]);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Children may be as wide as the wheel's inner width but no wider; with an unspecified
        // width they take their natural width.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.AT_MOST);
        int widest = 0;
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Heights are measured unbounded, so the tallest item sets the slot height.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            widest = Math.max(widest, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // Five slots: with items 40 px tall the wheel wants 200 px plus padding.
        int height = itemHeight * (2 * HALF_VISIBLE + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        // The middle slot is centred in the full height and the others stack from it: at 200 px
        // tall with 40 px items, slot 0 starts at 0 and slot 4 at 160.
        int middleTop = (b - t - itemHeight) / 2;
        for (int slot = 0; slot < getChildCount(); slot++) {
            int top = middleTop + (slot - HALF_VISIBLE) * itemHeight;
            getChildAt(slot).layout(left, top, right, top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The two lines are drawn after the children, over them, along the top and bottom of the
        // middle slot.
        if (itemHeight > 0) {
            float middleTop = (getHeight() - itemHeight) / 2f;
            canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
            canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While enabled, the wheel takes every touch from its item views, so the items never
        // receive touches themselves.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining the down event here means the rest of that gesture is not delivered to this
        // view.
        if (!isEnabled() || count() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A wheel inside a scrolling container keeps the drag for itself.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = event.getY();
                lastY = downY;
                dragged = 0;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY minus the new y positive, which counts towards
                // the next item.
                dragged += lastY - event.getY();
                lastY = event.getY();
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // Dragging the items up by one item height brings the next item to the middle.
                while (dragged >= itemHeight) {
                    // With 40 px items, an upward drag of 95 px steps two items forward and leaves
                    // 15 px counting towards the next.
                    dragged -= itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                while (dragged <= -itemHeight) {
                    // The same for downward travel, towards earlier items.
                    dragged += itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap picks the neighbour on the side tapped; a tap inside the middle slot
                // changes nothing.
                if (!moved) {
                    float middleTop = (getHeight() - itemHeight) / 2f;
                    if (event.getY() < middleTop) {
                        setCurrentItem(currentItem - 1);
                    } else if (event.getY() > middleTop + itemHeight) {
                        setCurrentItem(currentItem + 1);
                    }
                    // Called for every tap, so click listeners and accessibility services see it.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the items already stepped through and produces no tap.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
