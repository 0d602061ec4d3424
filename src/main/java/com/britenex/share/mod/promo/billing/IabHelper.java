/*
 * Wraps the billing service in steps that need this order: startSetup creates the service, after
 * which queryInventory and launchPurchaseFlow may use it; handleActivityResult closes a purchase
 * started by launchPurchaseFlow. One purchase at a time is tracked through pendingRequest and
 * pendingListener, and the listener field is cleared before the listener is told.
 */
package com.britenex.share.mod.promo.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * The app's helper over the Play billing service (in-app items, API 3): setup, the owned items and
 * the purchase flow, whose result comes back through handleActivityResult.
 */
public class IabHelper {
    static final int API = 3;
    private final String packageName;
    private IInAppBillingService service;
    private boolean debug;
    /**
     * -1 until a flow starts; the request code handleActivityResult must match.
     */
    private int pendingRequest = -1;
    private PurchaseListener pendingListener;

    public IabHelper(Context context, String base64PublicKey) {
        packageName = context.getPackageName();
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(SetupListener listener) {
        service = new IInAppBillingService();
        // Response 0 means in-app items are supported for API 3; any other code is passed on
        // unchanged to the listener.
        int r = service.isBillingSupported(API, packageName, "inapp");
        if (debug) Log.d("IabHelper", "setup: " + r);
        listener.onSetupFinished(r, r == 0 ? "Setup successful." : "Billing service unavailable on device.");
    }

    /** The owned items; a null answer means the service could not be asked. */
    public InventoryResult queryInventory() {
        Bundle b = service.getPurchases(API, packageName, "inapp", null);
        // A non-zero code gives null, which callers read as a failed query, not as owning nothing.
        if (b.getInt("RESPONSE_CODE") != 0) return null;
        InventoryResult inv = new InventoryResult();
        for (String json : b.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            try {
                Purchase p = new Purchase(json);
                // Keyed by sku, so a later entry with the same sku replaces an earlier one.
                inv.purchases.put(p.getSku(), p);
            } catch (Exception e) {
                // A malformed entry is logged and skipped, so the remaining purchases are still
                // listed.
                Log.e("IabHelper", "bad purchase data: " + json);
            }
        }
        return inv;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String payload) {
        Bundle b = service.getBuyIntent(API, packageName, sku, "inapp", payload);
        int r = b.getInt("RESPONSE_CODE");
        PendingIntent buyIntent = b.getParcelable("BUY_INTENT");
        // A non-zero code or a missing intent ends the flow at once; the listener gets that code
        // and a null purchase, and nothing is left pending.
        if (r != 0 || buyIntent == null) {
            listener.onPurchaseFinished(r, "Unable to buy item", null);
            return;
        }
        // Remembered so the activity's result can be matched later in handleActivityResult.
        pendingRequest = requestCode;
        pendingListener = listener;
        try {
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            pendingListener = null;
            // A launch failure is reported as code 6 with the exception's message; with the
            // listener cleared, a stray later result will not match.
            listener.onPurchaseFinished(6, e.getMessage(), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other requests or when nothing is pending, so the caller can handle
        // such results itself.
        if (requestCode != pendingRequest || pendingListener == null) return false;
        PurchaseListener l = pendingListener;
        // Cleared before the callback, so a repeated result for the same request is ignored.
        pendingListener = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            // Only RESULT_OK with purchase data counts as success; anything else is code 1, and
            // unparsable json is code 6.
            if (resultCode == Activity.RESULT_OK && json != null) l.onPurchaseFinished(0, "Success", new Purchase(json));
            else l.onPurchaseFinished(1, "User canceled", null);
        } catch (Exception e) {
            l.onPurchaseFinished(6, "Bad purchase data", null);
        }
        return true;
    }
}
