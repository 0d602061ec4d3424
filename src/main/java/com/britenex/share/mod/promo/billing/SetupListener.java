package com.britenex.share.mod.promo.billing;

/** Told once IabHelper.startSetup has reached the billing service (response 0) or failed. */
public interface SetupListener {
    void onSetupFinished(int response, String message);
}
