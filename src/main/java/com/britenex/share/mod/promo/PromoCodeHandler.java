package com.britenex.share.mod.promo;

import com.afollestad.materialdialogs.MaterialDialog;

/** OK of the promo code dialog applies the typed code. */
class PromoCodeHandler extends MaterialDialog.ButtonCallback {
    final ViewUpgrade10 activity;

    PromoCodeHandler(ViewUpgrade10 activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.applyPromoCode(activity.promoCodeInput.getText().toString().trim());
    }
}
