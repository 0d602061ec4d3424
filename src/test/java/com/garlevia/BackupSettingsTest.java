/*
 * Tests the backup settings and log screens. PrefBackupConfig10 must schedule an alarm and write a
 * log line when auto backup is switched on. PrefBackupLog must show a log file's text. ViewLogFile
 * must delete a log or hand its text to a send intent. Each test uses the same
 * LogFile(MyApp.appDir, 2) as the backup log.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britenex.share.mod.backup.PrefBackupLog;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogFile;
import com.garlevia.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupSettingsTest {

	@Test
	public void turningAutoBackupOnArmsTheAlarmAndLogs() {
		ActivityController<PrefBackupConfig10> c = Robolectric.buildActivity(PrefBackupConfig10.class).setup();
		((ToggleButton) c.get().findViewById(R.id.tb_01)).setChecked(true);
		c.pause();
		AlarmManager am = (AlarmManager) c.get().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		assertTrue(com.britenex.share.utils.FileUtils.readText(new File(new LogFile(MyApp.appDir, 2).getPath())).contains("Backup schedule changed"));
	}

	@Test
	public void backupLogShowsTheLog() {
		LogFile log = new LogFile(MyApp.appDir, 2);
		log.log("Backup file created");
		Intent i = new Intent().putExtra("mExtraBackupLogAbsolutePath", log.getPath());
		PrefBackupLog a = Robolectric.buildActivity(PrefBackupLog.class, i).setup().get();
		assertTrue(((TextView) a.findViewById(R.id.tv_msgbody)).getText().toString().contains("Backup file created"));
	}

	@Test
	public void viewLogFileDeletesTheLog() {
		LogFile log = new LogFile(MyApp.appDir, 2);
		log.log("old run");
		Intent i = new Intent().putExtra("mExtraLogFile", log.getPath()).putExtra("mExtraLogTitle", "Backup");
		ViewLogFile a = Robolectric.buildActivity(ViewLogFile.class, i).setup().get();
		// Deleting removes the file and replaces the body with the "no log" string.
		a.findViewById(R.id.inc202_bt_02).performClick();
		assertFalse(new File(log.getPath()).exists());
		assertEquals(a.getString(R.string.share_m_backup_backup_nolog), ((TextView) a.findViewById(R.id.tv_msgbody)).getText().toString());
	}

	@Test
	public void viewLogFileSendsTheLog() {
		LogFile log = new LogFile(MyApp.appDir, 2);
		log.log("sent run");
		ViewLogFile a = Robolectric.buildActivity(ViewLogFile.class, new Intent().putExtra("mExtraLogFile", log.getPath())).setup().get();
		a.findViewById(R.id.inc202_bt_01).performClick();
		// The send button starts a chooser, so the actual send intent is the one wrapped in
		// EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("sent run"));
	}
}
