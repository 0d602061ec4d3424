/*
 * Rebuilds the list of backup archives on a worker thread. It creates the current folder if
 * needed, collects the absolute path of every file whose name contains ".msz", sorts the paths and
 * posts message 0 so the screen can bind the list.
 */
package com.garlevia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class BackupListThread extends Thread {
    final PrefBackupLocal11 localPrefs;
    
    BackupListThread(PrefBackupLocal11 localPrefs) {
        super();
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void run() {
        // A fresh list replaces the previous one rather than clearing it in place.
        this.localPrefs.backupFiles = new ArrayList<>();
        final File file = new File(this.localPrefs.currentDir);
        // The result of mkdir is ignored: an existing folder is left as it is, and a missing one
        // is created before listing.
        file.mkdir();
        final File[] listFiles = file.listFiles();
        if (listFiles != null) {
            int i = 0;
            while (i < listFiles.length) {
                final File file2 = listFiles[i];
                if (file2.isFile() && file2.getName().contains(".msz")) {
                    this.localPrefs.backupFiles.add(file2.getAbsolutePath());
                }
                ++i;
            }
        }
        // Paths are sorted in descending string order, so for example .../b.msz comes before
        // .../a.msz.
        Collections.sort(this.localPrefs.backupFiles, Collections.reverseOrder());
        this.localPrefs.handler.sendEmptyMessage(0);
    }
}
