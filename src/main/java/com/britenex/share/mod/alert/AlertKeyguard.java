package com.britenex.share.mod.alert;

import android.app.KeyguardManager;
import android.content.Context;

/** Lifts the keyguard while an alarm alert is shown and puts it back afterwards. */
@SuppressWarnings("deprecation")
public class AlertKeyguard {
	private static KeyguardManager.KeyguardLock lock;

	public static void disable(Context context) {
		if (lock != null) return;
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		lock = km.newKeyguardLock("garlevia:alarm");
		lock.disableKeyguard();
	}

	public static void reenable() {
		if (lock == null) return;
		lock.reenableKeyguard();
		lock = null;
	}
}
