/*
 * Robolectric tests drive the top screen ListTop against the data it starts with: a single root
 * folder "Read me" (id 1) holding eight entries. Some tests open dialogs by menu id; others set
 * the activity fields a dialog reads (currentFolderId, selectedEntry, selectedId, the folder
 * choosers), call showDialog with a numeric id and confirm with ok. Results are checked with
 * dbHelper.countRows on tables l001, lbm, lbl and note, or in default shared preferences. The rest
 * check which activity each menu id, shortcut button or trial banner starts.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.britenex.share.mod.promo.DemoDetailActivity;
import com.garlevia.data.NoteRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListTopTest {
	private ListTop top;
	private ListView list;

	@Before
	public void start() {
		top = Robolectric.buildActivity(ListTop.class).setup().get();
		list = (ListView) top.findViewById(R.id.lv_01);
	}

	/**
	 * Assumes the item opens an alert dialog and returns it, so its buttons or items can be
	 * clicked.
	 */
	private AlertDialog menu(int id) {
		top.onOptionsItemSelected(new RoboMenuItem(id));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private int count(String table, String where) {
		return top.dbHelper.countRows(table, where);
	}

	private android.content.SharedPreferences prefs() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(top);
	}

	private Intent next() {
		return shadowOf(top).getNextStartedActivity();
	}

	@Test
	public void listsFoldersAtRoot() {
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Read me", ((NoteRecord) list.getAdapter().getItem(0)).title);
		list.performItemClick(null, 0, 0);
		assertEquals(ListFolder.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void displayTypeShowsTagsThenEntries() {
		// Display choice 0 lists three rows; choice 1 lists the eight entries and stores 1 under
		// main_display_type. Tapping row 0 then hands all eight ids to the next screen.
		shadowOf(menu(24)).clickOnItem(0);
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(menu(24)).clickOnItem(1);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(1, prefs().getInt("main_display_type", 2));
		list.performItemClick(null, 0, 0);
		assertEquals(8, next().getLongArrayExtra("mSelectedNoteIdArray").length);
	}

	@Test
	public void newFolder() {
		AlertDialog d = menu(2);
		top.newFolderField.setText("Work");
		ok(d);
		// The new folder is an l001 row with text01 Work and inte03 0, and the root list grows
		// from one row to two.
		assertEquals(1, count("l001", "text01='Work' AND inte03=0"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void newTag() {
		AlertDialog d = menu(1);
		top.newLabelField.setText("Holiday");
		ok(d);
		assertEquals(1, count("lbm", "label='Holiday'"));
	}

	@Test
	public void renameAndDeleteFolder() {
		// Dialogs 21 (rename) and 22 (delete) act on currentFolderId, here folder 1. Deleting it
		// removes its l001 row and trashes all eight entries.
		top.currentFolderId = 1;
		top.rootName = "Read me";
		top.showDialog(21);
		top.renameField.setText("Diary");
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, count("l001", "_id=1 AND text01='Diary'"));
		top.showDialog(22);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, count("l001", "_id=1"));
		assertEquals(8, count("note", "trash='T'"));
	}

	@Test
	public void mergeFolders() {
		// A second root folder, Work, is the merge target. selectItem sets selectedIndex, which
		// the dialog click then uses. Merging removes folder 1 and moves all eight entries, so
		// their zint1 column holds Work's id.
		long work = top.dbHelper.insertTextRecord(0, "Work", 0);
		top.currentFolderId = 1;
		top.showDialog(24);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		top.mergeFolderChooser.selectItem(work);
		shadowOf(d).clickOnItem(top.mergeFolderChooser.selectedIndex);
		ok(d);
		assertEquals(0, count("l001", "_id=1"));
		assertEquals(8, count("note", "zint1=" + work));
	}

	@Test
	public void moveAndDeleteEntries() {
		long work = top.dbHelper.insertTextRecord(0, "Work", 0);
		// Dialog 25 moves selectedEntry, so it is fully loaded from note 3 first. Dialog 1 then
		// deletes the note with id selectedId outright.
		top.selectedEntry = new NoteRecord();
		Cursor c = top.dbHelper.queryNoteById(com.garlevia.data.EntryManager.allColumns, 3);
		c.moveToFirst();
		top.selectedEntry.loadFull(c);
		c.close();
		top.showDialog(25);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		top.folderList.selectItem(work);
		shadowOf(d).clickOnItem(top.folderList.selectedIndex);
		ok(d);
		assertEquals(1, count("note", "_id=3 AND zint1=" + work));
		top.selectedId = 3;
		top.showDialog(1);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, count("note", "_id=3"));
	}

	@Test
	public void tagsOfEntryMultiSelect() {
		top.selectedEntry = new NoteRecord();
		top.selectedEntry.id = 5;
		// Only the entry id is set. After items 0 and 2 are ticked, three lbl rows link note 5.
		top.showDialog(14);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(0);
		shadowOf(d).clickOnItem(2);
		ok(d);
		assertEquals(3, count("lbl", "noteid=5"));
	}

	@Test
	public void sortOrderAndDetailLevel() {
		// Each getInt default differs from the value expected, so the asserts prove a value was
		// written: sort choice 1 stores 1, detail choice 0 stores 0.
		shadowOf(menu(21)).clickOnItem(1);
		assertEquals(1, prefs().getInt("listtop_sort_order", 0));
		shadowOf(menu(22)).clickOnItem(0);
		assertEquals(0, prefs().getInt("detail_level_main", 3));
	}

	/**
	 * Clicks every ImageButton directly under the toolbar.
	 */
	private void clickToolbarButton() {
		for (int i = 0; i < top.toolbar.getChildCount(); i++)
			if (top.toolbar.getChildAt(i) instanceof android.widget.ImageButton) top.toolbar.getChildAt(i).performClick();
	}

	@Test
	public void refreshTogglesShortcutBar() {
		// The first click hides the bar and stores false. After start() rebuilds the screen, the
		// bar begins hidden, and a second click shows it with ten children in ll_sc_l.
		assertTrue(top.shortcutBar.visible);
		clickToolbarButton();
		assertFalse(prefs().getBoolean("showhide_shortcut_area1", true));
		start(); // the app starts again with the bar hidden
		clickToolbarButton();
		assertEquals(10, ((android.view.ViewGroup) top.findViewById(R.id.ll_sc_l)).getChildCount());
	}

	@Test
	public void backFromSettingsShowsTheNewListType() {
		// Menu 3 opens MyPref. There the period filter screen gets rb_02 checked and is destroyed,
		// and going back restarts ListTop with FLAG_ACTIVITY_CLEAR_TOP; the rebuilt screen lists
		// the eight entries.
		top.onOptionsItemSelected(new RoboMenuItem(3));
		MyPref pref = Robolectric.buildActivity(MyPref.class, next()).setup().get();
		SettingsFragment f = (SettingsFragment) pref.getFragmentManager().findFragmentById(android.R.id.content);
		org.robolectric.android.controller.ActivityController<PrefFilter> filter =
				Robolectric.buildActivity(PrefFilter.class, f.findPreference("pref_main_display_period").getIntent()).setup();
		((android.widget.RadioGroup) filter.get().findViewById(R.id.rg_01)).check(R.id.rb_02);
		filter.pause().stop().destroy();
		pref.onBackPressed();
		Intent back = shadowOf(pref).getNextStartedActivity();
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		top = Robolectric.buildActivity(ListTop.class, back).setup().get(); // CLEAR_TOP starts ListTop afresh
		assertEquals(8, ((ListView) top.findViewById(R.id.lv_01)).getAdapter().getCount());
	}

	@Test
	public void shortcutBarAndMenuOpenScreens() {
		android.view.ViewGroup bar = (android.view.ViewGroup) top.findViewById(R.id.ll_sc_l);
		bar.getChildAt(2).findViewById(R.id.ib_image).performClick(); // button 1: calendar
		assertEquals(com.garlevia.mod.calendar.MonthActivity.class.getName(), next().getComponent().getClassName());
		// ids and screens are parallel arrays: each menu id must start the class at the same
		// index.
		int[] ids = {11, 12, 14, 15, 31, 32, 3, 25};
		Class<?>[] screens = {com.garlevia.mod.calendar.MonthActivity.class, ListLabel.class, ListEntry.class, ViewSearch.class,
				com.zensaro.garlevia.mod.task.ListTaskHeader.class, com.britenex.garlevia.mod.expn.ListExpnHeader.class, MyPref.class, PrefShortcut1.class};
		for (int i = 0; i < ids.length; i++) {
			top.onOptionsItemSelected(new RoboMenuItem(ids[i]));
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void trialBannerOpensDemoDetail() {
		android.widget.TextView demo = (android.widget.TextView) top.findViewById(R.id.tv_demo);
		assertEquals(android.view.View.VISIBLE, top.findViewById(R.id.ll_demo_ad).getVisibility());
		assertEquals(top.getString(R.string.share_demo_text), demo.getText().toString());
		assertNull(next());
		demo.performClick();
		assertEquals(DemoDetailActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void pastTheTrialOpensDemoDetailByItself() {
		// An expiration one millisecond in the past makes the rebuilt screen start
		// DemoDetailActivity with no click.
		prefs().edit().putLong("demo_expiration", System.currentTimeMillis() - 1).commit();
		start();
		assertEquals(DemoDetailActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void newEntryOpensEditor() {
		top.onOptionsItemSelected(new RoboMenuItem(0));
		android.widget.GridView grid = (android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
				.findViewById(R.id.gv_01);
		grid.performItemClick(null, 0, 0);
		Intent i = next();
		assertEquals(ViewEntry.class.getName(), i.getComponent().getClassName());
		// Grid cell 0 opens ViewEntry with mQuickCreate 10.
		assertEquals(10, i.getIntExtra("mQuickCreate", -1));
	}
}
