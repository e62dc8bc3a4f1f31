/*
 * Drives the alternative onboarding screens under Robolectric and checks what they store. Each
 * test opens a screen or fragment through the shared Older helper, taps rows that raise dialogs or
 * a number entry, then reads back either the screen's text or the stored Goal and latest Weight.
 * The wizard test uses its own WizardHost activity, which owns the ProfWizardModel and records
 * pages whose data changed, so the profile page's completion and review items can be checked. The
 * last test installs packages into Robolectric's package manager to switch the upgrade item.
 */
package com.valberen.weight.older;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.InitProfileActivity;
import com.valberen.weight.activity.SyncHomeActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.fragment.InitMainCurrentFragment;
import com.valberen.weight.widget.fragment.InitProfileFragment;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.wizard.ProfWizardModel;
import com.valberen.weight.widget.wizard.model.ModelCallbacks;
import com.valberen.weight.widget.wizard.model.Page;
import com.valberen.weight.widget.wizard.model.ReviewItem;
import com.valberen.weight.widget.wizard.ui.PageFragmentCallbacks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alternative onboarding (the guide screen and the profile wizard) and the older menu's
 * upgrade item, which stays offered until the ads plug-in is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderOnboardingTest {
    private final Older older = new Older();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so a screen opened by one test is not still open
        // when the next starts.
        older.close();
    }

    /** Sex, height (feet and inches in a US locale), weight, Start: the profile and first weight are stored. */
    @Test
    public void theGuideScreenStoresTheProfileAndFirstWeightAndOpensTheDashboard() throws Exception {
        // Clears the stored goal first, so the guide starts without a profile and the goal read at
        // the end can only come from this run.
        Older.forgetGoal();
        InitProfileActivity guide = older.open(InitProfileActivity.class, new Intent());
        // The test run's US locale makes the guide start in pounds and inches, which is why the
        // weight is typed as 150 and the height picked in feet.
        assertEquals("lb / in", Older.text(guide, R.id.init_unit_value));

        Older.tap(guide, R.id.init_gender);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Older.tap(guide, R.id.init_height);
        AlertDialog height = (AlertDialog) ShadowDialog.getLatestDialog();
        ((AbstractWheel) height.findViewById(R.id.feet)).setCurrentItem(4);
        ((AbstractWheel) height.findViewById(R.id.inch)).setCurrentItem(10);
        // Feet item 4 and inch item 10 are expected to give 70 in, which the goal stores as 177.8
        // cm (70 × 2.54).
        height.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Older.tap(guide, R.id.init_weight);
        // 150 lb is stored in kilograms: 150 × 0.4536 ≈ 68.04, the value checked for the latest
        // weight.
        Older.typeNumber(guide, "150");
        assertEquals("150 lb", Older.text(guide, R.id.init_weight_value));

        Older.tap(guide, R.id.btn_go);
        // Following to the dashboard is the check that Start led there before the stored values
        // are read.
        older.follow(DashboardActivity.class);
        Goal goal = GoalDao.getGoal();
        assertEquals(1, goal.getSex());
        assertEquals(177.8, goal.getOriginHeight(), 0.01);
        assertEquals(68.04, WeightQuery.getLatestWeight().getWeightOrigin(), 0.01);
    }

    /** The setup form for gender, birthday, height and weight shows the weight typed into its row. */
    @Test
    public void theSetupFormShowsTheWeightTyped() throws Exception {
        Older.forgetGoal();
        Older.FragmentHost form = older.show(new InitMainCurrentFragment());
        Older.tap(form, R.id.init_weight);
        Older.typeNumber(form, "70");
        assertEquals("70", Older.text(form, R.id.weight_value));
    }

    /** The profile form, turned with the phone, is made again and still shows the weight typed. */
    @Test
    public void theProfileFormKeepsTheWeightTypedWhenThePhoneTurns() {
        // Takes a fresh Weight and Goal to edit, so nothing needs seeding beforehand.
        Older.FragmentHost form = older.show(new InitProfileFragment(new Weight(), new Goal()));
        Older.tap(form, R.id.init_weight);
        Older.typeNumber(form, "70");
        String shown = Older.text(form, R.id.init_weight_value);
        // Only the number is fixed; the unit after the space follows the locale, so the whole text
        // is kept for comparison after turning.
        assertTrue(shown.startsWith("70 "));

        // Turning makes the host and its fragment again; the returned host is the new one, so
        // later reads must use it.
        form = (Older.FragmentHost) older.turnToLandscape(form);
        assertEquals(shown, Older.text(form, R.id.init_weight_value));
    }

    /**
     * Minimal activity that hosts one wizard page fragment: it hands the fragment its page by key
     * and records the title of each page whose data changes.
     */
    public static class WizardHost extends FragmentActivity implements PageFragmentCallbacks, ModelCallbacks {
        ProfWizardModel model;
        final List<String> changed = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The model is built and registered before super.onCreate so a page fragment restored
            // during that call can already find its page through onGetPage.
            model = new ProfWizardModel(this);
            model.registerListener(this);
            super.onCreate(savedInstanceState);
            // An empty FrameLayout is enough, since the page fragment is placed into
            // android.R.id.content.
            setContentView(new FrameLayout(this));
        }

        @Override
        public Page onGetPage(String key) {
            return model.findByKey(key);
        }

        @Override
        public void onPageDataChanged(Page page) {
            // Titles collected here let the test check that the profile page reported its edits.
            changed.add(page.getTitle());
        }

        @Override
        public void onPageTreeChanged() {
        }
    }

    /** Units, profile, goal: the profile page completes once sex, birthday, height and weight are set. */
    @Test
    public void theProfileWizardPageCompletesWithTheValuesItsScreenStores() {
        WizardHost host = Robolectric.buildActivity(WizardHost.class).setup().get();
        List<Page> pages = host.model.getCurrentPageSequence();
        // Units, profile and goal, so index 1 is the profile page.
        assertEquals(3, pages.size());
        Page profile = pages.get(1);
        assertEquals(host.getString(R.string.title_profile), profile.getTitle());
        assertTrue(profile.isRequired());

        // commitNow attaches the fragment at once, so its views exist for the taps that follow.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, profile.createFragment()).commitNow();
        assertEquals(host.getString(R.string.title_profile), Older.text(host, android.R.id.title));
        // Nothing has been set yet, so the required page starts incomplete.
        assertFalse(profile.isCompleted());
        Older.tap(host, R.id.pl_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click result reach the page before its label is read.
        Older.idle();
        assertEquals(host.getString(R.string.label_male), Older.text(host, R.id.pl_sex_value));
        // Birthday and height are written straight into the shared values the page reads, skipping
        // their pickers; the birthday is a yyyyMMdd number.
        CUtil.setSharingValue(host, "WIZARD_BIRTHDAY", 19900101L);
        CUtil.setSharingValue(host, "WIZARD_HEIGHT", "170");
        Older.tap(host, R.id.pl_weight_current);
        // Typing the weight supplies the last missing value, which is what makes the page
        // complete.
        Older.typeNumber(host, "70");

        assertTrue(profile.isCompleted());
        assertTrue(host.changed.contains(profile.getTitle()));
        ArrayList<ReviewItem> review = new ArrayList<>();
        profile.getReviewItems(review);
        // Review items come in the order sex, birthday, height, weight, so index 0 is sex and
        // index 3 is weight.
        assertEquals(host.getString(R.string.label_male), review.get(0).getDisplayValue());
        assertEquals("70.0", review.get(3).getDisplayValue());
        // BMI from the stored values: 70 / (1.70 × 1.70) = 24.22, shown to one decimal as 24.2.
        assertEquals("24.2", Older.text(host, R.id.pl_bmi_current_value));
    }

    /** With the Play Store present, "pro" is offered until the ads plug-in is installed. */
    @Test
    public void theUpgradeItemIsOfferedUntilTheAdsPlugInIsInstalled() {
        // With only the Play Store installed, the upgrade item is shown.
        install("com.android.vending");
        SyncHomeActivity screen = older.open(SyncHomeActivity.class, new Intent());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.sl_pro).getVisibility());
        // Closed so the screen is made again and sees the newly installed package when it next
        // opens.
        older.close();

        install("com.valberen.weight.plug.ads");
        screen = older.open(SyncHomeActivity.class, new Intent());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.sl_pro).getVisibility());
    }

    /**
     * Registers a minimal package with Robolectric's package manager so the app finds it installed
     * for the rest of this test; Robolectric resets that environment between tests.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
