/*
 * Starts the shared app-message action with the settings activity and fixed flags, then returns
 * false so the preference's default click handling still runs.
 */
package com.garlevia;

import android.preference.Preference;

import com.zensaro.share.ShareActions;

class ExportDefaultClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settings;

    ExportDefaultClickListener(SettingsFragment s) {
        settings = s;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShareActions.shareAppMessage(settings.activity, true, true, false, false, false);
        return false;
    }
}
