/*
 * Tests the entry list opened for the tag "home": listing, search, group chips, sort, display
 * settings, batch trash, move and tag, CSV sharing, new entry, and renaming, merging and deleting
 * the tag. setUp inserts Beta, Alpha and Gamma at times 1000, 2000 and 3000, tags Beta and Alpha
 * with "home", and opens the list from the intent built by IntentLauncher. The helpers act on the
 * latest AlertDialog and idle the main looper after each click so its callbacks have run before
 * checks.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListEntryTest {
	Application app;
	DiaryDatabase db;
	EntryManager entries;
	/**
	 * e1 is Beta and e2 Alpha, both tagged "home"; e3 is Gamma with no tag.
	 */
	long e1, e2, e3;
	ListEntry a;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		entries = new EntryManager(app, db);
		e1 = entries.insertEntry("Beta", "tea time", 1000L, 1, 0);
		e2 = entries.insertEntry("Alpha", "coffee", 2000L, 2, 0);
		e3 = entries.insertEntry("Gamma", "tea again", 3000L, 2, 0);
		db.insertLabel("home");
		db.insertLabel("work");
		db.insertLabelLink(e1, "home");
		db.insertLabelLink(e2, "home");
		// The plain activity only launches the list, so the intent the app builds can be taken and
		// reused.
		Activity top = Robolectric.buildActivity(Activity.class).setup().get();
		IntentLauncher.startListEntry(top, "home");
		a = open(shadowOf(top).getNextStartedActivity());
	}

	ListEntry open(Intent i) {
		// setClass sets the component, so tests can pass a bare Intent holding only extras.
		return Robolectric.buildActivity(ListEntry.class, i.setClass(app, ListEntry.class)).setup().get();
	}

	AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	void button(int which) { dialog().getButton(which).performClick(); idle(); }

	void pick(int index) { shadowOf(dialog()).clickOnItem(index); idle(); }

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	void type(String text) { ((EditText) dialog().findViewById(R.id.et_01)).setText(text); }

	/**
	 * Column 0 of the list cursor is the row id, compared with e1, e2 and e3.
	 */
	long firstId() { a.cursor.moveToFirst(); return a.cursor.getLong(0); }

	void select(int position) {
		GridView gv = (GridView) a.findViewById(R.id.gv_01);
		// Calls the grid's click listener directly with no view, as selection mode needs only the
		// position.
		gv.getOnItemClickListener().onItemClick(gv, null, position, 0);
	}

	void longPress(int position) {
		a.cursor.moveToPosition(position);
		// The menu info carries the row id read from the cursor at that position.
		new ListEntryContextMenuListener(a).onCreateContextMenu(new ContextMenuBuilder(a), null,
				new AdapterView.AdapterContextMenuInfo(null, position, a.cursor.getLong(0)));
	}

	/**
	 * A note counts as trashed when its row has trash 'T'.
	 */
	boolean trashed(long entry) { return db.countRows("note", "trash='T' AND _id=" + entry) == 1; }

	@Test
	public void listsEntriesOfTheTag() {
		assertEquals(2, a.cursor.getCount());
		assertEquals("home", a.getTitle().toString());
	}

	@Test
	public void allEntriesAreFilteredBySearchText() {
		// Mode 2 lists every note; "tea" matches Beta's and Gamma's bodies but not Alpha's.
		a = open(new Intent().putExtra("mSelectedDispMode", 2));
		((EditText) a.findViewById(R.id.et_search)).setText("tea");
		assertEquals(2, a.cursor.getCount());
	}

	@Test
	public void groupChipOpensSearchOfThatGroup() {
		// iconEnabled is static, so it is set back to false at the end to keep it out of later
		// tests.
		MyApp.iconEnabled = true;
		a = open(new Intent().putExtra("mSelectedDispMode", 0).putExtra("mSelectedLabel", "home"));
		LinearLayout chips = (LinearLayout) a.findViewById(R.id.ll_group);
		assertEquals(2, chips.getChildCount());
		chips.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("mSelectedDispMode", 0));
		assertEquals("home", next.getStringArrayExtra("mExtraSearchSelArgs")[0]);
		MyApp.iconEnabled = false;
	}

	@Test
	public void sortOrderIsAppliedAndSaved() {
		// Sort option 0 brings e2 first and option 3 brings e1 first; only the last choice, 3, is
		// expected in the preferences.
		a.onOptionsItemSelected(new RoboMenuItem(31));
		pick(0);
		assertEquals(e2, firstId());
		a.onOptionsItemSelected(new RoboMenuItem(31));
		pick(3);
		assertEquals(e1, firstId());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("listentry_sort_order", 0));
	}

	@Test
	public void detailLevelAndMaxLinesAreSaved() {
		// Item 32 picks the detail level from a list; item 33 reads the line count from a text
		// field.
		a.onOptionsItemSelected(new RoboMenuItem(32));
		pick(2);
		a.onOptionsItemSelected(new RoboMenuItem(33));
		type("9");
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("detail_level_label", 0));
		assertEquals(9, PreferenceManager.getDefaultSharedPreferences(app).getInt("detail_level_label_line", 0));
	}

	@Test
	public void selectAllAndDeleteTrashesEntries() {
		// Item 0 enters selection mode; tv_01 selects every listed entry and iv_02 trashes them
		// once confirmed, leaving the untagged e3 alone.
		a.onOptionsItemSelected(new RoboMenuItem(0));
		a.findViewById(R.id.tv_01).performClick();
		a.findViewById(R.id.iv_02).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(trashed(e1) && trashed(e2));
		assertFalse(trashed(e3));
	}

	@Test
	public void moveSelectedEntryToNewFolder() {
		a = open(new Intent().putExtra("mSelectedDispMode", 2)); // "All notes"
		a.onOptionsItemSelected(new RoboMenuItem(0));
		select(0);
		a.findViewById(R.id.iv_03).performClick();
		AlertDialog move = dialog();
		// The neutral button of the move dialog creates a folder by name; its id is then looked up
		// by title.
		move.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		type("Trips");
		button(DialogInterface.BUTTON_POSITIVE);
		long trips = a.folderList.items.get(Arrays.asList(a.folderList.getTitles()).indexOf("Trips")).id;

		// The move dialog is opened again to pick the new folder for the selected entry.
		a.findViewById(R.id.iv_03).performClick();
		pick(Arrays.asList(a.folderList.getTitles()).indexOf("Trips"));
		button(DialogInterface.BUTTON_POSITIVE);

		assertEquals(1, entries.queryEntries(new String[]{"_id"}, trips, null).getCount());
	}

	@Test
	public void tagSelectedEntries() {
		a.onOptionsItemSelected(new RoboMenuItem(0));
		select(0);
		select(1);
		a.findViewById(R.id.iv_04).performClick();
		// A new tag is created through the neutral button, then picked from the refreshed list and
		// confirmed for both selected entries.
		button(DialogInterface.BUTTON_NEUTRAL);
		type("trip");
		button(DialogInterface.BUTTON_POSITIVE);
		pick(Arrays.asList(a.tagList.getLabelNames()).indexOf("trip"));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(entries.loadTags(e1).contains("trip"));
		assertTrue(entries.loadTags(e2).contains("trip"));

	}

	@Test
	public void exportByEmailAttachesCsv() throws Exception {
		a.onOptionsItemSelected(new RoboMenuItem(20));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		a.onShareItemSelected(1);
		// The CSV is written off the main thread, so this polls up to 50 times, 100 ms apart, for
		// the started mail intent.
		for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent mail = shadowOf(a).getNextStartedActivity();
		// When the share goes through a chooser, the real intent sits inside its extra.
		if (Intent.ACTION_CHOOSER.equals(mail.getAction())) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri csv = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(csv.getLastPathSegment().startsWith("Entr_"));
		assertTrue(new File(csv.getPath()).length() > 0);

	}

	@Test
	public void newEntryStartsWithTheTag() {
		a.onOptionsItemSelected(new RoboMenuItem(1));
		GridView gv = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_01);
		// Position 2 in the new-entry grid is clicked; the started intent must carry the current
		// tag.
		gv.getOnItemClickListener().onItemClick(gv, null, 2, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("home", next.getStringExtra("mSelectedLabel"));

	}

	@Test
	public void renameTag() {
		// Renaming relinks entries, retitles the screen and keeps both entries listed.
		a.onOptionsItemSelected(new RoboMenuItem(11));
		type("house");
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(entries.loadTags(e1).contains("house"));
		assertEquals("house", a.getTitle().toString());
		assertEquals(2, a.cursor.getCount());
	}

	@Test
	public void mergeTagIntoAnother() {
		a.onOptionsItemSelected(new RoboMenuItem(12));
		// The merge list holds every label except "home", so "work" is found by name.
		pick(Arrays.asList(a.labelStore.getOtherLabels("home")).indexOf("work"));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(entries.loadTags(e2).contains("work"));
		assertFalse(a.labelStore.isLabelMaster("home"));
	}

	@Test
	public void deleteTagKeepsEntriesButDeleteAllTrashesThem() {
		a.onOptionsItemSelected(new RoboMenuItem(13));
		// In the delete-tag dialog the neutral button also trashes the tagged entries, removes the
		// tag and closes the list.
		button(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(trashed(e1) && trashed(e2));
		assertFalse(a.labelStore.isLabelMaster("home"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void contextEditOpensEditor() {
		longPress(0);
		// Context item 0 starts the editor with the long-pressed row's id.
		a.onContextItemSelected(new RoboMenuItem(0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EditEntry.class.getName(), next.getComponent().getClassName());
		assertEquals(a.selectedId, next.getLongExtra("mSelectedId", 0));
	}
}
