/*
 * Shows and edits the user's profile and goal as cards, and on Done saves the goal and the latest
 * weight entry before going Home. onCreate loads the goal and the latest entry, or creates new
 * ones dated today when none exist; with no goal, a measure card is added first. Done is enabled
 * only while the goal reports isCompleted(). The up button and slide menu are set up only when a
 * stored goal was already complete at creation. resetUnit and the sex dialog change the shared
 * goal and entry in place, then call initData to reapply the unit, redraw the cards and recheck
 * Done.
 */
package com.valberen.weight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fima.cardsui.views.CardUI;
import com.google.analytics.tracking.android.EasyTracker;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.card.GoalCard;
import com.valberen.weight.widget.card.MeasureCard;
import com.valberen.weight.widget.card.ProfileCard;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class ProfActivity extends SlidingFragmentActivity {

    private CardUI cardView;
    private int unit;
    /**
     * Kept so resetUnit can write the new unit back.
     */
    private SharedPreferences settingFile;
    private Weight current;
    private Goal goal;
    /**
     * Read once in onCreate; Back and the up button depend on it.
     */
    private boolean hasGoal;
    /**
     * True when no goal was stored, which adds the measure card.
     */
    private boolean isInitial = false;
    private ProfileCard proCard;
    private GoalCard goalCard;
    private MenuItem doneAction;
    /**
     * Built on first use by showBmiDialog and reused after that.
     */
    private Dialog bmiDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.profile_view);

        // init setting data
        settingFile = getSharedPreferences("worktrack_setting", Activity.MODE_PRIVATE);
        unit = settingFile.getInt("PARAM_UNIT", 0);

        hasGoal = GoalDB.hasGoal();
        goal = GoalDB.getGoal();
        current = WeightDB.getLastWeight();

        // initial status
        if (goal == null) {
            // A missing goal marks first use, and a new goal dated today is created in its place.
            isInitial = true;
            goal = new Goal();
            goal.setDateModifed(CUtil.getCurrentDate());
        }
        goal.setUnit(unit);

        // With no stored entry, a new one dated today is shown, so the cards always have an entry.
        if (current == null) {
            current = new Weight();
            current.setDateAdded(CUtil.getCurrentDate());
        }
        current.setUnit(unit);

        initView();
    }

    private void initView() {
        SpannableString titleSpan = new SpannableString(getString(R.string.title_profile));
        titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);
        getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up and the slide menu are set up only when a stored goal is already complete.
        getSupportActionBar().setDisplayHomeAsUpEnabled(hasGoal && goal != null && goal.isCompleted());
        if (hasGoal && goal != null && goal.isCompleted())
            initSlideMenu();

        cardView = (CardUI) findViewById(R.id.cardsview);
        cardView.getScrollView().setScrollbarFadingEnabled(false);
        cardView.setSwipeable(false);
        cardView.setScrollbarFadingEnabled(false);
        // Added first, so it sits above the profile and goal cards.
        if (isInitial)
            cardView.addCard(new MeasureCard());
        proCard = new ProfileCard();
        proCard.setWeight(current);
        proCard.setGoal(goal);
        goalCard = new GoalCard(getString(R.string.label_goal));
        goalCard.setGoal(goal);
        cardView.addCard(proCard);
        cardView.addCard(goalCard);
        cardView.refresh();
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
     * Acts only on a real change: it stores the unit with commit(), which writes synchronously,
     * then reapplies it to the goal and entry.
     */
    public void resetUnit(int unit) {
        if (this.unit != unit) {
            this.unit = unit;
            settingFile.edit().putInt("PARAM_UNIT", unit).commit();
            initData();
        }
    }

    private void initSlideMenu() {
        // Puts the menu fragment into the behind view set in onCreate, and lets a swipe anywhere
        // on the screen open it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new SlideMenuFragment())
                .commit();
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        doneAction = menu.add("DONE");
        doneAction.setIcon(R.drawable.ic_ab_done_w);
        // Initial state comes from hasGoal; checkDoneStatus below replaces it with whether the
        // goal is complete.
        doneAction.setEnabled(hasGoal);
        doneAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // save
                goal.save();
                current.setSync(0);
                current.save();
                // The entry is saved once before this lookup, then its progress is set against
                // WeightDB.getBeforeWeight() and saved again so the progress is stored too; with
                // no earlier entry, the progress keeps its value.
                Weight before = WeightDB.getBeforeWeight();
                if (before != null)
                    current.setProgress(CUtil.numSubtract(current.getWeight(), before.getWeight()));
                current.save();
                // CLEAR_TOP returns to an existing Home and removes this screen from above it.
                Intent intent = new Intent(ProfActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return false;
            }
        });
        checkDoneStatus();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; key repeats and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasGoal && goal != null && goal.isCompleted()) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }
            // back is not handled until the profile is complete
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called after a unit or sex change, so the cards redraw with the new values and Done is
     * rechecked.
     */
    private void initData() {

        goal.setUnit(unit);
        current.setUnit(unit);
        cardView.refresh();
        checkDoneStatus();

    }

    public void checkDoneStatus() {
        // Done is enabled only while the goal is complete; before the menu exists, nothing
        // changes.
        boolean hasMeta = goal != null && goal.isCompleted();
        if (doneAction != null)
            doneAction.setEnabled(hasMeta);
    }

    /**
     * Holds the choice between the radio click and OK, so the OK listener sees the last row
     * picked.
     */
    int itemSelected = 0;

    public void showSexDialog(int item) {
        // A negative index such as -1 preselects the first row.
        itemSelected = item < 0 ? 0 : item;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] sexs = new String[] { getString(R.string.label_male),
                getString(R.string.label_female) };
        builder.setSingleChoiceItems(sexs, itemSelected, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                itemSelected = which;
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Row 0 stores sex 0 and any other row stores 1; Cancel leaves the goal unchanged.
                if (itemSelected == 0) {
                    goal.setSex(0L);
                } else {
                    goal.setSex(1L);
                }
                initData();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens or closes the slide menu here, instead of closing the screen.
                toggle();
                return true;

            default:
                return false;
        }
    }

    public void scrollToBottom() {
        // Scrolls to card index 2; which card that is depends on whether the measure card was
        // added at the top.
        cardView.scrollToCard(2);
    }

    public void showBmiDialog() {
        // Built once and reused, so the layout is inflated only on the first call.
        if (bmiDialog == null) {
            // The same typeface is applied to each of the six value and meaning rows.
            Typeface tf = CUtil.newTypeFaceInstance(this);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle(R.string.label_bmi_meaning);
            View contentView = getLayoutInflater().inflate(R.layout.bmi_mean, null);

            TextView tv = (TextView) contentView.findViewById(R.id.bmi_value_1);
            tv.setTypeface(tf);
            tv = (TextView) contentView.findViewById(R.id.bmi_mean_1);
            tv.setTypeface(tf);

            tv = (TextView) contentView.findViewById(R.id.bmi_value_2);
            tv.setTypeface(tf);
            tv = (TextView) contentView.findViewById(R.id.bmi_mean_2);
            tv.setTypeface(tf);

            tv = (TextView) contentView.findViewById(R.id.bmi_value_3);
            tv.setTypeface(tf);
            tv = (TextView) contentView.findViewById(R.id.bmi_mean_3);
            tv.setTypeface(tf);

            tv = (TextView) contentView.findViewById(R.id.bmi_value_4);
            tv.setTypeface(tf);
            tv = (TextView) contentView.findViewById(R.id.bmi_mean_4);
            tv.setTypeface(tf);

            tv = (TextView) contentView.findViewById(R.id.bmi_value_5);
            tv.setTypeface(tf);
            tv = (TextView) contentView.findViewById(R.id.bmi_mean_5);
            tv.setTypeface(tf);

            tv = (TextView) contentView.findViewById(R.id.bmi_value_6);
            tv.setTypeface(tf);
            tv = (TextView) contentView.findViewById(R.id.bmi_mean_6);
            tv.setTypeface(tf);

            builder1.setView(contentView).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

                // Empty: the OK button only closes the dialog.
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            bmiDialog = builder1.create();
        }
        bmiDialog.show();
    }
}
