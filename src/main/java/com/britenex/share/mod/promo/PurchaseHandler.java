/*
 * Purchase flow listener that copies the response code and message onto the screen, stores the
 * purchase on success and then tells the screen.
 */
package com.britenex.share.mod.promo;

import android.content.Context;
import android.preference.PreferenceManager;

import com.britenex.share.mod.promo.billing.Purchase;
import com.britenex.share.mod.promo.billing.PurchaseListener;

/** Takes the purchase flow's result; an owned sku is kept where AdLicenseManager reads it. */
class PurchaseHandler implements PurchaseListener {
    final ViewUpgrade10 activity;

    PurchaseHandler(ViewUpgrade10 activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(int response, String message, Purchase purchase) {
        activity.responseCode = response;
        activity.responseMessage = message;
        // Only response 0 stores; IabHelper passes a null purchase with every other code, which
        // save could not handle.
        if (response == 0) save(activity, purchase);
        // Called on every outcome, after the code and message are set, so the screen can read
        // them.
        activity.onPurchaseFinished(purchase);
    }

    /**
     * Writes sku, time and state under the key_iab_*1 keys in default preferences; also used by
     * InventoryHandler. Needs a non-null purchase.
     */
    static void save(Context context, Purchase purchase) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("key_iab_sku1", purchase.getSku())
                .putLong("key_iab_time1", purchase.getPurchaseTime())
                .putInt("key_iab_stat1", purchase.getPurchaseState())
                .commit();
    }
}
