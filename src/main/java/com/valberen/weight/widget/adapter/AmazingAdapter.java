/*
 * getView is final, so every row passes through two steps: the check for a next page and the
 * binding of its section header. page counts the pages appended so far, requestedPage holds the
 * last page asked for, and morePages switches the requests on and off. HasMorePagesListener
 * mirrors morePages to the list.
 */
package com.valberen.weight.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Base of the sectioned, paged lists shown in an AmazingListView.
 *
 * Rows come from getAmazingView; bindSectionHeader is told whether the row opens its section. When
 * the subclass says more pages may follow (notifyMayHaveMorePages), showing the last row asks for
 * the next page through onNextPageRequested(page + 1), once per page; the subclass appends the
 * rows, calls nextPage() and then notifyMayHaveMorePages or notifyNoMorePages. The list shows its
 * loading view while more pages may follow, and pins the header of the top section.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Values of getPinnedHeaderState.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /** Told when the adapter's "more pages" state changes. */
    public interface HasMorePagesListener {
        void mayHaveMorePages();

        void noMorePages();
    }

    /**
     * page starts at 1 as the first page is loaded; requestedPage 0 means no page has been asked
     * for yet.
     */
    private int page = 1;
    private int requestedPage = 0;
    private boolean morePages = false;
    private HasMorePagesListener hasMorePagesListener;

    /** The row view at position. */
    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /** Shows or hides the section header inside a row; displaySectionHeader is true for a section's first row. */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    /** Fills the pinned header view for the section at position; alpha is 0 to 255. */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    /** Loads the given page (2 or more) and appends it. */
    protected abstract void onNextPageRequested(int page);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        // Example: on page 1 the last row asks for page 2 and sets requestedPage to 2, and showing
        // it again asks nothing more; once nextPage makes page 2, the last row asks for page 3.
        if (position == getCount() - 1 && morePages && requestedPage != page + 1) {
            requestedPage = page + 1;
            onNextPageRequested(page + 1);
        }
        int section = getSectionForPosition(position);
        // A negative section means the row has none, so no header is shown.
        bindSectionHeader(view, position, section >= 0 && getPositionForSection(section) == position);
        return view;
    }

    /**
     * PINNED_HEADER_PUSHED_UP for the last row of a section (the next header pushes the pinned one
     * up), PINNED_HEADER_GONE where there is no section, else PINNED_HEADER_VISIBLE.
     */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount() || getSectionForPosition(position) < 0) {
            return PINNED_HEADER_GONE;
        }
        // Example: with sections starting at rows 0 and 5, row 4 is pushed up; when the last
        // section gets -1 for the section after it, its rows stay visible.
        int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    public void setHasMorePagesListener(HasMorePagesListener listener) {
        this.hasMorePagesListener = listener;
        // The new listener is told the current state at once, so it starts in step with the
        // adapter.
        if (listener != null) {
            if (morePages) {
                listener.mayHaveMorePages();
            } else {
                listener.noMorePages();
            }
        }
    }

    /** Called by the subclass after it appended a page. */
    public void nextPage() {
        // A page that never arrives leaves page unchanged, so no page after it is asked for.
        page++;
    }

    /** Back to page 1, for a list that reloads from the start. */
    public void resetPage() {
        page = 1;
        // Clearing requestedPage lets page 2 be asked for again; morePages is left as it was.
        requestedPage = 0;
    }

    /** Showing the last row will ask for the next page. */
    public void notifyMayHaveMorePages() {
        morePages = true;
        // Clearing requestedPage lets the last row ask again, even for the page already asked for.
        requestedPage = 0;
        if (hasMorePagesListener != null) {
            hasMorePagesListener.mayHaveMorePages();
        }
    }

    /** The list is complete; no more pages are asked for. */
    public void notifyNoMorePages() {
        // page and requestedPage are kept, so a later notifyMayHaveMorePages goes on from the same
        // page.
        morePages = false;
        if (hasMorePagesListener != null) {
            hasMorePagesListener.noMorePages();
        }
    }
}
