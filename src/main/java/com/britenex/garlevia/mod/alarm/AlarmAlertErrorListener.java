/*
 * MediaPlayer error handler for the alert: it stops and releases the failing player and drops the
 * alert's reference to it.
 */
package com.britenex.garlevia.mod.alarm;

import android.media.MediaPlayer;
import android.util.Log;

import com.garlevia.data.MyApp;

class AlarmAlertErrorListener implements MediaPlayer.OnErrorListener {
	final AlarmAlert alarmAlert;

	AlarmAlertErrorListener(
		final AlarmAlert alarmAlert
	) {
		this.alarmAlert = alarmAlert;
	}

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	if (MyApp.debug) Log.e("AlarmAlert", "Error occurred while playing audio.");
        mp.stop();
        mp.release();
        alarmAlert.player = null;
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
