/*
 * Receives results from the backup screen's worker threads on the UI thread and maps each code to
 * a screen update. Code 0 binds the loaded list, 1 ends a backup with a toast and a reload, 2 ends
 * a restore, 3 ends a deletion and reloads, and 4 updates the progress text.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RestoreMessageHandler extends Handler {
    final PrefBackupLocal11 localPrefs;
    
    RestoreMessageHandler(PrefBackupLocal11 localPrefs) {
        super();
        this.localPrefs = localPrefs;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // INVISIBLE rather than GONE, so the bar keeps its layout space.
                this.localPrefs.progressBar.setVisibility(View.INVISIBLE);
                this.localPrefs.bindListAdapter();
                return;
            case 1:
                this.localPrefs.progressDialog.dismiss();
                Toast.makeText(this.localPrefs, this.localPrefs.statusMessage, Toast.LENGTH_LONG).show();
                this.localPrefs.loadBackupList();
                return;
            case 2:
                this.localPrefs.progressDialog.dismiss();
                // Any positive errorCode, such as 219 to 223 from the restore thread, is logged
                // and opens dialog 5. A code of 0 opens dialog 6.
                if (this.localPrefs.errorCode > 0) {
                    this.localPrefs.helper.log("Restore failed+\n" + this.localPrefs.errorCode + ". " + this.localPrefs.errorMessage + "\n");
                    this.localPrefs.showActionDialog(5);
                    return;
                }
                this.localPrefs.helper.log("Restore completed\n");
                this.localPrefs.showActionDialog(6);
                return;
            case 3:
                this.localPrefs.progressDialog.dismiss();
                this.localPrefs.loadBackupList();
                return;
            case 4:
                // Updates the progress text without dismissing the dialog, so this code can be
                // posted repeatedly while work is under way.
                this.localPrefs.progressDialog.setMessage(this.localPrefs.statusMessage);
                return;
        }
    }
}
