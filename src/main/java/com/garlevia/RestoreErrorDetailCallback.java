/*
 * Positive-button handler that opens a text dialog headed "Restore error detail", filled from the
 * screen's statusMessage field.
 */
package com.garlevia;

import com.britenex.share.utils.DialogUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class RestoreErrorDetailCallback extends ButtonCallback {
    final PrefBackupLocal11 localPrefs;
    
    RestoreErrorDetailCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onPositive(final MaterialDialog dialog) {
        DialogUtils.showText(this.localPrefs, "Restore error detail:\n\n" + this.localPrefs.statusMessage);
    }
}
