package com.britenex.share.mod.promo;

import android.view.View;

/**
 * Tap handler that forwards each click to the screen's handleButtonClick, which decides what to
 * do.
 */
class UpgradeClickHandler implements View.OnClickListener {
    final ViewUpgrade10 activity;

    UpgradeClickHandler(ViewUpgrade10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleButtonClick();
    }
}
