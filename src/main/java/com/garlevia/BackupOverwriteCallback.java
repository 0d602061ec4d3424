package com.garlevia;

import com.garlevia.data.IntentLauncher;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Sets skip-auto-backup before leaving for the list screen.
 */
class BackupOverwriteCallback extends n {
    final PrefBackupLocal11 localPrefs;
    
    BackupOverwriteCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void b(final h dialog) {
        this.localPrefs.backupManager.setSkipAutoBackup(true);
        IntentLauncher.startListTop(this.localPrefs);
    }
}
