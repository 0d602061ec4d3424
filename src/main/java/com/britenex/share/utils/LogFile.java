package com.britenex.share.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time-stamped text logs in a folder: index n writes to folderNames[n] there (0 alarm, 1 blogger
 * upload, 2 backup, 3 upload, 4 data checks, 5 sync, 6 promo). Calls without an index use the one
 * given at construction (0 by default).
 */
public class LogFile {

    public static final String[] folderNames = { "log_alarm.txt", "log_blogger.txt", "log_backup.txt",
            "log_upload.txt", "log_check.txt", "log_sync.txt", "log_promo.txt" };
    static final long MAX_SIZE = 64 * 1024;

    final String dir;
    final int defaultIndex;

    public LogFile(String dir) {
        this(dir, 0);
    }

    public LogFile(String dir, int index) {
        this.dir = dir;
        this.defaultIndex = index;
    }

    public String getPath() {
        return new File(dir, folderNames[defaultIndex]).getAbsolutePath();
    }

    public void log(int index, String text) {
        String stamp = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.US).format(new Date());
        FileUtils.writeText(new File(dir, folderNames[index]), stamp + " " + text + "\n", true, false);
    }

    public void log(String text) {
        log(defaultIndex, text);
    }

    public void write(int index, String text) {
        log(index, text);
    }

    public void write(String text) {
        log(defaultIndex, text);
    }

    public void append(int index, String text) {
        log(index, text);
    }

    public void append(String text) {
        log(defaultIndex, text);
    }

    public void println(int index, String text) {
        log(index, text);
    }

    /** Cuts each log larger than MAX_SIZE down to its newer half. */
    public void cleanUp() {
        for (String name : folderNames) {
            File f = new File(dir, name);
            String text = f.length() > MAX_SIZE ? FileUtils.readText(f) : null;
            if (text != null) FileUtils.writeText(f, text.substring(text.length() / 2), false, false);
        }
    }
}
