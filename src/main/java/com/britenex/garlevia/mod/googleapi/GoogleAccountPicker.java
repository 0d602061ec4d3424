package com.britenex.garlevia.mod.googleapi;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.GoogleSignIn;

/**
 * Google account sign-in of the Drive uploader: signs in, keeps the account and its token where
 * UploaderGDocs and its upload service read them, and closes.
 */
public class GoogleAccountPicker extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignIn signIn = new GoogleSignIn();
		signIn.signIn();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("google_user", signIn.accountName)
				.putString("google_pass", signIn.refreshToken).putString("key_googleo_refr_token", signIn.refreshToken).commit();
		finish();
	}
}
