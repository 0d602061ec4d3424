/*
 * Short-lived service that posts a notification for one diary entry. ReminderReceiver starts it
 * for type 0 reminders and passes the broadcast action and the entry id. onStart reads them, looks
 * up the entry's title and body, and hands them to ReminderNotifier.showNotification with an
 * intent that opens ViewEntry. The service then stops itself.
 */
package com.britenex.garlevia.mod.alarm;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.garlevia.ViewEntry;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.LogFile;

public class ReminderNotifService extends Service {

    private String action;
    private ReminderNotifier helper;
    private long entryId = -1;
    private LogFile logger;
    private String title;
    private String body;

    @Override
    public void onCreate() {
        if (MyApp.debug)
            Log.e("ZensaRoPro ReminderNotifService", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (MyApp.debug)
            Log.e("ZensaRoPro ReminderNotifService", "onStart-start");

        logger = new LogFile(MyApp.appDir);
        helper = new ReminderNotifier(this);

        // A null intent leaves nothing to act on, so the service stops at once.
        if (intent == null) {
            logger.log(0, "NTF: id." + entryId + " Job start failed. null intent");
            stopSelf();
            return;
        }

        Bundle extras = intent.getExtras();
        if(extras != null) {
            action = extras.getString("mExtraAction");
            entryId = extras.getLong("mExtraId");
        }
        logger.log(0, "NTF: id." + entryId + " Job started");
        showNotification();

        if (MyApp.debug)
            Log.e("ZensaRoPro ReminderNotifService", "onStart-end");
        // The work above runs synchronously, so the service can stop right after it.
        stopSelf();
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        if (MyApp.debug)
            Log.e("ZensaRoPro ReminderNotifService", "onBind");

        return null;
    }

    @Override
    public void onDestroy() {

        if (MyApp.debug)
            Log.e("ZensaRoPro ReminderNotifService", "onDestroy");

        logger.log(0, "NTF: id." + entryId + " Job destroyed");
    }

    private void showNotification() {

        // Only these two actions post anything; ReminderReceiver passes
        // com.britenex.garlevia.ACTION_ALARM.
        if (action != null && (action.equals("com.britenex.garlevia.ACTION_ALARM")
                || action.equals("com.britenex.garlevia.ACTION_MULTI_ALARM_TRIGGER"))) {

            DiaryDatabase db = new DiaryDatabase(this);
            db.open();

            String[] string = new String[] {"title", "body"};
            Cursor c = db.queryNoteById(string, entryId);

            // When no row is found, title and body keep their earlier values (null on a fresh
            // instance), and the notification is still posted.
            if (c.moveToFirst()) {
                title = c.getString(0);
                body = c.getString(1);
            }
            c.close();
            db.close();

            Intent i = new Intent(this, ViewEntry.class);
            i.putExtra("mSelectedId", entryId);

            // The entry id cast to int is passed as the first argument, the same int used as the
            // alarm's request code.
            helper.showNotification((int) entryId, i, "Orange Diary notification", title, body);
        }
    }
}
