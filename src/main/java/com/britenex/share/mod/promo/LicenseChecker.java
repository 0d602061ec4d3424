package com.britenex.share.mod.promo;

import android.content.Context;

import com.britenex.share.mod.promo.license.LicenseListener;

/** Licence status of the upgrade screen: 2 when licensed (the rules of AdLicenseManager), else 0. */
class LicenseChecker {
    private final AdLicenseManager manager;
    private int status;

    LicenseChecker(Context context, LicenseListener listener, String promoBaseDir, String licenseKey, String sku) {
        manager = new AdLicenseManager(context, null, "LicenseChecker", sku, sku);
    }

    void check() {
        manager.refreshLicense();
        status = manager.licensed ? 2 : 0;
    }

    int getStatus() {
        return status;
    }
}
