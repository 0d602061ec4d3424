/*
 * Receives two broadcasts: the reminder alarm action and device boot. For an alarm it checks that
 * the entry still exists, then, depending on the type extra, either starts ReminderNotifService
 * for a notification or wakes the device and opens AlarmAlert. After boot it reads the rows
 * returned by queryReminderNotes and sets an alarm for each one again, with the action and request
 * codes that AlarmPickr uses.
 */
package com.britenex.garlevia.mod.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.alert.AlertWakeLock;
import com.britenex.share.utils.LogFile;

public class ReminderReceiver extends BroadcastReceiver {

    private Context context;
    private String actionName;
    private LogFile logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        logger = new LogFile(MyApp.appDir);
        // The log label is the part after the last dot, e.g. "BOOT_COMPLETED"; both handled
        // actions overwrite it, and any other action does nothing more.
        actionName = intent.getAction().substring(intent.getAction().lastIndexOf(".") + 1);

        if (intent.getAction().equals("com.britenex.garlevia.ACTION_ALARM")) {
            actionName = "SINGLE_RMNDR";
            handleAlarm(intent);

        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            actionName = "SYSTEM_REBOOT";
            rescheduleAll();
        }
    }

    public void handleAlarm(Intent intent) {

        logger.log(0, "RCV: Job request " + actionName);

        long entryId = -1;
        // Without extras the type defaults to 1, the alarm screen; a bundle that lacks mExtraType
        // gives 0 from getInt, a notification.
        int type = 1;

        Bundle extras = intent.getExtras();
        if(extras != null) {
            entryId = extras.getLong("mExtraId");
            type = extras.getInt("mExtraType");
        }
        logger.log(0, "RCV: id." + entryId + " Processing event. type:" + type);

        DiaryDatabase db = new DiaryDatabase(context);
        db.open();

        String[] string = new String[] {"_id"};
        Cursor c = db.queryNoteById(string, entryId);

        long triggeredId = -1;

        if (c.moveToFirst()) {
            // The id is used only if its row exists, so alarms for deleted entries stop here.
            triggeredId = entryId;
        }
        c.close();
        db.close();

        // triggeredId stays -1 when the row is missing, and ids of 0 or below are not triggered
        // either.
        if (triggeredId > 0) {

            // type 0 shows a notification, any other type opens the alarm screen
            if (type == 0) {
                Intent serviceIntent = new Intent(context, ReminderNotifService.class);
                serviceIntent.putExtra("mExtraAction", intent.getAction());
                serviceIntent.putExtra("mExtraId", triggeredId);
                context.startService(serviceIntent);
            }
            else {
                // Taken before the activity starts, so the screen is on and the CPU awake while it
                // launches; AlarmAlert calls AlertWakeLock.release in its onPause.
                AlertWakeLock.acquireCpu(context);
                AlertWakeLock.acquireScreen(context);

                // Closes open system dialogs, such as the notification shade, so the alert shows
                // in front.
                Intent i = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                context.sendBroadcast(i);
                Intent alarmIntent = new Intent(context, AlarmAlert.class);

                alarmIntent.putExtra("mExtraId", triggeredId);
                // NEW_TASK is required to start an activity from a receiver context;
                // NO_USER_ACTION marks the launch as not started by the user.
                alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                context.startActivity(alarmIntent);
            }
            logger.log(0, "RCV: id." + triggeredId + " Job triggered");
        }
        else {
            logger.log(0, "RCV: id." + triggeredId + " No event found. stop here");
        }
    }

    public void rescheduleAll() {

        logger.log(0, "RCV: Job request " + actionName);

        String[] string = new String[] {"_id", "remindertime", "zint0"};
        DiaryDatabase db = new DiaryDatabase(this.context);

        db.open();
        Cursor c = db.queryReminderNotes(string);
        int count = c.getCount();

        if (count == 0) {
            logger.log(0, "RCV: No event to schdl. stop here.");
        }
        else {
            long id;
            long time;
            int type;

            // Each row gives the id, the reminder time and the type, in the order of the
            // projection above.
            for (int i = 0; i < count; i++) {
                c.moveToPosition(i);

                id = c.getLong(0);
                time = c.getLong(1);
                type = c.getInt(2);

                Intent schdlIntent = new Intent("com.britenex.garlevia.ACTION_ALARM");
                schdlIntent.putExtra("mExtraId", id);
                schdlIntent.putExtra("mExtraType", type);

                AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // The request code is the id cast to int, as in AlarmPickr, so a later cancel from
                // the picker finds this alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, schdlIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // A time already in the past makes the alarm fire right away.
                am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                logger.log(0, "RCV: schdl notif #" + id + " @" + DateFormat.format("MM/dd kk:mm", time));
            }
        }
        c.close();
        db.close();
    }
}
