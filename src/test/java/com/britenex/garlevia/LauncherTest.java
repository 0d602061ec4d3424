package com.britenex.garlevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.britenex.garlevia.mod.passcode.ViewPasscode;
import com.britenex.share.mod.passcode.PasscodeCrypto;
import com.garlevia.ListTop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private Intent launch(Class<? extends android.app.Activity> c) {
		return shadowOf(Robolectric.buildActivity(c).setup().get()).getNextStartedActivity();
	}

	@Test
	public void freshInstallOpensMainThenListTop() {
		assertEquals(Main.class.getName(), launch(Launcher.class).getComponent().getClassName());
		assertEquals(ListTop.class.getName(), launch(Main.class).getComponent().getClassName());
	}

	@Test
	public void storedPasscodeOpensLockScreen() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("lock_enabled", true)
				.putString("lock_passcode", PasscodeCrypto.encrypt("YOUR_PASSCODE_KEY", "1234")).commit();
		assertEquals(ViewPasscode.class.getName(), launch(Launcher.class).getComponent().getClassName());
	}
}
