/*
 * Flips the activity's show-digits flag, persists it under show_passcode, syncs the checkbox and
 * redraws the entry.
 */
package com.britenex.share.mod.passcode;

import android.view.View;

final class ShowToggleListener implements View.OnClickListener {
    final PasscodeActivity passcodeActivity;

    ShowToggleListener(PasscodeActivity activity) {
	    passcodeActivity = activity;
    }

    @Override
    public void onClick(View view) {

		passcodeActivity.showPasscode = !passcodeActivity.showPasscode;

		passcodeActivity.prefsEditor.putBoolean(PasscodeActivity.PREF_PASS_SHOW, passcodeActivity.showPasscode);
		passcodeActivity.prefsEditor.commit();
		
		passcodeActivity.showCheckBox.setChecked(passcodeActivity.showPasscode);
		// The checkbox id matches no digit key, so appendKey redraws in the new style without
		// adding a digit.
		passcodeActivity.appendKey(view.getId());
    }
}
