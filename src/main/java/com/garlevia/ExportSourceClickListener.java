/*
 * Stores the position picked in the export source dialog as sourceType. That index selects the
 * file prefix and the email title used for the export.
 */
package com.garlevia;

import android.content.DialogInterface;

class ExportSourceClickListener implements DialogInterface.OnClickListener {
    final PrefExport1 exportPrefs;
    
    ExportSourceClickListener(PrefExport1 exportPrefs) {
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int sourceType) {
        this.exportPrefs.sourceType = sourceType;
    }
}
