/*
 * Opens the app rating action for a fixed package name through the settings activity when the
 * review preference added by SettingsFragment is clicked.
 */
package com.garlevia;

import android.preference.Preference;

import com.zensaro.share.ShareActions;

    class RateAppClickListener implements Preference.OnPreferenceClickListener {
        final SettingsFragment owner;

        RateAppClickListener(SettingsFragment s) {
            owner = s;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            ShareActions.rateApp(owner.activity, "com.britenex.garlevia");
            // Consumes the click, so no default handling follows.
            return true;
        }
    }
