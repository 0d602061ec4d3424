package com.britenex.garlevia.mod.googleapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/** Google account sign-in: a plain stand-in (Google's sign-in can't be had here); it says so and closes. */
public class GoogleAccountPicker extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Google sign-in is not available", Toast.LENGTH_LONG).show();
		finish();
	}
}
