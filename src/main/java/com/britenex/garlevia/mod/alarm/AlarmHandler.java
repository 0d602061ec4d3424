/*
 * Handler bound to the alert activity; handleMessage only writes a debug log, and AlarmAlert posts
 * its delayed runnables through it.
 */
package com.britenex.garlevia.mod.alarm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garlevia.data.MyApp;

class AlarmHandler extends Handler {

    final AlarmAlert alarm;

    AlarmHandler(AlarmAlert alarm) {
        this.alarm = alarm;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MyApp.debug)
            Log.e("AlarmAlert", "handler called");
    }
}
