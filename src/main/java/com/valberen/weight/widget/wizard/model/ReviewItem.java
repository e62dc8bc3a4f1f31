/*
 * An immutable record of one review line. All fields are set once in the constructor and only read
 * afterwards.
 */
package com.valberen.weight.widget.wizard.model;

/**
 * One line of a wizard's review: a label, the answer as shown, and the key of the page that
 * holds it (with the order and data key when a page gives more than one line).
 */
public class ReviewItem {
    private final String mTitle;
    private final String mDisplayValue;
    private final String mPageKey;
    private final int mOrder;
    private final String mDataKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        // The short form suits a page with a single line: order 0 and a null data key.
        this(title, displayValue, pageKey, 0, null);
    }

    public ReviewItem(String title, String displayValue, String pageKey, int order, String dataKey) {
        mTitle = title;
        mDisplayValue = displayValue;
        mPageKey = pageKey;
        mOrder = order;
        mDataKey = dataKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public String getPageKey() {
        return mPageKey;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getDataKey() {
        return mDataKey;
    }
}
