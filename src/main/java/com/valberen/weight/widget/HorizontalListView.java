/*
 * Builds every adapter row as a child view, measures them side by side and places them shifted
 * left by offset, which is the scroll position in content pixels. Adapter changes reach
 * rebuildRows through the observer, and drags reach scrollTo through the GestureDetector. scrollTo
 * only stores the offset and requests a layout; onLayout then works out contentWidth, clamps
 * offset to it and positions the rows, and dispatchDraw paints the dividers in the gaps it left.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out from left to right and scrolls sideways. Every row is
 * built once per data change (the lists shown here are short). A tap on a row goes to the
 * OnItemClickListener. While disabled it ignores touches but still scrolls through scrollTo.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private Drawable divider;
    private int dividerWidth;
    /**
     * Pixels scrolled from the left edge of the content; onLayout keeps it between 0 and
     * contentWidth minus the view's width.
     */
    private int offset;
    /**
     * Row widths plus the gaps between them plus the horizontal padding, as of the last layout; it
     * stays 0 until the first layout.
     */
    private int contentWidth;
    private final GestureDetector gestures;

    /**
     * Both data callbacks rebuild all rows; the offset is kept and is clamped again at the next
     * layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildRows();
        }

        @Override
        public void onInvalidated() {
            rebuildRows();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content follows the finger.
                scrollTo(offset + Math.round(distanceX));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Row bounds already include the scroll shift, so the raw touch x can be
                    // compared with them directly; a tap in a divider gap hits no row and returns
                    // false.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Every adapter row is a child in adapter order, so the child index is
                        // also the adapter position.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered first so that its changes stop rebuilding this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to its left edge.
        offset = 0;
        rebuildRows();
    }

    /**
     * Drawn between rows, as wide as its intrinsic width; null for none.
     */
    public void setDivider(Drawable divider) {
        this.divider = divider;
        // A drawable with no intrinsic width reports -1, which becomes 0, so it leaves no gap and
        // is not drawn.
        dividerWidth = divider == null ? 0 : Math.max(0, divider.getIntrinsicWidth());
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No item is ever selected, so there is no selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Scrolls so that the content's x pixel is at the left edge, kept within the content. Before
     * the first layout the position is kept and applied then.
     */
    public void scrollTo(int x) {
        int next = Math.max(0, x);
        if (contentWidth > 0) {
            // For example, content 500 px wide in a view 300 px wide allows x from 0 to 200;
            // content narrower than the view pins x to 0.
            next = Math.min(next, Math.max(0, contentWidth - getWidth()));
        }
        if (next != offset) {
            offset = next;
            requestLayout();
            invalidate();
        }
    }

    private void rebuildRows() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView means each row is newly built, with no recycling.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows that bring no layout params get wrap-content width and the list's full
                    // height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Adding in layout skips a layout request per row; the single requestLayout below
                // covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Rows may be at most as tall as the list's own height limit, or any height when the list
        // has none.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only a fixed pixel width is forced; wrap and match widths get an unbounded measure,
            // since the row is meant to be able to run past the view's right edge.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // Example: rows at most 80 px tall with 8 px padding top and bottom want 96 px; under an
        // AT_MOST limit of 90 they get 90.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : tallest + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        // The width is the one the parent offers, not the total of the rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        // A shrunken content or a wider view pulls the offset back, and the outer max stops it
        // going below 0 when the content is narrower than the view.
        offset = Math.max(0, Math.min(offset, contentWidth - (r - l)));

        int left = getPaddingLeft() - offset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            // dividerWidth is left free after every row; dispatchDraw fills those gaps.
            left += width + dividerWidth;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after the rows so that they sit on top.
        super.dispatchDraw(canvas);
        if (divider != null && dividerWidth > 0) {
            // There is one divider fewer than rows, each starting at the right edge of the row
            // before it.
            for (int i = 0; i < getChildCount() - 1; i++) {
                int right = getChildAt(i).getRight();
                divider.setBounds(right, getPaddingTop(), right + dividerWidth,
                        getHeight() - getPaddingBottom());
                divider.draw(canvas);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While enabled, every gesture is taken from the rows, so rows never get touches of their
        // own and react only through item clicks.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && gestures.onTouchEvent(event);
    }
}
