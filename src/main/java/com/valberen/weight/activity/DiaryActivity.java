/*
 * Runs a diary screen that swaps three fragments in R.id.container: the DiaryFragment list,
 * DiaryEditorFragment for an existing Weight and DiaryAddFragment for a new one. The navigator
 * callbacks onList, onEdit and onAdd replace the fragment and record it in currFragment. They also
 * set the toolbar title, the navigation icon and which of Add, Save and Delete are visible.
 * currFragment then steers the navigation button, the back key and the Save and Delete actions. No
 * transaction uses the back stack, so going from an editor back to the list means calling onList.
 */
package com.valberen.weight.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.activity.navigator.IDiaryNavigator;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.fragment.DiaryAddFragment;
import com.valberen.weight.widget.fragment.DiaryEditorFragment;
import com.valberen.weight.widget.fragment.DiaryFragment;

public class DiaryActivity extends BaseActivity implements ICloseMenu, IDiaryNavigator {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private MenuItem deleteAction, saveAction, addAction;
    /**
     * The fragment last put in the container; its type is the only record of which screen is
     * showing.
     */
    private Fragment currFragment;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_layout);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_card_diary);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // setting toolbar as action bar
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
        }

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the toolbar
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                toolbar,               /* toolbar hosting the navigation icon */
                R.string.app_name,  /* "open drawer" description for accessibility */
                R.string.app_name  /* "close drawer" description for accessibility */
        );
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_18dp);


        // onCreate starts on the list, which matches the menu state set in onCreateOptionsMenu,
        // where only Add is visible.
        currFragment = new DiaryFragment();

        // commitNow runs the replacement synchronously, so the list is attached before onCreate
        // returns; later swaps use commit with animations.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                currFragment).commitNow();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the add or edit screen the navigation button goes back to the list; in the
                // list it opens the drawer if it is closed.
                if(currFragment instanceof DiaryEditorFragment || currFragment instanceof DiaryAddFragment){
                    onList();
                }else {
                    if(!mDrawerLayout.isDrawerOpen(Gravity.START)){
                        mDrawerLayout.openDrawer(Gravity.START);
                    }

                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Add starts visible and Save and Delete start hidden, matching the list screen; onList,
        // onEdit and onAdd switch them afterwards.
        addAction = menu.add("Add");
        addAction.setIcon(R.drawable.ic_add_circle_outline_white);
        addAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onAdd();
                return false;
            }
        });
        addAction.setVisible(true);
        saveAction = menu.add("Save");
        saveAction.setIcon(R.drawable.ic_save_white);
        saveAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Save is passed to whichever editor fragment is showing; in the list it does
                // nothing.
                if(currFragment instanceof  DiaryEditorFragment){
                    ((DiaryEditorFragment) currFragment).doSave();
                }else if(currFragment instanceof  DiaryAddFragment){
                    ((DiaryAddFragment) currFragment).doSave();
                }
                return false;
            }
        });
        saveAction.setVisible(false);

        deleteAction = menu.add("Delete");
        deleteAction.setIcon(R.drawable.ic_delete_white);
        deleteAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        deleteAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Delete acts only in the editor, the one screen where onEdit makes it visible,
                // and then returns to the list.
                if(currFragment instanceof  DiaryEditorFragment){
                    ((DiaryEditorFragment) currFragment).doDelete();
                    onList();
                }
                return false;
            }

        });

        deleteAction.setVisible(false);

        return true;
    }
    @Override
    public void onResume(){
        super.onResume();
        // Each resume puts this menu icon back, replacing the icon set in onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /************* ActionToggle *************/
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and then leaves an editor for the list. Only on the
        // list does it fall through to the default behaviour.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else if(currFragment instanceof DiaryEditorFragment || currFragment instanceof DiaryAddFragment){
            onList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showAds() {

    }

    @Override
    public void closeMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }

    }

    /**
     * Builds a fresh DiaryFragment each time rather than reusing one. This callback, onEdit and
     * onAdd all use saveAction, deleteAction and addAction, so they need onCreateOptionsMenu to
     * have run first.
     */
    @Override
    public void onList() {
        currFragment = new DiaryFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        toolbar.setTitle(R.string.title_card_diary);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        saveAction.setVisible(false);
        deleteAction.setVisible(false);
        addAction.setVisible(true);
    }

    @Override
    public void onEdit(Weight weight) {
        DiaryEditorFragment editFragment = new DiaryEditorFragment();
        // The Weight is handed to the fragment before the transaction, and its dateAdded,
        // formatted by CUtil, becomes the toolbar title.
        editFragment.setWeight(weight);
        currFragment = editFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        toolbar.setTitle(CUtil.getDateFormatFull(weight.getDateAdded()));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        saveAction.setVisible(true);
        deleteAction.setVisible(true);
        addAction.setVisible(false);
    }

    @Override
    public void onAdd() {
        // A new entry shows Save only; Delete stays hidden here and is made visible only by
        // onEdit.
        currFragment = new DiaryAddFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter, R.animator.exit, R.animator.pop_enter, R.animator.pop_exit)
                .replace(R.id.container, currFragment).commit();
        toolbar.setTitle(getString(R.string.title_card_diary));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        saveAction.setVisible(true);
        deleteAction.setVisible(false);
        addAction.setVisible(false);

    }
}
