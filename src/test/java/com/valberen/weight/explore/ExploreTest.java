package com.valberen.weight.explore;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.PolicyCnActivity;
import com.valberen.weight.activity.ResourceActivity;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.widget.bottomnavigation.AHBottomNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Explore tab's own rows (rate, resources, the CN WeChat and TW Line community rows) and the CN
 * privacy policy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void rateAndResourcesRows() throws Exception {
        DashboardActivity dashboard = explore();
        assertEquals(View.GONE, dashboard.findViewById(R.id.wechat_layout).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.line_layout).getVisibility());

        dashboard.findViewById(R.id.rate_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + dashboard.getPackageName(), rate.getDataString());

        dashboard.findViewById(R.id.resource_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void communityRowsFollowTheCountry() throws Exception {
        Locale.setDefault(Locale.CHINA);
        DashboardActivity dashboard = explore();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.wechat_layout).getVisibility());
        dashboard.findViewById(R.id.wechat_layout).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ExampleAccount", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Locale.setDefault(Locale.TAIWAN);
        dashboard = explore();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.line_layout).getVisibility());
        dashboard.findViewById(R.id.line_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dashboard).getNextStartedActivity().getDataString().startsWith("http://line.me/"));
    }

    @Test
    public void privacyPolicyAndUserAgreement() {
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
        for (Class<?> dao : new Class<?>[]{GoalDao.class, GoalDB.class}) {
            for (Field field : dao.getDeclaredFields()) {
                if (field.getType() == Goal.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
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
        ShadowLooper.idleMainLooper();
        return dashboard;
    }
}
