/*
 * Keeps two static wake locks for an alarm alert: a partial lock that keeps the CPU running and a
 * bright-screen lock that also wakes the device. Each acquire call does nothing while its lock
 * exists, so repeated calls hold one lock; release drops both and clears them so the next alert
 * acquires anew.
 */
package com.britenex.share.mod.alert;

import android.content.Context;
import android.os.PowerManager;

/** Wake locks held while an alarm alert is up: one for the CPU, one that turns the screen on. */
public class AlertWakeLock {
	private static PowerManager.WakeLock cpuLock;
	private static PowerManager.WakeLock screenLock;

	public static void acquireCpu(Context context) {
		if (cpuLock == null) cpuLock = acquire(context, PowerManager.PARTIAL_WAKE_LOCK, "garlevia:alarm_cpu");
	}

	@SuppressWarnings("deprecation")
	public static void acquireScreen(Context context) {
		if (screenLock == null) screenLock = acquire(context, PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "garlevia:alarm_screen");
	}

	private static PowerManager.WakeLock acquire(Context context, int flags, String tag) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(flags, tag);
		lock.acquire();
		return lock;
	}

	public static void release() {
		if (cpuLock != null && cpuLock.isHeld()) cpuLock.release();
		if (screenLock != null && screenLock.isHeld()) screenLock.release();
		cpuLock = null;
		screenLock = null;
	}
}
