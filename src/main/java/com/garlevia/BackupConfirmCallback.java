/*
 * Positive-button handler for a dialog on the backup screen. Confirming starts deletion of the
 * selected backup through startDeleteBackup, and only the positive button is handled here.
 */
package com.garlevia;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class BackupConfirmCallback extends ButtonCallback {
    final PrefBackupLocal11 localPrefs;
    
    BackupConfirmCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onPositive(final MaterialDialog dialog) {
        this.localPrefs.startDeleteBackup();
    }
}
