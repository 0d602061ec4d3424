/*
 * Dialog confirm that copies the to, cc and subject inputs into the owner's defaults and
 * preferences, then shows them on the e-mail button.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

/** Stores the e-mail defaults typed in the dialog and shows them on the button. */
class SaveDefaultsListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	SaveDefaultsListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The inputs are read as typed, untrimmed; an empty field stores an empty string.
		owner.defaultEmailTo = owner.emailToField.getText().toString();
		owner.defaultEmailCc = owner.emailCcField.getText().toString();
		owner.defaultEmailSubject = owner.emailSubjectField.getText().toString();
		// These puts are batched on the shared editor and written together by the single commit
		// below.
		owner.prefsEditor.putString("default_email_to", owner.defaultEmailTo);
		owner.prefsEditor.putString("default_email_cc", owner.defaultEmailCc);
		owner.prefsEditor.putString("default_email_subject", owner.defaultEmailSubject);
		owner.prefsEditor.commit();
		// The label repeats the saved strings, one per line, blanks included.
		owner.emailButton.setText("Email to: " + owner.defaultEmailTo + "\nEmail cc: " + owner.defaultEmailCc
				+ "\nSubject : " + owner.defaultEmailSubject);
	}
}
