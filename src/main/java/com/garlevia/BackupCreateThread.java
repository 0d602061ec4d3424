/*
 * Builds a manual backup archive on a worker thread. The backup manager dumps the database to a
 * .data file, exports an .xml file and writes an .inf file, all named from one timestamp, and the
 * three are zipped into a .msz archive in MyApp.backupDir. Each step runs only if the previous one
 * left resultCode at 0, and the temporary files are deleted after zipping. Whatever happens, the
 * run logs completion and posts message 1 to the screen's handler.
 */
package com.garlevia;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class BackupCreateThread extends Thread {
    final PrefBackupLocal11 localPrefs;
    
    BackupCreateThread(PrefBackupLocal11 localPrefs) {
        super();
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void run() {
        this.localPrefs.helper.log("Backup start by " + BackupManager.triggerNames[2]);
        // 999 presets a non-zero result, so a step that does not set resultCode counts as failed
        // rather than as successful.
        this.localPrefs.backupManager.resultCode = 999;
        this.localPrefs.backupManager.resultMessage = "";
        // One timestamp names every file. Only the archive carries the tag at index 2, so it is
        // named stamp+tag+".msz" while the inner files are stamp plus their own extension.
        final String format = BackupManager.fileDateFormat.format(System.currentTimeMillis());
        final String s = format + BackupManager.fileTags[2] + ".msz";
        final String s2 = format + ".data";
        final String s3 = format + ".xml";
        final String s4 = format + ".inf";
        final File file = new File(MyApp.backupDir, s);
        final File file2 = new File(MyApp.backupDir, s2);
        final File file3 = new File(MyApp.backupDir, s3);
        final File file4 = new File(MyApp.backupDir, s4);
        this.localPrefs.backupManager.backupDatabase(file2.getAbsolutePath());
        if (this.localPrefs.backupManager.resultCode == 0) {
            this.localPrefs.backupManager.exportXml(file3.getAbsolutePath());
            if (this.localPrefs.backupManager.resultCode == 0) {
                this.localPrefs.backupManager.writeInfoFile(file4);
                // The .inf file is listed first, followed by the database dump and the XML export.
                ZipUtils.zip(file, new String[] { file4.getAbsolutePath(), file2.getAbsolutePath(), file3.getAbsolutePath() });
                FileUtils.delete(file4);
                FileUtils.delete(file2);
                FileUtils.delete(file3);
                // The archive's existence is the only success check after zipping. statusMessage,
                // which the screen shows for message 1, is set only in this branch and the next.
                if (file.isFile()) {
                    this.localPrefs.helper.log("Backup file created");
                    this.localPrefs.statusMessage = "Backup file created";
                }
                else {
                    this.localPrefs.helper.log("Error! file not created");
                    FileUtils.delete(file4);
                    FileUtils.delete(file2);
                    FileUtils.delete(file3);
                    this.localPrefs.statusMessage = "Error! file not created";
                }
            }
            else {
                // Only the .data file has been written when the XML export fails, so it is the one
                // removed. After a failed database dump this code deletes nothing.
                FileUtils.delete(file2);
            }
        }
        this.localPrefs.helper.log("Backup completed\n");
        // Posted on every path, so the handler is notified whether or not the steps succeeded.
        this.localPrefs.handler.sendEmptyMessage(1);
    }
}
