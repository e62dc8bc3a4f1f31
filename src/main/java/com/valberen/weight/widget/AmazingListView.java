/*
 * Extends ListView with a pinned section header, a loading footer and scroll-direction callbacks,
 * all driven from one internal scroll listener. On each scroll it lays out and fills the header
 * through the AmazingAdapter, then compares the first row with the previous scroll to spot a
 * change of direction. The adapter also reports, through HasMorePagesListener, whether the loading
 * view should show. The header is not a child: the list measures it in onMeasure, places it in
 * onLayout and configureHeaderView, and draws it itself after the rows.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valberen.weight.widget.adapter.AmazingAdapter;

/**
 * ListView for an AmazingAdapter: it pins the header of the section at the top (when given one
 * with setPinnedHeaderView), shows a loading view at the end while the adapter may have more
 * pages, and tells a listener which way the user scrolls. Any other ListAdapter works as in a
 * plain ListView.
 */
public class AmazingListView extends ListView implements AmazingAdapter.HasMorePagesListener {
    private AmazingAdapter amazingAdapter;
    private View pinnedHeader;
    /**
     * Written by configureHeaderView and read by dispatchDraw; it stays false until the adapter
     * reports a visible or pushed-up state.
     */
    private boolean pinnedHeaderVisible;
    private FrameLayout loadingFrame;
    private View loadingView;
    private boolean mayHaveMorePages;
    private OnScrollListener scrollListener;
    private OnScrollDetectListener scrollDetectListener;
    private VisibilityListener visibilityListener;
    private int lastFirstVisible;
    private int lastTop;
    /**
     * 1 means toward the first row, -1 away from it, and 0 before any movement; the listeners fire
     * only when this value changes.
     */
    private int lastDirection;

    public AmazingListView(Context context) {
        super(context);
        init();
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registered on super because this class overrides setOnScrollListener to only store the
        // caller's listener. The internal listener updates the header and direction before passing
        // the event on.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                configureHeaderView(firstVisibleItem);
                detectDirection(firstVisibleItem);
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** The list keeps its own scroll listener; this one is called from it. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnDetectScrollListener(OnScrollDetectListener listener) {
        this.scrollDetectListener = listener;
    }

    /** onShow when the user scrolls back towards the first row, onHide when scrolling on. */
    public void setOnDetectScrollListener(VisibilityListener listener) {
        // Both listener kinds can be set at once, and detectDirection calls each one that is
        // present. Passing null needs a cast, because the two overloads share a name.
        this.visibilityListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (amazingAdapter != null) {
            // The old adapter stops reporting pages to this list before the new one is set.
            amazingAdapter.setHasMorePagesListener(null);
        }
        amazingAdapter = adapter instanceof AmazingAdapter ? (AmazingAdapter) adapter : null;
        // Stays false until the new adapter calls mayHaveMorePages, so the loading view is hidden
        // in the meantime. A plain ListAdapter is never registered for page reports, and
        // configureHeaderView skips it.
        mayHaveMorePages = false;
        super.setAdapter(adapter);
        if (amazingAdapter != null) {
            amazingAdapter.setHasMorePagesListener(this);
        }
        updateLoadingView();
    }

    /**
     * The view shown after the last row while the adapter may have more pages.
     */
    public void setLoadingView(View view) {
        if (loadingFrame == null) {
            // The frame stays in the list as a footer; it has no height while its view is gone.
            loadingFrame = new FrameLayout(getContext());
            // Not selectable and with no data object. The frame is added only on the first call;
            // later calls just swap its content.
            addFooterView(loadingFrame, null, false);
        }
        loadingFrame.removeAllViews();
        loadingView = view;
        // Passing null empties the frame and clears loadingView, so updateLoadingView then has
        // nothing to show or hide.
        if (view != null) {
            loadingFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateLoadingView();
    }

    @Override
    public void mayHaveMorePages() {
        mayHaveMorePages = true;
        updateLoadingView();
    }

    @Override
    public void noMorePages() {
        mayHaveMorePages = false;
        updateLoadingView();
    }

    private void updateLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(mayHaveMorePages ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The view pinned at the top, filled by the adapter's configurePinnedHeader for the section of
     * the first visible row. It is drawn by the list and is not one of its children.
     */
    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (view != null) {
            // The fading edge length is set to 0 and is not restored if the header is later set to
            // null.
            setFadingEdgeLength(0);
        }
        // Requests layout so that onMeasure measures the new header before it is placed.
        requestLayout();
    }

    /**
     * Places and fills the pinned header for the row at position (the first visible one).
     */
    public void configureHeaderView(int position) {
        if (pinnedHeader == null || amazingAdapter == null) {
            return;
        }
        // Sizes come from the last measure; before the first measure both are 0.
        int width = pinnedHeader.getMeasuredWidth();
        int height = pinnedHeader.getMeasuredHeight();
        switch (amazingAdapter.getPinnedHeaderState(position)) {
            case AmazingAdapter.PINNED_HEADER_VISIBLE:
                amazingAdapter.configurePinnedHeader(pinnedHeader, position, 255);
                pinnedHeader.layout(0, 0, width, height);
                pinnedHeaderVisible = true;
                break;
            case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
                // The last row of a section: the header moves up with that row's bottom edge.
                View first = getChildAt(0);
                int top = 0;
                int alpha = 255;
                if (first != null && first.getBottom() < height) {
                    // Example: a height of 40 and a first-row bottom at 25 give top -15 and alpha
                    // 255 * 25 / 40 = 159, so the header slides up and fades as that row leaves.
                    top = first.getBottom() - height;
                    // Math.max avoids a division by zero when the header measured 0 high.
                    alpha = 255 * (height + top) / Math.max(1, height);
                }
                amazingAdapter.configurePinnedHeader(pinnedHeader, position, alpha);
                pinnedHeader.layout(0, top, width, top + height);
                pinnedHeaderVisible = true;
                break;
            default:
                pinnedHeaderVisible = false;
                break;
        }
        // Redraws so that dispatchDraw picks up the new position, alpha or hidden state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            if (pinnedHeader.getLayoutParams() == null) {
                // measureChild reads the view's layout params, and the header was never added to a
                // parent, so default params are supplied here.
                pinnedHeader.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            // Places the header at the top and then lets configureHeaderView move it, so a layout
            // pass after a data change repositions it without any scroll.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the header covers them. The canvas is moved to the header's left
        // and top because draw works in the view's own coordinates.
        if (pinnedHeaderVisible && pinnedHeader != null) {
            int save = canvas.save();
            canvas.translate(pinnedHeader.getLeft(), pinnedHeader.getTop());
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** Compares the first visible row and its top with the last call to find the direction. */
    private void detectDirection(int firstVisibleItem) {
        View first = getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        int direction = 0;
        // Example: the first row stays 3 while its top goes from -10 to -4, so the content moved
        // down. The direction is 1, and onScrollUp and onShow fire unless the last direction was
        // already 1.
        if (firstVisibleItem < lastFirstVisible || (firstVisibleItem == lastFirstVisible && top > lastTop)) {
            direction = 1;
        } else if (firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop)) {
            direction = -1;
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
        // Unchanged positions give 0 and keep the last direction, so a long scroll in one
        // direction calls the listeners only once.
        if (direction == 0 || direction == lastDirection) {
            return;
        }
        lastDirection = direction;
        if (direction > 0) {
            if (scrollDetectListener != null) scrollDetectListener.onScrollUp();
            if (visibilityListener != null) visibilityListener.onShow();
        } else {
            if (scrollDetectListener != null) scrollDetectListener.onScrollDown();
            if (visibilityListener != null) visibilityListener.onHide();
        }
    }
}
