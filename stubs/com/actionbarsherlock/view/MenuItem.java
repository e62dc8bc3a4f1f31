// Stand-in for ActionBarSherlock (served only on the old support library): an options menu item.
// Backed by a platform android.view.MenuItem.
package com.actionbarsherlock.view;

public interface MenuItem {

    /** Same value as android.view.MenuItem.SHOW_AS_ACTION_ALWAYS. */
    int SHOW_AS_ACTION_ALWAYS = android.view.MenuItem.SHOW_AS_ACTION_ALWAYS;

    int getItemId();

    MenuItem setIcon(int iconRes);

    void setShowAsAction(int actionEnum);

    MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener);

    MenuItem setVisible(boolean visible);

    MenuItem setEnabled(boolean enabled);

    interface OnMenuItemClickListener {
        /** Return true to consume the click; false lets it reach onOptionsItemSelected. */
        boolean onMenuItemClick(MenuItem item);
    }
}
