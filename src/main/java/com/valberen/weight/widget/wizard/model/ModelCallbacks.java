/*
 * Callbacks a page uses to report a change in its own data or in the wizard's page tree.
 */
package com.valberen.weight.widget.wizard.model;

public interface ModelCallbacks {
    void onPageDataChanged(Page page);

    void onPageTreeChanged();
}
