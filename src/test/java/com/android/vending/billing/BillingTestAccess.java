package com.android.vending.billing;

/** Test-only switch of the billing stand-in: marks a sku as paid (owned), or clears it. */
public class BillingTestAccess {
    public static void setPaid(String sku, boolean paid) {
        if (paid) IInAppBillingService.owned.add(sku);
        else IInAppBillingService.owned.remove(sku);
    }
}
