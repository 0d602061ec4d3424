/*
 * Robolectric tests exercise the tag screen ListLabel. setUp adds entries One and Two, tags home
 * and work, and links One to home and Two to work before opening the screen. Tests find rows by
 * tag title in labelRepo.labelRows, fake a long press through LabelContextMenu, choose a context
 * item id and answer the latest dialog. They then check the tag master table through LabelManager
 * and each entry's tags through EntryManager.loadTags.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListLabelTest {
	Application app;
	DiaryDatabase db;
	EntryManager entries;
	long e1, e2;
	ListLabel a;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		entries = new EntryManager(app, db);
		// Both entries go in folder 0, so only tag operations separate them.
		e1 = entries.insertEntry("One", "", 1000L, 0, 0);
		e2 = entries.insertEntry("Two", "", 2000L, 0, 0);
		db.insertLabel("home");
		db.insertLabel("work");
		db.insertLabelLink(e1, "home");
		db.insertLabelLink(e2, "work");
		a = Robolectric.buildActivity(ListLabel.class).setup().get();
	}

	AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	void button(int which) { dialog().getButton(which).performClick(); idle(); }

	void pick(int index) { shadowOf(dialog()).clickOnItem(index); idle(); }

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	void type(String text) { ((EditText) dialog().findViewById(R.id.et_01)).setText(text); }

	/**
	 * Index of the row whose "title" equals the tag, or -1 when absent, which mergeTag uses to
	 * confirm home is gone.
	 */
	int row(String tag) {
		for (int i = 0; i < a.labelRepo.labelRows.size(); i++)
			if (tag.equals(a.labelRepo.labelRows.get(i).get("title"))) return i;
		return -1;
	}

	/**
	 * Builds the context menu for the row holding the tag; a tag with no row gives position -1.
	 */
	void longPress(String tag) {
		new LabelContextMenu(a).onCreateContextMenu(new ContextMenuBuilder(a), null,
				new AdapterView.AdapterContextMenuInfo(null, row(tag), 0));
	}

	boolean isTag(String tag) { return new LabelManager(app, db).isLabelMaster(tag); }

	@Test
	public void listsTagsAndOpensTheEntriesOfOne() {
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		assertEquals(a.labelRepo.labelRows.size(), lv.getAdapter().getCount());
		// The id argument is 0, so the screen picks the tag by position and passes its name as
		// mSelectedLabel to ListEntry.
		lv.getOnItemClickListener().onItemClick(lv, null, row("home"), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ListEntry.class.getName(), next.getComponent().getClassName());
		assertEquals("home", next.getStringExtra("mSelectedLabel"));
	}

	@Test
	public void createTag() {
		a.onOptionsItemSelected(new RoboMenuItem(0));
		type("trip");
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(isTag("trip"));
		assertTrue(row("trip") >= 0);
	}

	@Test
	public void renameTag() {
		longPress("home");
		a.onContextItemSelected(new RoboMenuItem(0));
		// The rename dialog opens prefilled with the current name.
		assertEquals("home", ((EditText) dialog().findViewById(R.id.et_01)).getText().toString());
		type("house");
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("house"), entries.loadTags(e1));
		assertFalse(isTag("home"));
	}

	@Test
	public void mergeTag() {
		// e1 carries both tags: the merge must not collide on its (noteid, label) key
		db.insertLabelLink(e1, "work");
		longPress("home");
		a.onContextItemSelected(new RoboMenuItem(2));
		// The merge choices come from getOtherLabels("home"), which holds work, the target picked
		// here.
		pick(Arrays.asList(a.labelRepo.getOtherLabels("home")).indexOf("work"));
		button(DialogInterface.BUTTON_POSITIVE);
		// After merging, e1 holds work only once and home is gone.
		assertEquals(Arrays.asList("work"), entries.loadTags(e1));
		assertEquals(-1, row("home"));
	}

	@Test
	public void mergeWithoutChoiceChangesNothing() {
		longPress("home");
		a.onContextItemSelected(new RoboMenuItem(2));
		// Confirming with no choice made leaves home in place.
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(isTag("home"));
	}

	@Test
	public void deleteTagOnlyKeepsEntries() {
		longPress("home");
		a.onContextItemSelected(new RoboMenuItem(1));
		// The positive button drops only the tag, so e1 stays out of trash. deleteTagWithEntries
		// uses the neutral button, which also trashes e2.
		button(DialogInterface.BUTTON_POSITIVE);
		assertFalse(isTag("home"));
		assertEquals(0, db.countRows("note", "trash='T' AND _id=" + e1));
	}

	@Test
	public void deleteTagWithEntries() {
		longPress("work");
		a.onContextItemSelected(new RoboMenuItem(1));
		button(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(isTag("work"));
		assertEquals(1, db.countRows("note", "trash='T' AND _id=" + e2));
	}

	@Test
	public void setAndResetTagIcon() {
		longPress("home");
		a.onContextItemSelected(new RoboMenuItem(3));
		// Calls the icon callback directly with 5, which becomes home's marker. The neutral button
		// then resets the marker to -1.
		new LabelUpdateListener(a).onIconSelected(null, 5);
		assertEquals(5, new LabelManager(app, db).getMarker("home"));
		button(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(-1, new LabelManager(app, db).getMarker("home"));
	}

	@Test
	public void shortcutForTag() {
		longPress("home");
		// Context item 4 sends a broadcast, and the last one sent must carry the tag name in its
		// URI.
		a.onContextItemSelected(new RoboMenuItem(4));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertTrue(sent.get(sent.size() - 1).toUri(0).contains("home"));
	}
}
