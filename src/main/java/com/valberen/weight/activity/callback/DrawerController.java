/*
 * Lets a pane shut its host's drawer without knowing the host class.
 */
package com.valberen.weight.activity.callback;

/**
 * A host screen with a navigation drawer that its panes can close.
 */
public interface DrawerController {
    void closeDrawer();
}
