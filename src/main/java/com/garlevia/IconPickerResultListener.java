/*
 * Receives the icon chosen in the picker opened by SettingsFragment.showIconPicker.
 */
package com.garlevia;

import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

class IconPickerResultListener implements ListItemListener {
    final SettingsFragment settings;

    IconPickerResultListener(SettingsFragment s) {
        settings = s;
    }

    @Override
    public void onIconSelected(IconPickerDialog dialog, int selectedId) {
        // The in-memory default is updated first, then saved under the same key as the preference
        // that opened the picker; commit writes synchronously.
        settings.dataHelper.defaultGroupId = selectedId;
        settings.prefsEditor.putInt("default_groupid", selectedId);
        settings.prefsEditor.commit();
    }
}
