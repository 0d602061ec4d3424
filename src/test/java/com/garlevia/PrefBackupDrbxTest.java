/*
 * Robolectric tests for the Dropbox backup screen, with the remote side pointed at a temporary
 * folder through the dropbox.dir system property. setUp links the account by tapping bt_00,
 * confirming and cycling pause/resume, then waits until the remote voice folder exists and
 * errorCode is 200. Every test starts from that linked state. Backup, restore, delete-all and
 * sign-out are driven through the screen's buttons, and await polls for the background work to
 * finish.
 */
package com.garlevia;

import static com.garlevia.BackupTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.britenex.garlevia.mod.backup.BackupService10;
import com.garlevia.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrefBackupDrbxTest {

	ActivityController<PrefBackupDrbx> c;
	PrefBackupDrbx a;
	File dropbox;

	@Before
	public void setUp() throws Exception {
		makeDirs();
		addNote("First", "hello");
		dropbox = Files.createTempDirectory("dropbox").toFile();
		// Set before the activity is built; the later checks read the backup, voice and photo
		// folders under this temp directory.
		System.setProperty("dropbox.dir", dropbox.getPath());
		c = Robolectric.buildActivity(PrefBackupDrbx.class).setup();
		a = c.get();
		a.findViewById(R.id.bt_00).performClick();
		confirm();
		// After confirming the link, pause then resume brings the activity back to the foreground,
		// and the await below expects the remote voice folder and errorCode 200.
		c.pause().resume();
		await(() -> new File(dropbox, "voice").isDirectory() && a.errorCode == 200);
	}

	@Test
	public void linkSignsIn() {
		assertTrue(((Button) a.findViewById(R.id.bt_00)).getText().toString().startsWith("Dropbox signed in"));
		assertTrue(a.findViewById(R.id.bt_01).isEnabled());
	}

	@Test
	public void backupStartsTheBackgroundUpload() throws Exception {
		a.findViewById(R.id.bt_01).performClick();
		await(() -> !a.progressDialog.isShowing());
		confirm();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(BackupService10.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the test checks that the intent carries
		// mExtraBackupType 2 and then runs the service by hand.
		assertEquals(2, service.getIntExtra("mExtraBackupType", -1));
		Robolectric.buildService(BackupService10.class, service).create().startCommand(0, 1);
		// The single archive the service uploads must later be found by fetchLatestBackup under a
		// _user.msz name.
		await(() -> new File(dropbox, "backup").list() != null && new File(dropbox, "backup").list().length == 1);
		a.fetchLatestBackup();
		await(() -> a.latestBackup != null);
		assertTrue(a.latestBackup.endsWith("_user.msz"));
	}

	@Test
	public void restoreReplacesTheEntries() throws Exception {
		com.britenex.garlevia.mod.backup.BackupManager m = new com.britenex.garlevia.mod.backup.BackupManager(a, 1);
		File data = new File(MyApp.backupDir, "20240101_120000.data");
		File inf = new File(MyApp.backupDir, "20240101_120000.inf");
		m.backupDatabase(data.getPath());
		m.writeInfoFile(inf);
		// Builds a remote archive by hand: a database dump plus its .inf file, zipped under a
		// timestamped _user.msz name. The local data file is then deleted, so the archive is the
		// only copy.
		com.britenex.share.utils.ZipUtils.zip(new File(dropbox, "backup/20240101_120000_user.msz"), new String[] {data.getPath(), inf.getPath()});
		data.delete();
		String before = titles();
		// The note added after the snapshot must be gone after a successful restore, so titles()
		// matches before again.
		addNote("Second", "later");
		a.findViewById(R.id.bt_02).performClick();
		await(() -> !a.progressDialog.isShowing());
		confirm();
		await(() -> !a.progressDialog.isShowing());
		assertEquals(a.errorMessage, 0, a.errorCode);
		assertEquals(before, titles());
	}

	@Test
	public void restoreOfABadFileShowsTheError() throws Exception {
		// Writes plain text under a valid backup name so the restore fails; the screen is expected
		// to set errorCode 220 and show an alert.
		Files.write(new File(dropbox, "backup/20240101_120000_user.msz").toPath(), "broken".getBytes());
		a.startRestore();
		await(() -> !a.progressDialog.isShowing());
		assertEquals(220, a.errorCode);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void deleteAllEmptiesTheDropboxFolders() throws Exception {
		Files.write(new File(dropbox, "photo/p.jpg").toPath(), new byte[] {1});
		a.findViewById(R.id.bt_03).performClick();
		confirm();
		await(() -> !a.progressDialog.isShowing());
		assertEquals(0, new File(dropbox, "photo").list().length);
	}

	@Test
	public void signOutUnlinks() {
		a.findViewById(R.id.bt_00).performClick();
		confirm();
		assertEquals("Not linked to Dropbox", ((Button) a.findViewById(R.id.bt_00)).getText().toString());
	}

	@Test
	public void scheduleOpensTheAutoBackupSettings() {
		a.findViewById(R.id.bt_04).performClick();
		assertEquals(PrefBackupConfig10.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
