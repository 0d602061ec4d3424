package com.britenex.share.mod.promo.billing;

/** Told how a purchase flow ended; purchase is null unless response is 0. */
public interface PurchaseListener {
    void onPurchaseFinished(int response, String message, Purchase purchase);
}
