/*
 * Runs a first-launch setup flow: it writes a set of default boolean preferences, prepares an
 * unsaved weight entry and goal, and shows setup pages in a non-swipeable pager whose only page
 * added here is a BMI page. Navigation goes through the next and previous buttons, the back key
 * and EventBus TypeEvents. Next on page 0 posts type 11 for the page to answer, a type 10 event
 * advances the pager, type 12 jumps to page 1, and next on page 1 saves both records and opens the
 * dashboard. The weight and goal fields are shared between prepareDefaults, which must run first,
 * and saveAndFinish.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.activity.event.TypeEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.NonSwipeableViewPager;
import com.valberen.weight.widget.ViewPagerIndicator;
import com.valberen.weight.widget.fragment.BmiFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InitMainActivity extends BaseActivity {

    /**
     * Built fresh in prepareDefaults with today's date and persisted only by saveAndFinish.
     */
    private Weight weight;
    /**
     * Holds either the stored goal or a new one with defaults, and is saved in saveAndFinish in
     * both cases.
     */
    private Goal goal;
    private NonSwipeableViewPager viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    View bannerView;
    @BindView(R.id.next)
    View nextBtn;
    @BindView(R.id.next_icon)
    ImageView nextIcon;
    @BindView(R.id.previous)
    View previousBtn;
    @BindView(R.id.place_holder)
    View placeHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init_main);

        ButterKnife.bind(this);

        //Set default pref
        WeightUtil.putBooleanPref(this, "SYNC_DIARY", true);
        // These writes run on every onCreate, including recreation after a configuration change,
        // so they overwrite any earlier values of these keys.
        WeightUtil.putBooleanPref(this, "PARAM_SHOW_DEMO_WEIGHT_HISTORY", false);
        WeightUtil.putBooleanPref(this, "PARAM_GOAL_ENABLE", false);
        WeightUtil.putBooleanPref(this, "PARAM_GOAL_SETUP_INIT", true);
        WeightUtil.putBooleanPref(this, "PARAM_TRACK_LOG", true);

        prepareDefaults();

        toolbar.setTitle(R.string.title_setup_initial);
        toolbar.setNavigationIcon(R.drawable.ic_flight_takeoff_white_24dp);
        setSupportActionBar(toolbar);

        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new BmiFragment(), getString(R.string.label_bmi));

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so their state survives
        // moving between pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the position of the page at the left edge during a scroll. Once it reaches
                // 1, the next button switches to a done icon and a fixed background color.
                // Previous is hidden only while on page 0.
                nextIcon.setImageResource(i == 1 ? R.drawable.ic_done_white_36dp : R.drawable.ic_arrow_forward_white_36dp);
                if (i == 1) {
                    nextBtn.setBackgroundColor(Color.parseColor("#f39c12"));
                } else {
                    nextBtn.setBackgroundResource(R.drawable.bk_button_transparent_selector);
                }
                previousBtn.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        ViewPagerIndicator indicator = findViewById(R.id.indicator);
        indicator.setupWithViewPager(viewPager);
    }

    private void prepareDefaults() {
        WeightQuery.getLatestWeight();

        weight = new Weight();
        weight.setDateAdded(WeightUtil.getTodayDate());

        goal = GoalDao.getGoal();
        // Defaults are filled in only when no goal is stored: today's date, sex 1, and an age
        // value from dateToLong of a date thirty years before now. An existing goal is used
        // unchanged.
        if (goal == null) {
            //no goal yet: first setup with default values
            goal = new Goal();
            goal.setDateModifed(WeightUtil.getTodayDate());
            goal.setSex(1l);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -30);
            goal.setAge(WeightUtil.dateToLong(cal.getTime()));
        }

    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page while past page 0, so the activity is left only from the
        // first page.
        if (viewPager.getCurrentItem() > 0) {
            clickPrevious();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.previous)
    public void clickPrevious() {
        if (viewPager.getCurrentItem() == 0) {
            //do nothing
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }


    @OnClick(R.id.next)
    public void clickNext() {
        // On page 0 the button does not move the pager itself. It posts type 11, and the pager
        // only moves when a type 10 or 12 event comes back through onEventMainThread.
        if (viewPager.getCurrentItem() == 0) {
            //send out event to the current page
            EventBus.getDefault().post(new TypeEvent(11));
        } else if (viewPager.getCurrentItem() == 1) {
            saveAndFinish();
        }
    }

    private void saveAndFinish() {
        // The setup UI is hidden and the placeholder shown before the saves, so the placeholder is
        // on screen while they run.
        bannerView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        placeHolder.setVisibility(View.VISIBLE);
        WeightUtil.putBooleanPref(InitMainActivity.this, "PARAM_CALORIE_PLAN_OPTION", false);
        try {
            // Both records are saved before the dashboard starts. If either save throws, the
            // launch, finish and tracking below are skipped and the exception is only printed.
            weight.save();
            goal.save();

            Intent intent = new Intent(this, DashboardActivity.class);
            // CLEAR_TOP removes activities above an existing dashboard instance in the task, and
            // finish takes this setup screen off the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            //analytic
            FirebaseUtil.trackRegister(this, weight, goal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so TypeEvents posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for each TypeEvent. Type 10 moves one page forward,
     * and the check keeps the index from going past 2; type 12 always selects page 1; other types
     * are ignored. Example: on page 0, a type 10 event selects page 1, where next then saves.
     */
    public void onEventMainThread(TypeEvent event) {
        if (event.getType() == 10) {
            if (viewPager.getCurrentItem() < 2)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (event.getType() == 12) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Holds fragments and titles in two parallel lists, so position n in one matches position n in
     * the other, and addFragment keeps them in step. Pages must be added before the adapter is
     * given to the pager, since nothing here notifies it of later changes.
     */
    class TitledFragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TitledFragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
