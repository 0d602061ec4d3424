/*
 * Robolectric tests for the trash and template screen, which opens in mode 0 for trash or mode 1
 * for templates through mSelectedDispMode. Notes with status T are listed in trash mode and notes
 * with M in template mode. status() reads the trash column back after each action; null means the
 * row is gone.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.garlevia.data.DiaryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefTrashTempTest {

	/**
	 * Returns a newly opened DiaryDatabase on the test application for each call.
	 */
	static DiaryDatabase db() {
		return new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
	}

	/**
	 * Returns the trash column for id, or null when no row matches.
	 */
	static String status(long id) {
		Cursor c = db().queryNoteById(new String[] {"trash"}, id);
		return c.moveToFirst() ? c.getString(0) : null;
	}

	PrefTrashTemp open(int mode) {
		return Robolectric.buildActivity(PrefTrashTemp.class, new Intent().putExtra("mSelectedDispMode", mode)).setup().get();
	}

	void clickRow(PrefTrashTemp a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		// Passes the adapter's item id so the click handler receives the row's real note id.
		lv.performItemClick(null, row, lv.getAdapter().getItemId(row));
	}

	void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idles the main looper so work posted by the dialog button runs before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trashedEntryIsRecovered() {
		long id = db().insertNote("Old", "text", 1000L, 0, "T", 0);
		PrefTrashTemp a = open(0);
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_01)).getAdapter().getCount());
		clickRow(a, 0);
		// In trash mode the row dialog's positive button restores the note to N; the next test
		// shows that neutral deletes it.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("N", status(id));
	}

	@Test
	public void trashedEntryIsDeletedForGood() {
		long id = db().insertNote("Old", "text", 1000L, 0, "T", 0);
		PrefTrashTemp a = open(0);
		clickRow(a, 0);
		press(DialogInterface.BUTTON_NEUTRAL);
		assertNull(status(id));
	}

	@Test
	public void emptyTrash() {
		long id = db().insertNote("Old", "text", 1000L, 0, "T", 0);
		long kept = db().insertNote("Kept", "text", 1000L, 0, "N", 0);
		PrefTrashTemp a = open(0);
		// Menu item 1 empties the trash after confirmation. Only the T note is removed; the N note
		// stays, and the list ends empty.
		a.onOptionsItemSelected(new RoboMenuItem(1));
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(status(id));
		assertEquals("N", status(kept));
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_01)).getAdapter().getCount());
	}

	@Test
	public void templateOpensInEditorAndCanBeDeleted() {
		long id = db().insertNote("Weekly", "plan", 0L, 0, "M", 0);
		PrefTrashTemp a = open(1);
		clickRow(a, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(EditTemplate.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getLongExtra("mSelectedId", 0));
		// Calls the context menu handler directly with item 1. After confirmation the template row
		// is gone.
		a.onContextItemSelected(new RoboMenuItem(1));
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(status(id));
	}
}
