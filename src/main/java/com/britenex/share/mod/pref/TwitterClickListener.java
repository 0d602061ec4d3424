package com.britenex.share.mod.pref;

import android.view.View;
import android.widget.Toast;

/** Twitter sign-in is not offered by this app. */
class TwitterClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	TwitterClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		Toast.makeText(owner, "Twitter: sign-in not available", Toast.LENGTH_SHORT).show();
	}
}
