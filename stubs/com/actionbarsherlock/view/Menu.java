// Stand-in for ActionBarSherlock (served only on the old support library): the options menu type
// that SlidingFragmentActivity passes to onCreateOptionsMenu. Backed by the platform menu.
package com.actionbarsherlock.view;

public interface Menu {

    /** Adds an item with the given title and returns it. */
    MenuItem add(CharSequence title);
}
