/*
 * Positive-button handler for the dialog that removes every backup. Confirming calls
 * startDeleteAllBackups, and only the positive button is handled here.
 */
package com.garlevia;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class BackupDismissCallback extends ButtonCallback {
    final PrefBackupLocal11 localPrefs;
    
    BackupDismissCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onPositive(final MaterialDialog dialog) {
        this.localPrefs.startDeleteAllBackups();
    }
}
