/*
 * Starts the shared app-sharing action through the settings activity when the about preference,
 * which SettingsFragment adds in code, is clicked.
 */
package com.garlevia;

import android.preference.Preference;

import com.zensaro.share.ShareActions;

    class ShareAppClickListener implements Preference.OnPreferenceClickListener {
        final SettingsFragment owner;

        ShareAppClickListener(SettingsFragment s) {
            owner = s;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            ShareActions.shareApp(owner.activity);
            // Consumes the click, so no default handling follows.
            return true;
        }
    }
