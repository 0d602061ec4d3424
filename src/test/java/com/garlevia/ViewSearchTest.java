/*
 * Tests the search screen by filling its word, tag or date controls, pressing search, and
 * replaying the selection that the screen puts into the ListEntry intent against the database.
 * Assertions are made on the matching entry ids, not on the list screen. Each test opens its own
 * DiaryDatabase connection and EntryManager before it runs and closes the connection afterwards.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewSearchTest {
	DiaryDatabase db;
	EntryManager entries;
	ViewSearch a;

	@org.junit.After
	public void tearDown() { db.close(); }

	@Before
	public void setUp() {
		db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		entries = new EntryManager(RuntimeEnvironment.getApplication(), db);
		a = Robolectric.buildActivity(ViewSearch.class).setup().get();
	}

	/** Runs the search and returns the ids the started list would show. */
	java.util.List<Long> search() {
		// getNextStartedActivity removes the intent it returns, so each call of this helper must
		// follow exactly one search click.
		a.findViewById(R.id.inc202_bt_01).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ListEntry.class.getName(), i.getComponent().getClassName());
		// The screen passes its WHERE clause and arguments as the "mExtraSearchSelStr" and
		// "mExtraSearchSelArgs" extras. Running them here yields the rows the list would receive,
		// and only column _id is read from each row.
		Cursor c = db.queryNotesRaw(new String[] { "_id" }, i.getStringExtra("mExtraSearchSelStr"),
				i.getStringArrayExtra("mExtraSearchSelArgs"), null);
		java.util.List<Long> ids = new java.util.ArrayList<Long>();
		while (c.moveToNext()) ids.add(c.getLong(0));
		c.close();
		return ids;
	}

	@Test
	public void searchesByWord() {
		long hit = entries.insertEntry("Beach day", "sand", 1000L, 3, 0L);
		long miss = entries.insertEntry("Office", "work", 1000L, 3, 0L);
		((EditText) a.findViewById(R.id.et_srchword)).setText("beach");
		java.util.List<Long> ids = search();
		assertTrue(ids.contains(hit));
		assertFalse(ids.contains(miss));
	}

	@Test
	public void searchesByAllTagsAndClears() {
		long both = entries.insertEntry("A", "", 1000L, 3, 0L);
		long one = entries.insertEntry("B", "", 1000L, 3, 0L);
		db.insertLabel("red");
		db.insertLabel("blue");
		db.insertLabelLink(both, "red");
		db.insertLabelLink(both, "blue");
		db.insertLabelLink(one, "red");
		// The activity is rebuilt after the labels are inserted so that the tag choices it offers
		// include "red" and "blue".
		a = Robolectric.buildActivity(ViewSearch.class).setup().get();
		a.findViewById(R.id.bt_tag).performClick();
		// Positions are looked up by name because this test does not fix the order of the labels
		// in the dialog.
		java.util.List<String> labels = java.util.Arrays.asList(a.tagCheckList.labels);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(labels.indexOf("red"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(labels.indexOf("blue"));
		// One click switches the mode to AND. Only the entry linked to both labels then matches,
		// and "one", which has only "red", is left out.
		a.findViewById(R.id.bt_tag_andor).performClick();
		assertEquals("AND", ((Button) a.findViewById(R.id.bt_tag_andor)).getText().toString());
		assertEquals(java.util.Arrays.asList(both), search());
		// Menu item 1 is expected to clear the conditions, shown by the tag button's text becoming
		// empty.
		a.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("", ((Button) a.findViewById(R.id.bt_tag)).getText().toString());
	}

	/**
	 * Opens the date dialog of the given button, sets the date, and confirms it. Idling after the
	 * click and after the confirm lets the dialog appear and the choice be applied before the next
	 * step. The month is 0-based, as in Calendar.
	 */
	void pickDate(int buttonId, int year, int month, int day) {
		a.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchesByDateRange() {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// Calendar months count from 0, so this is 10 January 2020 and the next set is 10
		// February. The range picked below, 1 to 31 January, covers only the first.
		cal.set(2020, 0, 10, 12, 0);
		long inside = entries.insertEntry("In", "", cal.getTimeInMillis(), 3, 0L);
		cal.set(2020, 1, 10, 12, 0);
		long outside = entries.insertEntry("Out", "", cal.getTimeInMillis(), 3, 0L);
		pickDate(R.id.bt_date_f, 2020, 0, 1);
		pickDate(R.id.bt_date_t, 2020, 0, 31);
		java.util.List<Long> ids = search();
		assertTrue(ids.contains(inside));
		assertFalse(ids.contains(outside));
	}
}
