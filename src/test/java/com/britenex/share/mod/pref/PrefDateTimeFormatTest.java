/*
 * Checks the date and time format screen: picks list positions in the format dialogs, types a
 * currency symbol, and after pause confirms that the choices reach both the preferences and the
 * static fields in ShareConfig. list and choose work the dialog's list through its view tree.
 */
package com.britenex.share.mod.pref;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.britenex.share.utils.DateUtils2;
import com.zensaro.share.R;
import com.zensaro.share.ShareConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefDateTimeFormatTest {

	/**
	 * Depth-first search of a view tree that returns the first ListView found, or null if there is
	 * none; the test reaches the dialog's list this way.
	 */
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Picks item pos in the latest list dialog and closes it. */
	static void choose(int pos) {
		MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
		// The position is passed as both position and id; the clicked view is null.
		list(d.getWindow().getDecorView()).performItemClick(null, pos, pos);
		d.getActionButton(DialogAction.POSITIVE).performClick();
	}

	@Test
	public void chosenFormatsAreStoredAndApplied() {
		// mExtraIncludeCurrency shows the currency field; the distance row must stay hidden, as
		// asserted at the end.
		Intent i = new Intent().putExtra("mExtraIncludeCurrency", true);
		ActivityController<PrefDateTimeFormat> c = Robolectric.buildActivity(PrefDateTimeFormat.class, i).setup();
		PrefDateTimeFormat a = c.get();
		a.findViewById(R.id.bt_01).performClick();
		choose(2);
		a.findViewById(R.id.bt_02).performClick();
		choose(1);
		// The button shows the name at the picked index, so list positions map straight to
		// DateUtils2.dateFormatNames.
		assertEquals(DateUtils2.dateFormatNames[2], ((Button) a.findViewById(R.id.bt_01)).getText().toString());
		((android.widget.EditText) a.findViewById(R.id.et_01)).setText("EUR");
		// Preferences and ShareConfig are checked only after pause, when the screen saves.
		c.pause();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("format_date1", 0));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("format_time1", 0));
		assertEquals(2, ShareConfig.dateFormat);
		assertEquals(1, ShareConfig.timeFormat);
		assertEquals("EUR", ShareConfig.currencySymbol);
		assertEquals(View.GONE, a.findViewById(R.id.ll_distance).getVisibility());
	}
}
