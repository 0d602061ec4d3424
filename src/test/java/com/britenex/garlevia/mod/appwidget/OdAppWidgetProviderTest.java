/*
 * Creates one home-screen widget through Robolectric's widget manager shadow, which inflates the
 * provider's layout, then clicks its search and camera buttons and checks the activities they
 * start.
 */
package com.britenex.garlevia.mod.appwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.garlevia.ListTop;
import com.garlevia.R;
import com.garlevia.ViewEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class OdAppWidgetProviderTest {

	@Test
	public void updateWiresTheShortcutButtons() {
		ShadowAppWidgetManager m = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int id = m.createWidget(OdAppWidgetProvider.class, R.layout.appwidget_provider);
		View widget = m.getViewFor(id);
		widget.findViewById(R.id.iv_search).performClick();
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ListTop.class.getName(), search.getComponent().getClassName());
		// Read with a default of 0, so only a stored value of 1 passes.
		assertEquals(1, search.getIntExtra("mExtraStartMode", 0));
		widget.findViewById(R.id.iv_camera).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ViewEntry.class.getName(), camera.getComponent().getClassName());
		// With a default of -1, a result of 0 proves the extra was put and is not just absent.
		assertEquals(0, camera.getIntExtra("mQuickCreate", -1));
	}
}
