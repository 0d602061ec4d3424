/*
 * Click handler that opens managed dialog 1 on the import screen and holds nothing but the screen
 * reference.
 */
package com.garlevia;

import android.view.View;

class ImportShowDialogListener implements View.OnClickListener {
    final PrefImportFile importPrefs;
    
    ImportShowDialogListener(PrefImportFile importPrefs) {
        this.importPrefs = importPrefs;
    }
    
    @Override
    public void onClick(final View view) {
        this.importPrefs.showDialog(1);
    }
}
