/*
 * Deletes one backup together with its companion files. It reduces the selected archive name to
 * its timestamp stem, removes every file in the current folder whose name contains that stem, and
 * then posts message 3 to the screen's handler.
 */
package com.garlevia;

import com.britenex.garlevia.mod.backup.BackupManager;

import java.io.File;

class BackupDeleteThread extends Thread {
    final PrefBackupLocal11 localPrefs;
    
    BackupDeleteThread(PrefBackupLocal11 localPrefs) {
        super();
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void run() {
        // Stripping ".msz" and every tag turns stamp+tag+".msz" into the bare stamp. That stem
        // also matches any leftover stamp.data, stamp.xml or stamp.inf files.
        String replaceAll = this.localPrefs.backupInfo.replaceAll(".msz", "");
        for (final String s : BackupManager.fileTags) {
            replaceAll = replaceAll.replaceAll(s, "");
        }
        // listFiles returns null when the folder is missing or unreadable. In that case nothing is
        // deleted, but message 3 is still sent.
        final File[] listFiles = new File(this.localPrefs.currentDir).listFiles();
        int i = 0;
        if (listFiles != null) {
            int length;
            File file;
            for (length = listFiles.length; i < length; ++i) {
                file = listFiles[i];
                if (file.isFile() && file.getName().contains(replaceAll)) {
                    file.delete();
                }
            }
        }
        this.localPrefs.handler.sendEmptyMessage(3);
    }
}
