package com.valberen.weight.diet;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.DietPlanActivity;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.log.Ui;
import com.valberen.weight.util.PurchaseStorage;
import com.valberen.weight.util.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A purchasable diet plan: its recipes are listed, but one opens only once the store reports the
 * plan as bought. The store stand-in reports nothing bought unless the test records a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlanPurchaseTest {
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    private DietPlanActivity openPlan(String code) {
        String recipe = Base64.encodeToString("{\"name\":\"Green smoothie\"}".getBytes(), Base64.DEFAULT);
        FirebaseUtil.buildRef("guide/recipes/premium/" + code + "/r1").setValue(recipe);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietPlanActivity.class).putExtra("PARAM_ID", code);
        DietPlanActivity plan = ui.open(DietPlanActivity.class, intent);
        Ui.idle(0);
        return plan;
    }

    private static ListView recipes(DietPlanActivity plan) {
        return Ui.find(plan.findViewById(R.id.container), ListView.class);
    }

    @Test
    public void unpaidPlanKeepsItsRecipesLocked() {
        DietPlanActivity plan = openPlan("PLAN7DAY");
        // Its own recipe, then the plan's two shipped ones (assets/firebase).
        assertEquals(3, recipes(plan).getCount());
        assertEquals("Green smoothie", recipes(plan).getItemAtPosition(0));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.btn_payment).getVisibility());

        Ui.tapRow(recipes(plan), 0);
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertFalse(PurchaseStorage.isPurchased(plan, "plan7day", false));
    }

    @Test
    public void boughtPlanOpensItsRecipes() {
        BillingHelper.addPurchase("plan14day");
        DietPlanActivity plan = openPlan("PLAN14DAY");
        assertTrue(PurchaseStorage.isPurchased(plan, "plan14day", false));

        Ui.tapRow(recipes(plan), 0);
        Intent opened = shadowOf(plan).getNextStartedActivity();
        assertEquals(CommentFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("r1", opened.getStringExtra("PARAM_PATH"));
        assertEquals("PLAN14DAY", opened.getStringExtra("PARAM_CID"));
    }
}
