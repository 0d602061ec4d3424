/*
 * Robolectric tests exercise the settings screen MyPref. Each test instance builds the activity
 * and takes its SettingsFragment from the content container, clicks a preference found by key or
 * by help title, and checks the screen the click starts. Two tests go on into the About and Review
 * screens.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.TextView;

import com.britenex.garlevia.mod.passcode.ViewPasscode;
import com.britenex.share.mod.pref.PrefAboutUs;
import com.britenex.share.mod.pref.PrefDateTimeFormat;
import com.britenex.share.mod.pref.PrefLoveUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPrefTest {

	/**
	 * Field initializers run once per test instance, so each test gets a freshly built screen.
	 */
	MyPref pref = Robolectric.buildActivity(MyPref.class).setup().get();
	SettingsFragment fragment = (SettingsFragment) pref.getFragmentManager().findFragmentById(android.R.id.content);

	/** Clicks the preference as the list does and returns the screen it starts. */
	Intent click(Preference p) {
		p.performClick(fragment.getPreferenceScreen());
		// Returns null when the click started nothing, and the returned intent is no longer
		// pending afterwards.
		return shadowOf(pref).getNextStartedActivity();
	}

	Intent click(String key) {
		return click(fragment.findPreference(key));
	}

	/**
	 * Scans the children of the prf_help0 group for the one whose title matches the string
	 * resource; returns null when none does.
	 */
	Preference helpEntry(int title) {
		PreferenceGroup help = (PreferenceGroup) fragment.findPreference("prf_help0");
		for (int i = 0; i < help.getPreferenceCount(); i++)
			if (pref.getString(title).contentEquals(help.getPreference(i).getTitle())) return help.getPreference(i);
		return null;
	}

	@Test
	public void entriesOpenTheirScreens() {
		assertEquals(PrefTheme2.class.getName(), click("prf_default_theme").getComponent().getClassName());
		Intent trash = click("trash");
		assertEquals(PrefTrashTemp.class.getName(), trash.getComponent().getClassName());
		// Trash and templates open the same screen, told apart by mSelectedDispMode 0 and 1.
		assertEquals(0, trash.getIntExtra("mSelectedDispMode", -1));
		assertEquals(1, click("pref_template").getIntExtra("mSelectedDispMode", -1));
		Intent pass = click("prf_passcode_set");
		assertEquals(ViewPasscode.class.getName(), pass.getComponent().getClassName());
		assertEquals(1, pass.getIntExtra("mExtraMode", -1));
		assertEquals(PrefShortcut1.class.getName(), click("prf_showhide_shortcut_order1").getComponent().getClassName());
		assertEquals(PrefDateTimeFormat.class.getName(), click("prf_format_date_time").getComponent().getClassName());
		assertEquals(PrefAdmintools.class.getName(), click(helpEntry(R.string.share_m_admintools_title)).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheApp() {
		Intent about = click(helpEntry(R.string.share_about));
		assertEquals(PrefAboutUs.class.getName(), about.getComponent().getClassName());
		PrefAboutUs a = Robolectric.buildActivity(PrefAboutUs.class, about).setup().get();
		assertTrue(((TextView) a.findViewById(com.zensaro.share.R.id.tv_01)).getText().toString().contains("About " + pref.getString(R.string.app_name)));
	}

	@Test
	public void reviewOpensTheStorePage() {
		Intent rate = click(helpEntry(R.string.share_review_app));
		assertEquals(PrefLoveUs.class.getName(), rate.getComponent().getClassName());
		PrefLoveUs a = Robolectric.buildActivity(PrefLoveUs.class, rate).setup().get();
		a.findViewById(com.zensaro.share.R.id.bt_rate).performClick();
		// The rate button opens the store page for the app's package and finishes the screen.
		assertEquals("market://details?id=com.britenex.garlevia", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}
}
