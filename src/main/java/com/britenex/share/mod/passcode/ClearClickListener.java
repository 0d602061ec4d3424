/*
 * Click handler that forwards every click to the owning passcode activity, which empties the
 * entered passcode and its display.
 */
package com.britenex.share.mod.passcode;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final PasscodeActivity passcodeActivity;

    ClearClickListener(PasscodeActivity activity) {
	    passcodeActivity = activity;
    }

    @Override
    public void onClick(View view) {
		passcodeActivity.clearPasscode();
    }
}
