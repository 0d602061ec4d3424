/*
 * Positive-button handler that sets the backup manager's skip-auto-backup flag and then opens the
 * top list screen through IntentLauncher.startListTop. Only the positive button is handled.
 */
package com.garlevia;

import com.garlevia.data.IntentLauncher;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class BackupOverwriteCallback extends ButtonCallback {
    final PrefBackupLocal11 localPrefs;
    
    BackupOverwriteCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onPositive(final MaterialDialog dialog) {
        this.localPrefs.backupManager.setSkipAutoBackup(true);
        IntentLauncher.startListTop(this.localPrefs);
    }
}
