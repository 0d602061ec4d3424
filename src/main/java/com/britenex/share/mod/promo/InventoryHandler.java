/*
 * Setup listener that first passes the result on to the screen's own setupListener, then on
 * success asks the billing helper for owned items. It sets code 806 when the query fails or 8 when
 * the sku is not owned, saves an owned purchase, and reports the inventory, possibly null, to the
 * screen.
 */
package com.britenex.share.mod.promo;

import com.britenex.share.mod.promo.billing.InventoryResult;
import com.britenex.share.mod.promo.billing.Purchase;
import com.britenex.share.mod.promo.billing.SetupListener;

/** After the billing setup, looks up whether the upgrade sku is owned and reports it to the screen. */
class InventoryHandler implements SetupListener {
    final ViewUpgrade10 activity;

    InventoryHandler(ViewUpgrade10 activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(int response, String message) {
        activity.setupListener.onSetupFinished(response, message);
        // On a failed setup the inventory step is skipped and onInventoryLoaded is not called.
        if (response != 0) return;
        InventoryResult inventory = activity.iabHelper.queryInventory();
        Purchase purchase = inventory == null ? null : inventory.getPurchase(activity.skuSubject);
        if (inventory == null) {
            activity.responseCode = 806;
            activity.responseMessage = "Failed to query inventory";
        } else if (purchase == null) {
            activity.responseCode = 8;
            activity.responseMessage = "Item not owned";
        } else {
            PurchaseHandler.save(activity, purchase);
        }
        activity.onInventoryLoaded(inventory);
    }
}
