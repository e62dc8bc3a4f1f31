/*
 * A node that can find a page by its key and append its current page sequence to a list.
 */
package com.valberen.weight.widget.wizard.model;

import java.util.ArrayList;

public interface PageTreeNode {
    Page findByKey(String key);

    void flattenCurrentPageSequence(ArrayList<Page> dest);
}
