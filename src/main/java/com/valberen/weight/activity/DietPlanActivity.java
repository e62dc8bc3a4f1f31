/*
 * Hosts the diet plan screens in two modes chosen by the PARAM_ID extra. Without it, the payment
 * button is hidden, no billing is set up, and the flow starts at the goal setup screen. With it, a
 * DietPlanFragment for that item is shown, and the lowercased item number serves as the billing
 * SKU. A stored purchase flag gives the initial state, and billing setup then queries the
 * inventory so the payment button is hidden once the SKU is owned. Bus events arrive between
 * onStart and onStop and open premium details only when purchased. The navigator methods swap
 * fragments in the container and track the define form so the Save action shows only with it.
 */
package com.valberen.weight.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.FoodEvent;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.activity.navigator.IDietNavigator;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.EventTracker;
import com.valberen.weight.util.PurchaseStorage;
import com.valberen.weight.util.billing.BillingHelper;
import com.valberen.weight.util.billing.BillingResult;
import com.valberen.weight.util.billing.Inventory;
import com.valberen.weight.util.billing.Purchase;
import com.valberen.weight.widget.fragment.DietGuildFragment;
import com.valberen.weight.widget.fragment.DietPlanDefineDetailFragment;
import com.valberen.weight.widget.fragment.DietPlanDefineFragment;
import com.valberen.weight.widget.fragment.DietSetupFragment;
import com.valberen.weight.widget.fragment.diet.DietPlanFragment;
import com.valberen.weight.widget.fragment.recipe.RecipePremiumDetailFragment;
import com.valberen.weight.widget.headerdialog.HeaderDialogBuilder;

import de.greenrobot.event.EventBus;

public class DietPlanActivity extends BaseActivity implements IDietNavigator {
    /**
     * Read from PARAM_ID in onCreate; when it is empty, the billing fields below stay unset.
     */
    private String itemNo;
    /**
     * Lowercased itemNo, used both as the billing product id and as the key for the stored
     * purchase flag.
     */
    private String sku;
    /**
     * Starts from the stored flag and is overwritten by inventory results, purchase results or the
     * fallback in showErrorAndRefresh.
     */
    private boolean purchased = false;

    private DietPlanFragment itemFragment;

    private String TAG = "Weight";
    /**
     * Becomes true only after the inventory query was issued without throwing; startPurchase
     * refuses to run until then.
     */
    private boolean mBillingReady = false;
    private FloatingActionButton paymentButton;
    // The plan definition form on screen, or null while another screen shows.
    private DietPlanDefineFragment defineFragment;

    BillingHelper.InventoryListener mGotInventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onInventoryReceived(BillingResult result, Inventory inventory) {
            // The helper can already be null here because onStop disposes it while the async query
            // may still be pending.
            if (billingHelper == null || result.isFailure()) {
                showErrorAndRefresh(getString(R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            }

            Log.d(TAG, "hasPurchase - " + inventory.getSkuDetails(sku));

            // Ownership is simply whether the inventory holds a purchase record for this SKU, and
            // it is persisted so later failures can fall back to it.
            purchased = (inventory.getPurchase(sku) != null);
            PurchaseStorage.savePurchased(DietPlanActivity.this, sku, purchased);
            refreshPaymentButton();

        }
    };

    BillingHelper billingHelper;

    BillingHelper.PurchaseListener mPurchaseFinishedListener = new BillingHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d(TAG, "Purchase success - " + purchase.getSku().equals(sku));

            if (result.isFailure()) {
                showErrorAndRefresh(getString(R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            } else if (purchase.getSku().equals(sku)) {
                purchased = true;

                PurchaseStorage.savePurchased(DietPlanActivity.this, sku, purchased);

                refreshPaymentButton();

                //Log it
                EventTracker.track(itemNo, "PURCHASE");
            }
        }
    };


    private void openDetail(String path, String uid) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.msg_empty_msg, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CommentFragmentActivity.class);
            intent.putExtra("PARAM_FRAGMENT", RecipePremiumDetailFragment.class.getCanonicalName());
            intent.putExtra("PARAM_PATH", path);
            intent.putExtra("PARAM_CID", uid);
            startActivity(intent);
        }
    }

    /**
     * paymentButton is only assigned in item mode, so this must only be reached from the billing
     * paths that run there.
     */
    private void refreshPaymentButton() {
        if (purchased)
            paymentButton.hide();
        else
            paymentButton.show();
    }

    private void showErrorAndRefresh(String message) {
        // Falls back to the last persisted ownership, so a user who bought earlier keeps access
        // and sees no error toast when billing is unavailable.
        purchased = PurchaseStorage.isPurchased(this, sku, false);
        if (!purchased) {
            Toast.makeText(DietPlanActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        if (purchased)
            paymentButton.hide();
        else
            paymentButton.show();
    }

    private void showPremiumDialog() {
        // Confirming the dialog goes straight into the purchase flow.
        new HeaderDialogBuilder(this)
                .setColor(ContextCompat.getColor(this, R.color.primary))
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_lock_outline_white_24dp))
                .setTitle(getString(R.string.title_premium_content))
                .setMessage(getString(R.string.msg_pay_content))
                .setCancelable(true)
                .setTextColor(Color.WHITE)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPurchase();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();

    }

    /**
     * Payment Method
     */

    public void setupBilling() {
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // Whatever the outcome, refreshPaymentButton runs at the end, so the button
                // appears after setup unless the item is owned.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                    showErrorAndRefresh(getString(R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                } else {
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "In-app Billing is set up OK");

                    try {
                        billingHelper.queryInventoryAsync(mGotInventoryListener);
                        // Set after the query call returns, not when its result arrives, so a
                        // purchase can start before the inventory is known.
                        mBillingReady = true;
                    } catch (Exception exception) {
                        Log.e(TAG, "IabHelper.startSetup", exception);

                        showErrorAndRefresh(getString(R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                    }
                }
                refreshPaymentButton();
            }
        });
    }

    public void startPurchase() {
        try {

            // Blocks purchases until setup succeeded; the user gets the stored state and an error
            // toast instead.
            if (!mBillingReady) {
                //Log it
                EventTracker.track(itemNo, "TK_IN_APP_ERROR_PAY");

                showErrorAndRefresh(getString(R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            }

            //Log it
            EventTracker.track(itemNo, "PAY");

            String payload = getString(R.string.pt);

            // The result comes back through onActivityResult with request code 10001, where the
            // helper gets the first chance to consume it.
            billingHelper.launchPurchaseFlow(this, sku, 10001, mPurchaseFinishedListener, payload);

        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
            showErrorAndRefresh(getString(R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results the helper does not claim reach the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common__purchase_toolbar);

        itemNo = getParam("PARAM_ID");

        // Setup mode: no SKU, no billing, and the payment button stays hidden.
        if (TextUtils.isEmpty(itemNo)) {
            // No premium plan: build a diet plan from the calorie budget, starting at the goal setup.
            ((FloatingActionButton) findViewById(R.id.btn_payment)).hide();
            // On recreation the fragment manager restores the setup fragment, so adding it again
            // would stack a duplicate.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new DietSetupFragment()).commit();
            }
            return;
        }
        // For example, an item number "Plan01" gives the SKU "plan01".
        this.sku = itemNo.toLowerCase();

        itemFragment = new DietPlanFragment();
        itemFragment.setItemNo(itemNo);

        // commitNow attaches the plan fragment at once instead of deferring the transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, itemFragment).commitNow();

        purchased = PurchaseStorage.isPurchased(this, sku, false);

        paymentButton = (FloatingActionButton) findViewById(R.id.btn_payment);
        // Kept hidden until billing setup finishes and refreshPaymentButton decides.
        paymentButton.hide();
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });

        setupBilling();
    }

    // ==================================================
    //    Handle Events
    //
    public void onEventMainThread(ParamsEvent msg) {
        // Type 21 carries the detail path and id; both must be present, and only a purchased plan
        // opens the detail.
        if (21 == msg.getType()) {
            String path = msg.getParams().get("PARAM_PATH");
            String uid = msg.getParams().get("PARAM_CID");

            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(uid)) {
                Toast.makeText(this, R.string.msg_no_detail, Toast.LENGTH_SHORT).show();
            } else {

                if (!purchased) {
                    showPremiumDialog();
                } else {
                    openDetail(path, uid);
                }
            }
        } else if (34 == msg.getType()) {
            // Type 34 always shows the premium prompt, whatever the purchase state.
            showPremiumDialog();
        }
    }

    // The estimate screen's build button: define a new plan.
    public void onEventMainThread(FoodEvent event) {
        if (1 == event.getValue()) {
            // Value 1 starts the define form with an empty plan.
            goSetup(new DietPlan());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering first stops event handling before the activity is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
        // Disposes the helper and drops it; setup is only started from onCreate.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Shows the calorie estimate for the goal the setup screen saved.
     */
    public void doEstimate() {
        // Replaces the container directly, without going through showFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new com.valberen.weight.widget.fragment.DietEstimateFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save stores the plan definition form and shows it again for the saved plan; it is shown
        // only while that form is.
        MenuItem saveAction = menu.add("Save");
        saveAction.setIcon(R.drawable.ic_save_white);
        saveAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new define form is shown only when doSave reports success, and it is built
                // from the form's plan.
                if (defineFragment != null && defineFragment.doSave()) {
                    goSetup(defineFragment.getDietPlan());
                }
                return false;
            }
        });
        saveAction.setVisible(defineFragment != null);
        return true;
    }

    private void showFragment(androidx.fragment.app.Fragment fragment) {
        // Set before the menu is invalidated, so onCreateOptionsMenu sees which screen is coming
        // and toggles Save.
        defineFragment = (fragment instanceof DietPlanDefineFragment) ? (DietPlanDefineFragment) fragment : null;
        supportInvalidateOptionsMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    // Targets not told by the code (no caller names them): goList, showActions, goPlan.
    @Override
    public void goList(int type) {
    }

    @Override
    public void goSetup(DietPlan plan) {
        // Each call builds a fresh form, so the Save flow also reopens the saved plan this way.
        DietPlanDefineFragment fragment = new DietPlanDefineFragment();
        fragment.setDietPlan(plan);
        showFragment(fragment);
    }

    @Override
    public void goDetail(DietPlan plan) {
        DietPlanDefineDetailFragment fragment = new DietPlanDefineDetailFragment();
        fragment.setDietPlan(plan);
        showFragment(fragment);
    }

    @Override
    public void goGuild() {
        showFragment(new DietGuildFragment());
    }

    @Override
    public void showActions(int type) {
    }

    @Override
    public void goPlan(DietPlan plan) {
    }
}
