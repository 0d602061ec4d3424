package com.britenex.share.mod.promo.billing;

import java.util.HashMap;
import java.util.Map;

/** The purchases the billing service reports as owned, by sku. */
public class InventoryResult {
    final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return purchases.containsKey(sku) ? new SkuDetails(sku) : null;
    }
}
