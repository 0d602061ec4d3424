/*
 * Positive-button handler that starts restoring the selected backup through startRestore. Only the
 * positive button is handled.
 */
package com.garlevia;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class BackupPositiveCallback extends ButtonCallback {
    final PrefBackupLocal11 localPrefs;
    
    BackupPositiveCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onPositive(final MaterialDialog dialog) {
        this.localPrefs.startRestore();
    }
}
