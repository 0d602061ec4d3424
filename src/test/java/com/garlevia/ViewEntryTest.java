/*
 * Robolectric tests for the entry viewer. setUp inserts two notes at 1000 and 2000 ms and two
 * labels, links "home" to the first, and opens ViewEntry on both ids at position 0, so every test
 * starts on "First". The tests cover paging, the menu actions, file, voice, task-list and
 * shared-image attachments, and header date, icon and folder changes. Results are checked in the
 * views and read back through EntryManager.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.britenex.share.mod.file.ListFilePickr;
import com.garlevia.data.DiaryDatabase;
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

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ViewEntryTest {
	DiaryDatabase db;
	EntryManager entries;
	long first, second;
	ActivityController<ViewEntry> c;
	ViewEntry a;

	@org.junit.After
	public void tearDown() { db.close(); }

	@Before
	public void setUp() {
		db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		entries = new EntryManager(RuntimeEnvironment.getApplication(), db);
		first = entries.insertEntry("First", "first body", 1000L, 3, 0L);
		second = entries.insertEntry("Second", "second body", 2000L, 3, 0L);
		db.insertLabel("home");
		db.insertLabel("work");
		db.insertLabelLink(first, "home");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewEntry.class)
				.putExtra("mSelectedNoteIdArray", new long[] { first, second }).putExtra("mSelectedNotePosition", 0);
		c = Robolectric.buildActivity(ViewEntry.class, i).setup();
		a = c.get();
	}

	String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/**
	 * Confirms the latest alert dialog and runs posted main-looper work, so its effects are
	 * visible to the next assertion.
	 */
	static void positive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void showsEntryAndPagesNextAndPrevious() {
		assertEquals("First", text(R.id.tv_title));
		assertEquals("first body", text(R.id.tv_body01));
		assertEquals("home", text(R.id.tv_tag));
		android.view.MotionEvent from = android.view.MotionEvent.obtain(0, 0, 0, 400, 100, 0);
		android.view.MotionEvent to = android.view.MotionEvent.obtain(0, 50, 1, 50, 110, 0);
		// The fling goes from x 400 to x 50 with x velocity -2000, a right-to-left swipe. It must
		// be handled and move to the second entry; menu action 7 then returns to the first.
		assertTrue(new ViewEntryGestureListener(a).onFling(from, to, -2000, 0));
		assertEquals("Second", text(R.id.tv_title));
		a.onMenuAction(7);
		assertEquals("First", text(R.id.tv_title));
	}

	@Test
	public void editOpensEditor() {
		a.onOptionsItemSelected(new RoboMenuItem(1));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EditEntry.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getLongExtra("mSelectedId", 0));
	}

	@Test
	public void deleteRemovesEntry() {
		a.onOptionsItemSelected(new RoboMenuItem(2));
		positive();
		assertTrue(a.isFinishing());
		// An entryId of 0 from loadEntry marks a note that no longer exists.
		assertEquals(0, entries.loadEntry(first).entryId);
	}

	@Test
	public void tagDialogSavesCheckedTags() {
		a.onOptionsItemSelected(new RoboMenuItem(3));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Finds "work" by its index in the tag dialog's label names rather than assuming its
		// position.
		shadowOf(d).clickOnItem(java.util.Arrays.asList(a.tagList.getLabelNames()).indexOf("work"));
		positive();
		assertTrue(entries.loadTags(first).contains("work"));
		assertTrue(text(R.id.tv_tag).contains("work"));
	}

	/**
	 * Depth-first search for the first ListView under v, returning null if there is none; the
	 * share dialog's list has no id to look it up by.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	@Test
	public void shareSendsEntryByEmail() {
		a.onOptionsItemSelected(new RoboMenuItem(4));
		list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// Row 0 of the share dialog sends the entry as ACTION_SEND with the body in EXTRA_TEXT.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("first body"));
	}

	@Test
	public void menuOpensOnScreenButtonSettings() {
		a.onOptionsItemSelected(new RoboMenuItem(7));
		assertEquals(PrefShortcut2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reminderOpensAlarmPicker() {
		a.onOptionsItemSelected(new RoboMenuItem(5));
		assertNotNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void onScreenButtonsShowTextSizePanel() {
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.ll_sc);
		// The viewer's on-screen bar holds three buttons. The second opens the text-size panel,
		// and iv_next in that panel enlarges the body text.
		assertEquals(3, bar.getChildCount());
		bar.getChildAt(1).findViewById(R.id.ib_image).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_size).getVisibility());
		float before = ((TextView) a.findViewById(R.id.tv_body01)).getTextSize();
		a.findViewById(R.id.iv_next).performClick();
		assertTrue(((TextView) a.findViewById(R.id.tv_body01)).getTextSize() > before);
	}

	@Test
	public void fileAttachmentIsAddedOpenedAndDeleted() throws Exception {
		// A plain file in the shared root folder. It must still exist after the attachment is
		// removed, so deleting an attachment leaves the source file alone.
		File f = new File(com.zensaro.share.ShareConfig.rootDir, "note.txt");
		f.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(f)) { w.write("x"); }
		a.onOptionsItemSelected(new RoboMenuItem(0));
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_01);
		// Cell 5 of the attach grid starts the file picker, and that started intent is reused to
		// build the picker activity.
		grid.performItemClick(null, 5, 5);
		Intent pick = shadowOf(a).getNextStartedActivity();
		ListFilePickr picker = Robolectric.buildActivity(ListFilePickr.class, pick).setup().get();
		android.widget.ListAdapter files = picker.getListView().getAdapter();
		int pos = 0;
		while (!"note.txt".equals(files.getItem(pos))) pos++;
		picker.getListView().performItemClick(null, pos, pos);
		// Passes the picker's result back to the viewer, then pauses and resumes it before the
		// attachments are counted.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		c.pause().resume();
		assertEquals(1, a.attachmentCursor.getCount());
		Gallery g = (Gallery) a.findViewById(R.id.ga_01);
		g.performItemClick(null, 0, g.getItemIdAtPosition(0));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		// Context item 42 followed by confirmation removes the attachment from the cursor.
		a.onContextItemSelected(new RoboMenuItem(42));
		positive();
		assertEquals(0, a.attachmentCursor.getCount());
		assertTrue(f.isFile());
	}

	@Test
	public void newTaskListIsAttached() {
		// Picker 6 first asks for confirmation, then for a name. Naming the list attaches it and
		// starts ListTaskItem.
		a.launchPicker(6);
		positive();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) name.findViewById(R.id.et_01)).setText("Groceries");
		positive();
		assertEquals(1, a.attachmentCursor.getCount());
		assertEquals("com.zensaro.garlevia.mod.task.ListTaskItem", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void headerDateAndIconAreChanged() {
		a.getActionBar().getCustomView().findViewById(R.id.tv_date).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 5 is June 2021; only the year is checked.
		d.updateDate(2021, 5, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(entries.loadEntry(first).created);
		assertEquals(2021, cal.get(java.util.Calendar.YEAR));
		a.findViewById(R.id.iv_star).performClick();
		// Reuses EditEntryTest's grid finder. The entry's stored iconIndex must equal the grid
		// item id at position 1.
		GridView icons = EditEntryTest.grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		icons.performItemClick(null, 1, icons.getItemIdAtPosition(1));
		assertEquals(icons.getItemIdAtPosition(1), entries.loadEntry(first).iconIndex);
	}

	@Test
	public void newFolderIsCreatedAndChosen() {
		a.findViewById(R.id.tv_folder).performClick();
		// The folder dialog's neutral button leads to a name dialog. After "Trips" is entered, the
		// latest dialog is a list from which Trips is picked and confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) name.findViewById(R.id.et_01)).setText("Trips");
		positive();
		int pos = java.util.Arrays.asList(a.folderList.getTitles()).indexOf("Trips");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pos);
		positive();
		// The entry's lastUpdated must equal the chosen folder's id, and the header must show the
		// folder title.
		assertEquals(a.folderList.items.get(pos).id, entries.loadEntry(first).lastUpdated);
		assertEquals("Trips", text(R.id.tv_folder));
	}

	@Test
	public void voiceRecordingIsAttached() throws Exception {
		// With enable_internal_recorder on, the intent started by picker 3 is used to build
		// SoundRecorder.
		android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("enable_internal_recorder", true).commit();
		a.launchPicker(3);
		Intent rec = shadowOf(a).getNextStartedActivity();
		com.britenex.share.mod.recorder.SoundRecorder r = Robolectric.buildActivity(com.britenex.share.mod.recorder.SoundRecorder.class, rec).setup().get();
		File voice = new File(rec.getStringExtra("mExtraVoiceFile"));
		// Writes a small file at the path handed to the recorder, so its result points at a file
		// that exists.
		try (FileWriter w = new FileWriter(voice)) { w.write("amr"); }
		((ViewGroup) r.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(r.isFinishing());
		shadowOf(a).receiveResult(rec, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		c.pause().resume();
		assertEquals(1, a.attachmentCursor.getCount());
	}

	/**
	 * Content provider whose query returns only a _data column set to path, with no title column.
	 * The viewer has to attach a shared image from its path alone.
	 */
	public static class UntitledImages extends android.content.ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance itself; it is set before the
		 * share intent is handled.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor m = new android.database.MatrixCursor(new String[] { "_data" });
			m.addRow(new Object[] { path });
			return m;
		}
		@Override public String getType(android.net.Uri u) { return "image/jpeg"; }
		@Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void sharedImageWithoutTitleColumnIsAttached() throws Exception {
		File img = new File(com.zensaro.share.ShareConfig.rootDir, "shared.jpg");
		img.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(img)) { w.write("jpg"); }
		UntitledImages.path = img.getAbsolutePath();
		// Registers the provider under the authority used in the EXTRA_STREAM uri below.
		Robolectric.setupContentProvider(UntitledImages.class, "com.garlevia.test.images");
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.garlevia.test.images/1"));
		// Opens ViewEntry directly with an ACTION_SEND image intent, and expects one attachment
		// right after setup.
		ViewEntry v = Robolectric.buildActivity(ViewEntry.class, share).setup().get();
		assertEquals(1, v.attachmentCursor.getCount());
	}
}
