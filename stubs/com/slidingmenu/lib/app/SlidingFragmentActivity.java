// Stand-in for SlidingMenu's SlidingFragmentActivity (the ActionBarSherlock variant; neither library
// fits an androidx build): an AppCompatActivity whose content sits in a SlidingMenu above the view
// given to setBehindContentView. getSupportActionBar() is AppCompat's action bar. The options menu
// is handed to subclasses as ActionBarSherlock Menu/MenuItem objects that wrap the platform menu, so
// their items show in the action bar and their clicks arrive.
package com.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends AppCompatActivity {

    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    /** Opens the menu behind the content, or closes it if it is open. */
    public void toggle() {
        // Back is not handled here, so it leaves the activity even while the menu is open, unlike
        // SlidingMenu's activity, which closes the menu first.
        getSlidingMenu().toggle();
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(inflate(layoutResID));
        attachSlidingMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Nothing checks that both views were set, so content alone shows with no menu, unlike
        // SlidingMenu's activity, which throws IllegalStateException after onCreate if either is
        // missing.
        getSlidingMenu().setContent(inflate(layoutResID));
        attachSlidingMenu();
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        getSlidingMenu().setContent(view);
        attachSlidingMenu();
    }

    /** Inflates with a throwaway parent so the layout's own root size attributes are kept. */
    private View inflate(int layoutResID) {
        return getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false);
    }

    private void attachSlidingMenu() {
        SlidingMenu menu = getSlidingMenu();
        if (menu.getParent() == null) {
            super.setContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return onCreateOptionsMenu(new MenuWrapper(menu));
    }

    /** Subclasses add their items here. */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new ItemWrapper(item)) || super.onOptionsItemSelected(item);
    }

    /** Called for a clicked item whose own click listener did not consume the click. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private static final class MenuWrapper implements Menu {
        private final android.view.Menu menu;

        MenuWrapper(android.view.Menu menu) {
            this.menu = menu;
        }

        @Override
        public MenuItem add(CharSequence title) {
            return new ItemWrapper(menu.add(title));
        }
    }

    private static final class ItemWrapper implements MenuItem {
        private final android.view.MenuItem item;

        ItemWrapper(android.view.MenuItem item) {
            this.item = item;
        }

        @Override
        public int getItemId() {
            return item.getItemId();
        }

        @Override
        public MenuItem setIcon(int iconRes) {
            item.setIcon(iconRes);
            return this;
        }

        @Override
        public void setShowAsAction(int actionEnum) {
            item.setShowAsAction(actionEnum);
        }

        @Override
        public MenuItem setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
            if (listener == null) {
                item.setOnMenuItemClickListener(null);
            } else {
                item.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem clicked) {
                        return listener.onMenuItemClick(ItemWrapper.this);
                    }
                });
            }
            return this;
        }

        @Override
        public MenuItem setVisible(boolean visible) {
            item.setVisible(visible);
            return this;
        }

        @Override
        public MenuItem setEnabled(boolean enabled) {
            item.setEnabled(enabled);
            return this;
        }
    }
}
