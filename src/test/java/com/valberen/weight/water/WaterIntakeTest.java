/*
 * Drives the water panel of LogActivity through the Ui helper. Taps open the goal, cup and history
 * dialogs or screens, numbers are typed through its number entry, and results are read from views,
 * from stored Cup, WaterProfile and DrinkSummary rows, or from the arc's private progress field.
 * Before each test a 70 kg weight is stored for today and a fresh log is opened; every screen
 * opened is closed afterwards. One add with the default cup gives 231 ml, which the sums below
 * build on. The profile form's save is also driven over EventBus, by posting the request event and
 * listening for the answer.
 */
package com.valberen.weight.water;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.query.Select;
import com.valberen.weight.R;
import com.valberen.weight.activity.LogActivity;
import com.valberen.weight.activity.event.NamedEvent;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Cup;
import com.valberen.weight.model.Weight;
import com.valberen.weight.model.WaterProfile;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.SettingsPrefs;
import com.valberen.weight.util.WaterIntakeManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.circleprogress.ArcProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Water intake in the daily log: drinks added with the current cup, the goal and cup dialogs,
 * and the history with each day's summary.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterIntakeTest {
    /**
     * Opens activities for the tests and closes them again in close(), so it is kept for the whole
     * test.
     */
    private final Ui ui = new Ui();
    private LogActivity log;
    /**
     * The water panel inside the log. Most taps start from it, while switching days uses the log's
     * own arrows.
     */
    private View water;

    /** The goal dialog suggests an intake from the latest weight, so one is stored. */
    @Before
    public void openTheLog() {
        Weight weight = new Weight();
        weight.setWeight(70);
        weight.setDateAdded(WeightUtil.getTodayDate());
        weight.save();
        log = ui.open(LogActivity.class);
        water = log.findViewById(R.id.water_frm);
    }

    @After
    public void closeScreens() {
        ui.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the goal dialog, switches to ounces when asked, types the intake into the number entry
     * and saves. The unit is switched before the intake is entered, which is the order the ounce
     * goal later relies on.
     */
    private void setGoal(String intake, boolean ounces) {
        Ui.click(water.findViewById(R.id.goal_layout));
        Dialog goal = ShadowDialog.getLatestDialog();
        if (ounces) {
            Ui.click(goal.findViewById(R.id.unit_oz));
        }
        Ui.click(goal.findViewById(R.id.intake));
        Ui.enterNumber(log, intake);
        Ui.click(goal.findViewById(R.id.btn_save));
    }

    /** Adds a cup in the cup dialog and returns that dialog. */
    private Dialog addCup(String size) {
        Ui.click(water.findViewById(R.id.setting_layout));
        Dialog cups = ShadowDialog.getLatestDialog();
        Ui.click(cups.findViewById(R.id.btn_add));
        // Once btn_add is clicked, the size dialog is the newest dialog; its positive button saves
        // the cup.
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.size)).setText(size);
        Ui.click(add.getButton(AlertDialog.BUTTON_POSITIVE));
        // Returns the cup list rather than the size dialog, so callers can go on choosing from the
        // list.
        return cups;
    }

    private void useNewCup(String size) {
        Dialog cups = addCup(size);
        ListView list = cups.findViewById(R.id.listView);
        // The cup just added is the last row.
        Ui.tapRow(list, list.getCount() - 1);
        Ui.click(cups.findViewById(R.id.btn_default));
    }

    /** What the profile form answers (NamedEvent 1) when its host asks it to save (NamedEvent 0). */
    public static class ProfileAnswer {
        /**
         * Stays "none" when no answer with code 1 arrives, so the assertion can tell a missing
         * answer from a wrong one.
         */
        String message = "none";

        /**
         * This EventBus finds subscribers by the public onEvent name, so the method must stay
         * public with this signature.
         */
        public void onEvent(NamedEvent event) {
            // The request with code 0 is delivered here too, since it travels on the same bus, so
            // only code 1 is taken.
            if (event.matchesCode(1)) {
                message = event.name;
            }
        }
    }

    /**
     * Reads the private "progress" field of ArcProgress by reflection. Renaming that field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static int arcProgress(ArcProgress arc) throws Exception {
        Field progress = ArcProgress.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(arc);
    }

    @Test
    public void drinksOfTwoCupSizesGiveTheDayTotalAndThePercentageOfTheGoal() throws Exception {
        setGoal("2000", false);
        // The first add uses the default 231 ml cup.
        Ui.click(water.findViewById(R.id.add_layout));
        useNewCup("500");
        // The second add uses the new 500 ml cup: 231 + 500 = 731.
        Ui.click(water.findViewById(R.id.add_layout));

        assertEquals("731", text(water, R.id.total_intake_view));
        assertEquals("ml", text(water, R.id.unit_view));

        Ui.click(water.findViewById(R.id.history_layout));
        Activity history = ui.openStarted(log);
        Ui.tapRow(history.findViewById(R.id.timeline_list), 0);
        Activity day = ui.openStarted(history);
        assertEquals("731 / 2000 ml", text(day.getWindow().getDecorView(), R.id.txt_progress));
        // 731 / 2000 = 36.55 %, and the arc holds 36, so the fraction is dropped.
        assertEquals(36, arcProgress(day.findViewById(R.id.actual_progress)));
    }

    @Test
    public void theHistoryListsEachDaysSummary() throws Exception {
        Ui.click(water.findViewById(R.id.add_layout));
        // The second and third adds land on the day before today, so the history lists two days
        // while today keeps 231 ml.
        Ui.click(log.findViewById(R.id.date_left));
        Ui.click(water.findViewById(R.id.add_layout));
        Ui.click(water.findViewById(R.id.add_layout));

        Ui.click(water.findViewById(R.id.history_layout));
        ListView days = ui.openStarted(log).findViewById(R.id.timeline_list);
        assertEquals(2, days.getCount() - days.getFooterViewsCount());
        assertEquals(231d, WaterIntakeManager.getOrCreateSummary(WeightUtil.getTodayDate()).getCurIntake(), 0d);
    }

    @Test
    public void aCupCopiedIntoADayWithNoWaterMakesThatDaysTotal() {
        Ui.click(log.findViewById(R.id.date_left));
        Ui.click(water.findViewById(R.id.add_layout));
        GridView grid = water.findViewById(R.id.drink_grid);
        // Lays out the grid items so getChildAt(0) is not null.
        shadowOf(grid).populateItems();
        // Calls the long-click listener directly, as a long press on the first cup would.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // The first popup row puts the drink into today, which had no water, so today totals 231
        // ml once the log returns to it.
        Ui.pickPopupRow(0);
        Ui.click(log.findViewById(R.id.date_right));

        assertEquals(231d, DrinkSummaryDao.getDrinkSummaryByDate(WeightUtil.getTodayDate()).getCurIntake(), 0d);
        assertEquals("231", text(water, R.id.total_intake_view));
    }

    @Test
    public void changingTheGoalOrTheWaterUnitChangesWhatIsShown() throws Exception {
        setGoal("2000", false);
        Ui.click(water.findViewById(R.id.add_layout));
        // Lowering the goal after drinking changes the progress of the day already saved: 231 /
        // 1000 = 23.1 %, shown as 23.
        setGoal("1000", false);
        Ui.click(water.findViewById(R.id.history_layout));
        Activity history = ui.openStarted(log);
        Ui.tapRow(history.findViewById(R.id.timeline_list), 0);
        Activity day = ui.openStarted(history);
        assertEquals(23, arcProgress(day.findViewById(R.id.actual_progress)));

        // A goal entered in ounces switches the panel to ounces, and the 231 ml already drunk then
        // reads 8.
        setGoal("70", true);
        assertEquals("oz", text(water, R.id.unit_view));
        assertEquals("8", text(water, R.id.total_intake_view));
    }

    @Test
    public void aCupWithoutSizeOrOfSizeZeroIsRefused() {
        // An empty size is refused with a toast, and only the cup that existed before remains.
        addCup("");
        assertEquals(log.getString(R.string.msg_error_data_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Select().from(Cup.class).execute().size());

        Ui.click(water.findViewById(R.id.goal_layout));
        Dialog goal = ShadowDialog.getLatestDialog();
        // The cup field gets 0, which the form must refuse when asked to save.
        Ui.click(goal.findViewById(R.id.cup));
        Ui.enterNumber(log, "0");
        ProfileAnswer answer = new ProfileAnswer();
        // Registered only around the post, so this listener sees just this request. greenrobot's
        // onEvent delivers on the posting thread by default, so the answer is in before post
        // returns.
        EventBus.getDefault().register(answer);
        EventBus.getDefault().post(new NamedEvent(0));
        EventBus.getDefault().unregister(answer);
        assertEquals(log.getString(R.string.msg_error_profile_empty), answer.message);
        // The refused form stores no WaterProfile.
        assertTrue(new Select().from(WaterProfile.class).execute().isEmpty());
    }

    /** Without any weight stored the goal dialog opens and suggests nothing. */
    @Test
    public void withNoWeightStoredTheGoalDialogOpens() {
        // Removes the weight stored in setUp.
        WeightQuery.deleteAll();
        Ui.click(water.findViewById(R.id.goal_layout));
        assertEquals("--", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.suggest_intake_value));
    }

    /** A cup tapped in the cup list stays chosen when the list is redrawn, so it is the one made default. */
    @Test
    public void theTappedCupStaysChosenWhenTheListIsRedrawn() {
        Dialog cups = addCup("500");
        ListView list = cups.findViewById(R.id.listView);
        // Chooses the new 500 ml cup before the list is redrawn.
        Ui.tapRow(list, list.getCount() - 1);
        // Adding another cup redraws the list.
        Ui.click(cups.findViewById(R.id.btn_add));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.size)).setText("300");
        Ui.click(add.getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.click(cups.findViewById(R.id.btn_default));

        for (Cup cup : new Select().from(Cup.class).<Cup>execute()) {
            // Only the 500 ml cup carries the default flag 1; every other cup, the old default
            // included, has 0.
            assertEquals(cup.getSize() == 500 ? 1 : 0, cup.getIsDefault());
        }
    }

    /** The goal grows by the hot and sports shares of the profile's target, plus the adjustment. */
    @Test
    public void theTargetIntakeAddsTheEnabledShares() {
        WaterProfile profile = new WaterProfile();
        profile.setTargetIntake(2000);
        // A hot share alone changes nothing while hot weather is not enabled, so the result stays
        // 2000.
        SettingsPrefs.putIntSetting("WATER_GOAL_HOT_PERCENTAGE", 20);
        assertEquals(2000d, WaterIntakeManager.computeTargetIntake(profile), 0d);
        // apply() updates the in-memory preferences at once, so the next call already sees them.
        log.getSharedPreferences("DIET_SETTING", 0).edit()
                .putBoolean("WATER_GOAL_HOT_ENABLE", true).putBoolean("WATER_GOAL_SPORTS_ENABLE", true)
                .putFloat("WATER_GOAL_ADJUSTMENT", 100f).apply();
        // 2000 + 400 for hot weather (20 %) + 100 adjustment leaves 400 for the sports share,
        // giving 2900.
        assertEquals(2900d, WaterIntakeManager.computeTargetIntake(profile), 0d);
    }

    /** Delete in the dialog of a new cup deletes no cup, not the one chosen in the list. */
    @Test
    public void deleteInTheDialogOfANewCupDeletesNoCup() {
        Dialog cups = addCup("500");
        // Row 1 is a saved cup chosen in the list, the one a delete that took the list's choice
        // would remove.
        Ui.tapRow(cups.findViewById(R.id.listView), 1);
        Ui.click(cups.findViewById(R.id.btn_add));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button is the size dialog's delete; pressed for a new cup, it removes
        // nothing.
        Ui.click(add.getButton(AlertDialog.BUTTON_NEUTRAL));

        // The original cup plus the new 500 ml cup.
        assertEquals(2, new Select().from(Cup.class).execute().size());
    }
}
