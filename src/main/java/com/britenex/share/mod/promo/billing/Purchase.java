/*
 * Parses the purchase json once in the constructor, which throws on invalid json, and answers each
 * field from that object; a missing field comes back as an empty string or zero through the opt
 * getters rather than as an error.
 */
package com.britenex.share.mod.promo.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One purchase as the billing service reports it (its INAPP_PURCHASE_DATA json). */
public class Purchase {
    private final String json;
    private final JSONObject o;

    public Purchase(String json) throws JSONException {
        this.json = json;
        this.o = new JSONObject(json);
    }

    public String getOriginalJson() { return json; }

    public String getOrderId() { return o.optString("orderId"); }

    public String getSku() { return o.optString("productId"); }

    public long getPurchaseTime() { return o.optLong("purchaseTime"); }

    public int getPurchaseState() { return o.optInt("purchaseState"); }

    /**
     * purchaseTime is read as epoch milliseconds and formatted in the device's default time zone,
     * to the minute.
     */
    public String getPurchaseDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(getPurchaseTime()));
    }
}
