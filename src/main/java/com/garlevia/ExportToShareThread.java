/*
 * Uploads the exported file on a worker thread. It obtains an auth token if none is held, uploads
 * the file through DriveUploader with a MIME type chosen by formatIndex, copies the resulting
 * error code and message onto the export screen and posts message 2.
 */
package com.garlevia;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.upload.DriveUploader;

import java.io.File;

class ExportToShareThread extends Thread {
    final PrefExport1 exportPrefs;
    
    ExportToShareThread(PrefExport1 exportPrefs) {
        super();
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void run() {
        // The code is reset to 0 so that a run with an existing token goes straight to the upload.
        this.exportPrefs.defaultRequestCode = 0;
        // A null or empty token triggers ensureToken. A non-zero errorCode from it skips the
        // upload, but message 2 is still posted.
        if (this.exportPrefs.driveClient.authToken == null || this.exportPrefs.driveClient.authToken.length() == 0) {
            this.exportPrefs.driveClient.ensureToken();
            this.exportPrefs.defaultRequestCode = this.exportPrefs.driveClient.errorCode;
            this.exportPrefs.unknownLabel = this.exportPrefs.driveClient.errorMessage;
        }
        String s = null;
        if (this.exportPrefs.defaultRequestCode == 0) {
            this.exportPrefs.formatter = new DriveUploader(this.exportPrefs.driveClient.authToken);
            final File file = new File(MyApp.exportDir, this.exportPrefs.exportPath);
            final String name = file.getName();
            // Index 0 uploads as "text/plain" and index 1 as "text/csv". Any other index leaves
            // the type null.
            switch (this.exportPrefs.formatIndex) {
                case 0: {
                    s = "text/plain";
                    break;
                }
                case 1: {
                    s = "text/csv";
                    break;
                }
            }
            this.exportPrefs.formatter.upload(file, name, "ZensaRoPro", s);
            // The uploader's code and message replace the token result, so 0 here means the upload
            // succeeded.
            this.exportPrefs.defaultRequestCode = this.exportPrefs.formatter.errorCode;
            this.exportPrefs.unknownLabel = this.exportPrefs.formatter.errorMessage;
        }
        this.exportPrefs.handler.sendEmptyMessage(2);
    }
}
