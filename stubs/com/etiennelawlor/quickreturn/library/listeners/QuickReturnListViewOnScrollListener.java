// Stand-in for QuickReturn (lawloretienne, not served): moves a header view (HeaderTranslation)
// with the scrolling of a ListView.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;

public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final HeaderTranslation headerTranslation;
    private int lastFirstItem = -1;
    private int lastFirstTop;

    private QuickReturnListViewOnScrollListener(Builder builder) {
        this.headerTranslation = new HeaderTranslation(builder.header, builder.minHeaderTranslation);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() == 0) {
            return;
        }
        // The distance scrolled is how far the row that was first last time has moved; if it is no
        // longer on screen (a jump), nothing is counted.
        int dy = 0;
        int index = lastFirstItem - firstVisibleItem;
        if (lastFirstItem >= 0 && index >= 0 && index < view.getChildCount()) {
            dy = lastFirstTop - view.getChildAt(index).getTop();
        }
        lastFirstItem = firstVisibleItem;
        lastFirstTop = view.getChildAt(0).getTop();

        headerTranslation.scrolledBy(dy);
    }

    public static class Builder {
        private View header;
        private int minHeaderTranslation;

        /** HEADER, the only type there is. */
        public Builder(QuickReturnViewType quickReturnViewType) {
        }

        public Builder header(View header) {
            this.header = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            this.minHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public QuickReturnListViewOnScrollListener build() {
            return new QuickReturnListViewOnScrollListener(this);
        }
    }
}
