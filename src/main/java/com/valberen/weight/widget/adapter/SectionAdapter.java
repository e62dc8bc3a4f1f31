/*
 * Base adapter for sectioned lists that load more rows page by page. Subclasses supply item views,
 * section lookups and loadPage. getView is final, so every bind can check whether the last row was
 * reached while loading is on and request the next page, then tell the subclass whether the row
 * starts a section. onScroll forwards the first visible position to AmazingListView for its pinned
 * header.
 */
package com.valberen.weight.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.valberen.weight.widget.AmazingListView;

public abstract class SectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {
    public final static String TYPE_KEY = "a";
    int page = 1;
    int firstPage = 1;
    /**
     * True only between startLoading and finishLoading; while it is false, binding the last row
     * requests nothing.
     */
    boolean loading = false;
    LoadingListener listener;

    public void setListener(LoadingListener listener){
        this.listener = listener;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if(absListView instanceof AmazingListView)
            ((AmazingListView)absListView).configureHeaderView(i);
    }

    /**
     * Returns 0 for an empty list or a negative position, 2 for the last row of a section and 1
     * otherwise. With sections starting at 0, 3 and 7, position 2 gives 2 and position 1 gives 1.
     */
    public int getRowType(int position) {
        if (position < 0 || getCount() == 0) {
            return 0;
        }
        int sectionIndex = getSectionForPosition(position);
        int itemIndex = getPositionForSection(sectionIndex + 1);
        if (itemIndex != -1 && position == itemIndex - 1) {
            return 2;
        }
        return 1;
    }

    public interface LoadingListener{
        public void onFinish();
        public void onStart();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // do nothing
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract void onBindSectionView(View convertView, int position, boolean isSection);

    protected abstract void loadPage(int page);

    @Override
    public abstract int getPositionForSection(int sectionIndex);

    @Override
    public abstract int getSectionForPosition(int position);

    public void resetPage(){
        page = firstPage;
    }

    public void nextPage(){
        ++page;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        // The last row may be bound many times, so loadPage can be called repeatedly for the same
        // page and must cope with that.
        if (position == getCount() - 1) { //at bottom
            if(loading){
                //fetch next page
                loadPage(page + 1);
            }
        }

        boolean isSection = false;
        int sectionIndex = getSectionForPosition(position);
        int itemIndex = getPositionForSection(sectionIndex);
        if (itemIndex == position) {
            isSection = true;
        }

        onBindSectionView(view, position, isSection);

        return view;
    }

    public void finishLoading(){
        loading = false;
        if(listener != null){
            listener.onFinish();
        }
    }

    public void startLoading(){
        loading = true;
        if(listener != null){
            listener.onStart();
        }
    }

    public abstract void onBindItemView(View itemView, int position, int type);
}
