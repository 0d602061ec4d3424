/*
 * List-dialog callback used on the backup screen, holding nothing but the screen reference.
 */
package com.garlevia;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;

/**
 * Forwards the chosen dialog index to handleDialogAction on the backup screen.
 */
class BackupItemSelectCallback implements ListCallback {
    final PrefBackupLocal11 localPrefs;
    
    BackupItemSelectCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onSelection(final MaterialDialog dialog, final View view, final int which, final CharSequence text) {
        // which is the zero-based position of the tapped row, so the dialog's item order must
        // match the cases handleDialogAction handles.
        this.localPrefs.handleDialogAction(which);
    }
}
