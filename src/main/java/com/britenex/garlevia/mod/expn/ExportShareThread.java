package com.britenex.garlevia.mod.expn;

import com.garlevia.data.MyApp;

import java.io.File;

/**
 * Uploads the file written by the last export, fetching a token first if none is held. It reports
 * back with handler message 2.
 */
class ExportShareThread extends Thread {

    final ListExpnHeader header;

    ExportShareThread(ListExpnHeader h) {
        super();
        header = h;
    }

    @Override
    public void run() {

        header.resultCode = 0;
        // A failed fetch leaves a nonzero error code, which skips the upload below.
        if (header.authHelper.token == null || header.authHelper.token.length() == 0) {
            header.authHelper.fetchToken();
            header.resultCode = header.authHelper.errorCode;
            header.resultMessage = header.authHelper.errorMessage;
        }

        if (header.resultCode == 0) {

            header.uploader = new com.britenex.garlevia.mod.transfer.FileUploader(header.authHelper.token);

            File file = new File(MyApp.exportDir, header.exportFileName);
            String subject = "Expenses " + com.garlevia.data.ExportDialogs.fileDateFormat.format(System.currentTimeMillis());
            // A non-empty, valid list name replaces the default dated subject.
            if (header.selectedHeaderName != null && header.selectedHeaderName.length() > 0 && com.britenex.share.utils.StringUtil.isValidText(header.selectedHeaderName)) {
                subject = "Expenses. " + header.selectedHeaderName;
            }
            // Formats other than 0 and 1 leave the content type null.
            String contentType = null;
            switch (header.exportFormat) {
                case 0:
                    contentType = "text/plain";
                    break;
                case 1:
                    contentType = "text/csv";
                    break;
            }

            header.uploader.upload(file, subject, "ZensaRoPro", contentType);
            header.resultCode = header.uploader.errorCode;
            header.resultMessage = header.uploader.errorMessage;
        }

        header.handler.sendEmptyMessage(2);

    }
}
