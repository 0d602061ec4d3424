/*
 * Robolectric tests for the theme screen, covering the title, text sizes, theme colour and font. A
 * new title is stored as soon as its dialog is confirmed. Sizes, theme and font are checked after
 * inc202_bt_01 is pressed, and inc202_bt_02 must leave the stored theme alone. Both buttons are
 * expected to finish the activity.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.zensaro.share.ShareConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefTheme2Test {

	/**
	 * Opens the colour picker and taps the cell at index in the grid, which is the
	 * MaterialDialog's custom view.
	 */
	static void pickThemeColor(PrefTheme2 a, int index) {
		a.findViewById(R.id.bt_theme).performClick();
		((GridView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView()).performItemClick(null, index, index);
	}

	@Test
	public void titleIsSavedAtOnce() {
		PrefTheme2 a = Robolectric.buildActivity(PrefTheme2.class).setup().get();
		a.findViewById(R.id.bt_main_title).performClick();
		a.titleEditText.setText("My days");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("My days", PreferenceManager.getDefaultSharedPreferences(a).getString("main_screen_title", null));
		assertEquals("My days", ((TextView) a.findViewById(R.id.tv_main_title)).getText().toString());
	}

	@Test
	public void resetTitleIsSaved() {
		// Stores a custom title before launch so the reset has something to undo.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putString("main_screen_title", "My days").commit();
		PrefTheme2 a = Robolectric.buildActivity(PrefTheme2.class).setup().get();
		// Menu item 0 asks to reset the title. After confirming and pressing the save button, the
		// stored title is the default "Orange Diary".
		a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(0));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.inc202_bt_01).performClick();
		assertEquals("Orange Diary", PreferenceManager.getDefaultSharedPreferences(a).getString("main_screen_title", null));
	}

	@Test
	public void sizesAndThemeAreSavedAndApplied() {
		PrefTheme2 a = Robolectric.buildActivity(PrefTheme2.class).setup().get();
		a.findViewById(R.id.bt_textsize).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.findViewById(R.id.iv_01).performClick();
		// Taps iv_01 and iv_02 once each in the size dialog; the test then expects 21 for
		// default_textsizet and 15 for default_textsizeb.
		d.findViewById(R.id.iv_02).performClick();
		pickThemeColor(a, 3);
		a.findViewById(R.id.inc202_bt_01).performClick();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals(21, p.getInt("default_textsizet", 0));
		assertEquals(15, p.getInt("default_textsizeb", 0));
		assertEquals(3, p.getInt("key_default_theme4", 0));
		// The saved theme index must also reach the static ShareConfig.defaultTheme, not just the
		// preferences.
		assertEquals(3, ShareConfig.defaultTheme);
		assertTrue(a.isFinishing());
	}

	@Test
	public void fontIsChosenFromTheList() {
		PrefTheme2 a = Robolectric.buildActivity(PrefTheme2.class).setup().get();
		a.findViewById(R.id.bt_font).performClick();
		GridView fonts = (GridView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.gv_01);
		assertEquals(16, fonts.getAdapter().getCount());
		for (int i = 0; i < 16; i++) {
			// Each of the 16 font cells must show its sample with a typeface set.
			assertNotNull(((TextView) fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.tv_01)).getTypeface());
		}
		fonts.performItemClick(null, 3, 3);
		Typeface handwriting = a.titleView.getTypeface();
		assertNotSame(Typeface.DEFAULT, handwriting);
		// Picking font 3 puts the same non-default typeface on both the title and body previews
		// before anything is saved.
		assertEquals(handwriting, a.bodyView.getTypeface());
		a.findViewById(R.id.inc202_bt_01).performClick();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(a).getInt("default_texttype", 0));
	}

	@Test
	public void cancelKeepsStoredValues() {
		PrefTheme2 a = Robolectric.buildActivity(PrefTheme2.class).setup().get();
		pickThemeColor(a, 3);
		a.findViewById(R.id.inc202_bt_02).performClick();
		// 18 is the getInt fallback, so this passes when nothing was stored and fails if the
		// cancelled choice 3 was written.
		assertEquals(18, PreferenceManager.getDefaultSharedPreferences(a).getInt("key_default_theme4", 18));
		assertTrue(a.isFinishing());
	}
}
