// Stand-in for the Play in-app billing helper's inventory (see BillingHelper).
package com.valberen.weight.util.billing;

import java.util.Set;

public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = owned;
    }

    public Purchase getPurchase(String sku) {
        return owned.contains(sku) ? new Purchase(sku) : null;
    }

    public String getSkuDetails(String sku) {
        return owned.contains(sku) ? sku : null;
    }
}
