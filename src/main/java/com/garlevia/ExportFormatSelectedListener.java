/*
 * Spinner counterpart of the format dialog. Each selection writes its position to formatIndex,
 * which indexes ExportDialogs.fileExtensions and picks the upload MIME type.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class ExportFormatSelectedListener implements AdapterView.OnItemSelectedListener {
    final PrefExport1 exportPrefs;
    
    ExportFormatSelectedListener(PrefExport1 exportPrefs) {
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int formatIndex, final long id) {
        this.exportPrefs.formatIndex = formatIndex;
    }
    
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
