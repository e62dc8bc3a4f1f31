/*
 * Lists every weight entry newest first as cards, with a sliding menu that opens by swipe or by
 * the home button. Tapping a card opens InputWeightActivity with request 7 and that entry's id,
 * and the Add action opens it with request 8 and no id. Whatever comes back, onActivityResult
 * rebuilds the cards from the database so edits appear.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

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
import com.valberen.weight.widget.card.WeightDetailCard;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

public class WeightListActivity extends SlidingFragmentActivity {

    private Goal goal;
    private int unit;
    private CardUI cardView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.list_weight);

        //get unit
        SharedPreferences setting = getSharedPreferences("worktrack_setting", 0);
        unit = setting.getInt("PARAM_UNIT", 0);

        // Loaded once here and shared by every card.
        goal = GoalDB.getGoal();

        initView();
        initCardView();
    }

    private void initCardView() {
        //init card
        cardView = (CardUI) findViewById(R.id.cardsview);
        cardView.setSwipeable(false);
        // Rebuilt after every edit (onActivityResult), so the old cards go first.
        cardView.clearCards();

        List<Weight> weights = WeightDB.getWeightsByDesc();
        for (final Weight weight : weights) {
            // The unit is applied to each entry before its card is built.
            weight.setUnit(unit);

            WeightDetailCard card = new WeightDetailCard(weight, goal);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(WeightListActivity.this, InputWeightActivity.class);
                    i.putExtra("PARAM_REQUEST", 7);
                    i.putExtra("PARAM_ID", weight.getId());
                    // Sends the same code as a request code and as the PARAM_REQUEST extra.
                    startActivityForResult(i, 7);
                }
            });
            cardView.addCard(card);
        }

        cardView.refresh();
    }

    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem addAction = menu.add("Add");
        addAction.setIcon(R.drawable.ic_ab_plus);
        addAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent(WeightListActivity.this, InputWeightActivity.class);
                i.putExtra("PARAM_REQUEST", 8);
                startActivityForResult(i, 8);
                return false;
            }
        });
        return true;
    }

    private void initView() {
        initSlideMenu();

        //get action bar
        getSupportActionBar().setTitle(getString(R.string.title_history));
        getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores both codes, so even a cancelled edit rebuilds the list.
        initCardView();
    }

    private void initSlideMenu() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new SlideMenuFragment()).commit();

        SlidingMenu sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Unlike the edit screen, a swipe anywhere opens the menu here.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home toggles the sliding menu instead of navigating up.
                toggle();
                result = true;
                break;
        }

        return result;
    }
}
