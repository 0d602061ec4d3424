package com.britenex.share.mod.pref;

import android.view.View;

/** Asks to link (40) or, when linked, to unlink (41). */
class QuizletClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	QuizletClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showDialog(owner.quizletToken != null && owner.quizletToken.length() > 0 ? 41 : 40);
	}
}
