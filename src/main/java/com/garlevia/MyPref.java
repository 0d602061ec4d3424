package com.garlevia;

import android.app.Activity;
import android.os.Bundle;

import com.garlevia.data.IntentLauncher;

/** Settings screen: hosts SettingsFragment. */
public class MyPref extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.share_settings);
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	/** Back goes to ListTop through startListTop, so it loads the changed settings and list again. */
	@Override
	public void onBackPressed() {
		IntentLauncher.startListTop(this);
		super.onBackPressed();
	}
}
