package com.britenex.share.mod.promo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zensaro.share.ShareActions;

/** "Write to dev" of the billing error dialog: a mail that carries the billing error. */
class ValidationHandler extends MaterialDialog.ButtonCallback {
    final ViewUpgrade10 activity;

    ValidationHandler(ViewUpgrade10 activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.startActivity(ShareActions.composeFeedbackEmail(activity,
                "Upgrade: billing problem " + activity.responseCode + ". " + activity.responseMessage));
    }
}
