package com.garlevia;

import com.britenex.share.utils.DialogUtils;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Shows statusMessage in a text dialog prefixed with "Restore error detail".
 */
class RestoreErrorDetailCallback extends n {
    final PrefBackupLocal11 localPrefs;
    
    RestoreErrorDetailCallback(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void b(final h dialog) {
        DialogUtils.showText(this.localPrefs, "Restore error detail:\n\n" + this.localPrefs.statusMessage);
    }
}
