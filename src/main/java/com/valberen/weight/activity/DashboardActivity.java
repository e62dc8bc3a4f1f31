/*
 * Hosts a five-tab dashboard: a bottom navigation bar decides which of five fixed containers is
 * visible, adding each tab's fragment the first time that tab is chosen, and it also retitles the
 * toolbar and shows or hides toolbar menu items for each tab. The menu items built in
 * onCreateOptionsMenu are kept in fields so that tab changes can toggle them. Until the menu
 * exists those fields are null and the visibility updates skip them. Menu clicks and permission
 * grants become EventBus events for fragments to handle, and incoming PayloadEvents change the
 * title and the delete item. The activity is on the bus from onStart to onStop, and an ads
 * broadcast receiver is registered from onResume to onPause.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.event.ImageEvent;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.service.ImageSyncDownService;
import com.valberen.weight.service.ImageSyncUpService;
import com.valberen.weight.util.TemplateFragments;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.bottomnavigation.AHBottomNavigation;
import com.valberen.weight.widget.bottomnavigation.BottomTabItem;
import com.valberen.weight.widget.fragment.BodyProgressFragment;
import com.valberen.weight.widget.fragment.FoodListFragment;
import com.valberen.weight.widget.fragment.MeasurementFragment;
import com.valberen.weight.widget.fragment.ProfileOverviewFragment;
import com.valberen.weight.widget.fragment.ResourceFragment;
import com.valberen.weight.widget.fragment.recipe.RecipeResourceFragment;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class DashboardActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private Toolbar toolbar;
    private MenuItem templateMenuItem;
    private MenuItem settingsMenuItem;
    private MenuItem historyMenuItem;
    private MenuItem planMenuItem;
    private SubMenu measureSubMenu;
    private MenuItem deleteMenuItem;

    private String weightTitle;
    private String meTitle;
    private String exploreTitle;

    private AHBottomNavigation bottomNavigation;
    private ProfileOverviewFragment profileFragment;
    private BodyProgressFragment progressFragment;
    private MeasurementFragment measureFragment;
    private ResourceFragment resourceFragment;

    /**
     * Item ids for the two submenu entries that turn measurement display in photos on or off;
     * onOptionsItemSelected matches clicks against them.
     */
    private final int showMeasureId = 10010;
    private final int hideMeasureId = 10011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dashboard);

        weightTitle = getString(R.string.label_weight);
        meTitle = getString(R.string.label_me);
        exploreTitle = getString(R.string.label_explore);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(weightTitle);
        toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onHomeClick(view));

        // On first creation only the home tab's fragment is added; the other tabs are added on
        // demand by onTabSelected.
        if (savedInstanceState == null) {
            // The home container gets whatever fragment TemplateFragments.loadTemplateName returns
            // for this context.
            addFragment(R.id.ds_home, TemplateFragments.loadTemplateName(this));
        } else {
            // Tabs restored with the activity are kept, so a later selection doesn't add a second.
            profileFragment = (ProfileOverviewFragment) getSupportFragmentManager().findFragmentById(R.id.ds_profile);
            measureFragment = (MeasurementFragment) getSupportFragmentManager().findFragmentById(R.id.ds_measure);
            progressFragment = (BodyProgressFragment) getSupportFragmentManager().findFragmentById(R.id.ds_photo);
            resourceFragment = (ResourceFragment) getSupportFragmentManager().findFragmentById(R.id.ds_resource);
        }
        // Shows the home container before any tab selection has run, so the first screen isn't
        // blank.
        findViewById(R.id.ds_home).setVisibility(View.VISIBLE);

        setupBottomNavigation();
    }

    /**
     * The toolbar's home icon jumps back to the first tab, and does nothing when that tab is
     * already current.
     */
    private void onHomeClick(View view) {
        if (bottomNavigation.getCurrentItem() != 0) {
            bottomNavigation.setCurrentItem(0);
        }
    }

    /**
     * The five tabs are added in a fixed order that defines positions 0 to 4, which onTabSelected,
     * updateTitle and updateMenuVisibility all compare against. Reordering the addItem calls would
     * shift every one of those checks.
     */
    private void setupBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Create items
        BottomTabItem bottomWeight = new BottomTabItem(getString(R.string.label_weight), R.drawable.ic_scale_white_36);
        BottomTabItem bottomMe = new BottomTabItem(getString(R.string.label_me), R.drawable.ic_person_grey_600_24dp);
        BottomTabItem bottomMeasure = new BottomTabItem(getString(R.string.label_measurement), R.drawable.ic_tape_measure);
        BottomTabItem bottomPhoto = new BottomTabItem(getString(R.string.title_photo), R.drawable.ic_photo_library_white_24dp);
        BottomTabItem bottomExplore = new BottomTabItem(getString(R.string.label_explore), R.drawable.baseline_more_horiz_black_24dp);

        // Add items
        bottomNavigation.addItem(bottomWeight);
        bottomNavigation.addItem(bottomMe);
        bottomNavigation.addItem(bottomMeasure);
        bottomNavigation.addItem(bottomPhoto);
        bottomNavigation.addItem(bottomExplore);

        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#fcfcfc"));
        bottomNavigation.setBehaviorTranslationEnabled(false);
        // The accent colour follows the saved theme preference, which falls back to 0 when it is
        // unset.
        int themeId = WeightUtil.getIntPref(this, "PARAM_THEME", 0);
        int activeColor = ThemeHelper.getActionBarColor(themeId);
        bottomNavigation.setAccentColor(activeColor);
        bottomNavigation.setInactiveColor(Color.parseColor("#999a99"));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setForceTitlesDisplay(true);
        bottomNavigation.setColored(false);

        // Set listeners
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> onTabSelected(position, wasSelected));
    }

    /**
     * Shows only the container matching position; for example, position 2 shows ds_measure and
     * hides the other four. It then creates that tab's fragment if its field is still null, so
     * each fragment is added at most once per activity instance, and restored ones are picked up
     * in onCreate. Position 0 never adds anything here, because home is added in onCreate.
     */
    private void onTabSelected(int position, boolean wasSelected) {
        findViewById(R.id.ds_home).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ds_profile).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ds_measure).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ds_photo).setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ds_resource).setVisibility(position == 4 ? View.VISIBLE : View.GONE);

        if (position == 1 && profileFragment == null) {
            profileFragment = new ProfileOverviewFragment();
            addFragment(R.id.ds_profile, profileFragment);
        } else if (position == 2 && measureFragment == null) {
            measureFragment = new MeasurementFragment();
            addFragment(R.id.ds_measure, measureFragment);
        } else if (position == 3 && progressFragment == null) {
            progressFragment = new BodyProgressFragment();
            addFragment(R.id.ds_photo, progressFragment);
        } else if (position == 4 && resourceFragment == null) {
            resourceFragment = new ResourceFragment();
            addFragment(R.id.ds_resource, resourceFragment);
        }

        updateTitle(position);
        updateMenuVisibility(position);

        // Each time the photo tab is chosen, payload code 31 is posted on the default bus.
        if (position == 3) {
            EventBus.getDefault().post(new PayloadEvent(31L));
        }
    }

    /**
     * Each menu field is null-checked because a tab can be selected before onCreateOptionsMenu has
     * built the menu. Template and plan show on tab 0, history on tab 1, settings on tab 2, and
     * the measurement submenu and delete on tab 3; tab 4 hides them all.
     */
    private void updateMenuVisibility(int position) {
        if (templateMenuItem != null) {
            templateMenuItem.setVisible(position == 0);
        }
        if (planMenuItem != null) {
            planMenuItem.setVisible(position == 0);
        }

        if (historyMenuItem != null) {
            historyMenuItem.setVisible(position == 1);
            historyMenuItem.setIcon(R.drawable.ic_open_in_new_white_24dp);
        }

        if (settingsMenuItem != null) {
            settingsMenuItem.setVisible(position == 2);
        }

        if (measureSubMenu != null) {
            measureSubMenu.getItem().setVisible(position == 3);
        }

        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(position == 3);
        }
        updateTitle(position);
    }

    /**
     * Position 0 uses weightTitle, which PayloadEvent code 21 can replace, and any position
     * outside 1 to 4 also falls back to it.
     */
    private void updateTitle(int position) {
        String title = weightTitle;
        if (position != 0) {
            if (position == 1) {
                title = meTitle;
            } else if (position == 2) {
                title = getString(R.string.label_measurement);
            } else if (position == 3) {
                title = getString(R.string.title_body_change);
            } else if (position == 4) {
                title = exploreTitle;
            }
        }
        toolbar.setTitle(title);
    }

    /**
     * Any exception from starting or committing the transaction is printed and swallowed, so a
     * failed add leaves the container empty instead of crashing. Because commit is asynchronous,
     * the fragment attaches later on the main thread.
     */
    private void addFragment(int containerViewId, Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(containerViewId, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All items are created with order 0 and always shown as actions, but only template and plan
     * start visible, matching the home tab. Their click listeners return false, so the click then
     * reaches onOptionsItemSelected as well.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        templateMenuItem = menu.add(Menu.NONE, R.id.menu_template, 0, R.string.label_view_template);
        templateMenuItem.setIcon(R.drawable.ic_view_carousel_white_24dp);
        templateMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        templateMenuItem.setOnMenuItemClickListener(item -> onTemplateClicked(item));

        planMenuItem = menu.add(Menu.NONE, R.id.menu_profile, 0, R.string.label_plan);
        planMenuItem.setIcon(R.drawable.ic_flag_white_24dp);
        planMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        planMenuItem.setOnMenuItemClickListener(item -> onPlanClicked(item));

        settingsMenuItem = menu.add(Menu.NONE, R.id.menu_calculator, 0, R.string.title_setting);
        settingsMenuItem.setIcon(R.drawable.ic_visibility_white_24dp);
        settingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        settingsMenuItem.setVisible(false);
        settingsMenuItem.setOnMenuItemClickListener(item -> onSettingsClicked(item));

        historyMenuItem = menu.add(Menu.NONE, R.id.menu_weight_history, 0, R.string.label_history);
        historyMenuItem.setIcon(R.drawable.ic_history_white_24dp);
        historyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        historyMenuItem.setVisible(false);
        historyMenuItem.setOnMenuItemClickListener(item -> onHistoryClicked(item));

        deleteMenuItem = menu.add(Menu.NONE, R.id.menu_photo_delete, 0, R.string.label_delete);
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteMenuItem.setIcon(R.drawable.ic_delete_white_24dp);
        deleteMenuItem.setVisible(false);
        deleteMenuItem.setOnMenuItemClickListener(item -> onDeleteClicked(item));

        measureSubMenu = menu.addSubMenu(Menu.NONE, R.id.menu_vis_measure, 0, R.string.label_measurement);
        // The submenu icon reflects the saved preference, which defaults to hidden: the visible
        // icon when measurements are shown and the visibility-off icon otherwise.
        // onOptionsItemSelected swaps the icon when an entry is picked.
        boolean showMeasure = WeightUtil.getBooleanPref(this, "PARAM_SHOW_MEASURE_IN_PHOTO", false);
        int drawableId = showMeasure ? R.drawable.ic_visibility_white_24dp : R.drawable.ic_visibility_off_white_24dp;
        measureSubMenu.setIcon(drawableId);
        measureSubMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Both entries share group 1 and use orders 1 and 2, so the "on" entry is listed first.
        measureSubMenu.add(1, showMeasureId, 1, R.string.label_measurement_on);
        measureSubMenu.add(1, hideMeasureId, 2, R.string.label_measurement_off);
        measureSubMenu.getItem().setVisible(false);

        return true;
    }

    private boolean onTemplateClicked(final MenuItem menuItem) {
        startActivity(new Intent(this, TemplateActivity.class));
        return false;
    }


    /**
     * The plan, settings and history handlers post payload codes 40, 37 and 38 through
     * PayloadEvent.postEvent and return false, so normal menu dispatch continues.
     */
    private static boolean onPlanClicked(final MenuItem menuItem) {
        PayloadEvent.postEvent(40L);
        return false;
    }

    private static boolean onSettingsClicked(final MenuItem menuItem) {
        PayloadEvent.postEvent(37L);
        return false;
    }

    private static boolean onHistoryClicked(final MenuItem menuItem) {
        PayloadEvent.postEvent(38L);
        return false;
    }

    /**
     * Delete posts payload code 34 directly on the default bus.
     */
    private static boolean onDeleteClicked(MenuItem menuItem) {
        EventBus.getDefault().post(new PayloadEvent(34L));
        return false;
    }

    /**
     * Results for request codes 2895 and 2896 are handed to the photo fragment only when RESULT_OK
     * and only if that tab has been created; every other result stops at the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2895 && resultCode == RESULT_OK) {
            if (progressFragment != null) {
                progressFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2896 && resultCode == RESULT_OK) {
            if (progressFragment != null) {
                progressFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * EasyPermissions then calls back onPermissionsGranted or onPermissionsDenied on this
     * activity, because it is passed as the callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Denials post nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * Turns a granted request code into a bus event for the screen that asked. The two
     * FoodListFragment codes become NameEvent 3 and 4, the recipe storage code becomes ParamsEvent
     * 43, and 2894 and 2891 become ImageEvent 6 and 7. Only the first matching branch fires, and
     * an unmatched code posts nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (requestCode == FoodListFragment.REQUEST_CODE_DOWNLOAD_ALT) {
            EventBus.getDefault().post(new NameEvent(3));
        } else if (requestCode == FoodListFragment.REQUEST_CODE_STORAGE) {
            EventBus.getDefault().post(new NameEvent(4));
        } else if (requestCode == RecipeResourceFragment.storageRequestCode) {
            EventBus.getDefault().post(new ParamsEvent(43));
        } else if (requestCode == 2894) {
            EventBus.getDefault().post(new ImageEvent(6));
        } else if (requestCode == 2891) {
            EventBus.getDefault().post(new ImageEvent(7));
        }
    }

    /**
     * Ids 10004 and 10005 start an image upload or download sync. If either sync service is
     * already running, the tap is consumed without starting another. When the user isn't logged
     * in, the login screen opens instead.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (10004 == item.getItemId()) {
            if (WeightUtil.isServiceRunning(this, ImageSyncUpService.class.getName()) || WeightUtil.isServiceRunning(this, ImageSyncDownService.class.getName())) {
                return true;
            }
            if (FirebaseUtil.isLogin()) {
                Intent intent = new Intent(this, ImageSyncUpService.class);
                // The upload is started with PARAM_REQUEST set to true; the download at 10005 gets
                // no extras.
                intent.putExtra("PARAM_REQUEST", true);
                startService(intent);
                Toast.makeText(this, R.string.msg_image_sync_up, Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, SocialLoginActivity.class));
            }
        } else if (10005 == item.getItemId()) {
            if (WeightUtil.isServiceRunning(this, ImageSyncUpService.class.getName()) || WeightUtil.isServiceRunning(this, ImageSyncDownService.class.getName())) {
                return true;
            }
            if (FirebaseUtil.isLogin()) {
                startService(new Intent(this, ImageSyncDownService.class));
                Toast.makeText(this, R.string.msg_image_sync_down, Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, SocialLoginActivity.class));
            }
        } else if (showMeasureId == item.getItemId()) {
            // The preference is saved before code 35 or 36 is posted, so listeners that read it
            // see the new value; the submenu icon is swapped afterwards.
            WeightUtil.putBooleanPref(this, "PARAM_SHOW_MEASURE_IN_PHOTO", true);
            EventBus.getDefault().post(new PayloadEvent(35L));
            measureSubMenu.setIcon(R.drawable.ic_visibility_white_24dp);
        } else if (hideMeasureId == item.getItemId()) {
            WeightUtil.putBooleanPref(this, "PARAM_SHOW_MEASURE_IN_PHOTO", false);
            EventBus.getDefault().post(new PayloadEvent(36L));
            measureSubMenu.setIcon(R.drawable.ic_visibility_off_white_24dp);
        }
        // Every branch except the two early sync returns falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back from any tab other than the first returns to the first tab, and back on the first tab
     * closes the activity. If the navigation call throws, the activity is finished anyway, so back
     * always has an effect.
     */
    @Override
    public void onBackPressed() {
        try {
            if (bottomNavigation.getCurrentItem() != 0) {
                bottomNavigation.setCurrentItem(0);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Menu visibility is refreshed only when the home tab is current; other tabs keep what
        // onTabSelected last set.
        if (bottomNavigation != null && bottomNavigation.getCurrentItem() == 0) {
            updateMenuVisibility(bottomNavigation.getCurrentItem());
        }
        // Between here and onPause the receiver gets broadcasts only while the activity is in the
        // foreground; showAds is also called on every resume.
        registerReceiver(adsReceiver, adsFilter);
        ((WeightApplication) getApplication()).showAds(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Between here and onStop, onEventMainThread handles events only while the activity is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(adsReceiver);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Code 21 replaces the home title with the payload's string, or restores the default label
     * when the payload is null; the new weightTitle is reused whenever tab 0 is titled later. Code
     * 32, once the menu exists, shows delete and sets the title to the payload or the body-change
     * label. Code 33 hides delete.
     */
    public void onEventMainThread(PayloadEvent event) {
        if (21L == event.getCode()) {
            if (event.getPayload() != null) {
                weightTitle = event.getPayload().toString();
            } else {
                weightTitle = getString(R.string.label_weight);
            }
            if (toolbar != null) {
                toolbar.setTitle(weightTitle);
            }
        } else if (32L == event.getCode()) {
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(true);
                String title = getString(R.string.title_body_change);
                if (event.getPayload() != null) {
                    title = event.getPayload().toString();
                }
                toolbar.setTitle(title);
            }
        } else if (33L == event.getCode()) {
            if (deleteMenuItem != null) {
                deleteMenuItem.setVisible(false);
            }
        }
    }

    /**
     * On a "NOTIF_ADS" broadcast, shows ads unless WeightUtil reports the ads plugin as installed;
     * any exception is printed and ignored, so the broadcast cannot crash the activity.
     */
    class AdsNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean displayAds = !WeightUtil.isAdsPluginInstalled(DashboardActivity.this);
                if (displayAds) {
                    ((WeightApplication) getApplication()).showAds(DashboardActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The receiver and filter are created once per activity, so the same receiver object is
     * registered in onResume and unregistered in onPause.
     */
    private final AdsNotificationReceiver adsReceiver = new AdsNotificationReceiver();
    private final IntentFilter adsFilter = new IntentFilter("NOTIF_ADS");
}
