/*
 * Robolectric tests drive the folder screen ListFolder against the app database opened for the
 * test application. setUp makes top-level folders Box and Other, nests Sub under Box, puts two
 * entries in Box and opens the screen on Box through the app's own launcher. Each test fires a
 * menu or context-menu id directly, answers the latest alert dialog with the helpers, and then
 * checks both the screen's items and the database. type, button and pick all act on the most
 * recent alert dialog, so one must be open first. button and pick also run the main looper, so
 * work posted by the click finishes before the assertions.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.LabelOper;
import com.garlevia.data.ListItemSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListFolderTest {
	Application app;
	DiaryDatabase db;
	EntryManager entries;
	LabelOper folders;
	/**
	 * Ids created in setUp: box is the folder the screen opens on, sub its only subfolder, other a
	 * sibling target for move and merge tests, and e1, e2 the two entries in box.
	 */
	long box, sub, other, e1, e2;
	ListFolder a;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		entries = new EntryManager(app, db);
		folders = new LabelOper(app, db);
		// Parent 0 makes Box and Other top-level folders. Passing box as Sub's parent nests it,
		// which is why the Box screen shows exactly one folder row ahead of its entries.
		box = folders.getOrCreateLabel(0, "Box", 0);
		other = folders.getOrCreateLabel(0, "Other", 0);
		sub = folders.getOrCreateLabel(0, "Sub", box);
		// Titles and times run in opposite orders (Beta is older at 1000, Alpha newer at 2000), so
		// one sort order puts Alpha in the first entry row and another puts Beta there, which
		// sortOrderIsAppliedAndSaved relies on.
		e1 = entries.insertEntry("Beta", "b", 1000L, 0, box);
		e2 = entries.insertEntry("Alpha", "a", 2000L, 0, box);
		open();
	}

	/**
	 * Starts ListFolder from a throwaway activity so the intent and its extras come from
	 * IntentLauncher, then builds the screen from that captured intent. Calling it again gives a
	 * fresh screen that only knows what was saved, as detailLevelAndMaxLinesAreSaved needs.
	 */
	void open() {
		Activity top = Robolectric.buildActivity(Activity.class).setup().get();
		IntentLauncher.startListFolder(top, box);
		a = Robolectric.buildActivity(ListFolder.class, shadowOf(top).getNextStartedActivity()).setup().get();
	}

	/**
	 * Renders the given row through the adapter with no recycled view and returns its body text
	 * view, so tests can see what the current detail level puts in a row.
	 */
	TextView body(int row) {
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		return (TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_body);
	}

	AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	/**
	 * Idling the main looper after the click lets handlers the dialog posted, such as list
	 * reloads, run before the test asserts.
	 */
	void button(int which) { dialog().getButton(which).performClick(); idle(); }

	/**
	 * An index of -1 from indexOf or indexOfTag means the wanted choice was not offered.
	 */
	void pick(int index) { shadowOf(dialog()).clickOnItem(index); idle(); }

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	void type(String text) { ((EditText) dialog().findViewById(R.id.et_01)).setText(text); }

	/**
	 * Builds the context menu the way a long press on that list position would. The listener only
	 * gets the position, with a null view and id 0, and the following onContextItemSelected call
	 * acts on that row.
	 */
	void longPress(int position) {
		new ListFolderContextMenuListener(a).onCreateContextMenu(new ContextMenuBuilder(a), null,
				new AdapterView.AdapterContextMenuInfo(null, position, 0));
	}

	/**
	 * Linear scan returning the position of the item with this id in a choice set, or -1 when
	 * absent.
	 */
	int indexOf(ListItemSet set, long id) {
		for (int i = 0; i < set.items.size(); i++) if (set.items.get(i).id == id) return i;
		return -1;
	}


	/**
	 * Returns the entry's lastUpdated field, which mergeFolderIntoAnother compares with a folder
	 * id to see where the entry ended up.
	 */
	long folderOf(long entry) { return entries.loadEntry(entry).lastUpdated; }

	/**
	 * True only when exactly one note row has this id and trash 'T'. The id is a long, so
	 * concatenating it into the where clause stays well formed.
	 */
	boolean trashed(long entry) {
		return db.countRows("note", "trash='T' AND _id=" + entry) == 1;
	}

	@Test
	public void listsSubfoldersFirstThenEntries() {
		// Three rows: the Sub folder first (type 0), then the two entries of Box.
		assertEquals(3, a.items.size());
		assertEquals("Sub", a.items.get(0).title);
		assertEquals(0, a.items.get(0).type);
		assertEquals("Alpha", a.items.get(1).title);
	}

	@Test
	public void tapOnFolderOpensItAndBackReturns() {
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		// Row 0 is Sub. The id argument is 0, so the screen must resolve the tap by position;
		// after it Sub is current and holds nothing.
		lv.getOnItemClickListener().onItemClick(lv, null, 0, 0);
		assertEquals(sub, a.folderNavigator.currentId);
		assertEquals(0, a.items.size());
		a.onBackPressed();
		assertEquals(box, a.folderNavigator.currentId);
	}

	@Test
	public void tapOnEntryOpensViewer() {
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		// Position 2 is the second entry row, Beta (e1), and its id must reach the viewer as
		// mSelectedId.
		lv.getOnItemClickListener().onItemClick(lv, null, 2, e1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(e1, next.getLongExtra("mSelectedId", 0));
	}

	@Test
	public void newEntryOpensEditorInThisFolder() {
		// Menu id 1 opens a grid dialog. After tapping cell 2, the test checks only that the
		// editor is told to save into the folder on screen.
		a.onOptionsItemSelected(new RoboMenuItem(1));
		GridView gv = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_01);
		gv.getOnItemClickListener().onItemClick(gv, null, 2, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(box, next.getLongExtra("mSelectedFolder", 0));

	}

	@Test
	public void newFolderIsCreatedInCurrentFolder() {
		a.onOptionsItemSelected(new RoboMenuItem(2));
		type("Fresh");
		button(DialogInterface.BUTTON_POSITIVE);
		// The new folder lands at row 0 ahead of Sub, and Box now has two subfolders.
		assertEquals("Fresh", a.items.get(0).title);
		assertEquals(2, folders.getSubLabelIds(0, box, false).size());
	}

	@Test
	public void renameFolder() {
		// Row 0 is Sub, so context items 0 to 3 below rename, delete, move or merge Sub.
		longPress(0);
		a.onContextItemSelected(new RoboMenuItem(0));
		type("Renamed");
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Renamed", folders.getLabelName(sub));
	}

	@Test
	public void deleteFolderTrashesItsEntries() {
		// An entry inside Sub shows that deleting the folder sends its entries to trash rather
		// than leaving them behind.
		long inSub = entries.insertEntry("Inner", "", 3000L, 0, sub);
		longPress(0);
		a.onContextItemSelected(new RoboMenuItem(1));
		button(DialogInterface.BUTTON_POSITIVE);
		assertFalse(folders.getSubLabelIds(0, box, true).contains(sub));
		assertTrue(trashed(inSub));
		// Three rows drop to two: Sub is gone and both entries of Box remain.
		assertEquals(2, a.items.size());
	}

	@Test
	public void moveFolderUnderAnother() {
		longPress(0);
		a.onContextItemSelected(new RoboMenuItem(2));
		// moveChoices is filled when the move dialog opens, so indexOf must run after the context
		// item is chosen.
		pick(indexOf(a.moveChoices, other));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(folders.getSubLabelIds(0, other, false).contains(sub));
		assertEquals(2, a.items.size());
	}

	@Test
	public void folderCannotMoveIntoItsOwnSubfolder() {
		// Inner sits under Sub, so moving Sub into Inner would put a folder inside its own
		// descendant. The screen refuses with a toast and Sub stays under Box.
		long inner = folders.getOrCreateLabel(0, "Inner", sub);
		longPress(0);
		a.onContextItemSelected(new RoboMenuItem(2));
		pick(indexOf(a.moveChoices, inner));
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.share_m_label_cannot_move1), ShadowToast.getTextOfLatestToast());
		assertTrue(folders.getSubLabelIds(0, box, false).contains(sub));
	}

	@Test
	public void mergeFolderIntoAnother() {

		long inSub = entries.insertEntry("Inner", "", 3000L, 0, sub);
		longPress(0);
		a.onContextItemSelected(new RoboMenuItem(3));
		pick(indexOf(a.mergeChoices, other));
		button(DialogInterface.BUTTON_POSITIVE);
		assertFalse(folders.getSubLabelIds(0, box, true).contains(sub));
		assertEquals(other, folderOf(inSub));
	}

	@Test
	public void sortOrderIsAppliedAndSaved() {
		// Menu 31 opens the sort choices. Row 1 is the first entry row after Sub: choice 0 keeps
		// Alpha there, choice 3 moves Beta there and stores 3 under listfolder_sort_order.
		a.onOptionsItemSelected(new RoboMenuItem(31));
		pick(0);
		assertEquals("Alpha", a.items.get(1).title);
		a.onOptionsItemSelected(new RoboMenuItem(31));
		pick(3);
		assertEquals("Beta", a.items.get(1).title);
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("listfolder_sort_order", 0));
	}

	@Test
	public void detailLevelAndMaxLinesAreSaved() {
		// An entry two levels down, in Inner under Sub, lets the Sub row show whether its count
		// includes entries of deeper folders; it shows 1.
		entries.insertEntry("Deep", "", 3000L, 0, folders.getOrCreateLabel(0, "Inner", sub));
		a.onOptionsItemSelected(new RoboMenuItem(32));
		pick(3);
		// Detail level 3 shows Alpha's body text "a" in row 1.
		assertEquals("a", body(1).getText().toString()); // text only
		a.onOptionsItemSelected(new RoboMenuItem(32));
		pick(0);
		// Reopening proves level 0 was saved: row 1's body is hidden on the new screen.
		open();
		assertEquals(View.GONE, body(1).getVisibility()); // title only, kept when reopened
		assertEquals("1", body(0).getText().toString()); // Sub counts the entry of its sub-folder
		a.onOptionsItemSelected(new RoboMenuItem(32));
		pick(2);
		// Menu 33 asks for a line count; typing 7 stores it next to detail level 2.
		a.onOptionsItemSelected(new RoboMenuItem(33));
		type("7");
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("detail_level_folder", 0));
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("detail_level_folder_line", 0));
	}

	@Test
	public void selectAllAndDeleteTrashesEntries() {
		// Menu 0 enters selection mode. After a tv_01 click, confirming the iv_02 action trashes
		// both entries, leaving only the Sub row.
		a.onOptionsItemSelected(new RoboMenuItem(0));
		a.findViewById(R.id.tv_01).performClick();
		a.findViewById(R.id.iv_02).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(trashed(e1) && trashed(e2));
		assertEquals(1, a.items.size());
	}

	@Test
	public void deleteAndDuplicateEntryFromContextMenu() {
		longPress(1);
		// Row 1 is Alpha (e2). Context item 13 starts ViewEntry, while item 11 plus confirm
		// removes e2's note row outright instead of marking it trashed.
		a.onContextItemSelected(new RoboMenuItem(13));
		assertEquals(ViewEntry.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		longPress(1);
		a.onContextItemSelected(new RoboMenuItem(11));
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db.countRows("note", "_id=" + e2));


	}

	@Test
	public void selectionActionNeedsASelectedEntry() {

		a.onOptionsItemSelected(new RoboMenuItem(0));
		// With nothing selected, iv_02 only shows a toast and opens no dialog.
		a.findViewById(R.id.iv_02).performClick();
		assertEquals("No entry selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moveSelectedEntriesToFolder() {
		a.onOptionsItemSelected(new RoboMenuItem(0));
		ListView notes = (ListView) a.findViewById(R.id.lv_02);
		// lv_02 is the list shown in selection mode. Tapping its row 0 selects one entry, iv_03
		// offers folderChoices, and afterwards Other holds exactly that one entry.
		notes.getOnItemClickListener().onItemClick(notes, null, 0, 0);
		a.findViewById(R.id.iv_03).performClick();
		pick(indexOf(a.folderChoices, other));
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, entries.queryEntries(new String[]{"_id"}, other, null).getCount());
	}

	@Test
	public void selectionListRedrawsAfterResume() {
		a.onOptionsItemSelected(new RoboMenuItem(0));
		// onResume is called directly while selection mode is on, and the selection list must
		// still render row 0.
		a.onResume();
		ListView notes = (ListView) a.findViewById(R.id.lv_02);
		assertNotNull(notes.getAdapter().getView(0, null, notes));
	}

	@Test
	public void tagEntryFromContextMenuWithNewTag() {
		longPress(1);
		// Context item 101 on Alpha opens the tag dialog. The neutral button asks for a new tag,
		// and after "urgent" is created the tag list is shown again so it can be ticked and
		// confirmed.
		a.onContextItemSelected(new RoboMenuItem(101));
		button(DialogInterface.BUTTON_NEUTRAL);
		type("urgent");
		button(DialogInterface.BUTTON_POSITIVE);
		pick(indexOfTag("urgent"));
		button(DialogInterface.BUTTON_POSITIVE);
		List<String> tags = entries.loadTags(e2);
		assertTrue(tags.contains("urgent"));
	}

	/**
	 * Position of the name in the current tag list's names, or -1 if the list does not hold it.
	 */
	int indexOfTag(String name) { return java.util.Arrays.asList(a.tagList.getLabelNames()).indexOf(name); }
}
