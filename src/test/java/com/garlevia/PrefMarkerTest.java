/*
 * Tapping the first marker icon writes marker_selected at once. The test expects the prefix 1~2~
 * after one tap and 0~1~ after a second, so a repeat tap changes the stored value again.
 */
package com.garlevia;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefMarkerTest {

	@Test
	public void tappingIconTogglesItsSelection() {
		PrefMarker a = Robolectric.buildActivity(PrefMarker.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gv_01);
		grid.performItemClick(null, 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("marker_selected", "").startsWith("1~2~"));
		grid.performItemClick(null, 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("marker_selected", "").startsWith("0~1~"));
	}
}
