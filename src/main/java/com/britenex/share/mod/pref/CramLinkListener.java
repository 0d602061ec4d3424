package com.britenex.share.mod.pref;

import android.content.DialogInterface;
import android.widget.Toast;

/** Cram sign-in needs its server, which this app has no access to. */
class CramLinkListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	CramLinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(owner, "Cram: sign-in not available", Toast.LENGTH_SHORT).show();
	}
}
