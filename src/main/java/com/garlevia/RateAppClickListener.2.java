package com.garlevia;

import android.preference.Preference;

import com.zensaro.share.ShareActions;

class RateAppClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment owner;
	
	RateAppClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The package name is a fixed literal, not read from the context.
		ShareActions.rateApp(owner.activity, "com.britenex.garlevia");
		return false;
	}
}
