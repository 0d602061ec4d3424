/*
 * Robolectric tests for the shortcut bar editors. Each test taps list rows, pauses the activity
 * and reads back the ~-separated string stored for that screen: showhide_shortcut_order1 for the
 * top bar, showhide_shortcut_order2 for the bottom bar, and shortcut_pattern for the slot screen.
 */
package com.garlevia;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrefShortcutTest {

	@Test
	public void topBarOrderIsEdited() {
		ActivityController<PrefShortcut1> c = Robolectric.buildActivity(PrefShortcut1.class).setup();
		PrefShortcut1 a = c.get();
		a.onItemClick(null, null, 0, 0);
		a.onItemClick(null, null, com.garlevia.data.TopShortcutBar.shortcutLongLabels.length - 1, 0);
		c.pause();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		String order = p.getString("showhide_shortcut_order1", "");
		// After tapping the first and the last label, the stored order starts 13~1~12~, holds ten
		// entries, and the top area flag is on.
		assertTrue(order, order.startsWith("13~1~12~2~3~4~5~6~7~"));
		assertEquals(10, order.split("~").length);
		assertTrue(p.getBoolean("showhide_shortcut_area1", false));
	}

	@Test
	public void bottomBarHasItsOwnKey() {
		ActivityController<PrefShortcut2> c = Robolectric.buildActivity(PrefShortcut2.class).setup();
		c.get().onItemClick(null, null, 1, 0);
		c.pause();
		assertEquals("0~3", PreferenceManager.getDefaultSharedPreferences(c.get()).getString("showhide_shortcut_order2", ""));
	}

	@Test
	public void shortcutSlotsCanBeSwitchedOff() {
		ActivityController<com.britenex.garlevia.PrefShortcut> c = Robolectric.buildActivity(com.britenex.garlevia.PrefShortcut.class).setup();
		// That screen's list has no id to look up, so the first child of the content view is taken
		// as its ListView.
		android.widget.ListView lv = (android.widget.ListView) ((android.view.ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		lv.performItemClick(null, 0, 0);
		c.pause();
		assertEquals("1~2~3~4~5~6~7", PreferenceManager.getDefaultSharedPreferences(c.get()).getString("shortcut_pattern", ""));
	}
}
