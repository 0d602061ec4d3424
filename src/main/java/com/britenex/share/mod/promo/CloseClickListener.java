/*
 * Handler for the "No. thanks" text on the detail screen; it closes the activity and does nothing
 * else.
 */
package com.britenex.share.mod.promo;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DemoDetailActivity activity;

    CloseClickListener(DemoDetailActivity activity) {
	    this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
