package com.garlevia;

import android.view.View;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.q;

/**
 * Forwards the chosen dialog index to onOptionSelected on the backup screen.
 */
class BackupItemSelectCallback implements q {
    final PrefBackupLocal11 localPrefs;
    
    BackupItemSelectCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void a(final h dialog, final View view, final int which, final CharSequence text) {
        this.localPrefs.onOptionSelected(which);
    }
}
