/*
 * Tests the older backup screens with helpers from BackupTestUtil: makeDirs, addNote, titles,
 * await and confirm. Each test begins with the directories in place and one note, "First". The
 * tests cover creating and restoring a backup from the list screen, listing a backup file whose
 * name holds no numeric count, and arming the auto-backup alarm from its settings screen.
 */
package com.garlevia;

import static com.garlevia.BackupTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.britenex.garlevia.PrefBackupLocal;
import com.britenex.garlevia.mod.backup.BackupHelper;
import com.britenex.share.mod.backup.PrefAutoBackupConfig;
import com.garlevia.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupOldScreensTest {

	@Before
	public void setUp() {
		makeDirs();
		addNote("First", "hello");
	}

	@Test
	public void firstBackupScreenBacksUpAndRestores() throws Exception {
		PrefBackupLocal a = Robolectric.buildActivity(PrefBackupLocal.class, new Intent().putExtra("mExtraBackupMode", 2)).setup().get();
		ListView list = a.findViewById(R.id.lv_01);
		// The header image button creates a backup in the background; the list adapter is polled
		// until it holds exactly one entry.
		a.findViewById(R.id.inc005_iv_02).performClick();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The titles are captured before "Second" is added; restoring the backup must bring the
		// list of titles back to this snapshot.
		String before = titles();
		addNote("Second", "later");
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the entry's action dialog, once confirmed, leads to the restore that the wait
		// below checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm();
		await(() -> before.equals(titles()));
		assertEquals(before, titles());
	}

	@Test
	public void advancedModeListsABackupWithoutANumericCount() throws Exception {
		// Unlocking admin tools enables advanced mode; an empty zip named copy_old, whose name has
		// no count, must still be listed once.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("key_admintools_unlock", true).commit();
		new File(MyApp.backupDir, "copy_old" + BackupHelper.ZIP_EXT).createNewFile();
		PrefBackupLocal a = Robolectric.buildActivity(PrefBackupLocal.class, new Intent().putExtra("mExtraBackupMode", 2)).setup().get();
		ListView list = a.findViewById(R.id.lv_01);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void autoBackupSettingArmsTheAlarm() {
		// mExtraActionBackup is the action the armed alarm will broadcast.
		Intent i = new Intent().putExtra("mExtraBaseDir", MyApp.appDir).putExtra("mExtraActionBackup", "com.britenex.garlevia.ACTION_BACKUP");
		ActivityController<PrefAutoBackupConfig> c = Robolectric.buildActivity(PrefAutoBackupConfig.class, i).setup();
		c.get().findViewById(R.id.bt_01).performClick();
		// Dialog item 2 is stored as the string "2" in backup_interval, and after pause an alarm
		// must be scheduled.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		c.pause();
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(c.get()).getString("backup_interval", ""));
		assertNotNull(shadowOf((AlarmManager) c.get().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}
}
