// Stand-in for the Play in-app billing helper (IAB v3 helper over Google Play Billing, which
// can't be reached here): setup succeeds, the inventory holds only what a test's own addPurchase
// call put there, and a purchase flow can't be completed, so everything answers unpaid.
package com.valberen.weight.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryReceived(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    private static final Set<String> owned = new HashSet<>();
    private boolean disposed;

    /**
     * The context and public key are ignored, so no purchase signature is verified.
     */
    public BillingHelper(Context context, String publicKey) {
    }

    /** The store's record of a bought item; only tests call this. */
    public static void addPurchase(String sku) {
        owned.add(sku);
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new BillingResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(InventoryListener listener) {
        listener.onInventoryReceived(new BillingResult(!disposed, "Inventory"), new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener,
                                   String payload) throws BillingException {
        if (disposed) {
            throw new BillingException("Billing helper was disposed of.");
        }
        listener.onPurchaseFinished(new BillingResult(false, "Google Play is not available."), new Purchase(sku));
    }

    /**
     * Always false, because no purchase activity is ever started; the Play helper returns true for
     * its own request code and completes the purchase there.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
