/*
 * Writes the export text to a new file in MyApp.exportDir on a worker thread. It then records a
 * result code and message on the export screen and posts message 1, so the handler can show, mail
 * or upload the file.
 */
package com.garlevia;

import android.util.Log;

import com.garlevia.data.ExportDialogs;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class ExportToSdcardThread extends Thread {
    final PrefExport1 exportPrefs;
    
    ExportToSdcardThread(PrefExport1 exportPrefs) {
        super();
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void run() {
        final String exportText = this.exportPrefs.getExportText();
        if (MyApp.debug) {
            Log.e("PrefExport", "handler:" + this.exportPrefs.exportTarget + "," + this.exportPrefs.unknownLabel);
        }
        // The name is filePrefixes[sourceType], then the formatted current time, then "." and
        // fileExtensions[formatIndex]. For example, sourceType 1 and formatIndex 0 give
        // filePrefixes[1]+stamp+"."+fileExtensions[0].
        this.exportPrefs.exportPath = ExportDialogs.filePrefixes[this.exportPrefs.sourceType] + ExportDialogs.fileDateFormat.format(System.currentTimeMillis()) + "." + ExportDialogs.fileExtensions[this.exportPrefs.formatIndex];
        final String result = FileUtils.writeText(new File(MyApp.exportDir, this.exportPrefs.exportPath), exportText, false, false);
        // writeText reports failure by returning text that starts with "Failed!" (7 characters).
        // That text becomes the message and 995 the code.
        if (result.substring(0, 7).equals("Failed!")) {
            this.exportPrefs.defaultRequestCode = 995;
            this.exportPrefs.unknownLabel = result;
        }
        else {
            this.exportPrefs.defaultRequestCode = 0;
            this.exportPrefs.unknownLabel = this.exportPrefs.getString(R.string.share_m_exp1_sdcard_success);
        }
        this.exportPrefs.handler.sendEmptyMessage(1);
    }
}
