package com.britenex.share.mod.pref;

import android.view.View;

/** Asks to link (30) or, when linked, to unlink (31). */
class DropboxClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	DropboxClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showDialog(owner.dropboxActive && owner.dropboxApi.linked ? 31 : 30);
	}
}
