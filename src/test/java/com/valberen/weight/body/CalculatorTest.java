/*
 * Drives each body calculator screen under Robolectric and checks the value it shows and returns.
 * BMI, BMR and WHR are fragments hosted in CalculatorDetailActivity, named by canonical class
 * name, while body fat has its own activity. Each test fills the fields one by one through the
 * static BodyScreens helpers. While any field is empty, the result must stay "--" and Done must
 * stay hidden. The final value is compared with the formula worked by hand. assertReturned taps
 * Done, so it can only run once every field is set.
 */
package com.valberen.weight.body;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valberen.weight.R;
import com.valberen.weight.activity.BodyFatActivity;
import com.valberen.weight.activity.CalculatorDetailActivity;
import com.valberen.weight.widget.fragment.BmiCalFragment;
import com.valberen.weight.widget.fragment.BmrCalFragment;
import com.valberen.weight.widget.fragment.WhrCalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valberen.weight.body.BodyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calculators, worked for a made-up woman: each shows what its formula gives, offers Done
 * only once every field is filled, and returns the value to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private BodyScreens screens;

    @Before
    public void setUp() throws Exception {
        // A new BodyScreens for each test keeps the screens opened by one test apart from the
        // next; tearDown closes them.
        screens = new BodyScreens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * The fragment travels by its canonical class name in PARAM_FRAGMENT, so a class with no
     * canonical name would send null here.
     */
    private FragmentActivity calculator(Class<?> fragment) {
        return screens.open(CalculatorDetailActivity.class, new Intent()
                .putExtra("PARAM_FRAGMENT", fragment.getCanonicalName()).putExtra("PARAM_TITLE", "Calc"));
    }

    /**
     * Taps Done, then reads the result code and the double extra set on the activity. The extra
     * defaults to 0 when it is missing, so a missing value passes only if 0 was expected.
     */
    private static void assertReturned(Activity activity, double value) {
        tap(activity, R.id.done_layout);
        assertEquals(30001, shadowOf(activity).getResultCode());
        assertEquals(value, shadowOf(activity).getResultIntent().getDoubleExtra("PARAM_VALUE", 0), 1e-9);
    }

    @Test
    public void bmiIsWeightOverHeightSquared() {
        FragmentActivity activity = calculator(BmiCalFragment.class);
        tap(activity, R.id.weight_layout);
        typeNumber(activity, "70");
        // The height is still empty: no BMI and no Done.
        assertEquals("--", text(activity, R.id.bmi_value));
        assertEquals(View.GONE, activity.findViewById(R.id.done_layout).getVisibility());

        tap(activity, R.id.height_layout);
        typeNumber(activity, "175");
        // 70 / 1.75 = 40.0, 40.0 / 1.75 = 22.857, rounded at each step
        assertEquals("22.9", text(activity, R.id.bmi_value));
        // The returned value is the same rounded 22.9 that is shown, not the unrounded quotient.
        assertReturned(activity, 22.9);
    }

    @Test
    public void bmrIsHarrisBenedictForTheSexAndAge() {
        FragmentActivity activity = calculator(BmrCalFragment.class);
        tap(activity, R.id.weight_layout);
        typeNumber(activity, "60");
        tap(activity, R.id.height_layout);
        typeNumber(activity, "165");
        assertEquals(View.GONE, activity.findViewById(R.id.done_layout).getVisibility());

        tap(activity, R.id.birthday_layout);
        // This birthday gives the age of 30 used in the formula below.
        pickDate(day(-30, -10));
        tap(activity, R.id.gender_layout);
        choose(1);
        // woman: 655 + 9.6 * 60 + 1.8 * 165 - 4.7 * 30
        assertEquals("1387", text(activity, R.id.bmr_value));
        // Done appears only once the sex is chosen as well; this test does not tap it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done_layout).getVisibility());
    }

    @Test
    public void whrIsWaistOverHip() {
        FragmentActivity activity = calculator(WhrCalFragment.class);
        tap(activity, R.id.waist_layout);
        typeNumber(activity, "80");
        assertEquals(View.GONE, activity.findViewById(R.id.done_layout).getVisibility());
        tap(activity, R.id.hip_layout);
        typeNumber(activity, "100");
        // 80 / 100 = 0.8.
        assertEquals("0.8", text(activity, R.id.whr_value));
        assertReturned(activity, 0.8);
    }

    @Test
    public void bodyFatFromFourSkinfolds() {
        goal(day(5, 0));
        FragmentActivity activity = screens.open(BodyFatActivity.class, new Intent());
        tap(activity, R.id.abdominal_layout);
        typeNumber(activity, "25");
        tap(activity, R.id.thigh_layout);
        typeNumber(activity, "25");
        tap(activity, R.id.tricep_layout);
        typeNumber(activity, "15");
        // One fold still empty: no estimate and no Done.
        assertEquals("--", text(activity, R.id.fat_value));
        assertEquals(View.GONE, activity.findViewById(R.id.done_layout).getVisibility());

        tap(activity, R.id.suprailiac_layout);
        typeNumber(activity, "20");
        // Jackson-Pollock four sites, woman, age on the goal date (35): sum 85
        double fat = Math.round((0.29669 * 85 - 0.00043 * 85 * 85 + 0.02963 * 35 + 1.4072) * 10) / 10.0;
        // The text is the one-decimal value with a percent sign, so fat + "%" gives "24.6%" here.
        assertEquals(fat + "%", text(activity, R.id.fat_value));
        assertReturned(activity, fat);
    }
}
