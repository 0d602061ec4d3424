/*
 * Builds export text on a background thread from the header screen's query and, for format 1,
 * writes it to a timestamped file in the export directory. It records state and message on the
 * header, then signals the header's handler with message 1.
 */
package com.britenex.garlevia.mod.expn;

import com.garlevia.R;
import com.garlevia.data.MyApp;

import java.io.File;

class ExportSdCardThread extends Thread {

    final ListExpnHeader header;

    ExportSdCardThread(ListExpnHeader h) {
        super();
        header = h;
    }

    @Override
    public void run() {

        // Only format 1 gets a header block in front of the selected list's items; other formats
        // start from an empty string.
        if (header.exportFormat == 1) {
            header.exportTitle = header.expnQuery.buildHeaderText(header.exportFormat, "");
        } else {
            header.exportTitle = "";
        }
        header.exportTitle = header.exportTitle + header.expnQuery.buildItemsText(header.exportFormat, header.selectedId);

        if (header.exportFormat == 1) {
            header.exportPath = com.garlevia.data.ExportDialogs.filePrefixes[2] + com.garlevia.data.ExportDialogs.fileDateFormat.format(System.currentTimeMillis()) + "." + com.garlevia.data.ExportDialogs.fileExtensions[header.exportFormat];

            String s = com.britenex.share.utils.FileUtils.writeText(new File(MyApp.exportDir, header.exportPath), header.exportTitle, false, false);
            // A write result starting with "Failed!" is kept as the message and sets state 995;
            // any other result counts as success.
            if (s.substring(0,7).equals("Failed!")) {
                header.exportState = 995;
                header.resultMessage = s;
            } else {
                header.exportState = 0;
                header.resultMessage = header.getString(R.string.share_m_exp1_sdcard_success);
            }
        }

        header.handler.sendEmptyMessage(1);
    }
}
