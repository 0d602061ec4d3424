package com.britenex.share.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the stack trace of an uncaught exception in the app's files, then lets the previous
 * handler end the app. run() offers to mail a trace left by the last run to the developer; the
 * trace is kept until the user answers.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler, Runnable {

    final Activity activity;
    final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        previous = h instanceof CrashHandler ? ((CrashHandler) h).previous : h;
    }

    File file() {
        return new File(activity.getFilesDir(), "crash.txt");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        FileUtils.writeText(file(), sw.toString(), false, false);
        if (previous != null) previous.uncaughtException(thread, e);
    }

    @Override
    public void run() {
        final File file = file();
        final String trace = file.isFile() ? FileUtils.readText(file) : null;
        if (trace == null) return;
        new AlertDialog.Builder(activity).setTitle("Crash report")
                .setMessage("The app stopped unexpectedly last time. Send the report to the developer?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        file.delete();
                        DialogUtils.sendReport(activity, trace);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        file.delete();
                    }
                }).show();
    }
}
