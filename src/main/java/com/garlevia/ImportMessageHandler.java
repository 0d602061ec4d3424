/*
 * Receives import screen results on the UI thread. Message 0 ends the file listing and binds the
 * adapter, and message 1 ends an import and reports the entry count; any other code is ignored.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ImportMessageHandler extends Handler {
    final PrefImportFile importPrefs;
    
    ImportMessageHandler(PrefImportFile importPrefs) {
        super();
        this.importPrefs = importPrefs;
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                // INVISIBLE rather than GONE, so the bar keeps its layout space.
                this.importPrefs.loadingBar.setVisibility(View.INVISIBLE);
                this.importPrefs.setFileAdapter();
                break;
            }
            case 1: {
                this.importPrefs.progressDialog.dismiss();
                // importState supplies the count in the toast, and the text points to the
                // [AutoExport] tag for further detail.
                Toast.makeText(this.importPrefs, this.importPrefs.importState + "entries imported." + "Check [AutoExport] tag for more detail", Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                break;
            }
        }
    }
}
