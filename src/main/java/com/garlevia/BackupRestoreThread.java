/*
 * Restores the selected backup archive on a worker thread. The archive is copied to a path with
 * its tag removed, so that after unzipping, the extracted .data, .xml and .inf files share that
 * stripped stem. The thread then chooses between restoring the database dump and importing the
 * XML, and deletes the copy and the extracted files. The outcome is left in errorCode and
 * errorMessage on the screen object, and every path ends by posting message 2 to its handler.
 */
package com.garlevia;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class BackupRestoreThread extends Thread {
    final PrefBackupLocal11 localPrefs;
    
    BackupRestoreThread(PrefBackupLocal11 localPrefs) {
        super();
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void run() {
        // 0: restore from the database file, 1: import from the XML file
        int restoreMode = 1;
        this.localPrefs.busy = false;
        // 999 is only the starting value. Each path below overwrites it with 0 or with a code from
        // 219 to 223 before message 2 is sent.
        this.localPrefs.errorCode = 999;
        this.localPrefs.errorMessage = "";
        this.localPrefs.helper.log("Restore start");
        final String backupFilePath = this.localPrefs.backupFilePath;
        final File file = new File(backupFilePath);
        this.localPrefs.helper.log("3.selected backup: " + file.getName());
        final String[] tags = BackupManager.fileTags;
        final int length = tags.length;
        String s = backupFilePath;
        // Removing each tag gives the path the extracted files are named after. For example,
        // stamp+tag+".msz" becomes stamp+".msz", whose contents unzip as stamp.data, stamp.xml and
        // stamp.inf.
        for (int i = 0; i < length; i++) {
            s = s.replaceAll(tags[i], "");
        }
        final File file2 = new File(s);
        // An untagged name needs no copy, so the original archive is unzipped directly. The same
        // equality test later decides whether a copy must be deleted, so the original archive is
        // never removed.
        if (s.equals(backupFilePath)) {
            this.localPrefs.helper.log("4.copy backup : skip");
        }
        else {
            // A failed copy ends the run with code 219 before anything is unzipped.
            if (!FileUtils.copyFile(file, file2)) {
                this.localPrefs.errorCode = 219;
                this.localPrefs.errorMessage = "Copy failed.";
                this.localPrefs.handler.sendEmptyMessage(2);
                return;
            }
            this.localPrefs.helper.log("4.copy backup: " + file2.getName());
        }
        if (ZipUtils.unzip(file2)) {
            this.localPrefs.helper.log("5.unzip backup");
            // The three expected files share the stripped path, with ".msz" swapped for their own
            // extension.
            final File file3 = new File(s.replaceAll(".msz", ".data"));
            final File file4 = new File(s.replaceAll(".msz", ".xml"));
            final File file5 = new File(s.replaceAll(".msz", ".inf"));
            final boolean file6 = file3.isFile();
            final boolean file7 = file4.isFile();
            final boolean file8 = file5.isFile();
            this.localPrefs.helper.log("  existDat? " + file6);
            this.localPrefs.helper.log("  existXml? " + file7);
            this.localPrefs.helper.log("  existInf? " + file8);
            // With both files present, the database dump is used only if isMadeInSameSystem
            // accepts the .inf file. Otherwise the default XML import stays.
            if (file6 && file7) {
                final boolean backupDatMadeInSameSys = this.localPrefs.backupManager.isMadeInSameSystem(file5);
                if (MyApp.debug) {
                    Log.e("PrefBackupLocal11", "isBackupDatMadeInSameSys: " + backupDatMadeInSameSys);
                }
                if (backupDatMadeInSameSys) {
                    restoreMode = 0;
                }
            }
            else if (file6 && !file7) {
                final boolean backupDatMadeInSameSys2 = this.localPrefs.backupManager.isMadeInSameSystem(file5);
                if (MyApp.debug) {
                    Log.e("PrefBackupLocal11", "isBackupDatMadeInSameSys: " + backupDatMadeInSameSys2);
                }
                if (!backupDatMadeInSameSys2) {
                    if (!s.equals(backupFilePath)) {
                        FileUtils.delete(file2);
                    }
                    FileUtils.delete(file5);
                    FileUtils.delete(file3);
                    FileUtils.delete(file4);
                    this.localPrefs.errorCode = 221;
                    this.localPrefs.errorMessage = "Cannot find uncompressed XML backup file";
                    this.localPrefs.handler.sendEmptyMessage(2);
                    return;
                }
                restoreMode = 0;
            }
            else if (file6 || !file7) {
                if (!s.equals(backupFilePath)) {
                    FileUtils.delete(file2);
                }
                FileUtils.delete(file5);
                FileUtils.delete(file3);
                FileUtils.delete(file4);
                this.localPrefs.errorCode = 222;
                this.localPrefs.errorMessage = "Cannot find uncompressed backup files.";
                this.localPrefs.handler.sendEmptyMessage(2);
                return;
            }
            this.localPrefs.helper.log("6.Restore mode: " + restoreMode);
            if (MyApp.debug) {
                Log.e("PrefBackupLocal11", "restoreMode: " + restoreMode);
            }
            // Mode 0 passes the .data path to restoreDatabase and mode 1 passes the .xml path to
            // importXml. Both report through resultCode.
            switch (restoreMode) {
                case 0: {
                    this.localPrefs.backupManager.restoreDatabase(file3.getAbsolutePath());
                    break;
                }
                case 1: {
                    this.localPrefs.backupManager.importXml(file4.getAbsolutePath());
                    break;
                }
            }
            // A non-zero manager result becomes code 223, with a message such as "Backup 5.text"
            // built from resultCode and resultMessage.
            if (this.localPrefs.backupManager.resultCode == 0) {
                this.localPrefs.errorCode = 0;
            }
            else {
                this.localPrefs.errorCode = 223;
                this.localPrefs.errorMessage = "Backup " + this.localPrefs.backupManager.resultCode + "." + this.localPrefs.backupManager.resultMessage;
            }
            // Removes the archive copy at the stripped path, if one was made, and the three extracted files.
            if (!s.equals(backupFilePath)) {
                FileUtils.delete(file2);
            }
            FileUtils.delete(file5);
            FileUtils.delete(file3);
            FileUtils.delete(file4);
            this.localPrefs.handler.sendEmptyMessage(2);
        }
        else {
            // Failure to unzip ends the run with code 220.
            this.localPrefs.errorCode = 220;
            this.localPrefs.errorMessage = "Unzip failed";
            this.localPrefs.handler.sendEmptyMessage(2);
        }
    }
}
