/*
 * Robolectric tests for the display filter screen. One test edits the settings through its widgets
 * and reads them back with DisplayPrefs after the activity pauses. The other checks that an
 * out-of-range count is rejected when the field loses focus.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.DisplayPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefFilterTest {

	@Test
	public void savesModeRangeAndTags() {
		new DiaryDatabase(RuntimeEnvironment.getApplication()).open().insertLabel("pets");
		ActivityController<PrefFilter> c = Robolectric.buildActivity(PrefFilter.class).setup();
		PrefFilter a = c.get();
		((RadioGroup) a.findViewById(R.id.rg_01)).check(R.id.rb_02);
		((EditText) a.findViewById(R.id.et_from)).setText("3");
		((EditText) a.findViewById(R.id.et_count)).setText("50");
		a.findViewById(R.id.bt_tag).performClick();
		// Finds the row for "pets" by its index in the dialog's label array, so the test does not
		// depend on where that label sorts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(java.util.Arrays.asList(a.tagFilter.labels).indexOf("pets"));
		// The values are read only after pause, which is where the screen is expected to store
		// them.
		c.pause();
		DisplayPrefs p = new DisplayPrefs(a);
		assertEquals(1, p.displayType);
		assertEquals(3, p.displayPeriod);
		assertEquals(50, p.displayCount);
		assertEquals("pets", p.displayTags);
	}

	@Test
	public void outOfRangeCountIsReset() {
		PrefFilter a = Robolectric.buildActivity(PrefFilter.class).setup().get();
		EditText count = (EditText) a.findViewById(R.id.et_count);
		count.setText("0");
		// Calls the focus listener directly to act as leaving the field. A count of 0 should be
		// rejected, which restores the stored count and shows the range toast.
		count.getOnFocusChangeListener().onFocusChange(count, false);
		assertEquals("" + a.filterSettings.displayCount, count.getText().toString());
		assertEquals(a.getString(R.string.preffilter_text22), ShadowToast.getTextOfLatestToast());
	}
}
