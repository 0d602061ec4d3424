package com.britenex.share.mod.pref;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.GoogleSignIn;

/** Signs in to Google and keeps the refresh token it hands back. */
class GoogleLinkListener extends MaterialDialog.ButtonCallback {
	final PrefAccounts owner;

	GoogleLinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onPositive(MaterialDialog dialog) {
		GoogleSignIn signIn = new GoogleSignIn();
		signIn.signIn();
		owner.googleToken = signIn.refreshToken;
		owner.prefsEditor.putString("key_googleo_refr_token", owner.googleToken).commit();
		owner.updateGoogleStatus();
	}
}
