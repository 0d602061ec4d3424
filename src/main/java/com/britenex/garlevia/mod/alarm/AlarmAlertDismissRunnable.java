/*
 * Runnable that stops the alert's audio, then releases the shared alert wake lock and re-enables
 * the keyguard. The error log line is written only when the app-wide debug flag is set.
 */
package com.britenex.garlevia.mod.alarm;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.alert.AlertKeyguard;
import com.britenex.share.mod.alert.AlertWakeLock;

class AlarmAlertDismissRunnable implements Runnable {
	final AlarmAlert alarmAlert;

	AlarmAlertDismissRunnable(AlarmAlert alarmAlert) {
		this.alarmAlert = alarmAlert;
	}

	@Override
	public void run() {
		if (MyApp.debug) Log.e("AlarmAlert", "mDismissAlarmRunnable");

		// Stop music
		alarmAlert.stopAudio();
		
		AlertWakeLock.release();
		AlertKeyguard.reenable();
	}
}
