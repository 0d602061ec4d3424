/*
 * Tests the expense screens: ListExpnHeader shows expense lists in a grid and ListExpnItem shows
 * the items of one list. setUp stores two lists, Trip and Home, and two items in Trip (Taxi 12.5,
 * Hotel 80); the helpers drive MaterialDialog popups, context menus and date and time picker
 * fragments by hand, and the tests check results through the database, preferences and started
 * intents.
 */
package com.britenex.garlevia.mod.expn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.britenex.share.mod.csv.CsvLineReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ListExpnTest {
	Application app;
	DiaryDatabase db;
	ExpenseHelper expn;
	/**
	 * Row ids of the two lists from setUp; only trip has items.
	 */
	long trip, home;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		expn = new ExpenseHelper(app, db);
		trip = expn.addExpenseList("Trip", 1000L);
		home = expn.addExpenseList("Home", 2000L);
		// With the default sort Hotel is item 0 and Taxi item 1, which the position-based tests
		// rely on.
		expn.insertItem(trip, "Taxi", 12.5, 3000L);
		expn.insertItem(trip, "Hotel", 80, 4000L);
	}

	static MaterialDialog dialog() { return (MaterialDialog) ShadowDialog.getLatestDialog(); }

	/**
	 * Clicks OK on the latest dialog, which must be a MaterialDialog or the cast fails.
	 */
	static void ok() { dialog().getActionButton(DialogAction.POSITIVE).performClick(); }

	/**
	 * Depth-first search for the first ListView under a view; returns null if there is none.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	/**
	 * Clicks a row of the latest dialog's list, e.g. pick(2) chooses its third entry.
	 */
	static void pick(int position) { list(dialog().getWindow().getDecorView()).performItemClick(null, position, 0); }

	static void type(int id, String text) { ((EditText) dialog().findViewById(id)).setText(text); }

	ListExpnHeader header() { return Robolectric.buildActivity(ListExpnHeader.class).setup().get(); }

	ListExpnItem items(long list) {
		return Robolectric.buildActivity(ListExpnItem.class, new Intent().putExtra("mSelectedHeaderId", list)).setup().get();
	}

	/**
	 * Builds the context menu a long press on that grid row would, passing the row's id from
	 * column 0 of the activity's cursor, so the next onContextItemSelected acts on that list.
	 */
	void longPress(ListExpnHeader h, int position) {
		h.cursor.moveToPosition(position);
		new HeaderContextMenuListener(h).onCreateContextMenu(new ContextMenuBuilder(h), null,
				new AdapterView.AdapterContextMenuInfo(null, position, h.cursor.getLong(0)));
	}

	/**
	 * The same for an item row, taken from the item cursor.
	 */
	void longPress(ListExpnItem t, int position) {
		t.itemCursor.moveToPosition(position);
		new ContextMenuListener(t).onCreateContextMenu(new ContextMenuBuilder(t), null,
				new AdapterView.AdapterContextMenuInfo(null, position, t.itemCursor.getLong(0)));
	}

	/**
	 * Counts ztbl1 rows matching a raw SQL where clause, opening the database first.
	 */
	int count(String where) {
		db.open();
		return db.countRows("ztbl1", where);
	}

	/**
	 * Returns column 1 of the row, the name in these tests, or null once the row is gone.
	 */
	String name(long id) {
		db.open();
		Cursor c = db.queryZtblById(DiaryDatabase.ztblShortColumns, id);
		String s = c.moveToFirst() ? c.getString(1) : null;
		c.close();
		return s;
	}

	@Test
	public void gridShowsListsWithTotalsAndOpensOne() {
		ListExpnHeader h = header();
		AdapterView<?> grid = (AdapterView<?>) h.findViewById(R.id.gv_01);
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Trip", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
		// Trip's cell shows the total and the count: 12.5 + 80 = 92.50 over 2 items.
		assertTrue(((TextView) cell.findViewById(R.id.tv_count)).getText().toString().endsWith("92.50/2"));
		grid.getOnItemClickListener().onItemClick(null, null, 1, trip);
		Intent next = shadowOf(h).getNextStartedActivity();
		assertEquals(ListExpnItem.class.getName(), next.getComponent().getClassName());
		assertEquals(trip, next.getLongExtra("mSelectedHeaderId", 0));
	}

	@Test
	public void newListNeedsAName() {
		ListExpnHeader h = header();
		h.onOptionsItemSelected(new RoboMenuItem(0));
		// OK stays disabled while the name field is empty.
		assertFalse(h.positiveButton.isEnabled());
		type(R.id.et_01, "Car");
		assertTrue(h.positiveButton.isEnabled());
		ok();
		assertEquals(1, count("zint6=3 AND ztxt1='Car'"));
		// The cursor already counts the new list, three in all, without the screen being reopened.
		assertEquals(3, h.cursor.getCount());
	}

	@Test
	public void renameDuplicateAndDeleteAList() {
		ListExpnHeader h = header();
		// Row 1 of the default grid order is Trip.
		longPress(h, 1);
		h.onContextItemSelected(new RoboMenuItem(100));
		type(R.id.et_01, "Journey");
		ok();
		assertEquals("Journey", name(trip));
		h.onContextItemSelected(new RoboMenuItem(103));
		ok();
		// Duplicating copies the items too: two originals plus two copies give four zint6=4 rows.
		assertEquals(1, count("zint6=3 AND ztxt1='Copy of Journey'"));
		assertEquals(4, count("zint6=4"));
		h.onContextItemSelected(new RoboMenuItem(101));
		ok();
		assertNull(name(trip));
		// Deleting Trip takes its two items with it, leaving only the copy's two.
		assertEquals(2, count("zint6=4"));
	}

	@Test
	public void sortAndDisplayOptionsAreKept() {
		ListExpnHeader h = header();
		h.onOptionsItemSelected(new RoboMenuItem(12));
		pick(1);
		// Both getInt defaults differ from the expected values, so passing proves each choice was
		// written to preferences.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("expn_sort_order", 0));
		h.cursor.moveToFirst();
		// With sort order 1, Trip comes first instead of at position 1.
		assertEquals("Trip", h.cursor.getString(1));
		h.onOptionsItemSelected(new RoboMenuItem(11));
		pick(0);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("expn_detail_level", 1));
	}

	@Test
	public void listDateAndTime() {
		ListExpnHeader h = header();
		longPress(h, 1);
		h.onContextItemSelected(new RoboMenuItem(102));
		// Runs the pending fragment transaction so the date picker can be found by its tag.
		h.getFragmentManager().executePendingTransactions();
		((DatePickerDialog) h.getFragmentManager().findFragmentByTag("mDatePickerDialog")).onDateSet(null, 2021, 5, 7);
		h.getFragmentManager().executePendingTransactions();
		((TimePickerDialog) h.getFragmentManager().findFragmentByTag("mTimePickerDialog")).onTimeSet(null, 18, 45);
		// Column 2 of the ztblTextZint4Columns result holds the list's date and time in
		// milliseconds.
		Cursor c = db.open().queryZtblById(DiaryDatabase.ztblTextZint4Columns, trip);
		c.moveToFirst();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(c.getLong(2));
		c.close();
		assertEquals(2021, cal.get(Calendar.YEAR));
		assertEquals(7, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(18, cal.get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * Polls up to 100 times, 20 ms apart, idling the main looper each turn so that work posted
	 * back from other threads can start the activity; after about 2 s it returns whatever started,
	 * possibly null.
	 */
	Intent waitForStart(ListExpnHeader h) throws Exception {
		for (int i = 0; i < 100 && shadowOf(h).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(h).getNextStartedActivity();
	}

	@Test
	public void shareAsTextAndAsCsv() throws Exception {
		ListExpnHeader h = header();
		longPress(h, 1);
		// export acts on the list chosen by the long press; 0 shares the items as text, so the
		// intent's extras must contain an item name.
		h.export(0);
		Intent mail = waitForStart(h);
		assertTrue(String.valueOf(mail.getExtras()).contains("Hotel"));
		h.export(1);
		mail = waitForStart(h);
		assertNotNull(mail);
		// 1 writes a CSV file, whose path must also appear in the shared intent.
		assertTrue(h.exportPath.endsWith(".csv"));
		assertTrue(String.valueOf(mail.getExtras()).contains(h.exportPath));
	}

	@Test
	public void csvRowKeepsAQuoteInsideItsField() throws Exception {
		expn.insertItem(trip, "Pizza 12\"", 9, 5000L);
		String[] rows = expn.buildItemsText(1, trip).split("\n");
		String[] row = new CsvLineReader(new BufferedReader(new StringReader(rows[2]))).readRow();
		assertEquals(4, row.length);
		assertEquals("Pizza 12\"", row[2]);
	}

	@Test
	public void shareToDriveSaysUploaded() throws Exception {
		com.google.localserver.LocalGoogleServer server = new com.google.localserver.LocalGoogleServer();
		// Points the Google API at the local server for this test only; finally stops it and
		// clears the property so that later tests are not affected.
		System.setProperty(com.britenex.share.mod.api.google.BaseGoogleApi.BASE_PROPERTY, server.start());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_googleo_refr_token", "refresh").commit();
		try {
			ListExpnHeader h = header();
			longPress(h, 1);
			h.onContextItemSelected(new RoboMenuItem(104));
			pick(2); // Google Drive
			// Waits up to 200 × 20 ms for the toast that reports the result, idling the main
			// looper each turn.
			for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, server.files.size());
			assertEquals(app.getString(R.string.share_m_exp1_gdoc_success), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
			System.clearProperty(com.britenex.share.mod.api.google.BaseGoogleApi.BASE_PROPERTY);
		}
	}

	@Test
	public void itemsShowAmountsAndTotal() {
		ListExpnItem t = items(trip);
		// The expected title uses the $ symbol and two decimals: total/count, then the list name.
		assertEquals("$92.50/2 \u2022 Trip", t.getTitle().toString());
		ListView lv = (ListView) t.findViewById(R.id.lv_01);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Hotel", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
		assertEquals("$80.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
	}

	@Test
	public void addAndEditAnExpense() {
		ListExpnItem t = items(trip);
		t.newTaskEdit.setText("Lunch");
		t.newAmountEdit.setText("7.5");
		t.findViewById(R.id.iv_add).performClick();
		// Amounts are stored in hundredths: 7.5 becomes zint1=750, and the title total rises to
		// 100.00 over 3 items.
		assertEquals(1, count("ztxt1='Lunch' AND zint1=750"));
		assertEquals("$100.00/3 \u2022 Trip", t.getTitle().toString());
		ListView lv = (ListView) t.findViewById(R.id.lv_01);
		lv.performItemClick(null, 0, 0);
		type(R.id.et_01, "Dinner");
		type(R.id.et_02, "20");
		ok();
		// Editing the tapped row stores 20 as 2000.
		assertEquals(1, count("zint6=4 AND ztxt1='Dinner' AND zint1=2000"));
	}

	@Test
	public void duplicateMoveAndRedateAnExpense() {
		ListExpnItem t = items(trip);
		longPress(t, 1);
		t.onContextItemSelected(new RoboMenuItem(104));
		assertEquals("Taxi", ((EditText) dialog().findViewById(R.id.et_01)).getText().toString());
		ok();
		// After the copy, two Taxi rows hold 1250, i.e. 12.50.
		assertEquals(2, count("ztxt1='Taxi' AND zint1=1250"));
		longPress(t, 0);
		t.onContextItemSelected(new RoboMenuItem(102));
		pick(0);
		// Row 0, Hotel, goes to Home, the first list in the picker, so its zint3 now holds Home's
		// id.
		assertEquals(1, count("zint6=4 AND zint3=" + home));
		longPress(t, 0);
		t.onContextItemSelected(new RoboMenuItem(103));
		t.getFragmentManager().executePendingTransactions();
		((DatePickerDialog) t.getFragmentManager().findFragmentByTag("mDatePickerDialogI")).onDateSet(null, 2020, 0, 2);
		t.getFragmentManager().executePendingTransactions();
		((TimePickerDialog) t.getFragmentManager().findFragmentByTag("mTimePickerDialogI")).onTimeSet(null, 10, 0);
		// Exactly one item, the redated one, must fall between these time bounds.
		assertEquals(1, count("zint6=4 AND zint4>" + 1577836800000L + " AND zint4<" + 1578182400000L));
	}

	@Test
	public void resetAmountsAndDatesOfTheList() {
		ListExpnItem t = items(trip);
		t.onOptionsItemSelected(new RoboMenuItem(23));
		type(R.id.et_01, "5");
		ok();
		// Resetting takes two OKs, first the amount and then a confirmation; 5 for each of the two
		// items stores 500 each and gives a total of 10.00.
		ok(); // confirm
		assertEquals(2, count("zint6=4 AND zint1=500"));
		assertEquals("$10.00/2 \u2022 Trip", t.getTitle().toString());
		t.onOptionsItemSelected(new RoboMenuItem(24));
		t.getFragmentManager().executePendingTransactions();
		((DatePickerDialog) t.getFragmentManager().findFragmentByTag("mDatePickerDialogL")).onDateSet(null, 2019, 3, 1);
		t.getFragmentManager().executePendingTransactions();
		((TimePickerDialog) t.getFragmentManager().findFragmentByTag("mTimePickerDialogL")).onTimeSet(null, 12, 0);
		ok();
		// Both items must get the new date, so both fall within the bounds.
		assertEquals(2, count("zint6=4 AND zint4>1554000000000 AND zint4<1554300000000"));
	}

	@Test
	public void selectAndDeleteExpenses() {
		ListExpnItem t = items(trip);
		t.onOptionsItemSelected(new RoboMenuItem(0));
		((ListView) t.findViewById(R.id.lv_01)).performItemClick(null, 1, 0);
		// Selection mode shows picked rows over all rows, here 1 of 2.
		assertEquals("1 / 2", ((TextView) t.findViewById(R.id.tv_01)).getText().toString());
		t.findViewById(R.id.iv_05).performClick();
		ok();
		assertEquals(1, count("zint6=4"));
		// Deleting the selection also ends selection mode.
		assertEquals(0, t.selectionMode);
	}

	@Test
	public void sortDisplayRenameAndDeleteTheList() {
		ListExpnItem t = items(trip);
		t.onOptionsItemSelected(new RoboMenuItem(12));
		pick(4);
		t.itemCursor.moveToFirst();
		// Sort choice 4 puts Hotel first.
		assertEquals("Hotel", t.itemCursor.getString(1));
		t.onOptionsItemSelected(new RoboMenuItem(11));
		pick(0);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("expn_item_detail_level", 1));
		t.onOptionsItemSelected(new RoboMenuItem(21));
		type(R.id.et_01, "Holiday");
		ok();
		assertEquals("Holiday", name(trip));
		t.onOptionsItemSelected(new RoboMenuItem(22));
		ok();
		assertNull(name(trip));
		// Deleting the open list also closes its screen.
		assertTrue(t.isFinishing());
	}
}
