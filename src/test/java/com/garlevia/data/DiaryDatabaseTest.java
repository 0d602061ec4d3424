/*
 * Checks the database layer against Robolectric's application context. A freshly opened database
 * is expected to hold the first-run schema with sample rows. The recovery label should be created
 * on its first request only, and DiaryDataFacade records should insert, count, update, read back
 * and delete. Each test opens its own connection and closes it afterwards.
 */
package com.garlevia.data;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryDatabaseTest {
	private Context ctx;
	private DiaryDatabase db;

	@Before
	public void open() {
		ctx = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(ctx).open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void firstRunCreatesSchemaWithSamples() {
		// countRows on a table that was not created throws, so this loop fails the test if any
		// name in allTableNames is missing.
		for (String t : DiaryDatabase.allTableNames) db.countRows(t, null);
		assertEquals(8, db.countRows("note", null));
		assertEquals(3, db.countRows("lbm", null));
		assertEquals("/Read me/", new LabelOper(ctx, db).getLabelPath(1));
	}

	@Test
	public void recoveryFolderIsCreatedOnce() {
		LabelOper folders = new LabelOper(ctx, db);
		long id = folders.getRecoveryLabelId();
		assertTrue(id > 1);
		// The second call returns the same id, so the label is found rather than inserted again.
		assertEquals(id, folders.getRecoveryLabelId());
	}

	@Test
	public void eventRecordsRoundTrip() {
		DiaryDataFacade events = new DiaryDataFacade(ctx, db);
		events.insertRecord(5000L, "Trip", 2);
		assertEquals(1, events.countEntries(5000L));
		assertEquals(1, events.updateRecord(5000L, "Trip 2", 3));
		Cursor c = db.queryEventItemsInRange(DiaryDatabase.eventItemColumns, 5000L, 5000L, null);
		assertTrue(c.moveToFirst());
		// Column 2 of eventItemColumns holds the text given to updateRecord.
		assertEquals("Trip 2", c.getString(2));
		c.close();
		assertEquals(1, events.deleteRecord(5000L));
	}
}
