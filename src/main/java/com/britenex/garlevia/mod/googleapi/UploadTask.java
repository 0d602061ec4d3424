/*
 * Abstract Android service that runs each upload on its own worker thread. Every start request
 * copies its extras into the service and runs the single shared UploadRunnable while holding that
 * runnable's lock, so two runs never use the shared fields at the same time. Subclasses implement
 * performUpload to fill items. uploadItems sends those items through the text uploader, and
 * uploadImage sends one image and returns HTML markup or a spreadsheet formula for it. The error
 * fields are shared state: each stage writes them, and showStatus(9) turns them into a log entry
 * and a notification.
 */
package com.britenex.garlevia.mod.googleapi;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.garlevia.mod.upload.DriveUploader;
import com.britenex.garlevia.mod.transfer.PicasaApi;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogFile;

import java.io.File;
import java.util.List;

/**
 * ----------------------------------------------------------------------------- <pre>
 * Background service that uploads diary data to Google Drive
 * </pre>
 * ----------------------------------------------------------------------------
 */
public abstract class UploadTask extends Service {

    /**
     * Controls what uploadImage returns: 4 gives HTML image markup, and any other value gives a
     * spreadsheet IMAGE formula or an empty string.
     */
    protected int uploadMode;
    /**
     * Filled by performUpload; uploadItems sends the entries in list order.
     */
    public List<UploadJob> items;

    protected DiaryDatabase dbHelper;
    protected Cursor cursor;

    protected DriveUploader textUploader;
    protected PicasaApi imageUploader;
    protected BloggerApi driveApi;
    /**
     * Holds the extras of the start request whose run currently holds the uploadTask lock; each
     * run sets it just before it begins.
     */
    protected Bundle extras;
    /**
     * A positive value means failure and 0 means success; every stage writes it, and showStatus(9)
     * reads it.
     */
    protected int errorCode;
    protected String errorMessage;
    protected LogFile logger;

    /**
     * One runnable shared by all start requests; its monitor serialises the runs.
     */
    private Runnable uploadTask = new UploadRunnable(this);

    @Override
    public void onCreate() {
        if (MyApp.debug) Log.e("UploaderGDocsService", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (MyApp.debug) Log.e("UploaderGDocsService", "flag: " + flags);
        if (MyApp.debug) Log.e("UploaderGDocsService", "startId: " + startId);

        // A null intent carries no job, so this start is stopped at once and START_NOT_STICKY
        // keeps the system from recreating the service for it.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A run waiting on the lock takes its own start's extras once it holds the lock.
        final Bundle jobExtras = intent.getExtras();

        // Uploading does network and database work, so it runs on a named worker thread and never
        // on the main thread.
        Thread t = new Thread(null, new Runnable() {
            public void run() {
                synchronized (uploadTask) {
                    extras = jobExtras;
                    uploadTask.run();
                }
            }
        }, "UploaderGDocsService");
        t.start();

        if (ShareConfig.debug) Log.e("UploaderGDocsService", "onStart-end");

        // The base Service implementation returns a sticky mode, so a service killed by the system
        // can be restarted with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (MyApp.debug) Log.e("UploaderGDocsService", "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound, so there is no binder.
        return null;
    }

    /**
     * uploadItems
     */
    public void uploadItems() {
        File file;
        String docTitle;
        String docType;
        String mimeType;
        // The size is read once; with an empty list nothing is sent and errorCode keeps the value
        // performUpload left.
        int size = items.size();

        for (int i = 0; i < size; ++i) {
            file = items.get(i).file;
            docTitle = items.get(i).title;
            docType = items.get(i).appName;
            mimeType = items.get(i).mimeType;

            textUploader.upload(file, docTitle, docType, mimeType);
            this.errorCode = textUploader.errorCode;
            this.errorMessage = textUploader.errorMessage;
            // The first failure ends the loop, leaves the later items unsent and keeps that item's
            // error; if every item succeeds, errorCode holds the last item's 0.
            if (this.errorCode > 0) break;

        }
    }


    /**
     * uploadImage
     */
    public String uploadImage(String imagePath) {
        String imageHtml;

        File imageFile = new File(imagePath);
        // new File never yields null, so isFile decides the branch: a missing path or a directory
        // goes to the not-found branch below.
        if (imageFile != null && imageFile.isFile()) {

            String imageUrl = imageUploader.upload(imageFile);
            // Code 700 counts as success and keeps the returned URL; any other non-zero code
            // returns the placeholder markup at once, whatever uploadMode is.
            if (imageUploader.errorCode == 0) {
                errorCode = 0;
                errorMessage = "uploaded:\n" + imageUrl;
            }
            else if (imageUploader.errorCode == 700) {
                errorCode = 0;
                errorMessage = "already exist:\n" + imageUrl;
            }
            else {
                errorCode = imageUploader.errorCode;
                errorMessage = "error: " + imageUploader.errorMessage;
                imageHtml = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
                        .replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
                        .replaceAll("yyyyy", "https://images.example/imagenotfound.jpg") + "<br><br><br>";
                return imageHtml;
            }

            // A success code that comes with no URL is turned into error 998 and the placeholder
            // markup.
            if (imageUrl == null || imageUrl.length() == 0) {
                errorCode = 998;
                errorMessage = "error: image url not received";
                imageHtml = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
                        .replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
                        .replaceAll("yyyyy", "https://images.example/imagenotfound.jpg") + "<br><br><br>";
                return imageHtml;
            }

            // uploadMode 4: HTML image markup
            if (uploadMode == 4) {
                if (errorCode == 0) {
                    // The URL fills both the link target and the image source; for a URL u the
                    // block is a centred separator div holding <a href='u'><img src="u" /></a>,
                    // followed by line breaks.
                    imageHtml = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
                            .replaceAll("xxxxx", imageUrl).replaceAll("yyyyy", imageUrl) + "<br><br><br>";
                }
                else {
                    imageHtml = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
                            .replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
                            .replaceAll("yyyyy", "https://images.example/imagenotfound.jpg") + "<br><br><br>";
                }
                return imageHtml;
            }

            // Other modes: spreadsheet IMAGE formula
            if (errorCode == 0) {
                // For a URL u the cell formula is =IMAGE("u").
                imageHtml = "=IMAGE(\"" + imageUrl + "\")";
            }
            else {
                imageHtml = "";
            }

            return imageHtml;
        }
        else {
            // 000 is an integer literal equal to 0, so checks for a code above 0 do not count a
            // missing file as a failure; only the message and the returned value record it.
            errorCode = 000;
            errorMessage = "error: File not found";

            if (uploadMode == 4) {
                imageHtml = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>"
                        .replaceAll("xxxxx", "https://images.example/imagenotfound.jpg")
                        .replaceAll("yyyyy", "https://images.example/imagenotfound.jpg") + "<br><br><br>";
            }
            else {
                imageHtml = "";
            }
            return imageHtml;
        }
    }

    /**
     * Prepares the upload jobs; a positive errorCode aborts the upload.
     */
    public abstract void performUpload();

    /**
     * stopUpload
     */
    public void stopUpload() {
        // These null checks let stopUpload run at any stage, including before a cursor was ever
        // opened.
        if (cursor != null) cursor.close();
        if (dbHelper != null) dbHelper.close();

        // stopSelf() with no start id stops the service without regard to later start requests;
        // worker threads already waiting on the lock are not interrupted.
        stopSelf();
    }

    /**
     * Logs the upload status and posts a notification for it.
     */
    protected void showStatus(int level) {
        // An empty message means the status is only logged and no notification is posted; level 8
        // logs only, and any unlisted level does nothing.
        String message = "";
        if (level == 0) {
            message = "Starting image upload";
            logger.write("Starting image upload");
        }
        else if (level == 1) {
            message = "Starting text upload";
            logger.write("Starting text upload");
        }
        else if (level == 2) {
            message = "Preparing upload";
            logger.write("Preparing upload");
        }
        else if (level == 9) {

            // Level 9 reports the outcome from errorCode and errorMessage, so callers set those
            // fields before they call it.
            if (errorCode == 0) {
                message = "Upload completed.";
                logger.write("Upload completed.");
            }
            else {
                message = "Upload failed! .error. " + errorCode + ". " + errorMessage;
                logger.write("Upload failed");
                logger.write(" .error. " + errorCode + ". " + errorMessage);
            }
            logger.write("End of upload\n");
        }
        else if (level == 8) {
            message = "";
            logger.write("Starting upload job");
        }

        if (message.length() > 0) {

            String title = "Orange Diary. " + message;
            // The notification intent carries this run's log path and a title for ViewLogFile.
            Intent logIntent = new Intent(this, ViewLogFile.class);
            logIntent.putExtra("mExtraLogFile", logger.getPath());
            logIntent.putExtra("mExtraLogTitle", "GDocs upload log");

            ReminderNotifier notifier = new ReminderNotifier(this);
            notifier.postNotification(R.string.service_backup, R.string.service_backup, logIntent, R.drawable.notif_letter_or, title, "OD. Google Drive Uploader", message);
        }
    }

}
