/*
 * Edits one weight entry across three tab fragments (weight input, measures, diary) in a view
 * pager, with a sliding menu behind them. onCreate reads the unit preference and the intent extras
 * (request code, entry id, preselected date), then loads the goal and either the stored entry or a
 * blank one. Fragments read these back through getWeight and getGoal, and switch days through
 * changeWeight. Save and delete run inside ActiveAndroid transactions that recompute the progress
 * of neighbouring entries, then update a JSON list of deleted dates kept in shared values. The
 * save, delete and first-day action items are re-synced by the check*Status methods whenever the
 * entry changes.
 */
package com.valberen.weight.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Spanned;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.activeandroid.ActiveAndroid;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.ImageDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.WeightWidgetProvider;
import com.valberen.weight.widget.adapter.WeightFragmentAdapter;
import com.valberen.weight.widget.fragment.DiaryFragment;
import com.valberen.weight.widget.fragment.MeasuresFragment;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.valberen.weight.widget.fragment.WeightInputFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightActivity extends SlidingFragmentActivity {

    /**
     * Created in onCreateOptionsMenu, so they are null until the menu exists; every check*Status
     * method tests for that before touching them.
     */
    private MenuItem firstAction, doneAction, deleteAction;
    private WeightFragmentAdapter adapter;
    private Goal goal;
    private Weight weight;
    /**
     * requestCode stays 6 only when the intent carries no extras; the save action branches on 6
     * versus 7 or 8.
     */
    private int unit, requestCode = 6;
    /**
     * wid 0 means no stored entry was requested; dateSelected 0 makes newWeight fall back to the
     * current date.
     */
    private long wid = 0, dateSelected = 0;
    /**
     * Kept so initView and getFragment can tell a fresh start from a restore after the system
     * recreated the activity.
     */
    private Bundle savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.tabs_prof);
        this.savedInstanceState = savedInstanceState;

        // Read before initData, which applies it to both the goal and the entry.
        unit = CUtil.getSharingValue(this, "PARAM_UNIT", 0);

        // initReqData must run first because initData reads wid and dateSelected; the status
        // checks below do nothing yet unless the menu was already built.
        initReqData();
        initView();
        initData(requestCode);

        checkDeleteStatus();
        checkFirstStatus();
    }

    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    private void initData(int requestCode) {
        goal = GoalDB.getGoal();
        // When nothing is found for wid, a blank entry is built instead.
        weight = Weight.load(Weight.class, wid);

        if (weight == null)
            weight = newWeight();

        goal.setUnit(unit);
        weight.setUnit(unit);
    }

    private Weight newWeight() {
        Weight w = new Weight();
        // Example: no extras gives dateSelected 0, so the current date is tried; if that day is
        // already recorded, the date stays 0, which disables saving and hides the first-day action
        // until changeWeight sets a date.
        long date = dateSelected > 0 ? dateSelected : CUtil.getCurrentDate();
        if (WeightDB.getWeightByDate(date) == null) {
            w.setDateAdded(date);
        } else {
            w.setDateAdded(0L);
        }
        w.setProgress(0D);
        w.setWeight(0D);
        return w;
    }

    private void initView() {
        //get action bar
        SpannableString s = new SpannableString(getString(R.string.title_input_weight));
        s.setSpan(new TypefaceSpan(this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //load fragment
        adapter = new WeightFragmentAdapter(this, getSupportFragmentManager());
        // On restore the FragmentManager has already recreated the tab fragments, so they are
        // looked up by tag instead of being created a second time.
        if (savedInstanceState == null) {
            adapter.addFragment(new WeightInputFragment());
            adapter.addFragment(new MeasuresFragment());
            adapter.addFragment(new DiaryFragment());
        } else {
            // getInt returns 0 when "tabsCount" is absent, in which case no tabs are added.
            Integer count = savedInstanceState.getInt("tabsCount");
            for (int i = 0; i < count; i++)
                adapter.addFragment(getFragment(i));
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 keeps all three tab fragments attached, which lets changeWeight call
        // initData on each of them at any time.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);

        //init tab indicator
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        initSlideMenu();

    }

    private Fragment getFragment(int position) {
        // Only called while restoring, so during onCreate it always takes the tag lookup branch.
        return savedInstanceState == null ? adapter.getItem(position) :
                getSupportFragmentManager().findFragmentByTag(
                        getFragmentTag(position));
    }

    private String getFragmentTag(int position) {
        // The tag combines the pager view id and the page position; it must match the tag the
        // pager gave each fragment, or the lookup returns null.
        return "android:switcher:" + R.id.pager + ":" + position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initView to know how many fragments to look up after recreation.
        outState.putInt("tabsCount", adapter.getCount());
    }

    private void initSlideMenu() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new SlideMenuFragment()).commit();

        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // The menu cannot be swiped open over this screen.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * The entry is already loaded in onCreate, so each item's visibility and state is synced here,
     * right after the items are created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //delete
        deleteAction = menu.add("DELETE");
        deleteAction.setIcon(R.drawable.ic_ab_delete);
        deleteAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteAction.setVisible(false);
        deleteAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WeightActivity.this);
                builder.setMessage(getString(R.string.msg_confirm_delete));

                builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // After deleting, HomeActivity is brought forward with CLEAR_TOP, which
                        // drops this screen from the back stack.
                        doDelete();

                        Intent i = new Intent(WeightActivity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });

                builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

                return false;
            }
        });

        //set first day
        firstAction = menu.add("Set as first day");
        firstAction.setIcon(R.drawable.ic_ab_start);
        firstAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        firstAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The first day is stored as a date value; 0 means none is set.
                long first = CUtil.getSharingValue(WeightActivity.this, "PARAM_FIRST_DATE", 0L);

                //mark as first
                if (weight != null && weight.getDateAdded() > 0) {
                    if (first == weight.getDateAdded()) {

                        //remove
                        CUtil.setSharingValue(WeightActivity.this, "PARAM_FIRST_DATE", 0L);
                        Toast.makeText(WeightActivity.this, R.string.msg_first_remove, Toast.LENGTH_LONG).show();

                    } else {

                        //set as first day
                        CUtil.setSharingValue(WeightActivity.this, "PARAM_FIRST_DATE", weight.getDateAdded());
                        Toast.makeText(WeightActivity.this, R.string.msg_first_set, Toast.LENGTH_LONG).show();

                    }
                }

                // Refreshes the icon so it shows the set or remove variant.
                checkFirstStatus();

                return false;
            }
        });

        //done
        doneAction = menu.add("SAVE");
        doneAction.setIcon(R.drawable.ic_ab_done_w);
        doneAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                doSave();

                // Request 6 opens InputDoneActivity when the entry is for today and otherwise
                // returns home; 7 and 8 always return home; any other code stays on this screen
                // after saving.
                if (requestCode == 6) {
                    //if today, go to done page
                    if (weight.getDateAdded() == CUtil.getCurrentDate()) {
                        Intent i = new Intent(WeightActivity.this, InputDoneActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(WeightActivity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                } else if (requestCode == 7 || requestCode == 8) {
                    Intent i = new Intent(WeightActivity.this, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                return false;
            }
        });

        checkSaveStatus();
        checkDeleteStatus();
        checkFirstStatus();

        return true;
    }

    /**
     * Appends the date to the JSON list under PARAM_WEIGHT_DATES without checking for duplicates,
     * and clears the first day when it was this entry's date. Any exception, such as unparsable
     * JSON, is printed and swallowed.
     */
    private void markDelete(long date) {
        try {
            Gson gson = new Gson();

            //update delete plan
            String weightsText = CUtil.getSharingValue(this, "PARAM_WEIGHT_DATES", null);
            List<Long> dates;
            if (weightsText == null || weightsText.trim().length() <= 0) {
                dates = new ArrayList<Long>();
            } else {
                Type listType = new TypeToken<List<Long>>() {
                }.getType();
                dates = gson.fromJson(weightsText, listType);
            }
            dates.add(date);

            //save data
            CUtil.setSharingValue(this, "PARAM_WEIGHT_DATES", gson.toJson(dates));

            //check start date
            long start = CUtil.getSharingValue(this, "PARAM_FIRST_DATE", 0L);
            // Uses the entry field rather than the parameter; doDelete passes that same entry's
            // date.
            if (weight.getDateAdded() == start) {
                CUtil.removeSharingValue(this, "PARAM_FIRST_DATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the entry, recomputes its progress against the previous entry and the next entry's
     * progress against it, then updates the widget and the image record, all in one transaction.
     * An exception skips setTransactionSuccessful, so the changes roll back, the exception
     * propagates, and removeDeleteMark is not reached.
     */
    private void doSave() {
        ActiveAndroid.beginTransaction();
        try {
            weight.save();

            //update progress
            Weight beforeWeight = WeightDB.getBeforeWeight(weight.getDateAdded());
            if (beforeWeight != null) {
                beforeWeight.setUnit(unit);
                // Example: 70.5 now with 71.0 before gives a progress of -0.5; with no earlier
                // entry, the progress is left as it is.
                weight.setProgress(CUtil.numSubtract(weight.getWeight(), beforeWeight.getWeight()));
            }
            weight.setSync(0D);
            weight.save();

            //sync next weight
            Weight afterWeight = WeightDB.getAfterWeight(weight.getDateAdded());
            if (afterWeight != null) {
                afterWeight.setUnit(unit);
                // Example: the next entry at 70.0 after this 70.5 gets a progress of -0.5.
                afterWeight.setProgress(CUtil.numSubtract(afterWeight.getWeight(), weight.getWeight()));
                afterWeight.save();
            }

            //update widget and image
            updateWidget(weight);
            ImageDB.updateWeight(weight.getDateAdded(), weight.getWeight());

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();

        }

        //remove from delete plan
        removeDeleteMark(weight.getDateAdded());


    }

    /**
     * Removes only the first occurrence of the date and rewrites the list; nothing is written when
     * the list is empty or the date is absent. Exceptions are printed and swallowed.
     */
    private void removeDeleteMark(long date) {
        try {
            Gson gson = new Gson();

            //update delete plan
            String weightsText = CUtil.getSharingValue(this, "PARAM_WEIGHT_DATES", null);
            if (weightsText != null && weightsText.trim().length() > 0) {
                Type listType = new TypeToken<List<Long>>() {
                }.getType();
                List<Long> dates = gson.fromJson(weightsText, listType);

                //look for date
                for (int i = 0; i < dates.size(); i++) {
                    // The Long element is unboxed against the primitive date, so this compares
                    // values, not references.
                    if (dates.get(i) == date) {
                        dates.remove(i);

                        //save data
                        CUtil.setSharingValue(this, "PARAM_WEIGHT_DATES", gson.toJson(dates));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWidget(Weight weight) {
        // Only an entry dated today, per CUtil.getDateFormat, triggers a widget refresh; the
        // broadcast carries every instance id of WeightWidgetProvider.
        if (weight.getDateAdded() == CUtil.getDateFormat(new Date())) {
            Intent intent = new Intent(this, WeightWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this.getApplication());
            int[] ids = widgetManager.getAppWidgetIds(new ComponentName(this.getApplication(), WeightWidgetProvider.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            this.sendBroadcast(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, ignoring key repeats, goes to HomeActivity with CLEAR_TOP instead
        // of the default back behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up button only finishes, unlike the back key.
            case android.R.id.home:
                finish();
                result = true;
                break;
        }
        return result;
    }

    public Weight getWeight() {
        return weight;
    }

    public Goal getGoal() {
        return goal;
    }

    /**
     * Switches the edited entry to another day, keeping the current unit. It loads that day's
     * stored entry or a blank one carrying only the date, re-inits the three fragments, and always
     * re-syncs the action items.
     */
    public void changeWeight(long date) {
        //set unit
        int unit = weight.getUnit();

        //set new date
        if (weight.getDateAdded() != date) {
            Weight newWeight = WeightDB.getWeightByDate(date);
            if (newWeight == null) {
                newWeight = new Weight();
                newWeight.setDateAdded(date);
            }

            //switch to the new data
            this.weight = newWeight;
            weight.setUnit(unit);

            //synch data in child fragment
            WeightInputFragment weightFragment = (WeightInputFragment) adapter.getItem(0);
            weightFragment.initData();
            MeasuresFragment measuresFragment = (MeasuresFragment) adapter.getItem(1);
            measuresFragment.initData();
            DiaryFragment diaryFragment = (DiaryFragment) adapter.getItem(2);
            diaryFragment.initData();
        }
        checkSaveStatus();
        checkDeleteStatus();
        checkFirstStatus();
    }

    /**
     * The first-day action shows only for stored entries (id > 0) that have a date.
     */
    private void checkFirstStatus() {
        if (firstAction == null) return;

        long first = CUtil.getSharingValue(this, "PARAM_FIRST_DATE", 0L);
        if (weight != null && weight.getId() != null && weight.getId() > 0 && weight.getDateAdded() > 0) {
            firstAction.setVisible(true);

            firstAction.setIcon(first == weight.getDateAdded() ? R.drawable.ic_ab_start_remove : R.drawable.ic_ab_start);
        } else {
            firstAction.setVisible(false);
        }
    }

    private void checkDeleteStatus() {
        // Delete shows only for stored entries, and only while WeightDB.hasMore() is true.
        boolean status = weight != null && weight.getId() != null &&
                weight.getId() > 0 && WeightDB.hasMore();
        if (deleteAction != null)
            deleteAction.setVisible(status);
    }

    /**
     * Save is enabled only when both the date and the weight are positive; the same result is
     * returned to callers.
     */
    public boolean checkSaveStatus() {
        boolean status = weight != null && weight.getDateAdded() > 0 &&
                weight.getWeight() > 0;

        if (doneAction != null)
            doneAction.setEnabled(status);

        return status;
    }

    /**
     * Deletes the entry and links the next entry's progress to the previous one, or resets it to 0
     * when none precedes it. Example: before 72, deleted 71, after 70 gives the next entry a
     * progress of -2. Exceptions are caught and rolled back, yet markDelete still runs and records
     * the date.
     */
    private void doDelete() {
        ActiveAndroid.beginTransaction();
        try {
            weight.delete();
            // The neighbours are looked up through the date of the in-memory object after its row
            // is deleted.
            Weight beforeWeight = WeightDB.getBeforeWeight(weight.getDateAdded());
            Weight afterWeight = WeightDB.getAfterWeight(weight.getDateAdded());
            if (afterWeight != null) {
                if (beforeWeight == null) {
                    afterWeight.setProgress(0D);
                    afterWeight.setSync(0D);
                } else {
                    afterWeight.setProgress(CUtil.numSubtract(afterWeight.getWeight(), beforeWeight.getWeight()));
                    afterWeight.setSync(0D);
                }
                afterWeight.save();
            }

            //delete image
            ImageDB.delete(weight.getDateAdded());

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }

        //mark for delete
        markDelete(weight.getDateAdded());
    }

    /**
     * Missing keys read as 0, so extras without PARAM_REQUEST set requestCode to 0 rather than
     * keeping 6; an exception leaves the defaults.
     */
    private void initReqData() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                requestCode = getIntent().getExtras().getInt("PARAM_REQUEST");
                wid = getIntent().getExtras().getLong("PARAM_ID");
                dateSelected = getIntent().getExtras().getLong("PARAM_DATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
