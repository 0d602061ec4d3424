package com.google.android.vending.licensing;

/** Stand-in for Google Play licensing (LVL): the callback the checker answers through. */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
