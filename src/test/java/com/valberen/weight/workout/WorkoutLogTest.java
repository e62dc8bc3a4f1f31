/*
 * Robolectric tests that drive the workout screen through the Ui helper. A weight for today is
 * saved first, exercises are picked by name from the exercise list, a cardio duration is set on a
 * wheel in a dialog and strength sets are typed in. The logs stored for today are then read back
 * through ExerciseRepository and summed by WorkoutStatHelper, and the log screen's overview is
 * checked against them. The second case runs the onboarding in a pound locale, then checks that
 * weights and distances read in pounds and miles on the workout, log and history screens, and in
 * kilograms and kilometres once Settings pick Metric.
 */
package com.valberen.weight.workout;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.weight.R;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.activity.LogActivity;
import com.valberen.weight.activity.SettingActivity;
import com.valberen.weight.activity.WorkoutActivity;
import com.valberen.weight.activity.WorkoutListActivity;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.WorkoutStatHelper;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.ExerciseAdapter;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Workouts logged through the workout screen: a cardio session whose calories follow from the
 * body weight and the duration, and strength sets; the day's overview in the log shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutLogTest {
    /**
     * Keeps the screens each case opens so closeScreens can end them.
     */
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        // Runs after every case, even a failing one.
        ui.close();
    }

    /**
     * Scans the rows in adapter order and taps the first whose exercise name equals name.
     */
    private static void tapExercise(ListView list, String name) {
        ExerciseAdapter adapter = (ExerciseAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((Exercise) adapter.getItem(i)).getName())) {
                Ui.tapRow(list, i);
                return;
            }
        }
        // A name not in the list fails the case here instead of tapping a wrong row.
        throw new AssertionError("no exercise " + name);
    }

    /**
     * The cardio calories follow from the body weight, so each case saves today's weight before
     * opening the workout screen.
     */
    private static void saveTodaysWeight(double kg) {
        Weight weight = new Weight();
        weight.setWeightOrigin(kg);
        weight.setDateAdded(WeightUtil.getTodayDate());
        weight.save();
    }

    @Test
    public void cardioAndStrengthWorkoutsShowInTheDaysOverview() {
        saveTodaysWeight(70);

        WorkoutActivity workout = ui.open(WorkoutActivity.class);
        Ui.idle(0);
        ListView exercises = workout.findViewById(R.id.listview);

        // Running, 5 mph is a preset burning 0.066 kCal a minute per pound of body weight: 70 kg is
        // 154.3 lb, so 10 kCal a minute (the rate is cut to whole kCal), 300 for 30 minutes.
        tapExercise(exercises, "Running, 5 mph");
        // units are kg here, so distances are in km
        assertEquals("0 km", ((TextView) workout.findViewById(R.id.pl_distance_value)).getText().toString());
        // The duration row opens a dialog; the latest dialog is that one, holding the minute
        // wheel.
        Ui.click(workout.findViewById(R.id.pl_duration));
        Dialog duration = ShadowDialog.getLatestDialog();
        ((AbstractWheel) duration.findViewById(R.id.minute)).setCurrentItem(30);
        // Confirming applies the wheel's 30 minutes, which brings the calories to 30 × 10 = 300.
        Ui.click(((AlertDialog) duration).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("300 kCal", ((TextView) workout.findViewById(R.id.pl_calorie_value)).getText().toString());
        ((EditText) workout.findViewById(R.id.comments)).setText("Easy pace");
        // Stores the running session with its comment as the diary.
        Ui.click(workout.findViewById(R.id.btn_add));
        // get(0) is the running log, the only one saved for today at this point.
        assertEquals("Easy pace", ExerciseRepository.getLogsForDate(WeightUtil.getTodayDate()).get(0).getDiary());

        // A new strength exercise, then two sets of it.
        exercises = workout.findViewById(R.id.listview);
        // Opens a dialog for a new exercise's name; confirming it adds the exercise to the list,
        // so it can be tapped by name.
        Ui.click(workout.findViewById(R.id.btn_create));
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.exercise_name)).setText("Bench press");
        Ui.click(create.getButton(AlertDialog.BUTTON_POSITIVE));
        tapExercise(workout.findViewById(R.id.listview), "Bench press");
        // Each pass saves one set at 50 through button1: one of 10 reps, one of 8.
        for (String reps : new String[]{"10", "8"}) {
            Ui.click(workout.findViewById(R.id.rep_value));
            Ui.enterNumber(workout, reps);
            Ui.click(workout.findViewById(R.id.weight_value));
            Ui.enterNumber(workout, "50");
            Ui.click(workout.findViewById(R.id.button1));
        }

        // Sums every log stored for today, both the cardio and the strength sets.
        WorkoutStatHelper day = new WorkoutStatHelper(ExerciseRepository.getLogsForDate(WeightUtil.getTodayDate()));
        // Two exercises, running and bench press, and only the running burns calories, so the
        // total stays 300.
        assertEquals(2, day.getExercise());
        assertEquals(300, day.getCalorie());
        assertEquals(2, day.getWorkoutSets());
        // Reps 10 + 8 = 18; lift 10 × 50 + 8 × 50 = 900.
        assertEquals(18, day.getWorkoutReps());
        assertEquals(900, day.getWorkoutLift());

        LogActivity log = ui.open(LogActivity.class);
        View overview = log.findViewById(R.id.workout_frm);
        // The log screen's overview shows the same totals as the sums above.
        assertEquals("300 kCal burned", ((TextView) overview.findViewById(R.id.st_calorie)).getText().toString());
        assertEquals("2 sets completed", ((TextView) overview.findViewById(R.id.st_set)).getText().toString());
    }

    /** Log -> History -> Exercise: the weight of the first set shown and the distance of the cardio. */
    private String historyRows() {
        // findViewById returns the first matching view in the tree, so the first set's weight and
        // the first distance are read.
        View history = ui.open(WorkoutListActivity.class).getWindow().getDecorView();
        return ((TextView) history.findViewById(R.id.weight_value)).getText() + " | "
                + ((TextView) history.findViewById(R.id.distance)).getText();
    }

    @Test
    public void workoutsOfAPoundUserSayLbsAndMilesUntilSettingsPickMetric() {
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        ui.open(InitActivity.class);
        // Saved after the onboarding has set the units.
        saveTodaysWeight(70);

        WorkoutActivity workout = ui.open(WorkoutActivity.class);
        Ui.idle(0);
        tapExercise(workout.findViewById(R.id.listview), "Running, 5 mph");
        Ui.click(workout.findViewById(R.id.pl_duration));
        Dialog duration = ShadowDialog.getLatestDialog();
        ((AbstractWheel) duration.findViewById(R.id.minute)).setCurrentItem(40);
        Ui.click(((AlertDialog) duration).getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.click(workout.findViewById(R.id.btn_add));
        Ui.click(workout.findViewById(R.id.btn_create));
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.exercise_name)).setText("Curl");
        Ui.click(create.getButton(AlertDialog.BUTTON_POSITIVE));
        tapExercise(workout.findViewById(R.id.listview), "Curl");
        Ui.click(workout.findViewById(R.id.rep_value));
        Ui.enterNumber(workout, "10");
        Ui.click(workout.findViewById(R.id.weight_value));
        Ui.enterNumber(workout, "40");
        Ui.click(workout.findViewById(R.id.button1));
        // (the number is stored as whole kg, so it comes back a pound short)
        ListView sets = Ui.find(workout.getWindow().getDecorView(), ExpandableHeightListView.class);
        String set = ((TextView) sets.getChildAt(0).findViewById(R.id.weight_value)).getText().toString();
        // The text is passed as the message, so a failure shows what was read.
        assertTrue(set, set.endsWith(" lbs"));

        LogActivity log = ui.open(LogActivity.class);
        String lift = ((TextView) log.findViewById(R.id.workout_frm).findViewById(R.id.st_lift)).getText().toString();
        assertTrue(lift, lift.endsWith("lbs lifted"));

        String history = historyRows();
        // The weight must end in lbs and the distance in mi, joined by the " | " separator.
        assertTrue(history, history.matches(".* lbs \\| .* mi"));

        SettingActivity settings = ui.open(SettingActivity.class);
        ((Spinner) settings.findViewById(R.id.st_unit_value)).setSelection(0); // Metric
        Ui.idle(0);
        // The history is opened again after the setting changes, so it reads the new unit.
        history = historyRows();
        assertTrue(history, history.matches(".* kg \\| .* km"));
    }
}
