package com.britenex.share.mod.promo.billing;

/**
 * Value holder for a sku string; InventoryResult builds one only for owned skus.
 */
public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
