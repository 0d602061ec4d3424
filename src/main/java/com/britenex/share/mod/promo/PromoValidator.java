/*
 * Checks a promotion code against a value built from this device's ANDROID_ID, so a code matches
 * only on the device whose id it contains. validatePromo treats null or empty input as invalid
 * with an empty message. Otherwise it compares the input with expectedCode by exact,
 * case-sensitive equality and sets a matching message.
 */
package com.britenex.share.mod.promo;

import android.content.Context;
import android.provider.Settings;

public class PromoValidator {

	public PromoResult validatePromo(Context context, String promoCode) {
		PromoResult result = new PromoResult(this);

		if ((promoCode == null) || (promoCode.length() == 0)) {
			result.valid = false;
			result.message = "";
		} else {
			result.valid = matchesDeviceCode(context, promoCode);

			if (result.valid) {
				result.message = "Promotion enabled";
			} else {
				result.message = "Promotion code invalid";
			}
		}

		return result;
	}

	private boolean matchesDeviceCode(Context context, String promoCode) {
		return promoCode.equals(this.expectedCode(context));
	}

	/**
	 * Wraps the ANDROID_ID between two fixed strings. It is rebuilt on every call, so it follows
	 * the current id.
	 */
	public String expectedCode(Context context) {
		StringBuffer code = new StringBuffer();
        code.append("p000000");
        code.append(this.androidId(context));
		code.append("d000000");
		return code.toString();
	}

    /** This device's request code (not a valid promo code): the id a promotion code is issued for. */
    public String createCode(Context context) {
        return "r" + this.androidId(context);
    }

    private String androidId(Context context) {
        // Read from Settings.Secure on each call; it is not cached.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
