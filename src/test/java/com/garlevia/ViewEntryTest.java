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

	void positive() { ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); }

	@Test
	public void showsEntryAndPagesNextAndPrevious() {
		assertEquals("First", text(R.id.tv_title));
		assertEquals("first body", text(R.id.tv_body01));
		assertEquals("home", text(R.id.tv_tag));
		a.onMenuAction(8);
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
		assertFalse(db.queryNoteById(DiaryDatabase.noteColumns, first).moveToFirst());
	}

	@Test
	public void tagDialogSavesCheckedTags() {
		a.onOptionsItemSelected(new RoboMenuItem(3));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(java.util.Arrays.asList(a.tagList.getLabelNames()).indexOf("work"));
		positive();
		assertTrue(entries.loadTags(first).contains("work"));
		assertTrue(text(R.id.tv_tag).contains("work"));
	}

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
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("first body"));
	}

	@Test
	public void reminderOpensAlarmPicker() {
		a.onOptionsItemSelected(new RoboMenuItem(5));
		assertNotNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void textSizeButtonsChangeBodySize() {
		a.onOptionsItemSelected(new RoboMenuItem(6));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_size).getVisibility());
		float before = ((TextView) a.findViewById(R.id.tv_body01)).getTextSize();
		a.findViewById(R.id.iv_next).performClick();
		assertTrue(((TextView) a.findViewById(R.id.tv_body01)).getTextSize() > before);
	}

	@Test
	public void fileAttachmentIsAddedOpenedAndDeleted() throws Exception {
		File f = File.createTempFile("note", ".txt");
		try (FileWriter w = new FileWriter(f)) { w.write("x"); }
		a.onOptionsItemSelected(new RoboMenuItem(0));
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv_01);
		grid.performItemClick(null, 5, 5);
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mExtrageneralFile", f.getAbsolutePath()));
		c.pause().resume();
		assertEquals(1, a.attachmentCursor.getCount());
		Gallery g = (Gallery) a.findViewById(R.id.ga_01);
		g.performItemClick(null, 0, g.getItemIdAtPosition(0));
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		a.onContextItemSelected(new RoboMenuItem(42));
		positive();
		assertEquals(0, a.attachmentCursor.getCount());
		assertTrue(f.isFile());
	}

	@Test
	public void newTaskListIsAttached() {
		a.launchPicker(6);
		positive();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) name.findViewById(R.id.et_01)).setText("Groceries");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, a.attachmentCursor.getCount());
		assertEquals("com.zensaro.garlevia.mod.task.ListTaskItem", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
