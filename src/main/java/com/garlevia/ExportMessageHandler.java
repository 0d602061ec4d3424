/*
 * Receives export results on the UI thread: the file-writing thread posts 1 and the upload thread
 * posts 2. Message 1 routes the written file by exportTarget: target 0 only shows the result text,
 * target 1 attaches the file to an email, and target 2 passes it on through runExportInBackground.
 * Message 2 reports success or the error code. defaultRequestCode carries the numeric result and
 * unknownLabel its text.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlevia.data.ExportDialogs;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.mail.EmailSender;

import java.io.File;

class ExportMessageHandler extends Handler {
    final PrefExport1 exportPrefs;
    
    ExportMessageHandler(PrefExport1 exportPrefs) {
        super();
        this.exportPrefs = exportPrefs;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // The progress dialog is dismissed for every message, whatever its code.
        this.exportPrefs.progressDialog.dismiss();
        switch (message.what) {
            case 1: {
                // At this point unknownLabel holds either the success text or the writer's
                // "Failed!" text, so target 0 shows whichever applies.
                if (this.exportPrefs.exportTarget == 0) {
                    Toast.makeText(this.exportPrefs, this.exportPrefs.unknownLabel, Toast.LENGTH_LONG).show();
                    break;
                }
                if (this.exportPrefs.exportTarget == 1) {
                    // The file is rebuilt from MyApp.exportDir and the exportPath set by the
                    // writing thread. If it is not a file, the stored text is shown instead of
                    // sending mail.
                    final File file = new File(MyApp.exportDir, this.exportPrefs.exportPath);
                    if (file != null && file.isFile()) {
                        // The subject and body use the title for the exported source type, and the
                        // body adds a pointer to the attachment.
                        new EmailSender(this.exportPrefs).send(ExportDialogs.exportTitles[this.exportPrefs.sourceType], ExportDialogs.exportTitles[this.exportPrefs.sourceType] + "\nSee the attachment for more detail", file);
                        break;
                    }
                    Toast.makeText(this.exportPrefs, this.exportPrefs.unknownLabel, Toast.LENGTH_LONG).show();
                    break;
                }
                else {
                    if (this.exportPrefs.exportTarget == 2) {
                        final File uploadFile = new File(MyApp.exportDir, this.exportPrefs.exportPath);
                        // The upload step starts only when the written file exists. Otherwise the
                        // stored text is shown.
                        if (uploadFile.isFile()) {
                            this.exportPrefs.runExportInBackground();
                            break;
                        }
                        Toast.makeText(this.exportPrefs, this.exportPrefs.unknownLabel, Toast.LENGTH_LONG).show();
                        break;
                    }
                    break;
                }
            }
            case 2: {
                // Code 0 means success. Any other code produces a toast such as "Export
                // failed.\n7/<message>".
                final String s = this.exportPrefs.defaultRequestCode == 0 ? this.exportPrefs.getString(R.string.share_m_exp1_gdoc_success)
                        : "Export failed.\n" + this.exportPrefs.defaultRequestCode + "/" + this.exportPrefs.unknownLabel;
                Toast.makeText(this.exportPrefs, s, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
