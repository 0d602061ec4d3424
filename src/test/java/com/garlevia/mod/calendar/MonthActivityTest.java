/*
 * Exercises the month calendar screen, opened through "mExtraTime" on the 10th of the current
 * month at noon. That day holds two entries, one of them linked to the label "home". Tests inspect
 * the MonthView currently shown by the switcher. Helpers map a time to one of its 42 grid cells,
 * select that cell, or press a button of the latest AlertDialog and then idle the looper so the
 * click's work runs. The checks cover counts, titles and day notes, month changes by fling and by
 * date picker, the day-note dialog, deleting a day, the tag filter, the week-number setting, and
 * starting new or listed entries.
 */
package com.garlevia.mod.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garlevia.ListEntryWk;
import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthActivityTest {
	Application app;
	DiaryDatabase db;
	MonthActivity a;
	long day; // the 10th of the current month, noon

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 10);
		c.set(Calendar.HOUR_OF_DAY, 12);
		day = c.getTimeInMillis();
		long e = db.insertNote("Picnic", "", day, 0, "N", 0);
		db.insertNote("Other", "", day + 1000, 0, "N", 0);
		db.insertLabel("home");
		db.insertLabelLink(e, "home");
		a = Robolectric.buildActivity(MonthActivity.class, new Intent().putExtra("mExtraTime", day)).setup().get();
	}

	MonthView view() { return (MonthView) a.switcher.getCurrentView(); }

	/**
	 * Scans the cells from the last back to the first and returns the first whose start is at or
	 * before millis, or -1 if millis precedes every cell. If cells[12] starts at 00:00 on the 10th
	 * and cells[13] on the 11th, noon of the 10th fails for 41 down to 13 and returns 12.
	 */
	int cell(long millis) {
		for (int i = 41; i >= 0; i--) if (millis >= view().cells[i].timeInMillis) return i;
		return -1;
	}

	AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	void click(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void select(long millis) {
		int i = cell(millis);
		// An index splits into row i / 7 and column i % 7, so index 12 is row 1, column 5.
		view().monthHelper.setSelectedCell(i / 7, i % 7);
	}

	@Test
	public void gridShowsEntriesAndDayNotesOfTheMonth() {
		// A day note is stored at startOfDay + 999, the same time the day-note test below reads it
		// back from. Here it has text "Trip" and colour 2.
		db.insertEventItem(startOfDay(day) + 999, "Trip", 2);
		a.refreshView();
		int i = cell(day);
		// Both inserted notes fall on the 10th, and the cell is expected to show the title
		// "Picnic".
		assertEquals(2, view().entryCounts[i]);
		assertEquals("Picnic", view().entryTitles[i]);
		assertEquals("Trip", view().dayNotes[i]);
		assertEquals(2, view().dayColors[i]);
	}

	@Test
	public void flingUpShowsTheNextMonth() {
		int month = view().getTime().month;
		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 400, 0);
		MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0);
		// Moving up from y=400 to y=100 with negative y-velocity is expected to advance one month.
		// The % 12 covers December wrapping to January, since Time months count from 0.
		new MonthViewGestureListener(view()).onFling(down, up, 0, -2000);
		assertEquals((month + 1) % 12, view().getTime().month);
	}

	@Test
	public void goToDatePicksTheMonth() {
		a.onOptionsItemSelected(new RoboMenuItem(1));
		// The picker is shown by a fragment transaction, so pending transactions must run before
		// it can be found by its tag.
		a.getFragmentManager().executePendingTransactions();
		DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("mDatePickerDialog");
		// Month 4 is May, because months count from 0.
		picker.onDateSet(null, 2020, 4, 10);
		assertEquals(4, view().getTime().month);
		assertEquals(2020, view().getTime().year);
		assertTrue(((TextView) a.findViewById(R.id.tv_yyyymm)).getText().toString().contains("2020"));
	}

	@Test
	public void dayNoteIsSavedWithItsColourAndDeleted() {
		select(day);
		a.setMenuPrepared(false);
		// Menu item 3 opens the day-note dialog for the selected cell, which starts at colour 4 in
		// this case.
		new MonthViewMenuListener(view()).onMenuItemClick(new RoboMenuItem(3));
		((EditText) dialog().findViewById(R.id.et_title)).setText("Dentist");
		dialog().findViewById(R.id.iv_01).performClick(); // colour 4 -> 5
		dialog().findViewById(R.id.iv_00).performClick(); // -> 4
		dialog().findViewById(R.id.iv_00).performClick(); // -> 3
		click(DialogInterface.BUTTON_POSITIVE);
		db.open();
		// Start and end of the range are both the note's stored time, so only that day's note is
		// returned.
		Cursor c = db.queryEventItemsInRange(DiaryDatabase.eventItemColumns, startOfDay(day) + 999, startOfDay(day) + 999, null);
		assertTrue(c.moveToFirst());
		assertEquals("Dentist", c.getString(2));
		assertEquals(3, c.getInt(3));
		c.close();
		assertEquals("Dentist", view().dayNotes[cell(day)]);
		new MonthViewMenuListener(view()).onMenuItemClick(new RoboMenuItem(3));
		// With a note already present, the neutral button of the same dialog is expected to delete
		// it.
		click(DialogInterface.BUTTON_NEUTRAL);
		db.open();
		assertEquals(0, db.countRows("item", "seq=99 AND title='Dentist'"));
	}

	@Test
	public void deleteDayMovesItsEntriesToTrash() {
		select(day);
		a.setMenuPrepared(false);
		// Menu item 1 deletes the selected day. Confirming is expected to mark both entries of the
		// 10th with trash='T' and drop that cell's count to 0.
		new MonthViewMenuListener(view()).onMenuItemClick(new RoboMenuItem(1));
		click(DialogInterface.BUTTON_POSITIVE);
		db.open();
		assertEquals(2, db.countRows("note", "trash='T'"));
		assertEquals(0, view().entryCounts[cell(day)]);
	}

	@Test
	public void tagFilterCountsOnlyTaggedEntries() {
		a.onOptionsItemSelected(new RoboMenuItem(23));
		int home = 0;
		while (!"home".equals(a.tagList.items.get(home).name)) home++;
		// Choosing "home" is expected to store it under "key_calendar_filter_tag" and recount, so
		// only "Picnic", the one linked entry, is counted.
		new TagChoiceListener(a).onClick(dialog(), home, true);
		assertEquals("home", PreferenceManager.getDefaultSharedPreferences(app).getString("key_calendar_filter_tag", ""));
		assertEquals(1, view().entryCounts[cell(day)]);
	}

	@Test
	public void settingsHideWeekNumbers() {
		a.onOptionsItemSelected(new RoboMenuItem(22));
		assertTrue(view().cells[0].label.contains("w"));
		// Unchecking settings item 0 stores false under "show_week_num" and redraws the first cell
		// without its "w" label.
		new SettingsChoiceListener(a).onClick(dialog(), 0, false);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_week_num", true));
		assertFalse(view().cells[0].label.contains("w"));
	}

	@Test
	public void newEntryOffersTheEntryTypesOfTheHeldDay() {
		a.onOptionsItemSelected(new RoboMenuItem(0));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(((GridView) d.findViewById(R.id.gv_01)).getAdapter().getCount() > 0);
		click(DialogInterface.BUTTON_NEGATIVE);
		// 15 days of 86,400,000 ms after noon on the 10th lands on the 25th. That is still in the
		// same month because every month has at least 28 days, and a one-hour clock shift cannot
		// move noon to another date.
		long d25 = day + 15 * 86400000L;
		select(d25);
		new MonthViewMenuListener(view()).onMenuItemClick(new RoboMenuItem(0));
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_01)).performItemClick(null, 0, 0);
		assertEquals(startOfDay(d25), shadowOf(a).getNextStartedActivity().getLongExtra("mExtraTime", 0));
	}

	@Test
	public void tapOnADayOpensItsEntries() {
		// A 700 by 600 size gives cells 100 px wide for 7 columns and 100 px high for 6 rows,
		// which the tap coordinates below assume.
		view().layout(0, 0, 700, 600);
		view().onSizeChanged(700, 600, 0, 0);
		int i = cell(day);
		// For index 12 this gives x = 5*100+50 = 550 and y = 1*100+50 = 150, the centre of that
		// cell.
		int x = (i % 7) * 100 + 50, y = (i / 7) * 100 + 50;
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
		MonthViewGestureListener g = new MonthViewGestureListener(view());
		// onDown is sent before onSingleTapUp, in the same order as a real tap.
		g.onDown(e);
		g.onSingleTapUp(e);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ListEntryWk.class.getName(), next.getComponent().getClassName());
		assertEquals(startOfDay(day), next.getLongExtra("mExtraTime", 0));
	}

	/**
	 * Zeroes hour, minute and second on the same date in the default zone. normalize(true)
	 * computes the millis while ignoring the isDst field.
	 */
	static long startOfDay(long millis) {
		Time t = new Time();
		t.set(millis);
		t.set(0, 0, 0, t.monthDay, t.month, t.year);
		return t.normalize(true);
	}
}
