package com.garlevia;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Dialog callback that starts the restore.
 */
class BackupPositiveCallback extends n {
    final PrefBackupLocal11 localPrefs;
    
    BackupPositiveCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void b(final h dialog) {
        this.localPrefs.startRestore();
    }
}
