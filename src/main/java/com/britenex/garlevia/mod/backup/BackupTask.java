/*
 * Runs one backup pass for the owning service. It copies the database to a .data file, exports
 * entries to .xml and writes an .inf file, then zips all three into a .msz that is passed to
 * uploadToDropbox if the archive exists. Each later step runs only when backupManager.resultCode
 * reads 0 after the step before. Afterwards it prunes old backups for types 0 and 1, clears the
 * service's running flag and stops the service.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class BackupTask implements Runnable {

    // outer class
    final BackupService10 service;

    BackupTask(BackupService10 service) {
        this.service = service;
    }

    @Override
    public void run() {

        service.logger.log(2, "Backup start by " + BackupManager.triggerNames[service.backupType]);
        service.running = true;
        // Resetting to 999 keeps a 0 left from an earlier run from letting the checks below pass.
        service.backupManager.resultCode = 999;
        service.backupManager.resultMessage = "";

        // All four names share one timestamp prefix, so the temporary files and the archive of one
        // run belong together; the archive name also carries the trigger tag.
        String dateStr = BackupManager.fileDateFormat.format(System.currentTimeMillis());
        String suffix = BackupManager.fileTags[service.backupType];
        File file = new File(MyApp.backupDir, dateStr + suffix + ".msz");
        File dataFile = new File(MyApp.backupDir, dateStr + ".data");
        File exportFile = new File(MyApp.backupDir, dateStr + ".xml");
        File infoFile = new File(MyApp.backupDir, dateStr + ".inf");

        // backup database
        service.backupManager.backupDatabase(dataFile.getAbsolutePath());

        if (service.backupManager.resultCode == 0) {
            // export entries to XML
            service.backupManager.exportXml(exportFile.getAbsolutePath());

            if (service.backupManager.resultCode == 0) {
                // save info file
                service.backupManager.writeInfoFile(infoFile);

                // compress files
                ZipUtils.zip(file, new String[] {
                        infoFile.getAbsolutePath(),
                        dataFile.getAbsolutePath(),
                        exportFile.getAbsolutePath()
                });
                FileUtils.delete(infoFile);
                FileUtils.delete(dataFile);
                FileUtils.delete(exportFile);

                if (file.isFile()) {
                    service.logger.log(2, "Backup file created");
                    service.uploadToDropbox(file);
                } else {
                    service.logger.log(2, "Error file not created");
                    FileUtils.delete(infoFile);
                    FileUtils.delete(dataFile);
                    FileUtils.delete(exportFile);
                }
            } else {
                // The export failed before the info file was written, so only the database copy
                // needs removing.
                FileUtils.delete(dataFile);
            }
        }

        // Pruning runs even when the backup failed; removeOldBackups returns how many it removed.
        if (service.backupType == 1 ||
            service.backupType == 0) {
            int n = service.backupManager.removeOldBackups(service.backupType);
            if (n > 0) {
                service.logger.log(2, "Removed old backups: " + n);
            }
        }

        service.logger.log(2, "Backup completed\n");

        if (service.showNotif) service.showNotification(3, "");
        service.running = false;
        service.stopSelf();
    }

}
