/*
 * Opens the local backup screen with a backup mode extra of 1 when the preference is clicked.
 * Returning false leaves the click to the preference's default handling.
 */
package com.garlevia;

import android.content.Intent;
import android.preference.Preference;

class DataTransferDemoClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	DataTransferDemoClickListener(SettingsFragment s) {
		settings = s;
	}

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(settings.activity, PrefBackupLocal11.class);
        i.putExtra("mExtraBackupMode", 1);
        settings.startActivity(i);
        return false;
    }
}
