/*
 * Tests the template editor: creating a template with a tag, renaming one, and deleting it through
 * menu item 1 and a confirm. Stored rows are read straight from the note table.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditTemplateTest {
	DiaryDatabase db;
	EntryManager entries;

	@org.junit.After
	public void tearDown() { db.close(); }

	@Before
	public void setUp() {
		db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		entries = new EntryManager(RuntimeEnvironment.getApplication(), db);
	}

	EditTemplate open(long id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditTemplate.class).putExtra("mSelectedId", id);
		return Robolectric.buildActivity(EditTemplate.class, i).setup().get();
	}

	/**
	 * Returns "title/trash" for the row, or null when it no longer exists; saved templates show
	 * "M" in the trash column, as in "Morning/M".
	 */
	String templateTitle(long id) {
		Cursor c = db.queryNoteById(new String[] { "title", "trash" }, id);
		String t = c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
		c.close();
		return t;
	}

	@Test
	public void createsTemplateWithTag() {
		db.insertLabel("diary");
		EditTemplate a = open(-1);
		((EditText) a.findViewById(R.id.et_title)).setText("Morning");
		((EditText) a.findViewById(R.id.et_body01)).setText("Slept:");
		a.findViewById(R.id.bt_tag).performClick();
		// The tag's position is looked up by name in the activity's label array, so unrelated
		// labels do not shift it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Arrays.asList(a.tags.labels).indexOf("diary"));
		a.onOptionsItemSelected(new RoboMenuItem(0));
		assertTrue(a.isFinishing());
		assertEquals("Morning/M", templateTitle(a.entryId));
		assertEquals("[diary]", entries.loadTags(a.entryId).toString());
	}

	@Test
	public void editsAndDeletesTemplate() {
		long id = entries.createEntry("Old", "b", 2);
		EditTemplate a = open(id);
		((EditText) a.findViewById(R.id.et_title)).setText("Evening");
		a.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals("Evening/M", templateTitle(id));
		a = open(id);
		// Menu item 1 is confirmed with the positive-button helper from the viewer tests;
		// afterwards the row is gone and the activity finishing.
		a.onOptionsItemSelected(new RoboMenuItem(1));
		ViewEntryTest.positive();
		assertNull(templateTitle(id));
		assertTrue(a.isFinishing());
	}
}
