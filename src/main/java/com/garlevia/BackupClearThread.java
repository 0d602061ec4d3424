/*
 * Empties the current backup folder on a worker thread, then posts message 3 to the backup
 * screen's handler.
 */
package com.garlevia;

import com.britenex.share.utils.FileUtils;

class BackupClearThread extends Thread {
    final PrefBackupLocal11 localPrefs;
    
    BackupClearThread(PrefBackupLocal11 localPrefs) {
        super();
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void run() {
        FileUtils.deleteFiles(this.localPrefs.currentDir, null);
        this.localPrefs.handler.sendEmptyMessage(3);
    }
}
