/*
 * Digit-key click handler that hands the clicked view's id to the activity, which maps it to a
 * digit and appends it.
 */
package com.britenex.share.mod.passcode;

import android.view.View;

final class KeyClickListener implements View.OnClickListener {
    final PasscodeActivity passcodeActivity;

    KeyClickListener(PasscodeActivity activity) {
	    passcodeActivity = activity;
    }

    @Override
    public void onClick(View view) {
		passcodeActivity.appendKey(view.getId());
    }
}
