/*
 * Robolectric tests for the admin tool that finds attachment files with no diary item pointing at
 * them. The tests check that only unreferenced files are reported, and that confirming removes
 * them. The scan runs in the background, so each step waits with waitFor, which also drains the
 * main looper so that posted UI work runs.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PrefAdmintoolsTest {

	/**
	 * Checks the condition up to 100 times, sleeping 50 ms and idling the main looper between
	 * checks, so it waits about five seconds at most. The final assertTrue fails the test if the
	 * condition never held. PrefThumbnailTest reuses this helper.
	 */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void unusedAttachmentsAreFoundAndRemoved() throws Exception {
		for (String dir : new String[] {MyApp.voiceDir, MyApp.photoDir}) {
			new File(dir).mkdirs();
			for (File f : new File(dir).listFiles()) f.delete();	// static dirs outlive earlier tests
		}
		File used = new File(MyApp.photoDir, "used.jpg"), unused = new File(MyApp.photoDir, "lost.jpg");
		used.createNewFile();
		unused.createNewFile();
		DiaryDatabase db = new DiaryDatabase(org.robolectric.RuntimeEnvironment.getApplication()).open();
		// Links used.jpg to a new note, which leaves lost.jpg as the only file in the photo folder
		// with no database reference, so the scan should count exactly one.
		db.insertItem(db.insertNote("With photo", "", 1000L, 0, "N", 0), "used.jpg", "used.jpg", 1);
		PrefAdmintools a = Robolectric.buildActivity(PrefAdmintools.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		// Clicking row 1 starts the scan, and the test waits for the result dialog instead of
		// assuming it appears synchronously.
		lv.performItemClick(null, 1, 1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		assertEquals(1, a.unusedFiles.size());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		waitFor(() -> "1 image files removed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unused.exists());
		assertTrue(used.exists());
	}

	@Test
	public void scanWithoutVoiceFolderStillReports() throws Exception {
		File voice = new File(MyApp.voiceDir);
		if (voice.isDirectory()) for (File f : voice.listFiles()) f.delete();
		// Deletes the voice folder entirely, so the scan meets a missing directory; the test
		// passes as long as the result dialog still appears.
		voice.delete();
		PrefAdmintools a = Robolectric.buildActivity(PrefAdmintools.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		lv.performItemClick(null, 1, 1);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
	}
}
