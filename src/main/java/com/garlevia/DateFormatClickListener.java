/*
 * Shows the shared options dialog for the settings activity when the date and time format
 * preference is clicked, and returns true so the click counts as handled.
 */
package com.garlevia;

import android.preference.Preference;

import com.zensaro.share.ShareActions;

class DateFormatClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settings;

    DateFormatClickListener(SettingsFragment s) {
        settings = s;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShareActions.showOptionsDialog(settings.activity, true, false);
        return true;
    }
}
