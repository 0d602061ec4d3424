/*
 * Records which backup row was tapped and prepares its details before opening action dialog 10.
 * The details are the row's path, its file name, and a readable label built from the time parsed
 * out of that name.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.backup.DateParser;
import com.britenex.share.utils.DateUtils2;

import java.io.File;

class BackupItemClickListener implements AdapterView.OnItemClickListener {
    final PrefBackupLocal11 localPrefs;
    
    BackupItemClickListener(PrefBackupLocal11 localPrefs) {
        this.localPrefs = localPrefs;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int selectedItem, final long id) {
        this.localPrefs.selectedItem = selectedItem;
        // selectedItem indexes backupFiles, which the listing thread fills, so the row order shown
        // must match that list.
        this.localPrefs.backupFilePath = this.localPrefs.backupFiles.get(this.localPrefs.selectedItem);
        final File file = new File(this.localPrefs.backupFilePath);
        this.localPrefs.backupInfo = file.getName();
        final long time = DateParser.parseTime(this.localPrefs.backupInfo);
        // The label reads "date time, day": the date in MyApp.dateFormat, the time in
        // MyApp.timeFormat, and the weekday from the "EEE" pattern, all from the same parsed time.
        this.localPrefs.backupName = DateUtils2.formatDate(MyApp.dateFormat, time) + " " + DateUtils2.formatTime(MyApp.timeFormat, time, "hh:mm") + ", " + DateUtils2.formatPattern(this.localPrefs, "EEE", time);
        this.localPrefs.showActionDialog(10);
    }
}
