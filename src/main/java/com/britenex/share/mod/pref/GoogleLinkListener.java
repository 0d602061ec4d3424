package com.britenex.share.mod.pref;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

/** Google sign-in is a stand-in that grants nothing here. */
class GoogleLinkListener extends MaterialDialog.ButtonCallback {
	final PrefAccounts owner;

	GoogleLinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void b(MaterialDialog dialog) {
		Toast.makeText(owner, "Google: sign-in not available", Toast.LENGTH_SHORT).show();
	}
}
