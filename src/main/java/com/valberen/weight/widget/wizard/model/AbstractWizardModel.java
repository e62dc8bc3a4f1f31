/*
 * Serves as the ModelCallbacks its pages report to and fans each report out to the registered
 * listeners. Key lookups and page-sequence requests are handed to the root PageList.
 */
package com.valberen.weight.widget.wizard.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A wizard: the pages a subclass builds in onNewRootPageList. Page changes are passed on to the
 * listeners (the hosting screen).
 */
public abstract class AbstractWizardModel implements ModelCallbacks {
    protected final Context mContext;
    private final PageList mRootPageList;
    private final List<ModelCallbacks> mListeners = new ArrayList<>();

    public AbstractWizardModel(Context context) {
        mContext = context;
        // Runs inside this constructor, before any subclass field initializer or constructor body,
        // so the subclass must build the list without relying on its own fields.
        mRootPageList = onNewRootPageList();
    }

    protected abstract PageList onNewRootPageList();

    @Override
    public void onPageDataChanged(Page page) {
        // Iterates over a copy, so a listener may register or unregister during the callback
        // without breaking the loop.
        for (ModelCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onPageDataChanged(page);
        }
    }

    @Override
    public void onPageTreeChanged() {
        for (ModelCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onPageTreeChanged();
        }
    }

    public Page findByKey(String key) {
        return mRootPageList.findByKey(key);
    }

    /**
     * A new list on each call, so callers may change it without affecting the model.
     */
    public List<Page> getCurrentPageSequence() {
        ArrayList<Page> pages = new ArrayList<>();
        mRootPageList.flattenCurrentPageSequence(pages);
        return pages;
    }

    public void registerListener(ModelCallbacks listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(ModelCallbacks listener) {
        mListeners.remove(listener);
    }
}
