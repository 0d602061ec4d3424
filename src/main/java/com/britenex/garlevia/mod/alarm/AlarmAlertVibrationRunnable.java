package com.britenex.garlevia.mod.alarm;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.wakelock.AlarmKeyguard;
import com.britenex.share.mod.wakelock.AlarmWakeLock;

/**
 * Ends vibration only, without touching audio, then releases the wake lock and keyguard hold.
 */
class AlarmAlertVibrationRunnable implements Runnable {
	final AlarmAlert alarmAlert;

	AlarmAlertVibrationRunnable(AlarmAlert alarmAlert) {
		this.alarmAlert = alarmAlert;
	}

	@Override
	public void run() {
		if (MyApp.debug) Log.e("AlarmAlert", "setupDismissVibrationRunnable");
		alarmAlert.stopVibration();
		
		AlarmWakeLock.release();
		AlarmKeyguard.release();
	}
}
