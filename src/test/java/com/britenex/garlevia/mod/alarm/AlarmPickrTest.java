/*
 * Tests the reminder picker; its static helpers insert a diary entry, read back the stored
 * reminder columns and expose the alarm manager shadow, and the alert and receiver tests reuse
 * them. Each test opens the picker with id, time and action extras, clicks its views and checks
 * the scheduled alarm and the database.
 */
package com.britenex.garlevia.mod.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmPickrTest {

	static long newEntry() {
		return new DiaryDatabase(RuntimeEnvironment.getApplication()).open().insertNote("Dentist", "at 10", System.currentTimeMillis(), 0, "N", 0);
	}

	/**
	 * Returns remindertime and zint0 of the entry in that order, e.g. {when, 1} after a type-1
	 * reminder is saved.
	 */
	static long[] reminder(long id) {
		Cursor c = new DiaryDatabase(RuntimeEnvironment.getApplication()).open().queryNoteById(new String[] {"remindertime", "zint0"}, id);
		c.moveToFirst();
		return new long[] {c.getLong(0), c.getLong(1)};
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * The tests pass action 0 when setting a reminder and 1 when reopening one that was already
	 * saved.
	 */
	AlarmPickr open(long id, long time, int action) {
		Intent i = new Intent().putExtra("mExtraId", id).putExtra("mExtraTime", time).putExtra("mExtraType", 0).putExtra("mExtraAction", action);
		return Robolectric.buildActivity(AlarmPickr.class, i).setup().get();
	}

	@Test
	public void setReminderSchedulesAlarmAndStoresIt() {
		long id = newEntry();
		long when = System.currentTimeMillis() + 3600000;
		AlarmPickr a = open(id, when, 0);
		a.findViewById(R.id.tv_choice1).performClick();
		// Choosing item 1 in the type list is what makes the alarm carry mExtraType 1 and zint0
		// store 1.
		new AlarmPickrTypeListener(a).onClick(null, 1);
		a.findViewById(R.id.inc202_bt_02).performClick();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(when, alarm.triggerAtTime);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.britenex.garlevia.ACTION_ALARM", fired.getAction());
		assertEquals(id, fired.getLongExtra("mExtraId", 0));
		assertEquals(1, fired.getIntExtra("mExtraType", 0));
		assertArrayEquals(new long[] {when, 1}, reminder(id));
		assertTrue(a.isFinishing());
	}

	@Test
	public void minutesBeforeTheEntryMoveTheReminder() {
		long at = System.currentTimeMillis() + 3 * 3600000;
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// The picker intent is captured from a plain activity and then used to build AlarmPickr,
		// so the extras come from launchAlarmPickr itself.
		new ReminderNotifier(from).launchAlarmPickr(newEntry(), 0, 0, at);
		AlarmPickr a = Robolectric.buildActivity(AlarmPickr.class, shadowOf(from).getNextStartedActivity()).setup().get();
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_04).getVisibility());
		a.findViewById(R.id.tv_choice4).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Item 3 moves the time earlier: for an entry at t the selected time becomes t -
		// delayOffsets[3].
		assertEquals(at - ReminderNotifier.delayOffsets[3], a.selectedTime);
	}

	@Test
	public void pastTimeIsRefused() {
		long id = newEntry();
		// A time one minute in the past must schedule nothing and leave remindertime at 0.
		open(id, System.currentTimeMillis() - 60000, 0).findViewById(R.id.inc202_bt_02).performClick();
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(0, reminder(id)[0]);
	}

	@Test
	public void deleteCancelsReminder() {
		long id = newEntry();
		long when = System.currentTimeMillis() + 3600000;
		// A reminder is saved first, so the later delete has an alarm and a stored time to clear.
		open(id, when, 0).findViewById(R.id.inc202_bt_02).performClick();
		AlarmPickr a = open(id, when, 1);
		a.findViewById(R.id.iv_01).performClick();
		assertNull(alarms().getNextScheduledAlarm());
		assertEquals(0, reminder(id)[0]);
	}
}
