/*
 * Exercises the older screens under Robolectric from one seeded state: setUp stores a goal and a
 * weight of 74 dated 20240301 with no change, and each test adds what it needs. Tests open screens
 * through the Older helper, act through taps, typed numbers and action items, then check the
 * stored weights through WeightQuery, the screen's text, or which activity or service was started
 * next. Drawer and calendar tests post EventBus events or click grid cells, then idle the main
 * looper so the results land before checking. The older backup, restore and sign-in are run only
 * as far as their failure reports.
 */
package com.valberen.weight.older;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fima.cardsui.views.CardUI;
import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarActivity;
import com.valberen.weight.activity.ChartFullActivity;
import com.valberen.weight.activity.HomeActivity;
import com.valberen.weight.activity.InitMainActivity;
import com.valberen.weight.activity.InitProfileActivity;
import com.valberen.weight.activity.InputDoneActivity;
import com.valberen.weight.activity.InputWeightActivity;
import com.valberen.weight.activity.MainActivity;
import com.valberen.weight.activity.ProfActivity;
import com.valberen.weight.activity.SettingActivity;
import com.valberen.weight.activity.SyncActivity;
import com.valberen.weight.activity.SyncCoditionActivity;
import com.valberen.weight.activity.SyncHomeActivity;
import com.valberen.weight.activity.SyncLoginActivity;
import com.valberen.weight.activity.SyncRegActivity;
import com.valberen.weight.activity.ToolActivity;
import com.valberen.weight.activity.WeightDetailActivity;
import com.valberen.weight.activity.WeightListActivity;
import com.valberen.weight.activity.event.DrawerEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.service.BaasBackupService;
import com.valberen.weight.service.BaasRestoreService;
import com.valberen.weight.service.SyncDownService;
import com.valberen.weight.service.SyncInstantService;
import com.valberen.weight.service.SyncUpService;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.MainFragmentAdapter;
import com.valberen.weight.widget.calendar.CalendarWeightAdapter;
import com.valberen.weight.widget.fragment.BackupCloudFragment;
import com.valberen.weight.widget.fragment.CalendarFragment;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.valberen.weight.widget.fragment.TimelineFragment;
import com.valberen.weight.widget.fragment.TimelineMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older generation of screens: each is registered and opens with its layout; the weights
 * entered and listed on the older screens are the current storage's entries; the sliding-menu
 * home keeps its history choice and opens a picked menu row; the older backup and sign-in report
 * that their backends are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private final Older older = new Older();

    @Before
    public void setUp() throws Exception {
        // Every test starts with a stored goal and one weight, 74 on 20240301 with no change,
        // which later entries measure their change from.
        Older.seedGoal();
        Older.weight(20240301, 74, 0);
    }

    @After
    public void tearDown() {
        older.close();
    }

    @Test
    public void everyScreenIsRegisteredAndOpensWithItsLayout() throws Exception {
        // Adds an entry for today as well, before any screen opens.
        Older.weight(WeightUtil.getTodayDate(), 73, -1);
        // Each pair is a screen and a view id from the layout that screen should inflate; finding
        // the view shows the layout was set.
        Object[][] screens = {
                {HomeActivity.class, R.id.pager}, {ProfActivity.class, R.id.cardsview},
                {WeightDetailActivity.class, R.id.wt_weight_layout}, {InputDoneActivity.class, R.id.id_today_value},
                {SyncActivity.class, R.id.layout_sync}, {SyncHomeActivity.class, R.id.sl_reg},
                {SyncLoginActivity.class, R.id.sl_mail}, {SyncRegActivity.class, R.id.layout_reg},
                {SyncCoditionActivity.class, R.id.sync_condition1}, {MainActivity.class, R.id.container},
                {InitMainActivity.class, R.id.view_pager}, {InitProfileActivity.class, R.id.init_unit_value},
                {ToolActivity.class, R.id.container}, {WeightListActivity.class, R.id.cardsview},
                {InputWeightActivity.class, R.id.cardsview}};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (Object[] screen : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // getActivityInfo throws NameNotFoundException for a screen missing from the manifest,
            // which fails the test through its throws clause; this is the registration check.
            pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            Activity activity = older.open(type, new Intent());
            // The screen's simple name is the failure message, naming which screen lacked its
            // view.
            assertNotNull(type.getSimpleName(), activity.findViewById((Integer) screen[1]));
        }
        for (Class<?> service : new Class<?>[]{BaasBackupService.class, BaasRestoreService.class, SyncUpService.class,
                SyncDownService.class, SyncInstantService.class}) {
            // Services are only looked up in the manifest, not started.
            pm.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), service), 0);
        }
    }

    /** Home's "Add", the morning weight, Save: today's entry, with its change, in the app's one storage. */
    @Test
    public void aWeightSavedOnTheOlderEntryScreenIsTheCurrentStoragesEntry() {
        HomeActivity home = older.open(HomeActivity.class, new Intent());
        Older.tapAction(home, "Add");
        WeightDetailActivity entry = older.follow(WeightDetailActivity.class);
        // Home's Add passes request code 6 to the entry screen.
        assertEquals(6, entry.getIntent().getIntExtra("PARAM_REQUEST", 0));
        // Save starts disabled until a weight is entered.
        assertFalse(Older.action(entry, "SAVE").isEnabled());

        Older.tap(entry, R.id.iw_weight_layout_morning);
        Older.typeNumber(entry, "72.5");
        assertEquals("72.5", Older.text(entry, R.id.iw_weight_value));
        Older.tapAction(entry, "SAVE");

        assertEquals(72.5, WeightQuery.getTodayWeight().getWeight(), 0.001);
        // The change is measured from the previous entry: 72.5 − 74 = −1.5.
        assertEquals(-1.5, WeightQuery.getTodayWeight().getProgress(), 0.001);
        // After saving, the done screen shows today's value, the earlier 74 and the change.
        InputDoneActivity done = older.follow(InputDoneActivity.class);
        assertEquals("72.5", Older.text(done, R.id.id_today_value));
        assertEquals("74", Older.text(done, R.id.id_before_value));
        assertEquals("-1.5", Older.text(done, R.id.id_progress_value));
    }

    /**
     * The older history lists the stored weights newest first; its Add form stores today's weight
     * in the current storage, and a tapped card opens that entry for editing.
     */
    @Test
    public void theOlderHistoryListsTheStoredWeightsAndItsFormAddsAndEditsThem() {
        Older.weight(20240308, 73, -1);
        WeightListActivity list = older.open(WeightListActivity.class, new Intent());
        // Newest first: 73 from 20240308 lists before 74 from 20240301; whole numbers show without
        // a decimal.
        assertEquals(Arrays.asList("73", "74"), Older.texts(list.findViewById(R.id.cardsview), R.id.lwi_value));

        Older.tapAction(list, "Add");
        InputWeightActivity add = older.follow(InputWeightActivity.class);
        Older.tap(add, R.id.iw_weight_layout_morning);
        Older.typeNumber(add, "72.4");
        Older.tapAction(add, "SAVE");
        assertEquals(72.4, WeightQuery.getTodayWeight().getWeight(), 0.001);
        // Measured against the latest earlier entry, 73 on 20240308: 72.4 − 73 = −0.6.
        assertEquals(-0.6, WeightQuery.getTodayWeight().getProgress(), 0.001);
        // Saving from the list's Add returns to Home with PARAM_SHOW set.
        assertTrue(older.follow(HomeActivity.class).getIntent().getBooleanExtra("PARAM_SHOW", false));

        list = older.open(WeightListActivity.class, new Intent());
        CardUI cards = list.findViewById(R.id.cardsview);
        assertEquals(Arrays.asList("72.4", "73", "74"), Older.texts(cards, R.id.lwi_value));
        ((ViewGroup) cards.getScrollView().getChildAt(0)).getChildAt(0).performClick();
        InputWeightActivity edit = older.follow(InputWeightActivity.class);
        // Editing uses request code 7, not Add's 6.
        assertEquals(7, edit.getIntent().getIntExtra("PARAM_REQUEST", 0));
        Older.tap(edit, R.id.iw_weight_layout_morning);
        Older.typeNumber(edit, "72");
        Older.tapAction(edit, "SAVE");
        // Editing replaces today's entry rather than adding one, so three remain, and the change
        // is worked out again: 72 − 73 = −1.
        assertEquals(3, WeightQuery.countAll());
        assertEquals(-1, WeightQuery.getTodayWeight().getProgress(), 0.001);
    }

    /** Home's history action swaps page 0 between the timeline and the calendar, and keeps the choice. */
    @Test
    public void theHomeHistoryActionSwitchesTheFirstPageAndKeepsTheChoice() {
        HomeActivity home = older.open(HomeActivity.class, new Intent());
        ViewPager pager = home.findViewById(R.id.pager);
        // Home opens on page 1; page 0 holds the history view.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SlideMenuFragment);

        pager.setCurrentItem(0);
        // Lets the page change settle so the menu reflects page 0 before the History action is
        // read.
        Older.idle();
        assertTrue(Older.action(home, "History").isVisible());
        assertTrue(((MainFragmentAdapter) pager.getAdapter()).getItem(0) instanceof TimelineFragment);
        Older.tapAction(home, "History");
        // The adapter's page 0 is swapped in place, without reopening Home.
        assertTrue(((MainFragmentAdapter) pager.getAdapter()).getItem(0) instanceof CalendarFragment);

        // Closing and reopening Home shows the choice is stored, not held only by the open screen.
        older.close();
        HomeActivity again = older.open(HomeActivity.class, new Intent());
        assertTrue(((MainFragmentAdapter) ((ViewPager) again.findViewById(R.id.pager)).getAdapter()).getItem(0) instanceof CalendarFragment);
    }

    /** Turning the phone while Home shows its recent page opens the full-screen chart. */
    @Test
    public void turningThePhoneOnHomesRecentPageOpensTheFullChart() {
        HomeActivity home = older.open(HomeActivity.class, new Intent());
        // Home opens on its recent page, so turning it is enough; following shows the full chart
        // was the next screen started.
        older.turnToLandscape(home);
        older.follow(ChartFullActivity.class);
    }

    /** The timeline's year tab, made again when the phone turns, still lists the years, not the months. */
    @Test
    public void theTimelinesYearTabStillListsYearsWhenThePhoneTurns() {
        // With this entry and the seeded 20240301 one, both weights fall in 2024: the year tab has
        // one row, where a month list would have two.
        Older.weight(20240401, 73, -1);
        Older.FragmentHost timeline = older.show(new TimelineMainFragment());
        // The fragment is made again on turning, and its year tab must be rebuilt with the same
        // kind of list.
        timeline = (Older.FragmentHost) older.turnToLandscape(timeline);

        ViewPager pager = timeline.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        Older.idle();
        // Gets the fragment at tab 2, the year tab, to read its list.
        Fragment years = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals(1, ((ListView) years.getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** Home's app icon shows the menu behind the content; a picked row opens once the drawer reports closed. */
    @Test
    public void theHomeMenuShowsBehindTheContentAndOpensThePickedScreenWhenClosed() {
        HomeActivity home = older.open(HomeActivity.class, new Intent());
        View behind = (View) home.findViewById(R.id.menu_frame).getParent();
        // The menu sits behind the content and stays hidden until Home's app icon is pressed.
        assertEquals(View.INVISIBLE, behind.getVisibility());
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.VISIBLE, behind.getVisibility());

        Older.tap(home, R.id.sl_setting);
        // Picking a row alone starts nothing; the screen waits for the drawer to report closed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        // The event the drawer posts on closing; idling delivers it so the stored pick opens.
        EventBus.getDefault().post(new DrawerEvent(1));
        Older.idle();
        older.follow(SettingActivity.class);
    }

    /** A later close of the menu without a pick opens nothing again. */
    @Test
    public void aMenuClosedWithoutAPickOpensNothing() {
        HomeActivity home = older.open(HomeActivity.class, new Intent());
        Older.tap(home, R.id.sl_setting);
        EventBus.getDefault().post(new DrawerEvent(1));
        Older.idle();
        // The first close opens the picked settings screen.
        older.follow(SettingActivity.class);

        EventBus.getDefault().post(new DrawerEvent(1));
        Older.idle();
        // A second close finds no pick left, so nothing is started: each pick is used once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Backup starts the Baas service; with its backend gone it reports a failure, which the log shows. */
    @Test
    public void theOlderBackupReportsThatItsBackendIsGone() {
        SyncActivity sync = older.open(SyncActivity.class, new Intent());
        // No backup has run yet, so the history line shows the no-sync message.
        assertEquals(sync.getString(R.string.msg_no_sync), Older.text(sync, R.id.sync_history));

        Older.tap(sync, R.id.btn_sync_up);
        // The tap only records the service start; Robolectric does not run it by itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BaasBackupService.class.getName(), started.getComponent().getClassName());
        // The loading layout shows while the service has not reported back.
        assertEquals(View.VISIBLE, sync.findViewById(R.id.layout_sync_loading).getVisibility());

        // Runs the service's work on the started intent right away, so its failure report is sent
        // now.
        Robolectric.buildIntentService(BaasBackupService.class, started).handleIntent();
        // Lets the report reach the screen on the main looper.
        Older.idle();
        assertEquals(View.VISIBLE, sync.findViewById(R.id.layout_sync).getVisibility());
        // The failure message ends the history text and is drawn in red.
        assertTrue(Older.text(sync, R.id.sync_history).endsWith(sync.getString(R.string.msg_sync_back_fail)));
        assertEquals(Color.RED, ((TextView) sync.findViewById(R.id.sync_history)).getCurrentTextColor());
    }

    /** The cloud backup page's restore starts the Baas restore service and shows its loading layout. */
    @Test
    public void theCloudBackupPagesRestoreStartsTheRestoreService() {
        // The fragment is kept so its views can be reached after the helper shows it.
        BackupCloudFragment page = new BackupCloudFragment();
        older.show(page);

        page.getView().findViewById(R.id.btn_sync_down).performClick();
        // The click only records the service start; it is checked here rather than run.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BaasRestoreService.class.getName(), started.getComponent().getClassName());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_sync_loading).getVisibility());
    }

    /** Empty fields are refused; a sign-in goes to the StackMob stand-in, which reports it failed. */
    @Test
    public void theOlderSignInRefusesEmptyFieldsAndReportsTheStandInsFailure() {
        SyncHomeActivity start = older.open(SyncHomeActivity.class, new Intent());
        // Sign-in is reached from the sync start screen, the way a user gets there.
        Older.tap(start, R.id.sl_login);
        SyncLoginActivity login = older.follow(SyncLoginActivity.class);

        Older.tap(login, R.id.sl_login);
        // With both fields empty, the user name check fails first and its toast is shown.
        assertEquals(login.getString(R.string.msg_error_username_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.sl_mail)).setText("me@example.org");
        ((TextView) login.findViewById(R.id.sl_password)).setText("secret");
        // With both fields filled the sign-in is tried, and its failure comes back as a toast.
        Older.tap(login, R.id.sl_login);
        assertEquals(login.getString(R.string.msg_sync_login_fail), ShadowToast.getTextOfLatestToast());
        // The form stays on screen and no next activity is started after the failure.
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_login).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    /** Opens the calendar, taps today's cell once and gives the day detail dialog. */
    private Dialog tapTodayInTheCalendar() {
        CalendarActivity calendar = older.open(CalendarActivity.class, new Intent());
        GridView grid = calendar.findViewById(R.id.gridview);
        // dayString holds the shown dates as yyyy-MM-dd; today's index serves as both the cell's
        // child position and its click position, and indexOf gives −1 if today is not among them.
        int day = ((CalendarWeightAdapter) grid.getAdapter()).dayString.indexOf(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        grid.performItemClick(grid.getChildAt(day), day, 0);
        // The dialog the click raises appears on the main looper, so idle before taking the latest
        // dialog.
        Older.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A day tapped in the calendar opens its detail, whose body water row shows that day's water. */
    @Test
    public void theCalendarsDayDetailShowsTheBodyWater() {
        // Water and muscle get different values, so the row is seen to show water, 55, with a
        // percent sign.
        Weight today = Older.weight(WeightUtil.getTodayDate(), 73, -1);
        today.setMuscle(40);
        today.setWater(55);
        today.save();
        TextView water = tapTodayInTheCalendar().findViewById(R.id.pl_water_value);
        assertEquals("55%", water.getText().toString());
    }

    /** A lb user (5 ft 9) at 176 lb today, 2.3 lb down: the first tap on today shows its BMI and its change in lb. */
    @Test
    public void theFirstTapOnADayShowsItsValuesInTheUsersUnit() {
        WeightUtil.putIntPref(RuntimeEnvironment.getApplication(), "UNIT_WEIGHT", 1);
        WeightUtil.putIntPref(RuntimeEnvironment.getApplication(), "UNIT_HEIGHT", 2);
        // Unit preferences are written first, then UnitManager is set up again so it reads them.
        UnitManager.init(RuntimeEnvironment.getApplication());
        Goal goal = GoalDao.getGoal();
        // Height is stored in inches for this unit: 5 × 12 + 9 = 69.
        goal.setHeight(5 * 12 + 9);
        goal.save();
        Older.weight(WeightUtil.getTodayDate(), 176, -2.3);
        Dialog detail = tapTodayInTheCalendar();
        // BMI in lb and in: 703 × 176 / 69² = 123728 / 4761 ≈ 25.99, shown as 26.0.
        assertEquals("26.0", ((TextView) detail.findViewById(R.id.pl_bmi_value)).getText().toString());
        // The change is shown without its minus sign and with the lb unit.
        assertEquals("2.3 lb", ((TextView) detail.findViewById(R.id.pl_chage_value)).getText().toString());
    }

    /** 80 kg on 2 January and 78 kg on 20 January: the month view's January detail shows a change of -2. */
    @Test
    public void theMonthDetailShowsALossAsANegativeChange() {
        // Dates are yyyyMMdd numbers: for 2024 this gives 20240100, so +2 and +20 give 20240102
        // and 20240120, both in the current year.
        long january = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) * 10000L + 100;
        Older.weight(january + 2, 80, 0);
        Older.weight(january + 20, 78, -2);
        CalendarActivity calendar = older.open(CalendarActivity.class, new Intent());
        ((android.widget.Spinner) calendar.findViewById(R.id.spinner_toolbar)).setSelection(2);
        Older.idle();
        // cm_1_layout is January's cell; tapping it shows that month's detail.
        Older.tap(calendar, R.id.cm_1_layout);
        // 78 − 80 = −2, shown with its minus sign, unlike the day detail's change.
        assertEquals("-2", Older.text(calendar, R.id.ch_change_value));
    }
}
