/*
 * Tests backup and restore with helpers from BackupTestUtil: XML export and import, a damaged or
 * unsigned restore file, the scheduling receiver, the scheduled service and the automatic online
 * upload. Every test starts with the app folders made and one note, and with the dropbox.dir
 * property pointing at a fresh temporary folder that the upload test inspects.
 */
package com.britenex.garlevia.mod.backup;

import static com.garlevia.BackupTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.britenex.share.utils.LogFile;
import com.garlevia.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

	Application app;
	File dropbox;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		makeDirs();
		addNote("First", "hello");
		dropbox = Files.createTempDirectory("dropbox").toFile();
		// Set before any test runs, so the Dropbox upload writes below this folder, where
		// autoBackupUploadsToDropbox looks for the file.
		System.setProperty("dropbox.dir", dropbox.getPath());
	}

	@Test
	public void xmlBackupRestoresIntoAFreshDatabase() {
		BackupManager m = new BackupManager(app, 1);
		String xml = new File(MyApp.backupDir, "t.xml").getPath();
		m.exportXml(xml);
		String before = titles();
		// Added after the export, so a successful import has to drop it and titles must match the
		// earlier list again.
		addNote("Second", "later");
		m.importXml(xml);
		assertEquals(0, m.resultCode);
		assertEquals(before, titles());
	}

	@Test
	public void brokenXmlRestoreKeepsTheEntries() throws Exception {
		BackupManager m = new BackupManager(app, 1);
		File xml = new File(MyApp.backupDir, "cut.xml");
		m.exportXml(xml.getPath());
		byte[] whole = Files.readAllBytes(xml.toPath());
		// Keeping only the first half of the bytes breaks the XML.
		Files.write(xml.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
		addNote("Second", "later");
		String before = titles();
		m.importXml(xml.getPath());
		// A failed import must report its code and leave the database as it was, including the
		// note added after the export.
		assertEquals(403, m.resultCode);
		assertEquals(before, titles());
	}

	@Test
	public void restoreRejectsAFileWithoutSignature() throws Exception {
		File bad = new File(MyApp.backupDir, "bad.data");
		Files.write(bad.toPath(), "not a database".getBytes());
		BackupManager m = new BackupManager(app, 1);
		m.restoreDatabase(bad.getPath());
		assertEquals(201, m.resultCode);
	}

	@Test
	public void receiverStartsTheScheduledBackupService() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("backup_enabled", true).commit();
		new BackupReceiver().onReceive(app, new Intent("com.britenex.garlevia.ACTION_BACKUP"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BackupService.class.getName(), started.getComponent().getClassName());
		assertEquals("BACKUP_SCHEDL", started.getStringExtra("mExtraAction"));
	}

	@Test
	public void scheduledServiceBacksUpRearmsAndLogs() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("backup_enabled", true).commit();
		File[] old = new File(MyApp.backupDir).listFiles();	// static dirs outlive earlier tests
		if (old != null) for (File f : old) f.delete();
		new File(BackupHelper.logPath).delete();
		Intent i = new Intent(app, BackupService.class).putExtra("mExtraAction", "BACKUP_SCHEDL");
		Robolectric.buildService(BackupService.class, i).create().startCommand(0, 1);
		// Polled, as the results appear after startCommand returns: both a zip in the backup
		// folder and the log file must exist.
		await(() -> java.util.Arrays.stream(new File(MyApp.backupDir).list()).anyMatch(n -> n.endsWith(BackupHelper.ZIP_EXT))
				&& new File(BackupHelper.logPath).isFile());
		// Re-arming means an alarm must be pending once the run is over.
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void autoBackupUploadsToDropbox() throws Exception {
		// These three preferences turn on the online upload checked below.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_backup_online1", 1)
				.putBoolean("key_dropbox_access_active", true).putString("key_dropbox_token", "local").commit();
		Robolectric.buildService(BackupService10.class, new Intent().putExtra("mExtraBackupType", 0)).create().startCommand(0, 1);
		File remote = new File(dropbox, "backup");
		await(() -> remote.list() != null && remote.list().length == 1);
		// Automatic backups get a name ending in _auto.msz in the remote backup folder.
		assertTrue(remote.list()[0].endsWith("_auto.msz"));
		assertTrue(new File(new LogFile(MyApp.appDir, 2).getPath()).isFile());
	}
}
