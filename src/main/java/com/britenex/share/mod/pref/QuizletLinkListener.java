package com.britenex.share.mod.pref;

import android.content.DialogInterface;
import android.widget.Toast;

/** Quizlet sign-in needs its server, which this app has no access to. */
class QuizletLinkListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	QuizletLinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(owner, "Quizlet: sign-in not available", Toast.LENGTH_SHORT).show();
	}
}
