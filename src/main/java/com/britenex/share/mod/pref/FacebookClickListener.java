package com.britenex.share.mod.pref;

import android.view.View;
import android.widget.Toast;

/** Facebook sign-in is not offered by this app. */
class FacebookClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	FacebookClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		Toast.makeText(owner, "Facebook: sign-in not available", Toast.LENGTH_SHORT).show();
	}
}
