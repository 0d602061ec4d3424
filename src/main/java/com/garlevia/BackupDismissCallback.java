package com.garlevia;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Dialog callback that deletes all backups.
 */
class BackupDismissCallback extends n {
    final PrefBackupLocal11 localPrefs;
    
    BackupDismissCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void b(final h dialog) {
        this.localPrefs.startDeleteAllBackups();
    }
}
