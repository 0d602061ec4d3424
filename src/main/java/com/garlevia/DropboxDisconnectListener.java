/*
 * Dialog click handler that unlinks the Dropbox account, whichever button it is attached to. It
 * clears the linked flag, saves that flag under "key_dropbox_access_active" with a synchronous
 * commit, unlinks the API session and refreshes the shown link status.
 */
package com.garlevia;

import android.content.DialogInterface;

class DropboxDisconnectListener implements DialogInterface.OnClickListener {
    final PrefBackupDrbx drbxPrefs;
    
    DropboxDisconnectListener(PrefBackupDrbx drbxPrefs) {
        this.drbxPrefs = drbxPrefs;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.drbxPrefs.linked = false;
        this.drbxPrefs.prefsEditor.putBoolean("key_dropbox_access_active", this.drbxPrefs.linked);
        this.drbxPrefs.prefsEditor.commit();
        this.drbxPrefs.dropboxApi.unlink();
        this.drbxPrefs.updateLinkStatus();
    }
}
