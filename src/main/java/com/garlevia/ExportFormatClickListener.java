/*
 * Stores the position picked in the export format dialog as formatIndex. That index later selects
 * the file extension and the upload MIME type.
 */
package com.garlevia;

import android.content.DialogInterface;

class ExportFormatClickListener implements DialogInterface.OnClickListener {
    final PrefExport1 exportPrefs;
    
    ExportFormatClickListener(PrefExport1 exportPrefs) {
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int formatIndex) {
        this.exportPrefs.formatIndex = formatIndex;
    }
}
