/*
 * Dialog handler that blanks the owner's Quizlet token and user, clears both stored keys, then
 * refreshes the Quizlet status.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

/** Forgets the stored Quizlet token and user. */
class QuizletUnlinkListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	QuizletUnlinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty token makes QuizletClickListener pick link dialog 40.
		owner.quizletToken = "";
		owner.quizletUser = "";
		owner.prefsEditor.putString("key_quizlet_auth_token", "").putString("quizlet_user", "").commit();
		owner.updateQuizletStatus();
	}
}
