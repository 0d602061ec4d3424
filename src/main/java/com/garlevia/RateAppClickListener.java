package com.garlevia;

import android.preference.Preference;

    class RateAppClickListener implements Preference.OnPreferenceClickListener {
        final SettingsFragment owner;

        RateAppClickListener(SettingsFragment s) {
            owner = s;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Consumes the click with no action, so no default handling follows.
            return true;
        }
    }
