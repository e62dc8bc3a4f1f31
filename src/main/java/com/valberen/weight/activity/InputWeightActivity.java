/*
 * Lets the user enter or edit one weight entry with a diary note, shown as a stack of cards, and
 * writes it to the database. onCreate reads the unit setting and the launch extras. It then loads
 * the entry by id, or builds a new one for the chosen date or today, and builds the weight, level
 * and diary cards around that one Weight object. changeWeight can swap that object for another
 * day's entry, and checkSaveStatus and checkDeleteStatus keep the action-bar buttons in step with
 * it. Saving and deleting each run in one ActiveAndroid transaction that also recomputes the
 * progress of neighbouring entries, then move to another screen.
 */
package com.valberen.weight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.activeandroid.ActiveAndroid;
import com.fima.cardsui.views.CardUI;
import com.google.analytics.tracking.android.EasyTracker;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.WeightWidgetProvider;
import com.valberen.weight.widget.card.DiaryCard;
import com.valberen.weight.widget.card.LevelCard;
import com.valberen.weight.widget.card.WeightCard;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Date;

public class InputWeightActivity extends SlidingFragmentActivity {

    private MenuItem doneAction, deleteAction;
    private int unit;
    /**
     * Decides where Save leads: 6, the default when the activity starts without extras, goes to
     * the done screen for today's entry, while 7 and 8 go Home; the PARAM_REQUEST extra overwrites
     * it.
     */
    private int requestCode = 6;
    /**
     * wid is the id of the entry to edit and dateSelected the day for a new one; 0 means none was
     * passed, and a 0 date falls back to today.
     */
    private long wid = 0, dateSelected = 0;
    /**
     * The one entry every card, dialog and save path works on; changeWeight can replace it.
     */
    private Weight weight;
    private Goal goal;
    private CardUI cardView;
    private WeightCard wCard;
    private LevelCard mCard;
    private DiaryCard diaryCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.input_weight);
        // init setting data
        final SharedPreferences settingFile = getSharedPreferences("worktrack_setting",
                Activity.MODE_PRIVATE);
        // Read before initData, because both the goal and the entry take this unit; it is 0 when
        // the setting was never written.
        unit = settingFile.getInt("PARAM_UNIT", 0);
        // Extras must be read before initData uses wid and dateSelected, and initView needs the
        // entry; the menu does not exist yet, so checkDeleteStatus is repeated in
        // onCreateOptionsMenu.
        initReqData();
        initData(requestCode);
        initView();
        checkDeleteStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Loads the goal and the entry with id wid; when no stored entry is found, a new one is built
     * for the selected date.
     */
    private void initData(int reqCode) {
        goal = GoalDB.getGoal();
        weight = Weight.load(Weight.class, wid);
        if (weight == null)
            weight = newWeight();
        goal.setUnit(unit);
        weight.setUnit(unit);
    }

    /**
     * Builds an unsaved entry with weight and progress 0 for dateSelected, or for today when no
     * date was passed. If that day already has a stored entry, the date is left at 0, so Save
     * stays disabled for it until changeWeight moves to another date.
     */
    private Weight newWeight() {
        Weight weight = new Weight();
        long vDate = dateSelected > 0 ? dateSelected : CUtil.getCurrentDate();
        // a date that already has an entry is left unset
        if (WeightDB.getWeightByDate(vDate) == null)
            weight.setDateAdded(vDate);
        else
            weight.setDateAdded(0);
        weight.setProgress(0);
        weight.setWeight(0);
        return weight;
    }

    private void initView() {
        SpannableString titleSpan = new SpannableString(getString(R.string.title_input_weight));
        titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);

        getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Swiping is turned off so the cards stay fixed; all three cards share the same weight
        // object.
        cardView = (CardUI) findViewById(R.id.cardsview);
        cardView.setSwipeable(false);
        wCard = new WeightCard(this, weight, GoalDB.getGoal());
        mCard = new LevelCard(weight);
        cardView.addCard(wCard);
        cardView.addCard(mCard);

        diaryCard = new DiaryCard(weight);
        diaryCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInputDialog(diaryCard, InputWeightActivity.this, weight);
            }
        });
        cardView.addCard(diaryCard);
        cardView.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Hidden at creation; checkDeleteStatus shows it only for a stored entry.
        deleteAction = menu.add("DELETE");
        deleteAction.setIcon(R.drawable.ic_ab_delete);
        deleteAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteAction.setVisible(false);
        deleteAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Deletes, then goes to Home with CLEAR_TOP, which removes the activities above an
                // existing Home in the task.
                doDelete();
                Intent intent = new Intent(InputWeightActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return false;
            }
        });

        doneAction = menu.add("SAVE");
        doneAction.setIcon(R.drawable.ic_ab_done_w);
        doneAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Saves before choosing the next screen, so the date compared below is the one
                // just stored.
                doSave();
                if (requestCode == 6) {
                    // Only an exact match with CUtil.getCurrentDate() goes to
                    // InputDoneActivity. Any other date returns Home with PARAM_SHOW.
                    if (weight.getDateAdded() == CUtil.getCurrentDate()) {
                        startActivity(new Intent(InputWeightActivity.this, InputDoneActivity.class));
                    } else {
                        // update old data
                        Intent intent = new Intent(InputWeightActivity.this, HomeActivity.class);
                        intent.putExtra("PARAM_SHOW", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else if (requestCode == 7 || requestCode == 8) {
                    // update
                    Intent intent = new Intent(InputWeightActivity.this, HomeActivity.class);
                    intent.putExtra("PARAM_SHOW", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
                return false;
            }
        });
        // The buttons exist only from here on, so their state is now set for the entry loaded in
        // onCreate.
        checkSaveStatus();
        checkDeleteStatus();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen without saving.
                finish();
                return true;

            default:
                return false;
        }
    }

    /**
     * Saves the entry, sets its progress from the nearest earlier entry, then recomputes the
     * nearest later entry's progress against it. setTransactionSuccessful is reached only when
     * every step succeeds; otherwise endTransaction rolls back all these saves together.
     */
    private void doSave() {
        ActiveAndroid.beginTransaction();
        try {
            // save
            weight.save();
            // calculate with previous weight
            Weight bw = WeightDB.getBeforeWeight(weight.getDateAdded());
            if (bw != null) {
                // Each neighbour gets the current unit before its weight is read, as the entry
                // itself did in initData.
                bw.setUnit(unit);
                // Progress is CUtil.numSubtract of this weight and the earlier one; with no
                // earlier entry, the progress the entry already had is kept.
                weight.setProgress(CUtil.numSubtract(weight.getWeight(), bw.getWeight()));
            }
            weight.setSync(0);
            // The second save stores the new progress and the sync value of 0, which the first
            // save did not include.
            weight.save();
            // update
            Weight aw = WeightDB.getAfterWeight(weight.getDateAdded());
            if (aw != null) {
                aw.setUnit(unit);
                // The later entry's progress is measured from this one, so editing a middle day
                // also changes the next day's figure.
                aw.setProgress(CUtil.numSubtract(aw.getWeight(), weight.getWeight()));
                aw.save();
            }

            // update widget
            updateWidget(weight);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Removes the entry first, then links the nearest later entry to the nearest earlier one. For
     * stored days 1, 2 and 3, deleting day 2 makes day 3's progress its difference from day 1, and
     * deleting day 1 sets day 2's progress to 0.
     */
    private void doDelete() {
        ActiveAndroid.beginTransaction();
        try {
            weight.delete();
            Weight bw = WeightDB.getBeforeWeight(weight.getDateAdded());
            Weight aw = WeightDB.getAfterWeight(weight.getDateAdded());
            if (aw != null) {
                if (bw == null)
                    aw.setProgress(0);
                else
                    aw.setProgress(CUtil.numSubtract(aw.getWeight(), bw.getWeight()));
                aw.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void updateWidget(Weight weight) {

        // Refreshes widgets only when the entry's date equals CUtil.getDateFormat(new Date()),
        // sending the ids of every WeightWidgetProvider instance so each one redraws.
        if (weight.getDateAdded() == CUtil.getDateFormat(new Date())) {
            Intent intent = new Intent(this, WeightWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            AppWidgetManager wm = AppWidgetManager.getInstance(getApplication());
            ComponentName cn = new ComponentName(getApplication(), WeightWidgetProvider.class);
            int[] ids = wm.getAppWidgetIds(cn);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);
        }
    }

    /**
     * Edits the diary text of the given entry in a multi-line dialog. OK changes only the object
     * in memory and redraws the cards, so the text reaches the database with the next Save; Cancel
     * leaves the diary unchanged.
     */
    private void showInputDialog(final DiaryCard card, Context context, final Weight weight) {

        // Set an EditText view to get user input
        final EditText editor = new EditText(context);
        editor.setText(weight.getDiary());
        editor.setLines(8);
        editor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        editor.setGravity(Gravity.TOP | Gravity.LEFT);
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.title_card_diary))
                .setView(editor)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        weight.setDiary(editor.getText().toString());
                        cardView.refresh();
                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).show();
    }

    public boolean checkSaveStatus() {
        // Save is enabled only when the date and the weight are both above 0, so a new entry still
        // at weight 0 keeps it disabled. Before the menu exists, only the result is returned.
        boolean status = weight != null && weight.getDateAdded() > 0 && weight.getWeight() > 0;
        if (doneAction != null)
            doneAction.setEnabled(status);
        return status;
    }

    private void checkDeleteStatus() {
        // Delete is shown only for an entry that has a database id, and only when
        // WeightDB.hasMore() is true.
        boolean hasDelete = weight != null && weight.getId() != null && WeightDB.hasMore();
        if (deleteAction != null)
            deleteAction.setVisible(hasDelete);
    }

    /**
     * Switches the screen to another day: the stored entry for that date, or a new unsaved one
     * with only the date set. The three cards are pointed at the new object because they were
     * built on the old one. The button checks run even when the date is unchanged.
     */
    public void changeWeight(long date) {
        if (weight.getDateAdded() != date) {
            Weight nWeight = WeightDB.getWeightByDate(date);
            if (nWeight == null) {
                nWeight = new Weight();
                nWeight.setDateAdded(date);
            }
            weight = nWeight;
            weight.setUnit(unit);
            wCard.refreshData(weight);
            mCard.refreshData(weight);
            diaryCard.refreshData(weight, diaryCard.getCardContent(this));
        }
        checkSaveStatus();
        checkDeleteStatus();
    }

    /**
     * With no extras, the field defaults stay. Missing keys read as 0, and any exception is
     * printed while keeping whatever was read before it.
     */
    private void initReqData() {
        try {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                requestCode = getIntent().getExtras().getInt("PARAM_REQUEST");
                wid = getIntent().getExtras().getLong("PARAM_ID");
                dateSelected = getIntent().getExtras().getLong("PARAM_DATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
