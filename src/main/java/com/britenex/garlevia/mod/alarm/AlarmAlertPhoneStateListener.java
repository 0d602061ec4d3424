package com.britenex.garlevia.mod.alarm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Call state listener bound to one AlarmAlert; onCallStateChanged compares the new state against a
 * field of that alert.
 */
class AlarmAlertPhoneStateListener extends PhoneStateListener {
	final AlarmAlert alarmAlert;

	AlarmAlertPhoneStateListener(
		final AlarmAlert alarmAlert
	) {
		this.alarmAlert = alarmAlert;
	}

	@Override
	public void onCallStateChanged(int state, String ignored) {
		// A call stops the alert; onPause then stops the sound or vibration.
		if ( state != TelephonyManager.CALL_STATE_IDLE &&
			 state != alarmAlert.spareCounter ) {
			alarmAlert.finish();
		}
	}
}
