/*
 * Runnable that stops the alert's vibration, then releases the shared alert wake lock and
 * re-enables the keyguard. The log line is written only when the debug flag is set.
 */
package com.britenex.garlevia.mod.alarm;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.alert.AlertKeyguard;
import com.britenex.share.mod.alert.AlertWakeLock;

class AlarmAlertVibrationRunnable implements Runnable {
	final AlarmAlert alarmAlert;

	AlarmAlertVibrationRunnable(AlarmAlert alarmAlert) {
		this.alarmAlert = alarmAlert;
	}

	@Override
	public void run() {
		if (MyApp.debug) Log.e("AlarmAlert", "setupDismissVibrationRunnable");
		alarmAlert.stopVibration();
		
		AlertWakeLock.release();
		AlertKeyguard.reenable();
	}
}
