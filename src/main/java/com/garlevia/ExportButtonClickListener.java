/*
 * Click handler for the export button. It calls startExport on the export screen and keeps no
 * state of its own.
 */
package com.garlevia;

import android.view.View;

class ExportButtonClickListener implements View.OnClickListener {
    final PrefExport1 exportPrefs;
    
    ExportButtonClickListener(PrefExport1 exportPrefs) {
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void onClick(final View view) {
        this.exportPrefs.startExport();
    }
}
