/*
 * Drives DietPlanActivity through the Ui helper in two modes. Given a PARAM_ID code, it shows a
 * purchasable plan whose first recipe is written beforehand under guide/recipes/premium/<code>.
 * Without a code, it is reached from DietActuraPlanActivity as the plan builder. Purchases are
 * recorded with BillingHelper.addPurchase before the screen opens and are checked through
 * PurchaseStorage under the lower-case product id, while the screen uses the upper-case code. The
 * builder tests walk from goal setup to the build button, the guide row and the action bar's Save.
 */
package com.valberen.weight.diet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.DietActuraPlanActivity;
import com.valberen.weight.activity.DietPlanActivity;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.PurchaseStorage;
import com.valberen.weight.util.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without a plan code the screen builds a diet plan: goal setup, calorie estimate, food-group
 * guide and plan definition.
 * A purchasable diet plan: its recipes are listed, but one opens only once the store reports the
 * plan as bought. The store stand-in reports nothing bought unless the test records a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlanPurchaseTest {
    /**
     * Holds the screens opened during a test so that closeScreens can close them all afterwards.
     */
    private final Ui ui = new Ui();

    @After
    public void closeScreens() {
        ui.close();
    }

    private DietPlanActivity openPlan(String code) {
        // The recipe is stored as Base64 of a JSON object, and the list shows the name taken from
        // it.
        String recipe = Base64.encodeToString("{\"name\":\"Green smoothie\"}".getBytes(), Base64.DEFAULT);
        // Written before the screen opens, so the first load already finds it.
        FirebaseUtil.buildRef("guide/recipes/premium/" + code + "/r1").setValue(recipe);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DietPlanActivity.class).putExtra("PARAM_ID", code);
        DietPlanActivity plan = ui.open(DietPlanActivity.class, intent);
        // Lets the posted loading work finish before the rows are counted.
        Ui.idle(0);
        return plan;
    }

    private static ListView recipes(DietPlanActivity plan) {
        // The list is found by its type inside the container, not by an id.
        return Ui.find(plan.findViewById(R.id.container), ListView.class);
    }

    @Test
    public void unpaidPlanKeepsItsRecipesLocked() {
        DietPlanActivity plan = openPlan("PLAN7DAY");
        // Its own recipe, then the plan's two shipped ones (assets/firebase).
        assertEquals(3, recipes(plan).getCount());
        assertEquals("Green smoothie", recipes(plan).getItemAtPosition(0));
        // The payment button stays visible while the plan is unpaid.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.btn_payment).getVisibility());

        Ui.tapRow(recipes(plan), 0);
        // Tapping a recipe of an unpaid plan starts no screen.
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertFalse(PurchaseStorage.isPurchased(plan, "plan7day", false));
    }

    @Test
    public void boughtPlanOpensItsRecipes() {
        // Recorded before the screen opens, so the plan counts as bought from its first check.
        BillingHelper.addPurchase("plan14day");
        DietPlanActivity plan = openPlan("PLAN14DAY");
        assertTrue(PurchaseStorage.isPurchased(plan, "plan14day", false));

        Ui.tapRow(recipes(plan), 0);
        Intent opened = shadowOf(plan).getNextStartedActivity();
        assertEquals(CommentFragmentActivity.class.getName(), opened.getComponent().getClassName());
        // The started screen gets the recipe key r1 as PARAM_PATH and the plan code as PARAM_CID.
        assertEquals("r1", opened.getStringExtra("PARAM_PATH"));
        assertEquals("PLAN14DAY", opened.getStringExtra("PARAM_CID"));
    }

    /** Diet tracking with no plan yet -> OK: the builder opens at the goal setup. */
    private DietPlanActivity openBuilder() throws Exception {
        Goal goal = new Goal();  // the start's goal setup leaves one
        goal.setDateTarget(20991231);
        goal.save();
        DietActuraPlanActivity track = ui.open(DietActuraPlanActivity.class);
        // With no plan yet, the plan row shows a dialog; confirming it starts the builder, which
        // openStarted then creates from the started intent.
        Ui.click(track.findViewById(R.id.pl_plan));
        Ui.click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        DietPlanActivity builder = (DietPlanActivity) ui.openStarted(track);
        assertFalse(builder.isFinishing());
        assertNotNull(builder.findViewById(R.id.title_setup));
        // The builder mode shows no payment button.
        assertEquals(View.GONE, builder.findViewById(R.id.btn_payment).getVisibility());
        // Confirming the goal setup leaves the builder at the step the tests continue from.
        Ui.click(builder.findViewById(R.id.btn_ok));
        return builder;
    }

    @Test
    public void buildButtonOpensThePlanDefinition() throws Exception {
        DietPlanActivity builder = openBuilder();
        // The build button appears once the goal setup is confirmed.
        assertEquals(View.VISIBLE, builder.findViewById(R.id.btn_build).getVisibility());

        Ui.click(builder.findViewById(R.id.btn_build));
        assertNotNull(builder.findViewById(R.id.plan_title));
        // Once the plan definition is shown, the build button is gone from the view tree, not just
        // hidden.
        assertNull(builder.findViewById(R.id.btn_build));
    }

    @Test
    public void guideRowShowsTheFoodGroups() throws Exception {
        DietPlanActivity builder = openBuilder();
        Ui.click(builder.findViewById(R.id.pl_guild));
        TextView grains = builder.findViewById(R.id.grans_value);
        // The grains amount is shown with the ounces unit at its end.
        assertTrue(grains.getText().toString().endsWith(builder.getString(R.string.ounces)));
    }

    /** The action bar's only item, Save. */
    private static MenuItemImpl saveAction(DietPlanActivity builder) {
        Ui.idle(0);
        // Idling first lets the menu be inflated; item 0 is cast to MenuItemImpl for isVisible and
        // invoke.
        return (MenuItemImpl) Ui.find(builder.getWindow().getDecorView(), Toolbar.class).getMenu().getItem(0);
    }

    @Test
    public void actionBarSaveStoresTheDefinedPlan() throws Exception {
        DietPlanActivity builder = openBuilder();
        // Save stays hidden until the plan definition is shown.
        assertFalse(saveAction(builder).isVisible());
        Ui.click(builder.findViewById(R.id.btn_build));
        assertTrue(saveAction(builder).isVisible());

        saveAction(builder).invoke();
        // Saving an empty form shows the invalid-data toast and stores no plan.
        assertEquals(builder.getString(R.string.msg_invalid_data), ShadowToast.getTextOfLatestToast());
        assertTrue(DietDB.getDietPlans().isEmpty());

        ((EditText) builder.findViewById(R.id.plan_title)).setText("Lean start");
        // The day count is set through the number entry that opens on the days field.
        Ui.click(builder.findViewById(R.id.plan_days));
        Ui.enterNumber(builder, "3");
        ((CheckBox) builder.findViewById(R.id.breakfast)).setChecked(true);
        ((CheckBox) builder.findViewById(R.id.dinner)).setChecked(true);
        saveAction(builder).invoke();
        Ui.idle(0);

        DietPlan plan = DietDB.getDietPlans().get(0);
        assertEquals(1, DietDB.getDietPlans().size());
        assertEquals("Lean start", plan.getName());
        assertEquals(3, plan.getDays());
        // The meals are stored as 1/0 flags in the order breakfast, lunch, dinner, snack, so
        // checking breakfast and dinner gives "1 0 1 0".
        assertEquals("1 0 1 0", plan.getBreakfast() + " " + plan.getLunch() + " " + plan.getDinner() + " " + plan.getSnack());
        // After a successful save, the detail and start buttons appear.
        assertEquals(View.VISIBLE, builder.findViewById(R.id.btn_detail).getVisibility());
        assertEquals(View.VISIBLE, builder.findViewById(R.id.btn_do).getVisibility());
    }
}
