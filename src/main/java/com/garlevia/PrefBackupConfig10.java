/*
 * Hooks this app into a shared backup-settings screen. The base class supplies interval,
 * intervalLabels, onlineBackup, maxBackupFiles and backupEnabled, and this subclass turns a
 * schedule change into a log entry under MyApp.appDir and a new BackupManager schedule.
 */
package com.garlevia;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.britenex.share.mod.backup.BaseConfigPreference;
import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.LogFile;

public class PrefBackupConfig10 extends BaseConfigPreference {
    // Logs the new backup schedule and reschedules the backup
    @Override
    public void onScheduleChanged() {
        // Maps the raw interval to an index into intervalLabels, so the log shows the label rather
        // than the number.
        int index = DialogUtils.getIntervalIndex(interval);
        new LogFile(MyApp.appDir).append(2,
                "Backup schedule changed\n"
                        + "    Interval: " + intervalLabels[index] + "\n"
                        + "    Online backup: " + onlineBackup + "\n"
                        + "    Max backup files: " + maxBackupFiles + "\n"
                        + "    Enabled: " + backupEnabled + "\n");
        // A new manager is built on each change with the same second argument, 0, that the
        // activities pass.
        BackupManager mgr = new BackupManager( this, 0 );
        mgr.scheduleAutoBackup();
    }
}
