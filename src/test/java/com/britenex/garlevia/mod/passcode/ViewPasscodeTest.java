/*
 * Tests the passcode screen in set mode and unlock mode, and the launcher's routing, by clicking
 * keypad buttons and reading default shared preferences. lockWith writes a locked state straight
 * into preferences: the lock flag, the encrypted code under lock_passcode and the plain code under
 * lock_passcode1. launch builds the Launcher and returns the activity intent it starts, which is
 * how routing is observed.
 */
package com.britenex.garlevia.mod.passcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.britenex.garlevia.Launcher;
import com.britenex.garlevia.Main;
import com.britenex.share.mod.passcode.PasscodeCrypto;
import com.garlevia.ListTop;
import com.garlevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPasscodeTest {
	/**
	 * Seed passed to PasscodeCrypto.encrypt; the set-mode test passes only if the screen stores
	 * the same value that encrypting with this seed gives.
	 */
	static final String SEED = "PASSCODE_SEED_PLACEHOLDER";
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * One click per button id, in the order given.
	 */
	static void type(ViewPasscode a, int... keys) {
		for (int k : keys) a.findViewById(k).performClick();
	}

	void lockWith(String code) throws Exception {
		prefs.edit().putBoolean("lock_enabled", true).putString("lock_passcode", PasscodeCrypto.encrypt(SEED, code))
				.putString("lock_passcode1", code).commit();
	}

	Intent launch() {
		return shadowOf(Robolectric.buildActivity(Launcher.class).setup().get()).getNextStartedActivity();
	}

	@Test
	public void setPasscodeStoresItEncrypted() throws Exception {
		// mExtraMode 1 opens set mode; the stored value is read only after pause.
		ActivityController<ViewPasscode> c = Robolectric.buildActivity(ViewPasscode.class, new Intent().putExtra("mExtraMode", 1)).setup();
		type(c.get(), R.id.bt_01, R.id.bt_02, R.id.bt_03, R.id.bt_04);
		assertEquals("1234", ((TextView) c.get().findViewById(R.id.tv_passcode)).getText().toString());
		c.pause();
		assertEquals(PasscodeCrypto.encrypt(SEED, "1234"), prefs.getString("lock_passcode", null));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c.get().getString(R.string.share_m_pass_passcode_set)));
	}

	@Test
	public void startWithLockAsksForCodeAndRightCodeOpensList() throws Exception {
		lockWith("1234");
		Intent start = launch();
		assertEquals(ViewPasscode.class.getName(), start.getComponent().getClassName());
		ViewPasscode a = Robolectric.buildActivity(ViewPasscode.class, start).setup().get();
		// A wrong code ("99") must neither navigate nor close the screen; clear then empties the
		// entry before the right code is typed.
		type(a, R.id.bt_09, R.id.bt_09);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.bt_clear).performClick();
		type(a, R.id.bt_01, R.id.bt_02, R.id.bt_03, R.id.bt_04);
		assertEquals(ListTop.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// A successful unlock also sets key_pass_passcode to true.
		assertTrue(prefs.getBoolean("key_pass_passcode", false));
	}

	@Test
	public void hiddenCodeShowsDots() throws Exception {
		lockWith("1234");
		ViewPasscode a = Robolectric.buildActivity(ViewPasscode.class).setup().get();
		// The click on cb_show switches to hidden mode, which is saved as show_passcode false;
		// each digit then shows as one dot, so two keys give "..".
		a.findViewById(R.id.cb_show).performClick();
		type(a, R.id.bt_05, R.id.bt_06);
		assertEquals("..", ((TextView) a.findViewById(R.id.tv_passcode)).getText().toString());
		assertFalse(prefs.getBoolean("show_passcode", true));
	}

	@Test
	public void clearedPasscodeOrLockOffOpensMain() throws Exception {
		lockWith("1234");
		ActivityController<ViewPasscode> c = Robolectric.buildActivity(ViewPasscode.class, new Intent().putExtra("mExtraMode", 1)).setup();
		// Clearing in set mode and pausing saves an empty code, and the launcher then opens Main
		// even though lock_enabled is still true.
		c.get().findViewById(R.id.bt_clear).performClick();
		c.pause();
		assertEquals(Main.class.getName(), launch().getComponent().getClassName());
		// Second case: a real code is stored again, but turning lock_enabled off alone must also
		// route to Main.
		lockWith("1234");
		prefs.edit().putBoolean("lock_enabled", false).commit();
		assertEquals(Main.class.getName(), launch().getComponent().getClassName());
	}
}
