package com.garlevia;

import android.preference.Preference;

import com.zensaro.share.ShareActions;

class ShareAppClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment owner;
	
	ShareAppClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// False reports the click as not handled, so the preference's own click behaviour still
		// applies.
		ShareActions.shareApp(owner.activity);
		return false;
	}
}
