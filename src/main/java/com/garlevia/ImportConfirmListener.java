/*
 * Forwards a dialog click to the owning import screen; the dialog and the button index are
 * ignored, so any button it is attached to starts the import.
 */
package com.garlevia;

import android.content.DialogInterface;

/**
 * Runs doImport when this dialog button is pressed.
 */
class ImportConfirmListener implements DialogInterface.OnClickListener {
    final PrefImportFile importPrefs;
    
    ImportConfirmListener(PrefImportFile importPrefs) {
        this.importPrefs = importPrefs;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.importPrefs.doImport();
    }
}
