package com.britenex.share.mod.pref;

import android.view.View;

/** Asks to link (50) or, when linked, to unlink (51). */
class CramClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	CramClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showDialog(owner.cramToken != null && owner.cramToken.length() > 0 ? 51 : 50);
	}
}
