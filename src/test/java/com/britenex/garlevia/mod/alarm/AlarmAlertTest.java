/*
 * Drives the reminder alert screen under Robolectric for one diary entry, checking its text,
 * vibration, snooze, view and phone-call handling through its buttons and system-service shadows.
 */
package com.britenex.garlevia.mod.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.ViewEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own freshly inserted entry.
	 */
	long id = AlarmPickrTest.newEntry();

	ActivityController<AlarmAlert> open() {
		return Robolectric.buildActivity(AlarmAlert.class, new Intent().putExtra("mExtraId", id)).setup();
	}

	@Test
	public void vibratesInVibrateModeUntilDismissed() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ActivityController<AlarmAlert> c = open();
		AlarmAlert a = c.get();
		// The text joins the entry's title and body from AlarmPickrTest.newEntry with a blank line
		// between them.
		assertEquals("Dentist\n\nat 10", ((TextView) a.findViewById(R.id.tv_text)).getText().toString());
		Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		a.findViewById(R.id.inc202_bt_03).performClick();
		assertTrue(a.isFinishing());
		// Vibration is expected to stop only once the activity is paused, not at the click itself.
		c.pause();
		assertFalse(shadowOf(v).isVibrating());
	}

	@Test
	public void snoozeRearmsAlarm() {
		AlarmAlert a = open().get();
		long before = System.currentTimeMillis();
		a.findViewById(R.id.inc202_bt_01).performClick();
		long at = AlarmPickrTest.alarms().getNextScheduledAlarm().triggerAtTime;
		// For a click at time t the alarm lands at t + snoozeIntervals[1]; the two clock reads
		// around the click bound t.
		assertTrue(at >= before + ReminderNotifier.snoozeIntervals[1] && at <= System.currentTimeMillis() + ReminderNotifier.snoozeIntervals[1]);
		assertTrue(a.isFinishing());
	}

	@Test
	public void viewOpensTheEntry() {
		AlarmAlert a = open().get();
		a.findViewById(R.id.inc202_bt_02).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewEntry.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getLongExtra("mSelectedId", 0));
	}

	@Test
	public void onlyANewCallStopsTheAlert() {
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A call already off-hook before the alert opens must not end it; only the later ringing
		// state does.
		shadowOf(tm).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
		AlarmAlert a = open().get();
		assertFalse(a.isFinishing());
		shadowOf(tm).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "123");
		assertTrue(a.isFinishing());
	}
}
