/*
 * Dialog click handler that starts the import through startImportAll, whichever button was
 * pressed.
 */
package com.garlevia;

import android.content.DialogInterface;

class ImportDialogListener implements DialogInterface.OnClickListener {
    final PrefImportFile importPrefs;
    
    ImportDialogListener(PrefImportFile importPrefs) {
        this.importPrefs = importPrefs;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.importPrefs.startImportAll();
    }
}
