/*
 * Feeds alarm and boot intents straight into ReminderReceiver.onReceive and checks what it starts:
 * the alert activity, the notification service, or alarms re-armed from the database.
 */
package com.britenex.garlevia.mod.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garlevia.data.DiaryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the intent the picker schedules, with the entry id and the reminder type.
	 */
	Intent alarm(long id, int type) {
		return new Intent("com.britenex.garlevia.ACTION_ALARM").putExtra("mExtraId", id).putExtra("mExtraType", type);
	}

	@Test
	public void alarmTypeOpensAlertScreen() {
		long id = AlarmPickrTest.newEntry();
		new ReminderReceiver().onReceive(app, alarm(id, 1));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), shown.getComponent().getClassName());
		assertEquals(id, shown.getLongExtra("mExtraId", 0));
	}

	@Test
	public void notificationTypePostsNotification() {
		long id = AlarmPickrTest.newEntry();
		new ReminderReceiver().onReceive(app, alarm(id, 0));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ReminderNotifService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the service start, so the service is run by hand; its
		// notification is then looked up under the entry id cast to int.
		Robolectric.buildService(ReminderNotifService.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification((int) id);
		assertEquals("Dentist", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(id, shadowOf(n.contentIntent).getSavedIntent().getLongExtra("mSelectedId", 0));
	}

	@Test
	public void deletedEntryRaisesNothing() {
		// 999 is not among the ids inserted by this test, so no entry is found and no screen may
		// open.
		new ReminderReceiver().onReceive(app, alarm(999, 1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootRearmsStoredReminders() {
		long id = AlarmPickrTest.newEntry();
		long when = System.currentTimeMillis() + 7200000;
		// Stores a type-1 reminder two hours ahead directly in the database, so only the boot
		// broadcast can have scheduled the alarm.
		new DiaryDatabase(app).open().updateNoteReminder(id, 1, when);
		new ReminderReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager.ScheduledAlarm a = AlarmPickrTest.alarms().getNextScheduledAlarm();
		assertEquals(when, a.triggerAtTime);
		assertEquals(1, shadowOf(a.operation).getSavedIntent().getIntExtra("mExtraType", 0));
	}
}
