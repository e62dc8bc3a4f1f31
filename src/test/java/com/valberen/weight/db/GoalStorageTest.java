/*
 * Stores a goal through Goal.save, reads it back with GoalDao.getGoal and GoalDB.hasGoal, and
 * checks the goal's own rules: completeness, which weights count towards it, the sync flag, BMI
 * and estimated fat. Each test builds its goals with the goal helper, which passes its arguments
 * to the setters in the order of its parameters. forgetCachedGoals runs before every test and can
 * also be called mid-test, so that the next read goes to the database instead of to a goal
 * remembered earlier. Dates and birthdays are yyyyMMdd numbers.
 */
package com.valberen.weight.db;

import com.valberen.weight.model.Goal;
import org.robolectric.RuntimeEnvironment;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The goal saved and read through GoalDao and GoalDB, and the rules that decide whether a goal
 * is complete and whether an entry counts towards it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalStorageTest {

    /**
     * GoalDao and GoalDB keep the goal they read in a static field. A phone starts a new process
     * with them empty; here one process runs every test, each on a new database.
     */
    @Before
    public void forgetCachedGoals() throws Exception {
        // Every static field of type Goal in either class is cleared, whatever its name; fields of
        // other types are left untouched.
        for (Class<?> dao : new Class<?>[]{GoalDao.class, GoalDB.class}) {
            for (Field field : dao.getDeclaredFields()) {
                if (field.getType() == Goal.class) {
                    // setAccessible lets private fields be written, and set with a null target
                    // writes the static value; on an instance field it would throw.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * birthday goes to setAge as a yyyyMMdd number, heightCm is in centimetres and targetKg is the
     * target weight.
     */
    private static Goal goal(long sex, double heightCm, long birthday, double targetKg, long targetDate) {
        Goal goal = new Goal();
        goal.setSex(sex);
        goal.setHeight(heightCm);
        goal.setAge(birthday);
        goal.setWeight(targetKg);
        goal.setDateTarget(targetDate);
        return goal;
    }

    @Test
    public void savedGoalIsReadBack() {
        assertNull(GoalDao.getGoal());
        assertFalse(GoalDB.hasGoal());

        // Clearing the cache right after saving makes the next getGoal read the stored row, so the
        // assertions check what was persisted rather than the object just built.
        goal(0, 180, 19900515, 75, 20241231).save();
        forgetCachedGoalsQuietly();

        Goal read = GoalDao.getGoal();
        assertNotNull(read);
        assertEquals(180, read.getHeight(), 0.001);
        assertEquals(75, read.getWeight(), 0.001);
        assertEquals(20241231, read.getDateTarget());
        assertTrue(GoalDB.hasGoal());
        // 34 is the whole-year gap between the 19900515 birthday and the 20241231 target date.
        assertEquals(34, read.getGoalAgeValue());
    }

    @Test
    public void goalIsCompleteWithSexHeightAndAge() {
        // Sex 0 and 1 both count, but a sex of -1, a height of 0 or a birthday of 0 each make the
        // goal incomplete; every false case breaks exactly one of them.
        assertTrue(goal(1, 165, 19900515, 60, 20241231).isCompleted());
        assertFalse(goal(1, 0, 19900515, 60, 20241231).isCompleted());
        assertFalse(goal(1, 165, 0, 60, 20241231).isCompleted());
        assertFalse(goal(-1, 165, 19900515, 60, 20241231).isCompleted());
    }

    @Test
    public void entriesUpToTheTargetDateCountTowardsTheGoal() {
        Goal goal = goal(1, 165, 19900515, 60, 20240630);
        Weight before = new Weight();
        before.setDateAdded(20240630);
        Weight after = new Weight();
        after.setDateAdded(20240701);

        // An entry dated on the target day still counts, so the bound is inclusive; one day later
        // does not count, and a goal whose target weight is 0 accepts no entry at all.
        assertTrue(goal.isValidGoal(before));
        assertFalse(goal.isValidGoal(after));
        assertFalse(goal(1, 165, 19900515, 0, 20240630).isValidGoal(before));
    }

    @Test
    public void goalNeedsSyncUntilMarkedSent() {
        Goal goal = goal(0, 180, 19900515, 75, 20241231);
        goal.save();
        // A goal saved without setSync reports needSync; after setSync(1) and a second save it no
        // longer does, so the flag follows the stored row.
        assertTrue(GoalDB.needSync());

        goal.setSync(1);
        goal.save();
        assertFalse(GoalDB.needSync());
    }

    @Test
    public void bmiAndEstimatedFatFollowTheGoalsHeight() {
        Goal goal = goal(0, 180, 19900515, 75, 20241231);
        // 75 kg at 1.8 m gives 75 / 3.24 = 23.15, so the fat estimate below comes to about 27.78 +
        // 7.82 - 16.2 = 19.4.
        assertEquals(23.15, goal.getBMI(), 0.06);
        // Deurenberg: 1.2 * BMI + 0.23 * age - 10.8 (man) - 5.4
        assertEquals(1.2 * goal.getBMI() + 0.23 * 34 - 10.8 - 5.4, goal.getFatValue(true), 0.1);
    }

    @Test
    public void bmiColumnOfAWeightIsItsBmiInPoundsToo() {
        // UNIT_WEIGHT 1 selects pounds; UnitManager.init runs after the preference is written so
        // that it reads the new unit.
        WeightUtil.putIntPref(RuntimeEnvironment.getApplication(), "UNIT_WEIGHT", 1);
        UnitManager.init(RuntimeEnvironment.getApplication());
        goal(0, 180, 19900515, 75, 20241231).save();
        Weight weight = new Weight();
        weight.setDateAdded(20240101);
        // 165 in pounds is about 74.84 kg, which at 180 cm gives 74.84 / 3.24 = 23.1, so the BMI
        // uses the weight in kg.
        weight.setWeight(165);

        assertEquals(23.1, weight.getBMI(GoalDao.getGoal()), 0.06);
        // The BMI column read through getValue must match getBMI for the same saved goal.
        assertEquals(weight.getBMI(GoalDao.getGoal()), weight.getValue(Weight.COL_BMI), 0.001);
    }

    /**
     * Wraps the checked exception in an IllegalStateException, so test methods need no throws
     * clause.
     */
    private void forgetCachedGoalsQuietly() {
        try {
            forgetCachedGoals();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
