/*
 * License listener that only keeps a reference to its ad manager and declares no methods of its
 * own.
 */
package com.britenex.share.mod.promo;

import com.britenex.share.mod.promo.license.LicenseListener;

class AdLicenseListener implements LicenseListener {
    final AdLicenseManager adManager;

    AdLicenseListener(AdLicenseManager manager) {
        adManager = manager;
    }

}
