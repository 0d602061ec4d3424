/*
 * Robolectric tests for the local backup list screen. setUp starts with one note and an empty
 * list, makes a backup through menu item 0, and waits until the progress dialog is gone and the
 * list shows one row. Each test therefore works on exactly one _user.msz backup. choose() opens
 * that row's option list, and the tests drive restore, delete and send from it.
 */
package com.garlevia;

import static com.garlevia.BackupTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PrefBackupLocal11Test {

	PrefBackupLocal11 a;

	@Before
	public void setUp() throws Exception {
		makeDirs();
		addNote("First", "hello");
		a = Robolectric.buildActivity(PrefBackupLocal11.class).setup().get();
		await(() -> listed(0));
		a.onOptionsItemSelected(new RoboMenuItem(0));
		await(() -> !a.progressDialog.isShowing() && listed(1));
	}

	private boolean listed(int n) {
		android.widget.ListView lv = a.findViewById(R.id.lv_01);
		// The list counts as loaded only when the progress bar is hidden and the adapter holds n
		// rows, so a count from a reload still in progress is not read.
		return a.progressBar.getVisibility() != android.view.View.VISIBLE && lv.getAdapter() != null && lv.getAdapter().getCount() == n;
	}

	/** Taps the backup and picks an option (0 restore, 1 delete, 2 send); returns the shown dialog. */
	private MaterialDialog choose(int option) {
		android.widget.ListView lv = a.findViewById(R.id.lv_01);
		lv.performItemClick(null, 0, 0);
		// The row click shows a dialog that holds a list, which listOf finds. After the option
		// click, the latest dialog is the one returned.
		listOf(ShadowDialog.getLatestDialog()).performItemClick(null, option, 0);
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void backupNowListsTheBackup() {
		assertTrue(a.backupFiles.get(0).endsWith("_user.msz"));
		assertEquals(1, ((android.widget.ListView) a.findViewById(R.id.lv_01)).getAdapter().getCount());
	}

	@Test
	public void restoreBringsBackTheEntries() throws Exception {
		String before = titles();
		addNote("Second", "later");
		choose(0).getActionButton(DialogAction.POSITIVE).performClick();
		await(() -> !a.progressDialog.isShowing());
		assertEquals(a.errorMessage, 0, a.errorCode);
		assertEquals(before, titles());
		Dialog restart = ShadowDialog.getLatestDialog();
		assertTrue(restart.isShowing());
	}

	@Test
	public void restoreKeepsABackupWithoutFileTag() throws Exception {
		// Removes _user from the file name so the restore gets a backup without that tag; the test
		// then expects success and the renamed file still in place.
		File untagged = new File(a.backupFiles.get(0).replace("_user", ""));
		assertTrue(new File(a.backupFiles.get(0)).renameTo(untagged));
		a.loadBackupList();
		await(() -> listed(1) && a.backupFiles.get(0).equals(untagged.getPath()));
		choose(0).getActionButton(DialogAction.POSITIVE).performClick();
		await(() -> !a.progressDialog.isShowing());
		assertEquals(a.errorMessage, 0, a.errorCode);
		assertTrue(untagged.isFile());
	}

	@Test
	public void deleteRemovesTheBackup() throws Exception {
		choose(1).getActionButton(DialogAction.POSITIVE).performClick();
		await(() -> listed(0));
		assertEquals(0, new File(a.currentDir).listFiles().length);
	}

	@Test
	public void modeWithoutFolderOpensWithoutCrash() {
		// With mode 0 and no folder given, the screen must open and settle with its progress bar
		// not visible.
		PrefBackupLocal11 b = Robolectric.buildActivity(PrefBackupLocal11.class, new Intent().putExtra("mExtraBackupMode", 0)).setup().get();
		assertNotEquals(android.view.View.VISIBLE, b.progressBar.getVisibility());
	}

	@Test
	public void sendStartsIntentWithTheFile() {
		choose(2);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Uses the started intent itself when it was not wrapped in a chooser.
		if (send == null) send = chooser;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".msz"));
	}
}
