/*
 * Holds the pages in wizard order and answers each tree operation by asking every page in turn.
 */
package com.valberen.weight.widget.wizard.model;

import java.util.ArrayList;

/**
 * The pages of a wizard in their order.
 */
public class PageList extends ArrayList<Page> implements PageTreeNode {

    @Override
    public Page findByKey(String key) {
        // Returns the first page whose key matches, so with duplicate keys later pages are never
        // found. Returns null when none match.
        for (Page page : this) {
            Page found = page.findByKey(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void flattenCurrentPageSequence(ArrayList<Page> dest) {
        for (Page page : this) {
            page.flattenCurrentPageSequence(dest);
        }
    }
}
