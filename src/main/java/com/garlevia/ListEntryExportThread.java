/*
 * Chooses the whole list or only the selected entries by selectionMode and writes that text to a
 * file in the export directory named from the current time. It leaves the file name in
 * exportMessage and a status text in exportResult, and then messages the handler.
 */
package com.garlevia;

import com.garlevia.data.MyApp;

import java.io.File;

/**
 * Writes the export off the UI thread, then signals handler, which reads exportResult.
 */
class ListEntryExportThread extends Thread {
    final ListEntry owner;
    ListEntryExportThread(final ListEntry owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String targetDir = MyApp.exportDir;
        String dataToExport;
        if (owner.selectionMode==0) {
            dataToExport = owner.buildExportText();
        } else {
            dataToExport = owner.buildSelectedExportText();
        }
        // The name is "Entr_", the formatted current time, a dot and the extension at index
        // exportFormat, so exportFormat must be a valid index into fileExtensions.
        owner.exportMessage = "Entr_" + com.garlevia.data.ExportDialogs.fileDateFormat.format(System.currentTimeMillis()) + "." + com.garlevia.data.ExportDialogs.fileExtensions[owner.exportFormat];
        String result = com.britenex.share.utils.FileUtils.writeStringToFile(new File(targetDir,owner.exportMessage), dataToExport, false, false);

        // A result beginning with "Failed!" is kept as the status text; any other result is
        // reported with the success string.
        if (result.substring(0,7).equals("Failed!")) {
            owner.exportResult = result; // <-- Failed!...
        } else {
            owner.exportResult = owner.getString(R.string.share_m_exp1_sdcard_success);
        }
        // The message is sent last, so both exportMessage and exportResult are already set when
        // the handler reads them.
        owner.handler.sendEmptyMessage(0);
    }
}
