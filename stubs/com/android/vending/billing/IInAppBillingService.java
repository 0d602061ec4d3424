package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Play billing service (IInAppBillingService). There is no store here: it answers
 * unpaid - nothing is owned and every purchase ends with RESULT_ERROR. Only test code in this
 * package puts a sku into owned.
 */
public class IInAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 6;
    static final Set<String> owned = new LinkedHashSet<>();

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        for (String sku : owned)
            data.add("{\"orderId\":\"GPA.local\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                    + "\",\"purchaseTime\":0,\"purchaseState\":0}");
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return b;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_ERROR);
        return b;
    }
}
