/*
 * Uploads the previously exported file from a background thread. If the header's drive client has
 * no token, it first calls ensureToken. It then passes the file, a subject and a content type to a
 * new uploader. The error code and message of the last step that ran are left on the header, and
 * message 2 is then sent to its handler.
 */
package com.britenex.garlevia.mod.expn;

import com.garlevia.data.MyApp;

import java.io.File;

class ExportShareThread extends Thread {

    final ListExpnHeader header;

    ExportShareThread(ListExpnHeader h) {
        super();
        header = h;
    }

    @Override
    public void run() {

        // State starts at 0, so the upload runs when a token already exists; otherwise the token
        // step's error code decides whether it runs.
        header.exportState = 0;
        if (header.driveApi.authToken == null || header.driveApi.authToken.length() == 0) {
            header.driveApi.ensureToken();
            header.exportState = header.driveApi.errorCode;
            header.resultMessage = header.driveApi.errorMessage;
        }

        if (header.exportState == 0) {

            header.transferClient = new com.britenex.garlevia.mod.upload.DriveUploader(header.driveApi.authToken);

            File file = new File(MyApp.exportDir, header.exportPath);
            String subject = "Expenses " + com.garlevia.data.ExportDialogs.fileDateFormat.format(System.currentTimeMillis());
            // The list title replaces the dated subject only when it is non-empty and passes
            // isValidText.
            if (header.listTitle != null && header.listTitle.length() > 0 && com.britenex.share.utils.StringUtil.isValidText(header.listTitle)) {
                subject = "Expenses. " + header.listTitle;
            }
            String contentType = null;
            switch (header.exportFormat) {
                case 0:
                    contentType = "text/plain";
                    break;
                case 1:
                    contentType = "text/csv";
                    break;
            }

            header.transferClient.upload(file, subject, "ZensaRoPro", contentType);
            header.exportState = header.transferClient.errorCode;
            header.resultMessage = header.transferClient.errorMessage;
        }

        header.handler.sendEmptyMessage(2);

    }
}
