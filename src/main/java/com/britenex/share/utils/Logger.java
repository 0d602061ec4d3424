package com.britenex.share.utils;

import android.util.Log;

/** Writes to the system log under a tag at a fixed priority (android.util.Log levels, 6 = ERROR). */
public class Logger {

    final String tag;
    final int priority;

    public Logger(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, tag, message);
    }
}
