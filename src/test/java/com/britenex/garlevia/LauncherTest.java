/*
 * Checks the start-up chain and crash reporting under Robolectric by building each activity
 * through its lifecycle and reading the intent it starts next, without running that next activity.
 */
package com.britenex.garlevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.garlevia.ListTop;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Returns the first intent the new, fully set-up activity started, or null if it started none.
	 */
	private Intent launch(Class<? extends android.app.Activity> c) {
		return shadowOf(Robolectric.buildActivity(c).setup().get()).getNextStartedActivity();
	}

	@Test
	public void freshInstallOpensMainThenListTop() {
		assertEquals(Main.class.getName(), launch(Launcher.class).getComponent().getClassName());
		assertEquals(ListTop.class.getName(), launch(Main.class).getComponent().getClassName());
	}

	@Test
	public void crashTraceIsOfferedAndMailedOnNextStart() {
		// Cleared first, so the next lines only pass if Main installs its own handler; a null
		// handler would throw a NullPointerException two lines below.
		Thread.setDefaultUncaughtExceptionHandler(null);
		launch(Main.class);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// mail text is read from that extra.
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
		assertFalse(new File(main.getFilesDir(), "crash.txt").exists());
	}
}
