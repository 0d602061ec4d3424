/*
 * Opens the settings icon picker from a preference click, but only when there are selected icon
 * ids to choose from.
 */
package com.garlevia;

import android.preference.Preference;
import android.widget.Toast;

class DefaultGroupClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settings;

	DefaultGroupClickListener(SettingsFragment s) {
		settings = s;
	}

    @Override
    public boolean onPreferenceClick(Preference preference) {
    	// A null or empty selectedIds list leaves nothing to pick, so a long toast is shown
    	// instead; either way true marks the click as handled.
    	if (settings.dataHelper.selectedIds == null
    			|| settings.dataHelper.selectedIds.size() == 0)
    	    Toast.makeText(settings.activity, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
    	else
    		settings.showIconPicker();
        return true;
    }
}
