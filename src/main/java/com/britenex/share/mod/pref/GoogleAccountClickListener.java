/*
 * Tap handler that offers Google unlink when a non-empty refresh token is held, and link
 * otherwise, including when the token is null.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class GoogleAccountClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	GoogleAccountClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		if (owner.googleToken != null && owner.googleToken.length() > 0) owner.showGoogleUnlinkDialog();
		else owner.showGoogleLinkDialog();
	}
}
