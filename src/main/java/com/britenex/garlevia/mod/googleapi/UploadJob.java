/*
 * Holds one file queued for upload with its title, a fixed app name and a MIME type derived from a
 * numeric type code; uploadItems reads these fields for each job.
 */
package com.britenex.garlevia.mod.googleapi;

import java.io.File;

/**
 * ----------------------------------------------------------------------------- <pre>
 * Upload Job info
 * </pre>
 * ----------------------------------------------------------------------------
 */
class UploadJob {
    final UploadTask service;
    public File file;
    public String title;
    public String mimeType;
    public String appName;

    public UploadJob(UploadTask service__, File file, String title, int type) {
        this.service = service__;
        this.appName = "ZensaRoPro";
        this.file = file;
        this.title = title;

        // Only codes 1 (CSV) and 4 (HTML) set a MIME type; any other code leaves mimeType null.
        switch (type) {
            case 1:
                mimeType = "text/csv";
                break;
            case 4:
                mimeType = "text/html";
                break;
            default:
                break;
        }
    }

}
