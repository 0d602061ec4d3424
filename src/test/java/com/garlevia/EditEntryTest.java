/*
 * Robolectric tests drive the entry editor through its fields, pickers, dialogs and menu, then
 * read the result back through an EntryManager on the same database. Each test builds the activity
 * from an intent whose "mSelectedId" is -1 for a new entry or the id of a row inserted first. Menu
 * item 0 is selected before checking what was stored, and the checks mostly come after a pause.
 * Dialog clicks that post work to the main looper are followed by idling it, so callbacks have run
 * before values are read.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EditEntryTest {
	/**
	 * Opened fresh in setUp and closed in tearDown; entries wraps this same connection, so the
	 * rows the editor writes are the ones read back here.
	 */
	DiaryDatabase db;
	EntryManager entries;

	@org.junit.After
	public void tearDown() { db.close(); }

	@Before
	public void setUp() {
		db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		entries = new EntryManager(RuntimeEnvironment.getApplication(), db);
	}

	/**
	 * setup() runs the activity through create, start and resume, so its views and loaded entry
	 * are ready on return.
	 */
	ActivityController<EditEntry> open(long id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditEntry.class).putExtra("mSelectedId", id);
		return Robolectric.buildActivity(EditEntry.class, i).setup();
	}

	/**
	 * Fills the title and the first body field only; tests that pass "" leave the body empty.
	 */
	static void type(EditEntry a, String title, String body) {
		((EditText) a.findViewById(R.id.et_title)).setText(title);
		((EditText) a.findViewById(R.id.et_body01)).setText(body);
	}

	@Test
	public void newEntryWithTagIsSavedFromMenu() {
		db.insertLabel("travel");
		ActivityController<EditEntry> c = open(-1);
		EditEntry a = c.get();
		type(a, "Trip", "We went to the sea");
		a.findViewById(R.id.bt_tag).performClick();
		AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
		// The tag's position comes from the activity's own label array, so the click stays right
		// whatever other labels the database already holds.
		int pos = java.util.Arrays.asList(a.tags.labels).indexOf("travel");
		shadowOf(tags).clickOnItem(pos);
		// The checks run only after the pause, and they expect the activity to be finishing and
		// the new entry's id to be set on a.entry.
		a.onOptionsItemSelected(new RoboMenuItem(0));
		c.pause();
		assertTrue(a.isFinishing());
		EntryData e = entries.loadEntry(a.entry.entryId);
		assertEquals("Trip", e.title);
		assertEquals("We went to the sea", e.body);
		assertTrue(e.tagNames.contains("travel"));
	}

	@Test
	public void existingEntryIsEdited() {
		// Created at time 1000 with icon 3; the last assertion checks that editing the title
		// leaves this creation time unchanged.
		long id = entries.insertEntry("Old", "old text", 1000L, 3, 0L);
		ActivityController<EditEntry> c = open(id);
		assertEquals("Old", ((EditText) c.get().findViewById(R.id.et_title)).getText().toString());
		type(c.get(), "New", "new text");
		c.get().onOptionsItemSelected(new RoboMenuItem(0));
		c.pause();
		assertEquals("New", entries.loadEntry(id).title);
		assertEquals(1000L, entries.loadEntry(id).created);
	}

	@Test
	public void autoSavedEditCanBeReverted() {
		// The preference is committed before the activity is built, so it is already set when the
		// editor starts.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("auto_save", true).commit();
		long id = entries.insertEntry("Old", "old text", 1000L, 3, 0L);
		ActivityController<EditEntry> c = open(id);
		type(c.get(), "New", "old text");
		// After one pause and resume with auto save on, the new title is already in the database,
		// with no menu save at all.
		c.pause().resume();
		assertEquals("New", entries.loadEntry(id).title);
		type(c.get(), "Old", "old text");
		// Typing the old title back and finishing is expected to leave "Old" stored again.
		c.get().finish();
		assertEquals("Old", entries.loadEntry(id).title);
	}

	@Test
	public void moodAloneChangeIsSaved() {
		long id = entries.insertEntry("Old", "old text", 1000L, 3, 0L);
		ActivityController<EditEntry> c = open(id);
		c.get().findViewById(R.id.iv_star).performClick();
		GridView icons = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The entry starts with icon 3, so a position whose item id is not 3 is picked to force a
		// real change: if position 0 is icon 3, position 1 is used.
		int pos = icons.getItemIdAtPosition(0) == 3 ? 1 : 0;
		icons.performItemClick(null, pos, icons.getItemIdAtPosition(pos));
		c.get().onOptionsItemSelected(new RoboMenuItem(0));
		c.pause();
		// The grid's item id at the clicked position is the icon index expected in the saved
		// entry.
		assertEquals((int) icons.getItemIdAtPosition(pos), entries.loadEntry(id).iconIndex);
	}

	@Test
	public void exitPromptSavesOnPositive() {
		ActivityController<EditEntry> c = open(-1);
		type(c.get(), "Asked", "");
		c.get().onBackPressed();
		// Back pressed with unsaved text opens a MaterialDialog rather than an AlertDialog, so it
		// is read as the latest dialog and cast.
		MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
		d.getActionButton(DialogAction.POSITIVE).performClick();
		c.pause();
		assertTrue(c.get().isFinishing());
		assertEquals("Asked", entries.loadEntry(c.get().entry.entryId).title);
	}

	@Test
	public void exitPromptDiscardsOnNegative() {
		ActivityController<EditEntry> c = open(-1);
		type(c.get(), "Dropped", "");
		c.get().onBackPressed();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
		c.pause();
		// Discarding leaves entryId at -1, so no row was inserted.
		assertEquals(-1L, c.get().entry.entryId);
	}

	@Test
	public void templateFillsNewEntry() {
		// Created with icon 5; the template list is searched for this id, and its title and icon
		// are expected to fill the new entry.
		long tpl = entries.createEntry("Daily", "Mood:", 5);
		ActivityController<EditEntry> c = open(-1);
		c.get().onOptionsItemSelected(new RoboMenuItem(2));
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_01);
		int pos = 0;
		while (list.getItemIdAtPosition(pos) != tpl) pos++;
		list.performItemClick(null, pos, tpl);
		assertEquals("Daily", ((EditText) c.get().findViewById(R.id.et_title)).getText().toString());
		assertEquals(5, c.get().entry.iconIndex);
	}

	/**
	 * Depth-first search returning the first GridView in the view tree, or null when there is
	 * none.
	 */
	static GridView grid(View v) {
		if (v instanceof GridView) return (GridView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = grid(((ViewGroup) v).getChildAt(i));
				if (g != null) return g;
			}
		return null;
	}

	@Test
	public void dateTimeAndMoodArePicked() {
		// Only the chosen icons are shown: the third one shown is icon 12.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("marker_selected", "5~9~12").commit();
		ActivityController<EditEntry> c = open(-1);
		EditEntry a = c.get();
		a.findViewById(R.id.bt_date).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January in the picker, so this sets 15 January 2020.
		d.updateDate(2020, 0, 15);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.bt_time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.TimePickerDialog t = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(7, 30);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.iv_star).performClick();
		GridView icons = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		icons.performItemClick(null, 2, icons.getItemIdAtPosition(2));
		Calendar cal = Calendar.getInstance();
		// created holds the picked date and time as one millisecond value, read back through a
		// local Calendar.
		cal.setTimeInMillis(a.entry.created);
		assertEquals(2020, cal.get(Calendar.YEAR));
		assertEquals(15, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(7, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, cal.get(Calendar.MINUTE));
		assertEquals(12, a.entry.iconIndex);
		a.onOptionsItemSelected(new RoboMenuItem(0));
		c.pause();
		// After saving, the stored creation time must equal the one the pickers set in memory.
		assertEquals(a.entry.created, entries.loadEntry(a.entry.entryId).created);
	}

	@Test
	public void quickCreateFromViewerShowsSavedEntry() {
		// The viewer opened with id -1 and "mQuickCreate" starts the editor; that started intent
		// is taken and used to build the editor.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewEntry.class).putExtra("mSelectedId", -1L).putExtra("mQuickCreate", 10);
		ActivityController<ViewEntry> v = Robolectric.buildActivity(ViewEntry.class, i).setup();
		Intent edit = shadowOf(v.get()).getNextStartedActivity();
		ActivityController<EditEntry> c = Robolectric.buildActivity(EditEntry.class, edit).setup();
		type(c.get(), "Quick", "note");
		c.get().onOptionsItemSelected(new RoboMenuItem(0));
		// finish() hands over the result set at that moment
		int code = shadowOf(c.get()).getResultCode();
		Intent result = shadowOf(c.get()).getResultIntent();
		c.pause();
		// The two controllers are built apart, so the editor's result is delivered to the viewer
		// by hand, with the code and intent captured before the pause.
		shadowOf(v.get()).receiveResult(edit, code, result);
		// The new title is read only after the viewer has been paused and resumed.
		v.pause().resume();
		assertEquals("Quick", ((TextView) v.get().findViewById(R.id.tv_title)).getText().toString());
	}
}
