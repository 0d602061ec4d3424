/*
 * Runs one upload session on the task's shared fields in a fixed order: log and database setup,
 * token check, creation of the text and image uploaders, job preparation by the subclass, then the
 * text upload. Each stage copies its error code and message into the task. A positive code ends
 * the run at once with a failure status and stopUpload. A run that reaches the end also posts the
 * final status and calls stopUpload, which closes the cursor and database and stops the service.
 */
package com.britenex.garlevia.mod.googleapi;

import android.content.Context;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.upload.DriveUploader;
import com.britenex.garlevia.mod.transfer.PicasaApi;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.utils.LogFile;

/**
 * ----------------------------------------------------------------------------- <pre>
 * uploadTaskRunnable
 * </pre>
 * ----------------------------------------------------------------------------
 */
class UploadRunnable implements Runnable {
    final UploadTask task;

    // _____________________________________________________________________________
    UploadRunnable(UploadTask task__) {
        this.task = task__;
    }

    // _____________________________________________________________________________
    @Override
    public synchronized void run() {
        // Reset at the start of every run so an earlier run's error is not reported again; the
        // token stage overwrites these values.
        task.errorCode = 999;
        task.errorMessage = "Unknown";

        // A new log per run; it must exist before the first showStatus call, because every status
        // level that logs writes to it.
        task.logger = new LogFile(MyApp.appDir, 3);
        task.showStatus(8);

        Context context = task.getBaseContext();

        // -----------------------------------
        // Init DB and Google API
        // -----------------------------------
        task.dbHelper = new DiaryDatabase(context);
        task.dbHelper.open();

        task.showStatus(2);
        task.driveApi = new BloggerApi(context);
        task.driveApi.ensureToken();
        // The token error is copied into the task so that showStatus(9) reports it; a positive
        // code stops the run before anything is uploaded.
        task.errorCode = task.driveApi.errorCode;
        task.errorMessage = task.driveApi.errorMessage;
        if (task.errorCode > 0) {
            task.showStatus(9);
            task.stopUpload();
            return;
        }
        // Both uploaders are built from the token checked above, so they are created only after
        // ensureToken succeeded.
        task.textUploader = new DriveUploader(task.driveApi.authToken);
        task.imageUploader = new PicasaApi(task.driveApi.authToken);
        task.imageUploader.connect();
        task.errorCode = task.imageUploader.errorCode;
        task.errorMessage = task.imageUploader.errorMessage;
        if (task.errorCode > 0) {
            task.showStatus(9);
            task.stopUpload();
            return;
        }

        // -----------------------------------
        // Perform upload
        // -----------------------------------
        task.performUpload();

        // performUpload fills task.items; if it leaves a positive errorCode, the run ends here and
        // nothing is sent.
        if (task.errorCode > 0) {
            task.showStatus(9);
            task.stopUpload();
            return;
        }

        // -----------------------------------
        // Upload
        // -----------------------------------
        task.showStatus(1);
        // uploadItems stops at the first file that fails and leaves that error in errorCode, which
        // the final showStatus(9) turns into the failure message.
        task.uploadItems();

        // -----------------------------------
        // Finish
        // -----------------------------------
        task.showStatus(9);

        task.stopUpload();

    } // run

}//runnable
