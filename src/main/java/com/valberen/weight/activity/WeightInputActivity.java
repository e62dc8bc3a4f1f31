/*
 * Handles entry of one weight record and the screens that follow saving it. onCreate reads a
 * record id and date from the extras. It loads that record, or the record for that date (today
 * when no date is given), and shows either the input fragment bound to this activity as its
 * callback or the tabs fragment when a sync-connection option is present. Fragments and menu items
 * talk to this activity through EventBus coded events, received between onStart and onStop, which
 * showFragment turns into the next screen. Saving and deleting run in an ActiveAndroid transaction
 * and recompute the progress of the next later record against its new predecessor.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.activeandroid.ActiveAndroid;
import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.R;
import com.valberen.weight.activity.callback.WeightCallback;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.activity.event.CountEvent;
import com.valberen.weight.activity.event.ImageEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.integration.googlefit.GoogleFitHelper;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.service.BackupService;
import com.valberen.weight.social.ui.LoginMainFragment;
import com.valberen.weight.social.ui.SocialBackupFragment;
import com.valberen.weight.social.ui.SocialLoginFragment;
import com.valberen.weight.social.ui.SocialSignupFragment;
import com.valberen.weight.util.FitWeightSync;
import com.valberen.weight.util.InterstitialAdManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.WeightSparkLineWidgetProvider;
import com.valberen.weight.widget.WeightWidgetProvider;
import com.valberen.weight.widget.fragment.BodyProgressFragment;
import com.valberen.weight.widget.fragment.WeightAnalysisFragment;
import com.valberen.weight.widget.fragment.WeightDoneOperationFragment;
import com.valberen.weight.widget.fragment.WeightDonePreFragment;
import com.valberen.weight.widget.fragment.WeightDoneRemindFragment;
import com.valberen.weight.widget.fragment.WeightInputFragment;
import com.valberen.weight.widget.fragment.WeightTabsFragment;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightInputActivity extends BaseActivity implements WeightCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Both are zero when the extras are missing. A non-positive date makes createOrFindWeight fall
     * back to today.
     */
    private long weightId = 0;
    private long dateParam = 0;

    /**
     * The record being edited. The input fragment replaces it through onWeightUpdated as the user
     * changes values.
     */
    private Weight weight;
    private Goal goal;
    /**
     * Decides what back and the toolbar navigation do. showFragment keeps it in step with what is
     * placed in the container.
     */
    private Fragment currentFragment;
    private Toolbar toolbar;
    /**
     * The menu items are created in onCreateOptionsMenu, so they are null until the menu has been
     * built.
     */
    private MenuItem settingMenuItem;
    private MenuItem shareMenuItem;
    private MenuItem deleteMenuItem;
    /**
     * Category from the extras or the launching URI. When set, saving or pressing back just closes
     * this activity instead of going to the dashboard.
     */
    private String cate;
    /**
     * When true, back closes this activity instead of returning to the dashboard.
     */
    private boolean detailMode;
    private final String typeName = "Weight";

    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_input_weight);
        setSupportActionBar(toolbar);
        // On the input screen, the click posts code 1 for the fragment to handle. The remind,
        // body, login and social screens step back to the operation or login screen, and every
        // other screen leaves for the dashboard.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentFragment instanceof WeightInputFragment) {
                    EventBus.getDefault().post(new CodedEvent(1));
                }
                else if (currentFragment instanceof WeightDoneRemindFragment || currentFragment instanceof BodyProgressFragment) {
                    showFragment(new WeightDoneOperationFragment());
                } else if (currentFragment instanceof LoginMainFragment) {
                    showFragment(new WeightDoneOperationFragment());
                } else if (currentFragment instanceof SocialLoginFragment || currentFragment instanceof SocialSignupFragment) {
                    showFragment(new LoginMainFragment());
                }else {
                    finishToDashboard();
                }
            }
        });

        // The extras must be read first, because loadData looks up the record with weightId and
        // dateParam.
        readIntentExtras();
        loadData();
        setCurrentWeight(weight);

        String gsConnection = getStringParam("SYNC_CONNECTION_OPTION");
        detailMode = getBooleanParam("PARAM_WEIGHT_DETAIL", false);
        // With no sync-connection option the input fragment is shown, and the category falls back
        // from the extras to the URI query.
        if (TextUtils.isEmpty(gsConnection)) {
            WeightInputFragment fragment = new WeightInputFragment();
            cate = getStringParam("PARAM_CATE");
            if (TextUtils.isEmpty(cate)) {
                cate = getQueryParam("PARAM_CATE");
            }
            fragment.bind(this, weight, goal, cate, detailMode);
            currentFragment = fragment;
        }
        else {
            currentFragment = new WeightTabsFragment();
        }

        // commitNow applies the replace at once, so currentFragment is in the container before
        // onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, currentFragment)
                .commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    /**
     * Codes 10, 11 and 12 open the social login, signup and backup screens. Other codes are
     * ignored.
     */
    public void onEventMainThread(CountEvent e) {
        if (e.getCode() == 10) {
            showFragment(new SocialLoginFragment());
        } else if (e.getCode() == 11) {
            showFragment(new SocialSignupFragment());
        } else if (e.getCode() == 12) {
            showFragment(new SocialBackupFragment());
        }
    }

    /**
     * Turns coded events into screens and actions, and hides the delete item for every code. After
     * the tabs screen (code 30), the analysis screen is shown when a goal is enabled. Otherwise
     * the prediction screen is shown when at least two records exist, and the operation screen
     * when there are fewer.
     */
    public void onEventMainThread(CodedEvent cEvent) {

        deleteMenuItem.setVisible(false);
        if (cEvent.getCode() == 30) {
            if (WeightUtil.isGoalEnabled(this)) {
                showFragment(new WeightAnalysisFragment());
            } else {
                if (WeightQuery.hasAtLeastTwo()) {
                    showFragment(new WeightDonePreFragment());
                } else {
                    showFragment(new WeightDoneOperationFragment());
                }
            }
        } else if (cEvent.getCode() == 31) {
            showFragment(new WeightDoneOperationFragment());
        } else if (cEvent.getCode() == 35) {
            showFragment(new WeightDoneOperationFragment());
        } else if (cEvent.getCode() == 36) {
            showFragment(new BodyProgressFragment());
        }else if (cEvent.getCode() == 32) {
            finishToDashboard();
        } else if (cEvent.getCode() == 22) { // got click 'save' event
            // Saving needs a positive date and a positive weight. For example, a weight of 0 only
            // shows the empty-data toast and stores nothing.
            if (weight.getDateAdded() > 0 && weight.getWeight() > 0) {
                saveWeight();
                // A launch with a category just closes after saving.
                if (!TextUtils.isEmpty(cate)) {
                    finish();
                }
                else {
                    // after press save, to check if show ads
                    if (weight.getDateAdded() == WeightUtil.getTodayDate()) {
                        // For today's record, the interstitial ad manager is set up, the tabs
                        // screen replaces the input screen and the settings item is hidden.
                        showShareDialog();
                        showFragment(new WeightTabsFragment());
                        settingMenuItem.setVisible(false);
                    } else {
                        // For any other day, the dashboard is brought to the front with CLEAR_TOP
                        // and asked to update its ads.
                        Intent intent = new Intent(this, DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("REQ_ADS_UPDATE", true);
                        startActivity(intent);
                    }
                }
            } else {
                Toast.makeText(WeightInputActivity.this, R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
            }
        } else if (cEvent.getCode() == 33) {
            showFragment(new LoginMainFragment());
        } else if (cEvent.getCode() == 34) {
            showFragment(new WeightDoneRemindFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Delete asks for confirmation only for a stored record with a positive id. An unsaved
        // record just closes the screen.
        deleteMenuItem = menu.add(0, R.id.menu_delete, 0, R.string.label_delete);
        deleteMenuItem.setIcon(R.drawable.ic_delete_white_24dp);
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem menuItem) {
                if (weight != null && weight.getId() != null && weight.getId() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WeightInputActivity.this);
                    builder.setTitle(R.string.label_delete)
                            .setTitle(R.string.msg_confirm_delete)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.label_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The id is checked again when OK is clicked, before
                                            // deleteWeight runs.
                                            if (weight.getId() != null && weight.getId() > 0) {
                                                deleteWeight();
                                            }
                                            else {
                                                finish();
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.label_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.show();
                }
                else {
                    finish();
                }
                // Returning false does not consume the click, so the activity's normal item
                // handling still runs.
                return false;
            }
        });

        // Posts code 21 for the current fragment. updateMenuItems enables it only for a record
        // with a positive date and a positive weight.
        settingMenuItem = menu.add(0, R.id.menu_save, 0, R.string.title_setting);
        settingMenuItem.setIcon(R.drawable.ic_settings_white_24dp);
        settingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        settingMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                EventBus.getDefault().post(new CodedEvent(21));
                return false;
            }
        });

        // Posts code 20. The item starts hidden, and showFragment shows it only on the analysis
        // screen.
        shareMenuItem = menu.add(0, R.id.menu_share, 0, R.string.label_share_prg);
        shareMenuItem.setIcon(R.drawable.ic_share_white_24dp);
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                EventBus.getDefault().post(new CodedEvent(20));
                return false;
            }
        });
        shareMenuItem.setVisible(false);

        // The menu is built after onCreate has loaded the record, so the settings item's first
        // enabled state matches that record.
        updateMenuItems();
        setCurrentWeight(weight);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press counts; auto-repeats are ignored. Tabs and analysis route
        // through the event handler with codes 30 and 31. Login-related screens step back.
        // Otherwise the activity goes to the dashboard when there is no category and detail mode
        // is off, and simply finishes in every other case. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentFragment instanceof WeightTabsFragment) {
                EventBus.getDefault().post(new CodedEvent(30));
            }
            else if (currentFragment instanceof WeightAnalysisFragment) {
                EventBus.getDefault().post(new CodedEvent(31));
            }
            else if (currentFragment instanceof SocialLoginFragment || currentFragment instanceof SocialSignupFragment) {
                showFragment(new LoginMainFragment());
            } else if (currentFragment instanceof WeightDoneRemindFragment || currentFragment instanceof BodyProgressFragment) {
                showFragment(new WeightDoneOperationFragment());
            } else if (currentFragment instanceof LoginMainFragment) {
                showFragment(new WeightDoneOperationFragment());
            } else {
                if (TextUtils.isEmpty(cate) && !detailMode) {
                    finishToDashboard();
                }
                else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void deleteWeight() {
        // One transaction covers the delete, the fix to the next record's progress and the image
        // cleanup. It is marked successful only on the deleting path. When this is the only stored
        // record, nothing is deleted and the activity closes.
        ActiveAndroid.beginTransaction();
        try {
            Long allWeightCount = WeightQuery.countAll();
            if (allWeightCount != 1) {
                // previous weight not required to update. Only require update the following ones
                weight.delete();

                // The neighbours are found by the deleted record's date, which is still held in
                // memory after delete().
                Weight lastWeight = WeightQuery.getLatestBefore(weight.getDateAdded());
                // delete weight then make sure the upcoming weight record fix its current one.
                Weight upcomingWeight = WeightQuery.getEarliestAfter(weight.getDateAdded());
                if (upcomingWeight != null) {
                    // if there has no lastWeight, set zero to the progress
                    if (lastWeight == null) {
                        upcomingWeight.setProgress(0.0);
                    }
                    // progress calculation: subtract between upcoming weight and the new lastWeight.
                    else {
                        // Example: next record 70.0, new previous record 71.5, so the next
                        // record's progress becomes -1.5.
                        upcomingWeight.setProgress(WeightUtil.subtractPrecise(upcomingWeight.getWeight(), lastWeight.getWeight()));
                    }
                    upcomingWeight.save();
                }

                // delete the images of this day
                ImageDao.deleteImagesByDate(weight.getDateAdded());

                ActiveAndroid.setTransactionSuccessful();
            }
            else {
                finish();
            }
        } catch (Exception e) {
            // An exception leaves the transaction unmarked, so endTransaction rolls it back. The
            // finally block closes the activity on every path.
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
            finish();
        }
    }

    private void readIntentExtras() {
        try {
            if (getIntent().getExtras() != null) {
                // Bundle.getLong returns 0 for a missing key, which later code treats as "not
                // given".
                weightId = getIntent().getExtras().getLong("PARAM_ID");
                dateParam = getIntent().getExtras().getLong("PARAM_DATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentWeight(Weight wei) {
        weight = wei;
    }

    private boolean updateMenuItems() {
        // The settings item is enabled only for a record with a positive date and weight. The null
        // check covers calls made before the menu exists.
        boolean enabled = (weight != null)
                && (weight.getDateAdded() > 0)
                && (weight.getWeight() > 0);

        if (settingMenuItem != null) {
            settingMenuItem.setEnabled(enabled);
        }

        return enabled;
    }

    private void loadData() {
        // The goal is loaded once here and handed to the input fragment in onCreate.
        goal = GoalDao.getGoal();
        Weight wei = Weight.load(Weight.class, weightId);
        // If no stored record has weightId, the record for the requested date is used or created.
        if (wei == null) {
            wei = createOrFindWeight();
        }

        weight = wei;
    }

    private Weight createOrFindWeight() {
        Weight wei = new Weight();

        Long date = dateParam;
        // A date of zero or less means today.
        if (date <= 0) {
            date = WeightUtil.getTodayDate();
        }

        // An existing record for that date is reused, so the same day is edited rather than
        // duplicated. Otherwise an unsaved record with zero weight and progress is built.
        Weight savedWeight = WeightQuery.getWeightOnDate(date);
        if (savedWeight == null) {
            wei.setDateAdded(date);
            wei.setProgress(0.0d);
            wei.setWeight(0.0d);
        }
        else {
            wei = savedWeight;
        }

        return wei;
    }

    @Override
    public void onWeightUpdated(Weight wei) {
        // Called by the input fragment. It swaps in the edited record and refreshes the settings
        // item's enabled state.
        setCurrentWeight(wei);
        updateMenuItems();
    }

    @Override
    public void onUpdate() {
        updateMenuItems();
    }

    private void saveWeight() {
        ActiveAndroid.beginTransaction();
        try {
            // The first save stores the row before neighbours are queried. With no earlier record,
            // the progress is left as it was, which is 0 for a new record.
            weight.save();

            Weight lastWeight = WeightQuery.getLatestBefore(weight.getDateAdded());
            if (lastWeight != null) {
                weight.setProgress(WeightUtil.subtractPrecise(weight.getWeight(), lastWeight.getWeight()));
            }

            // Sync is set to 0 and the record saved again with its new progress.
            weight.setSync(0d);
            weight.save();

            // The next later record is measured against this one. Example: this record 70.0 and
            // the next 69.2, so the next progress becomes -0.8.
            Weight upcomingWeight = WeightQuery.getEarliestAfter(weight.getDateAdded());
            if (upcomingWeight != null) {
                upcomingWeight.setProgress(WeightUtil.subtractPrecise(upcomingWeight.getWeight(), weight.getWeight()));
                upcomingWeight.save();
            }
            // The widgets are refreshed only when the saved record is today's.
            sendWidgetUpdates(weight);

            // The transaction is marked successful before the Firebase and Google Fit calls.
            // Errors there are caught below and do not roll back the local save.
            ActiveAndroid.setTransactionSuccessful();

            DatabaseReference pwUsersRef = FirebaseUtil.buildRef("users");
            String uid = FirebaseUtil.getUid();
            // Only for a signed-in user, this writes weight, recent progress and, when an earlier
            // record exists, the absolute day gap as a double under users/<uid>/progress.
            if (uid != null) {
                Map<String, Object> values = new HashMap<>();
                values.put("weight", weight.getWeight());
                values.put("recent_progress", weight.getProgress());
                if (lastWeight != null) {
                    values.put("days", (double)WeightUtil.absDaysBetween(lastWeight.getDateAddedValue(), weight.getDateAddedValue()));
                }
                pwUsersRef.child(uid+"/progress").setValue(values);
            }

            // The record is sent to Google Fit only when access has been authorised.
            if (GoogleFitHelper.isAuthorized(this)) {
                new FitWeightSync().syncWeight(this, weight);
            }


        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void sendWidgetUpdates(Weight weight) {
        long todayTime = WeightUtil.dateToLong(new Date());
        // The record date is compared with today in the same long form WeightUtil produces.
        if (weight.getDateAdded() == todayTime) {
            Intent intent = new Intent(this, WeightWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Each provider gets an APPWIDGET_UPDATE broadcast carrying the ids of all its placed
            // widgets.
            int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WeightWidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);

            Intent sparkLineIntent = new Intent(this, WeightSparkLineWidgetProvider.class);
            sparkLineIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] sparkLineIds = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WeightSparkLineWidgetProvider.class));
            sparkLineIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, sparkLineIds);
            sendBroadcast(sparkLineIntent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so coded events are handled only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void showShareDialog() {
        // Only sets up the interstitial ad manager for this activity; no dialog is built here.
        InterstitialAdManager im = new InterstitialAdManager();
        im.initAds(this);
    }

    public void finishToDashboard() {
        // force to backup
        if (FirebaseUtil.isLogin()) {
            // A backup service is started for logged-in users before leaving.
            startService(new Intent(this, BackupService.class));
        }

        finish();
        // The dashboard is brought forward with CLEAR_TOP and the ads update flag, matching the
        // save path for past days.
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("REQ_ADS_UPDATE", true);
        startActivity(intent);

        if (FirebaseUtil.isLogin()) {
            Toast.makeText(this, R.string.msg_sync_weight_pw, Toast.LENGTH_LONG).show();
        }
    }

    private void showFragment(Fragment fragment) {
        // The title, close icon and hidden share item are reset first, then set per screen. The
        // share item is shown only for analysis.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        shareMenuItem.setVisible(false);
        if (fragment instanceof WeightTabsFragment) {
            toolbar.setTitle(R.string.label_change);
        } else if (fragment instanceof WeightAnalysisFragment) {
            toolbar.setTitle(R.string.label_progress);
            shareMenuItem.setVisible(true);
        } else if (fragment instanceof WeightDonePreFragment) {
            toolbar.setTitle(R.string.label_prediction);
        } else if (fragment instanceof WeightDoneRemindFragment) {
            toolbar.setTitle(R.string.label_remind);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (fragment instanceof BodyProgressFragment) {
            toolbar.setTitle(R.string.title_body_change);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        } else if (fragment instanceof LoginMainFragment || fragment instanceof SocialLoginFragment || fragment instanceof SocialSignupFragment) {
            toolbar.setTitle(R.string.label_setup_backup);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        }

        currentFragment = fragment;
        // Replace is used without the back stack, so onKeyDown decides where back goes instead of
        // the system popping a screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.container, currentFragment).commit();
    }

    private String getQueryParam(String param) {
        // Returns null for an empty name or when the intent has no data URI.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // These request codes are passed on to the current fragment.
            case 2895:
            case 2896:
            case 30001:
                currentFragment.onActivityResult(requestCode, resultCode, data);
                break;

            case 10004:
                // Code 10004 posts code 20, the same event the share item posts.
                EventBus.getDefault().post(new CodedEvent(20));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        switch (requestCode) {
            // Permission results are re-posted as events. Request codes 2891 and 2894 become image
            // events 7 and 6, and 10004 becomes code 20.
            case 2891:
                EventBus.getDefault().post(new ImageEvent(7));
                break;

            case 2894:
                EventBus.getDefault().post(new ImageEvent(6));
                break;

            case 10004:
                EventBus.getDefault().post(new CodedEvent(20));
                break;

            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied

    }
}
