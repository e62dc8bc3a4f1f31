/*
 * Opens the dashboard through explore(), which clears the cached goals, stores a goal and a first
 * weight when none exist, and selects the fifth bottom navigation item. Tests then click rows and
 * check the started intents, the clipboard and the visibility of rows. The default Locale decides
 * the community rows: by default both are hidden, CHINA shows WeChat and TAIWAN shows Line. Since
 * the default Locale is process-wide, restoreLocale puts it back after every test. Other tests
 * follow the shipped resources into workout plans and the calendar, the fitness video categories
 * and PolicyCnActivity's text.
 */
package com.valberen.weight.explore;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarPlanActivity;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.PolicyCnActivity;
import com.valberen.weight.activity.ResourceActivity;
import com.valberen.weight.activity.WorkoutPlanDetailActivity;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.discover.ui.FitnessFragment;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.widget.bottomnavigation.AHBottomNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Explore tab's own rows (rate, resources, the CN WeChat and TW Line community rows), the CN
 * privacy policy screen, and the free resources' shipped online content (assets/firebase).
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    /**
     * Captured when the test object is built, before any test changes it.
     */
    private final Locale locale = Locale.getDefault();
    private final Ui ui = new Ui();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        ui.close();
    }

    @Test
    public void rateAndResourcesRows() throws Exception {
        DashboardActivity dashboard = explore();
        assertEquals(View.GONE, dashboard.findViewById(R.id.wechat_layout).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.line_layout).getVisibility());

        dashboard.findViewById(R.id.rate_layout).performClick();
        // Runs the work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the market details page for the app's own package.
        assertEquals("market://details?id=" + dashboard.getPackageName(), rate.getDataString());

        dashboard.findViewById(R.id.resource_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateRowWithoutAnAppStoreKeepsTheScreenOpen() throws Exception {
        DashboardActivity dashboard = explore();
        // With checkActivities(true), starting an intent that nothing resolves throws, and the
        // screen must still not finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dashboard.findViewById(R.id.rate_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void communityRowsFollowTheCountry() throws Exception {
        Locale.setDefault(Locale.CHINA);
        DashboardActivity dashboard = explore();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.wechat_layout).getVisibility());
        dashboard.findViewById(R.id.wechat_layout).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE);
        // The WeChat row copies the account name to the clipboard.
        assertEquals("ExampleAccount", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Locale.setDefault(Locale.TAIWAN);
        // A new dashboard is built after switching to TAIWAN, and the Line row opens a line.me
        // link.
        dashboard = explore();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.line_layout).getVisibility());
        dashboard.findViewById(R.id.line_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getDataString().startsWith("http://line.me/"));
    }

    @Test
    public void shippedWorkoutPlanGoesIntoTheCalendar() throws Exception {
        DashboardActivity dashboard = explore();
        dashboard.findViewById(R.id.resource_layout).performClick();
        Activity resources = ui.openStarted(dashboard);
        ((TabLayout) resources.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Ui.click(resources.findViewById(R.id.sl_workout_plan_list));
        Activity plans = ui.openStarted(resources);
        Ui.idle(0);
        ListView list = plans.findViewById(R.id.listView);
        // The shipped content provides two workout plans.
        assertEquals(2, list.getAdapter().getCount());
        Ui.tapRow(list, 0);

        Activity plan = ui.openStarted(plans);
        Ui.idle(0);
        assertEquals("Starter full body", ((TextView) plan.findViewById(R.id.title)).getText().toString());
        Ui.click(plan.findViewById(R.id.btn_calendar));
        // Confirming the date picker puts the plan into the calendar from the chosen date.
        Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));

        // Each row's holder is created and bound directly, so the texts of all rows are collected,
        // not only those laid out on screen.
        RecyclerView days = ui.open(CalendarPlanActivity.class).findViewById(R.id.list_view);
        Ui.idle(2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = days.getAdapter().createViewHolder(days, days.getAdapter().getItemViewType(i));
            days.getAdapter().bindViewHolder(holder, i);
            texts(holder.itemView, shown);
        }
        // Passing the collected texts as the message shows them if the assertion fails.
        assertTrue(shown.toString(), shown.contains("Full body A"));
    }

    @Test
    public void aWorkoutPlanNotLoadedYetPutsNothingInTheCalendar() {
        Activity plan = ui.open(WorkoutPlanDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkoutPlanDetailActivity.class).putExtra("PARAM_ID", 3));    // not in the shipped plans
        Ui.click(plan.findViewById(R.id.btn_calendar));
        Ui.click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));
        // Confirming a date for a plan that is not loaded stores no images under category 3.
        assertTrue(ImageDao.getImagesByCate(3).isEmpty());
    }

    @Test
    public void aWorkoutCategoryWithoutVideosLeavesTheOthersWorking() {
        Activity videos = ui.open(CommentFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentFragmentActivity.class).putExtra("PARAM_FRAGMENT", FitnessFragment.class.getCanonicalName()));
        Ui.idle(0);
        ListView list = videos.findViewById(R.id.listView);
        // The default category lists three videos.
        assertEquals(3, list.getAdapter().getCount());

        // The footer opens the category popup, and a category without videos empties the list
        // without breaking the next pick.
        Ui.click(videos.findViewById(R.id.footer));
        Ui.pickPopupRow(6);    // Barre: no video
        assertEquals(0, list.getAdapter().getCount());
        Ui.click(videos.findViewById(R.id.footer));
        Ui.pickPopupRow(3);    // Total Body
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Walks the view tree depth-first and adds the text of every TextView to out; the loop runs
     * only for ViewGroups.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void privacyPolicyAndUserAgreement() {
        // The type extra, "privacy" or "agreement", chooses which text the screen shows.
        assertTrue(policyText("privacy").startsWith("Privacy policy"));
        assertTrue(policyText("agreement").startsWith("User agreement"));
    }

    private static String policyText(String type) {
        PolicyCnActivity policy = Robolectric.buildActivity(PolicyCnActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        return ((TextView) policy.findViewById(R.id.text)).getText().toString();
    }

    /** A user past onboarding (a goal and a first weight) opens the Explore tab. */
    private static DashboardActivity explore() throws Exception {
        // Clears the cached goals as GoalStorageTest does, so getGoal reads the database.
        for (Class<?> dao : new Class<?>[]{GoalDao.class, GoalDB.class}) {
            for (Field field : dao.getDeclaredFields()) {
                if (field.getType() == Goal.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Seeds data only when no goal is stored, so a second call within one test adds no second
        // goal or weight.
        if (GoalDao.getGoal() == null) {
            Goal goal = new Goal();
            goal.setSex(1);
            goal.setHeight(170);
            goal.setAge(19900101);
            goal.setWeight(65);
            goal.setDateTarget(20301231);
            goal.save();
            Weight weight = new Weight();
            weight.setDateAdded(20240301);
            weight.setWeight(70);
            weight.save();
        }
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((AHBottomNavigation) dashboard.findViewById(R.id.bottom_navigation)).getChildAt(4).performClick();
        // Lets the tab switch finish before the rows are looked up.
        ShadowLooper.idleMainLooper();
        return dashboard;
    }
}
