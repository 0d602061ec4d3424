package com.britenex.share.mod.promo;

import com.britenex.share.mod.promo.billing.SetupListener;

/** Records the billing setup result; a failed setup is shown as a 8xx billing-service error. */
class SetupHandler implements SetupListener {
    final ViewUpgrade10 activity;

    SetupHandler(ViewUpgrade10 activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(int response, String message) {
        activity.responseCode = response == 0 ? 0 : 800 + response;
        activity.responseMessage = message;
        activity.refreshErrorText();
    }
}
