/*
 * Tests importing files into notes and the automatic XML export: a text file, an empty XML file,
 * exported XML read back, a CSV chosen through two list screens, a malformed CSV, and the daily
 * export alarm. setUp creates the backup, export and auto-export folders and empties them.
 * Listing, export and import finish on worker threads, so tests poll with await before checking
 * files or note titles.
 */
package com.garlevia;

import static com.garlevia.BackupTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.britenex.garlevia.PrefAutoExport;
import com.britenex.garlevia.mod.transfer.CsvImporter;
import com.britenex.share.utils.FileUtils;
import com.garlevia.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	@Before
	public void setUp() {
		// Emptied folders keep file counts from earlier tests out of the counts checked here.
		makeDirs();
	}

	@Test
	public void importTextFileCreatesAnEntry() throws Exception {
		FileUtils.writeText(new File(MyApp.rootDir, "Trip.txt"), "We went north.", false, false);
		// Mode 0 is used for the file written to the root folder, mode 1 for files in the
		// auto-export folder.
		PrefImportFile a = Robolectric.buildActivity(PrefImportFile.class, new Intent().putExtra("mSelectedDispMode", 0)).setup().get();
		await(() -> a.fileBrowser.items.size() > 0);
		GridView grid = a.findViewById(R.id.gv_01);
		// The grid position is found by full path in fileNames, since the listing order is not
		// fixed.
		grid.performItemClick(null, a.fileBrowser.fileNames.indexOf(new File(MyApp.rootDir, "Trip.txt").getPath()), 0);
		confirm();
		assertTrue(titles().contains("Trip"));
	}

	@Test
	public void emptyXmlFileShowsItsDetails() throws Exception {
		File empty = new File(MyApp.autoExpDir, "empty.xml");
		FileUtils.writeText(empty, "", false, false);
		PrefImportFile a = Robolectric.buildActivity(PrefImportFile.class, new Intent().putExtra("mSelectedDispMode", 1)).setup().get();
		await(() -> a.fileBrowser.items.size() > 0);
		GridView grid = a.findViewById(R.id.gv_01);
		grid.performItemClick(null, a.fileBrowser.fileNames.indexOf(empty.getPath()), 0);
		// Clicking an empty XML file is expected to leave an alert dialog open.
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void autoExportedXmlImportsBack() throws Exception {
		addNote("First", "hello");
		// n is the current note count; the export is expected to write one file per note, so with
		// only "First" present n is 1.
		int n = titles().split(",").length;
		PrefAutoExport e = Robolectric.buildActivity(PrefAutoExport.class).setup().get();
		e.findViewById(R.id.inc202_bt_01).performClick();
		await(() -> new File(MyApp.autoExpDir).list().length == n);
		PrefImportFile a = Robolectric.buildActivity(PrefImportFile.class, new Intent().putExtra("mSelectedDispMode", 1)).setup().get();
		await(() -> a.fileBrowser.items.size() == n);
		// This button imports every listed file after confirming; importState counts the files
		// done.
		a.findViewById(R.id.inc202_bt_01).performClick();
		confirm();
		await(() -> a.importState == n && !a.progressDialog.isShowing());
		// Every note is imported once more, so the count doubles; titles are sorted, which puts
		// the two "First" notes next to each other.
		assertEquals(2 * n, titles().split(",").length);
		assertTrue(titles().contains("First,First"));
	}

	@Test
	public void autoExportFinishesAfterTheScreenCloses() throws Exception {
		int n = titles().split(",").length;
		// 300 extra files fill the export folder, and the screen is destroyed right after the
		// click; the auto-export folder is still expected to get n files.
		for (int i = 0; i < 300; i++) new File(MyApp.exportDir, "old" + i + ".xml").createNewFile();
		org.robolectric.android.controller.ActivityController<PrefAutoExport> c = Robolectric.buildActivity(PrefAutoExport.class).setup();
		c.get().findViewById(R.id.inc202_bt_01).performClick();
		c.pause().stop().destroy();
		await(() -> new File(MyApp.autoExpDir).list().length == n);
		assertEquals(n, new File(MyApp.autoExpDir).list().length);
	}

	@Test
	public void csvFileIsPickedAndImported() throws Exception {
		File csv = new File(MyApp.rootDir, "notes.csv");
		// Doubled quotes inside a quoted CSV field stand for one quote, so the body reads By the
		// "lake".
		FileUtils.writeText(csv, CsvImporter.csvHeader() + "\"1\",\"Walk\",\"By the \"\"lake\"\"\",\"2024-01-02 10:00:00\",\"\",\"\",\"\"\n", false, false);
		ListImportFile1 list = Robolectric.buildActivity(ListImportFile1.class).setup().get();
		int pos = -1;
		// Finds the list position of "notes.csv" by name; it stays -1 if the file is not listed.
		for (int i = 0; i < list.getListAdapter().getCount(); i++) if ("notes.csv".equals(list.getListAdapter().getItem(i))) pos = i;
		shadowOf(list.getListView()).performItemClick(pos);
		Intent open = shadowOf(list).getNextStartedActivity();
		ListImportFile2 a = Robolectric.buildActivity(ListImportFile2.class, open).setup().get();
		await(() -> a.fileReader.entries.size() == 1 && !a.progressDialog.isShowing());
		confirm();
		// The waits are for the single parsed row to be shown and then for result to reach 1 after
		// confirming.
		await(() -> a.result == 1);
		assertTrue(titles().contains("Walk"));
	}

	@Test
	public void csvWithoutKnownColumnsReportsAnError() {
		File csv = new File(MyApp.rootDir, "bad.csv");
		FileUtils.writeText(csv, "a,b\n1,2\n", false, false);
		CsvImporter r = new CsvImporter(RuntimeEnvironment.getApplication());
		r.importFile(csv);
		// A file without the expected columns sets this error code and yields no entries.
		assertEquals(-201, r.errorCode);
		assertTrue(r.entries.isEmpty());
	}

	@Test
	public void autoExportSwitchArmsTheDailyAlarm() throws Exception {
		PrefAutoExport e = Robolectric.buildActivity(PrefAutoExport.class).setup().get();
		android.widget.ToggleButton t = e.findViewById(R.id.tb_01);
		// Turning the switch off first makes the next click always switch it on, whatever state
		// was saved before.
		if (t.isChecked()) t.performClick();
		t.performClick();
		android.app.AlarmManager am = (android.app.AlarmManager) e.getSystemService(android.content.Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(android.app.AlarmManager.INTERVAL_DAY, alarm.interval);
		// The file is deleted, then the alarm's PendingIntent is fired and the looper idled; the
		// export must write it again.
		new File(MyApp.autoExpDir, "entry_1.xml").delete();
		alarm.operation.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(new File(MyApp.autoExpDir, "entry_1.xml").isFile());
	}
}
