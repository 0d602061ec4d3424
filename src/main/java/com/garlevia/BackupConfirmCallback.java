package com.garlevia;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Dialog callback that starts deleting the selected backup.
 */
class BackupConfirmCallback extends n {
    final PrefBackupLocal11 localPrefs;
    
    BackupConfirmCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void b(final h dialog) {
        this.localPrefs.startDeleteBackup();
    }
}
