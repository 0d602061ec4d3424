/*
 * Tests the week and day views of entries around 11 March 2026. setUp adds Wed (11th, 10:00), Thu
 * (12th, 12:00, tagged "home") and Later (25th, 9:00), then opens the view at the first entry's
 * time, where the week shows Wed and Thu. Tabs, menu items and context items change the shown
 * range, filter, sort and detail, and each result is read from the activity's cursor or saved
 * preferences. Dialog helpers act on the latest AlertDialog and idle the main looper after each
 * click.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ListEntryWkTest {
	Application app;
	DiaryDatabase db;
	EntryManager entries;
	long day, e1, e2, e3;
	ListEntryWk a;

	/**
	 * clear() zeroes every field first, so seconds and milliseconds are 0; at(Calendar.MARCH, 11,
	 * 10) is 11 March 2026 at 10:00 local time.
	 */
	static long at(int month, int date, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, month, date, hour, 0);
		return c.getTimeInMillis();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DiaryDatabase(app).open();
		entries = new EntryManager(app, db);
		day = at(Calendar.MARCH, 11, 10);
		e1 = entries.insertEntry("Wed", "", day, 0, 0);
		e2 = entries.insertEntry("Thu", "", at(Calendar.MARCH, 12, 12), 0, 0);
		e3 = entries.insertEntry("Later", "", at(Calendar.MARCH, 25, 9), 0, 0);
		db.insertLabel("home");
		db.insertLabelLink(e2, "home");
		// mExtraTime picks the date the screen first shows.
		a = Robolectric.buildActivity(ListEntryWk.class, new Intent(app, ListEntryWk.class).putExtra("mExtraTime", day))
				.setup().get();
	}

	AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	void button(int which) { dialog().getButton(which).performClick(); idle(); }

	void pick(int index) { shadowOf(dialog()).clickOnItem(index); idle(); }

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	void type(String text) { ((EditText) dialog().findViewById(R.id.et_01)).setText(text); }

	/**
	 * Maps tab index 0 to 6 onto the seven tab views.
	 */
	TextView tab(int i) { return (TextView) a.findViewById(new int[]{R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2,
			R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab5, R.id.tv_tab6}[i]); }

	void longPress(int position) {
		// The menu info carries the adapter's item id at that position, which the screen keeps as
		// selectedEntryId.
		new ListEntryWkContextMenuListener(a).onCreateContextMenu(new ContextMenuBuilder(a), null,
				new AdapterView.AdapterContextMenuInfo(null, position, a.weekAdapter.getItemId(position)));
	}

	@Test
	public void weekViewListsEntriesOfTheWeek() {
		assertEquals(2, a.cursor.getCount());
		assertEquals(View.VISIBLE, tab(1).getVisibility());
	}

	@Test
	public void dayViewListsTheDayAndMarksDaysWithEntries() {
		// Item 1 switches to day mode, screenMode 0, which lists only Wed's entry.
		a.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(0, a.screenMode);
		assertEquals(1, a.cursor.getCount());
		// Day tabs end with a newline and the day number, so the tab ending in "\n11" is the 11th;
		// days with entries are bold.
		int wed = 0;
		while (!tab(wed).getText().toString().endsWith("\n11")) wed++;

		assertEquals(Typeface.BOLD, tab(wed).getTypeface().getStyle());
		// The next tab is the 12th, whose only entry is e2.
		tab(wed + 1).performClick();
		a.cursor.moveToFirst();
		assertEquals(e2, a.cursor.getLong(0));
	}

	@Test
	public void weekTabMovesToAnotherWeek() {
		// Tabs are tried until one shows a single entry; the current week shows two, and the one
		// expected is the week holding only e3.
		for (int i = 0; i < 7; i++) {
			tab(i).performClick();
			if (a.cursor.getCount() == 1) break;
		}
		a.cursor.moveToFirst();
		assertEquals(e3, a.cursor.getLong(0));
	}

	@Test
	public void tagFilterNarrowsTheList() {
		// Item 3 opens the tag filter; picking "home" leaves only e2 and shows the tag name on
		// screen.
		a.onOptionsItemSelected(new RoboMenuItem(3));
		pick(Arrays.asList(a.tagSet.getLabelNames()).indexOf("home"));
		assertEquals("home", a.filterTag);
		assertEquals(1, a.cursor.getCount());
		assertEquals("home", ((TextView) a.findViewById(R.id.tv_tag)).getText().toString());
	}

	@Test
	public void sortOrderIsAppliedAndSaved() {
		// Sort option 1 puts e1 first and is stored under "listwk_sort_order".
		a.onOptionsItemSelected(new RoboMenuItem(11));
		pick(1);
		a.cursor.moveToFirst();
		assertEquals(e1, a.cursor.getLong(0));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("listwk_sort_order", 0));
	}

	@Test
	public void detailLevelAndLinesAreSaved() {
		// Item 13 sets the detail level from a list and item 15 the line count from a text field.
		a.onOptionsItemSelected(new RoboMenuItem(13));
		pick(2);
		a.onOptionsItemSelected(new RoboMenuItem(15));
		type("4");
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("listwk_detail_level", 0));
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("listwk_detail_level_line", 0));
	}

	@Test
	public void newEntryOnTheShownDate() {
		a.onOptionsItemSelected(new RoboMenuItem(0));
		GridView gv = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_01);
		gv.getOnItemClickListener().onItemClick(gv, null, 2, 0);
		// The new entry is expected to start at midnight of the shown day, not at the first
		// entry's 10:00.
		assertEquals(ListEntryWkTest.at(Calendar.MARCH, 11, 0), shadowOf(a).getNextStartedActivity().getLongExtra("mExtraTime", 0));

	}

	@Test
	public void tapOpensEntry() {
		ListView lv = (ListView) a.findViewById(R.id.lv_01);
		// Tapping a row starts the viewer with that row's adapter id.
		lv.getOnItemClickListener().onItemClick(lv, null, 0, a.weekAdapter.getItemId(0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(a.weekAdapter.getItemId(0), next.getLongExtra("mSelectedId", 0));
	}

	@Test
	public void deleteEntryFromContextMenu() {
		longPress(0);
		long id = a.selectedEntryId;
		// Context item 1 trashes the entry once confirmed, and the week list drops to one entry.
		a.onContextItemSelected(new RoboMenuItem(1));
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, db.countRows("note", "trash='T' AND _id=" + id));
		assertEquals(1, a.cursor.getCount());
	}

	@Test
	public void tagEntryWithNewTag() {
		longPress(0);
		// Context item 210 tags the entry: a new tag is made through the neutral button, then
		// picked and confirmed.
		a.onContextItemSelected(new RoboMenuItem(210));
		button(DialogInterface.BUTTON_NEUTRAL);
		type("trip");
		button(DialogInterface.BUTTON_POSITIVE);
		shadowOf(dialog()).clickOnItem(Arrays.asList(a.labelSet.getLabelNames()).indexOf("trip"));
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(entries.loadTags(a.selectedEntryId).contains("trip"));
	}

	@Test
	public void moveEntryToNewFolder() {
		longPress(0);
		a.onContextItemSelected(new RoboMenuItem(211));
		button(DialogInterface.BUTTON_NEUTRAL);
		type("Trips");
		button(DialogInterface.BUTTON_POSITIVE);
		// Context item 211 is opened a second time so the folder just created can be picked from
		// the list.
		a.onContextItemSelected(new RoboMenuItem(211));
		int index = Arrays.asList(a.folderList.getTitles()).indexOf("Trips");
		pick(index);
		button(DialogInterface.BUTTON_POSITIVE);
		// The folder id is read at the same index that was picked, then used to count its entries.
		long trips = a.folderList.items.get(index).id;
		assertEquals(1, entries.queryEntries(new String[]{"_id"}, trips, null).getCount());
	}
}
