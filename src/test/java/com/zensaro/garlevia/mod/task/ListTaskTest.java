/*
 * Tests the task-list screens: ListTaskHeader, which shows lists in a grid, and ListTaskItem,
 * which shows the items of the list passed as "mSelectedHeaderId". Each test starts with lists
 * "Shop" and "Work" and two items in Shop. Helpers act on the latest MaterialDialog: they type
 * into a field, press its positive action, or click a row of the first ListView inside it. Results
 * are read back from table ztbl1 through the test's own connection, which is reopened before each
 * read. The counts treat rows with zint6=1 as lists and rows with zint6=2 as items, with zint3
 * holding an item's list id.
 */
package com.zensaro.garlevia.mod.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ListTaskTest {
	Application app;
	DiaryDatabase db;
	EntrySummary tasks;
	long shop, work;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		tasks = new EntrySummary(app, db);
		shop = tasks.addTaskList("Shop", 1000L);
		work = tasks.addTaskList("Work", 2000L);
		tasks.createItem(shop, "Milk", 0);
		tasks.createItem(shop, "Bread", 1);
	}

	static MaterialDialog dialog() { return (MaterialDialog) ShadowDialog.getLatestDialog(); }

	static void ok() { dialog().getActionButton(DialogAction.POSITIVE).performClick(); }

	/**
	 * Depth-first search of the view tree that returns the first ListView found, or null if there
	 * is none. It is used to reach the list inside a dialog's decor view.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	static void pick(int position) {
		ListView l = list(dialog().getWindow().getDecorView());
		// No row view is passed, so the dialog's click handling only gets the position.
		l.performItemClick(null, position, 0);
	}

	static void type(int id, String text) { ((EditText) dialog().findViewById(id)).setText(text); }

	ListTaskHeader header() { return Robolectric.buildActivity(ListTaskHeader.class).setup().get(); }

	ListTaskItem items(long list) {
		return Robolectric.buildActivity(ListTaskItem.class, new Intent().putExtra("mSelectedHeaderId", list)).setup().get();
	}

	String name(long id) {
		db.open();
		Cursor c = db.queryZtblById(DiaryDatabase.ztblShortColumns, id);
		// Returns column 1 of the row, or null once the row is gone, which the delete tests check
		// for.
		String s = c.moveToFirst() ? c.getString(1) : null;
		c.close();
		return s;
	}

	int count(String where) {
		db.open();
		return db.countRows("ztbl1", where);
	}

	void longPressHeader(ListTaskHeader h, int position) {
		// The cursor is moved first so that column 0 supplies the row id, as a real long press
		// would report it. Later context items in a test act on the row pressed here.
		h.cursor.moveToPosition(position);
		new HeaderContextMenuListener(h).onCreateContextMenu(new ContextMenuBuilder(h), null,
				new AdapterView.AdapterContextMenuInfo(null, position, h.cursor.getLong(0)));
	}

	@Test
	public void headerShowsListsWithCountsAndOpensOne() {
		ListTaskHeader h = header();
		AdapterView<?> grid = (AdapterView<?>) h.findViewById(R.id.gv_01);
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Shop", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
		// Checking one item later turns this into "1/2", so the first number counts unchecked
		// items and the second counts all items.
		assertEquals("2/2", ((TextView) cell.findViewById(R.id.tv_count)).getText().toString());
		// The listener is called with the Work id, and the started intent is expected to carry
		// that same id.
		grid.getOnItemClickListener().onItemClick(null, null, 1, work);
		Intent next = shadowOf(h).getNextStartedActivity();
		assertEquals(ListTaskItem.class.getName(), next.getComponent().getClassName());
		assertEquals(work, next.getLongExtra("mSelectedHeaderId", 0));
	}

	@Test
	public void newListNeedsANameAndIsSaved() {
		ListTaskHeader h = header();
		h.onOptionsItemSelected(new RoboMenuItem(0));
		// The positive button stays disabled until a name is typed.
		assertFalse(h.positiveButton.isEnabled());
		type(R.id.et_01, "Garden");
		assertTrue(h.positiveButton.isEnabled());
		ok();
		assertEquals(1, count("zint6=1 AND ztxt1='Garden'"));
		// The header's cursor is expected to include the new list, giving 3 rows.
		assertEquals(3, h.cursor.getCount());
	}

	@Test
	public void renameDuplicateAndDeleteAList() {
		ListTaskHeader h = header();
		longPressHeader(h, 0);
		h.onContextItemSelected(new RoboMenuItem(100));
		type(R.id.et_01, "Shopping");
		ok();
		assertEquals("Shopping", name(shop));
		h.onContextItemSelected(new RoboMenuItem(103));
		// Duplicating is expected to prefill "Copy of " plus the name. Saving also copies the two
		// items, so item rows go from 2 to 4.
		assertEquals("Copy of Shopping", ((EditText) dialog().findViewById(R.id.et_01)).getText().toString());
		ok();
		assertEquals(1, count("zint6=1 AND ztxt1='Copy of Shopping'"));
		assertEquals(4, count("zint6=2"));
		h.onContextItemSelected(new RoboMenuItem(101));
		ok();
		assertNull(name(shop));
		// Deleting the original list removes its own items as well, leaving only the copy's 2.
		assertEquals(2, count("zint6=2"));
	}

	@Test
	public void sortAndDisplayOptionsAreKept() {
		ListTaskHeader h = header();
		h.onOptionsItemSelected(new RoboMenuItem(12));
		pick(1);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("todo_sort_order", 0));
		h.cursor.moveToFirst();
		assertEquals("Work", h.cursor.getString(1));
		h.onOptionsItemSelected(new RoboMenuItem(11));
		pick(0);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("todo_detail_level", 1));
	}

	@Test
	public void dueDateAndTimeOfAList() {
		ListTaskHeader h = header();
		longPressHeader(h, 0);
		h.onContextItemSelected(new RoboMenuItem(102));
		h.getFragmentManager().executePendingTransactions();
		((DatePickerDialog) h.getFragmentManager().findFragmentByTag("mDatePickerDialog")).onDateSet(null, 2021, 2, 4);
		h.getFragmentManager().executePendingTransactions();
		((TimePickerDialog) h.getFragmentManager().findFragmentByTag("mTimePickerDialog")).onTimeSet(null, 9, 30);
		db.open();
		Cursor c = db.queryZtblById(DiaryDatabase.ztblShortColumns, shop);
		c.moveToFirst();
		Calendar cal = Calendar.getInstance();
		// Column 2 of ztblShortColumns holds the due time set by the two pickers.
		cal.setTimeInMillis(c.getLong(2));
		c.close();
		assertEquals(2021, cal.get(Calendar.YEAR));
		assertEquals(4, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, cal.get(Calendar.HOUR_OF_DAY));
	}

	Intent waitForStart(ListTaskHeader h) throws Exception {
		// Polls up to 100 times, sleeping 20 ms and idling the main looper each time, which is
		// about two seconds. This gives work running off the main looper time to post back and
		// start an activity. Returns null if none started.
		for (int i = 0; i < 100 && shadowOf(h).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return shadowOf(h).getNextStartedActivity();
	}

	@Test
	public void shareAsTextOrCsvFileByEmail() throws Exception {
		ListTaskHeader h = header();
		longPressHeader(h, 0);
		// Type 0 is expected to share the items as text. Type 1 writes exportFileName into
		// MyApp.exportDir and names that file in the mail intent.
		h.startExport(0);
		assertTrue(String.valueOf(waitForStart(h).getExtras()).contains("Milk"));
		h.startExport(1);
		Intent mail = waitForStart(h);
		assertTrue(new java.io.File(com.garlevia.data.MyApp.exportDir, h.exportFileName).isFile());
		assertTrue(String.valueOf(mail.getExtras()).contains(h.exportFileName));
	}

	@Test
	public void addItemsFromTheBarAndTheDialog() {
		ListTaskItem t = items(work);
		t.newTaskInput.setText("Report");
		// The add button inserts into the shown list, clears the input, and sets the title to
		// "unchecked/total • list name".
		t.findViewById(R.id.iv_add).performClick();
		assertEquals(1, count("zint6=2 AND zint3=" + work + " AND ztxt1='Report'"));
		assertEquals("", t.newTaskInput.getText().toString());
		assertEquals("1/1 \u2022 Work", t.getTitle().toString());
		t.onContextItemSelected(new RoboMenuItem(104));
		type(R.id.et_item, "Slides");
		ok();
		assertEquals(2, t.itemCursor.getCount());
		assertEquals("2/2 \u2022 Work", t.getTitle().toString());
		t.onOptionsItemSelected(new RoboMenuItem(12));
		pick(6); // manual order: the sequence dialog
		// With manual order chosen, the item added through the dialog is expected to come first.
		t.onContextItemSelected(new RoboMenuItem(104));
		type(R.id.et_item, "Notes");
		ok();
		assertEquals("Notes", firstItem(t));
		assertEquals("3/3 \u2022 Work", t.getTitle().toString());
	}

	@Test
	public void checkBoxAndCheckOptionsSetTheStatus() {
		ListTaskItem t = items(shop);
		ListView lv = (ListView) t.findViewById(R.id.lv_01);
		View row = lv.getAdapter().getView(0, null, lv);
		((CheckBox) row.findViewById(R.id.cb_done)).performClick();
		// One checkbox click sets zint1=1 on one item, so the title's unchecked count drops to 1.
		assertEquals(1, count("zint6=2 AND zint1=1"));
		assertEquals("1/2 \u2022 Shop", t.getTitle().toString());
		t.onOptionsItemSelected(new RoboMenuItem(23));
		// Option 1 is expected to check every item, and option 0 below to uncheck them all.
		pick(1);
		assertEquals(2, count("zint6=2 AND zint1=1"));
		t.onOptionsItemSelected(new RoboMenuItem(23));
		pick(0);
		assertEquals(0, count("zint6=2 AND zint1=1"));
	}

	@Test
	public void editRenameAndDueDateOfAnItem() {
		ListTaskItem t = items(shop);
		ListView lv = (ListView) t.findViewById(R.id.lv_01);
		// Bread is at position 0 in this order, so clicking that row opens Bread for editing.
		lv.performItemClick(null, 0, 0);
		assertEquals("Bread", ((EditText) dialog().findViewById(R.id.et_item)).getText().toString());
		type(R.id.et_item, "Rye bread");
		ok();
		assertEquals(1, count("ztxt1='Rye bread'"));
		t.onContextItemSelected(new RoboMenuItem(103));
		t.getFragmentManager().executePendingTransactions();
		((DatePickerDialog) t.getFragmentManager().findFragmentByTag("mDatePickerDialog")).onDateSet(null, 2022, 0, 15);
		t.getFragmentManager().executePendingTransactions();
		((TimePickerDialog) t.getFragmentManager().findFragmentByTag("mTimePickerDialog")).onTimeSet(null, 8, 0);
		// Exactly one item is expected to get a positive zint4 from the date and time picked.
		assertEquals(1, count("zint6=2 AND zint4>0"));
	}

	@Test
	public void manualOrderMovesAnItemUp() {
		ListTaskItem t = items(shop);
		t.onOptionsItemSelected(new RoboMenuItem(12));
		// Option 6 is manual order, which lists Bread first. Moving the second row up gives it
		// sequence "1" and puts Milk first.
		pick(6);
		assertEquals("Bread", firstItem(t));
		ListView lv = (ListView) t.findViewById(R.id.lv_01);
		lv.performItemClick(null, 1, 0);
		dialog().findViewById(R.id.iv_up).performClick();
		assertEquals("1", ((TextView) dialog().findViewById(R.id.tv_seq)).getText().toString());
		ok();
		assertEquals("Milk", firstItem(t));
	}

	String firstItem(ListTaskItem t) {
		// Requery refreshes the cursor so it shows changes saved through dialogs.
		t.itemCursor.requery();
		t.itemCursor.moveToFirst();
		return t.itemCursor.getString(1);
	}

	@Test
	public void moveAnItemToAnotherList() {
		ListTaskItem t = items(shop);
		// The item is chosen by hand because no long press is simulated; -1 is used if the list is
		// empty.
		t.selectedItemId = t.itemCursor.moveToFirst() ? t.itemCursor.getLong(0) : -1;
		t.onContextItemSelected(new RoboMenuItem(102));
		// The first offered target is expected to be Work, so Work gains one item and Shop keeps
		// one.
		pick(0);
		assertEquals(1, count("zint6=2 AND zint3=" + work));
		assertEquals("1/1 \u2022 Shop", t.getTitle().toString());
	}

	@Test
	public void selectAndDeleteItems() {
		ListTaskItem t = items(shop);
		t.onOptionsItemSelected(new RoboMenuItem(0));
		// In select mode, tv_01 selects every row and shows "selected / total". iv_05 then deletes
		// them after confirmation and leaves select mode, which sets selectMode to 0.
		t.findViewById(R.id.tv_01).performClick(); // select all
		assertEquals("2 / 2", ((TextView) t.findViewById(R.id.tv_01)).getText().toString());
		t.findViewById(R.id.iv_05).performClick();
		ok();
		assertEquals(0, count("zint6=2"));
		assertEquals(0, t.selectMode);
	}

	@Test
	public void hideCheckedItemsOption() {
		tasks.createItem(shop, "Eggs", 2);
		// Marks every Shop item, now three, with zint1=1, so the display option below hides all of
		// them.
		db.updateZint1ByZint3(shop, 1);
		ListTaskItem t = items(shop);
		t.onOptionsItemSelected(new RoboMenuItem(11));
		((ListView) list(dialog().getWindow().getDecorView())).setItemChecked(0, true);
		ok();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("todo_disp_option1", false));
		assertEquals(0, t.itemCursor.getCount());
	}

	@Test
	public void renameAndDeleteTheList() {
		ListTaskItem t = items(shop);
		// Menu item 21 renames the list and item 22 deletes it. After the delete the screen is
		// expected to finish.
		t.onOptionsItemSelected(new RoboMenuItem(21));
		type(R.id.et_01, "Groceries");
		ok();
		assertEquals("Groceries", name(shop));
		t.onOptionsItemSelected(new RoboMenuItem(22));
		ok();
		assertNull(name(shop));
		assertTrue(t.isFinishing());
	}

	@Test
	public void csvSummaryDoublesQuotesInTaskNames() {
		tasks.createItem(work, "12\" pizza", 0);
		// Expected output is a header line, then one row per item with text fields in double
		// quotes and an inner quote doubled as CSV requires. The last field is the checked flag, 0
		// here.
		assertEquals("List,Task,Done\n\"Work\",\"12\"\" pizza\",0\n", tasks.getSummary(1, work));
	}
}
