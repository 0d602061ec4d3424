/*
 * Schedules a roughly daily broadcast through AlarmManager and handles it in Receiver, which walks
 * every note row and writes each one out through DiaryExporter. turnOn and turnOff build an equal
 * PendingIntent, so cancel matches the alarm that turnOn set.
 */
package com.britenex.garlevia.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garlevia.data.DiaryDatabase;

/** Arms or cancels the daily auto-export alarm (broadcast ACTION_AUTO_EXPORT, run by Receiver). */
public class AutoExportScheduler {

	public static final String ACTION_AUTO_EXPORT = "com.britenex.garlevia.ACTION_AUTO_EXPORT";
	private final Context context;

	public AutoExportScheduler(Context context) {
		this.context = context;
	}

	private PendingIntent intent() {
		// Request code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent for this action,
		// and setPackage keeps the broadcast inside this app.
		return PendingIntent.getBroadcast(context, 0, new Intent(ACTION_AUTO_EXPORT).setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private AlarmManager alarms() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void turnOn() {
		// The first run comes one day after now; RTC does not wake the device, so a run that falls
		// due during sleep waits until the device wakes.
		alarms().setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, intent());
	}

	public void turnOff() {
		alarms().cancel(intent());
	}

	/** Runs the scheduled export: every entry written by DiaryExporter, as PrefAutoExport's export does. */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DiaryDatabase db = new DiaryDatabase(context).open();
			DiaryExporter exporter = new DiaryExporter(context, db);
			EntryExporter entry = new EntryExporter();
			Cursor cursor = db.queryNotes(DiaryDatabase.noteColumns);
			while (cursor.moveToNext()) {
				entry.readFrom(cursor);
				exporter.exportEntry(entry.id, entry.title, entry.date, entry.format, entry.content);
			}
			cursor.close();
			db.close();
		}
	}
}
