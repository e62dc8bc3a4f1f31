/*
 * List view that reports reaching the end of its items: it registers itself as its own scroll
 * listener and calls an OnBottomReachedListener from onScroll, while setOffset lets that call fire
 * a chosen number of items before the last one.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollListView extends ListView implements AbsListView.OnScrollListener {

    private OnBottomReachedListener listener;
    private int offset = 0;

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    /**
     * Setting another scroll listener from outside replaces this one and stops bottom detection.
     */
    private void initListener() {
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The check runs on every scroll callback, so the listener can be called repeatedly while
        // the end stays in view, and an empty list never fires it; for example, 50 items with
        // offset 5, first visible 40 and 6 visible gives 46 >= 45, so it fires.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount - offset) && totalItemCount > 0) {
            if (listener != null) listener.onBottomReached();
        }
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return listener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.listener = listener;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public static interface OnBottomReachedListener {
        public void onBottomReached();
    }

}
