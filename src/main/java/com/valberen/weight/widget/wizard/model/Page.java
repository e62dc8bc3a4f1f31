/*
 * The base of every wizard step. It holds the step's callbacks and data Bundle and, as a
 * PageTreeNode, acts as a leaf: it matches a lookup only by its own key and adds only itself to a
 * flattened sequence. Subclasses supply the fragment, review lines and completeness test.
 */
package com.valberen.weight.widget.wizard.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * One step of a wizard. Its title is also its key; its answers sit in mData, which the page's
 * fragment edits. A change is reported to the model through notifyDataChanged.
 */
public abstract class Page implements PageTreeNode {
    protected final ModelCallbacks mCallbacks;
    /**
     * Owned by the page and handed out directly by getData, so edits made through it change this
     * page.
     */
    protected final Bundle mData = new Bundle();
    private final String mTitle;
    private boolean mRequired;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        // The title doubles as the key, so pages with equal titles clash in findByKey, where the
        // first in order wins.
        mTitle = title;
    }

    public String getKey() {
        return mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public Bundle getData() {
        return mData;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        // Returns this so the flag can be set in the same expression that builds the page.
        return this;
    }

    public void notifyDataChanged() {
        // Reports to whatever callbacks were given at construction, normally the model, which
        // passes the change on to its listeners.
        mCallbacks.onPageDataChanged(this);
    }

    public abstract Fragment createFragment();

    public abstract void getReviewItems(ArrayList<ReviewItem> dest);

    public abstract boolean isCompleted();

    @Override
    public Page findByKey(String key) {
        // A null key returns null rather than throwing, because equals is called on the page's own
        // key.
        return getKey().equals(key) ? this : null;
    }

    @Override
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        dest.add(this);
    }
}
