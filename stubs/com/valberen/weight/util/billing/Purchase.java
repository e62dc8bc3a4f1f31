// Stand-in for the Play in-app billing helper's purchase record (see BillingHelper).
package com.valberen.weight.util.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
