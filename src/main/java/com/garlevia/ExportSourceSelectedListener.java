/*
 * Spinner counterpart of the source dialog. Each selection writes its position to sourceType,
 * which indexes ExportDialogs.filePrefixes and exportTitles.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class ExportSourceSelectedListener implements AdapterView.OnItemSelectedListener {
    final PrefExport1 exportPrefs;
    
    ExportSourceSelectedListener(PrefExport1 exportPrefs) {
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int sourceType, final long id) {
        this.exportPrefs.sourceType = sourceType;
    }
    
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
