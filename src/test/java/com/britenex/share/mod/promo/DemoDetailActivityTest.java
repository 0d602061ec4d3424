/*
 * Opens the demo detail screen with fixed extras and checks three things: the demo text extra
 * shows with its HTML markup removed, the rate button opens the store page for the package name
 * extra, and "no thanks" finishes the screen.
 */
package com.britenex.share.mod.promo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zensaro.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoDetailActivityTest {
	DemoDetailActivity open() {
		Intent i = new Intent().putExtra("mExtraAppName", "Diary").putExtra("mExtraPkgName", "com.garlevia.pro")
				.putExtra("mExtraIconRes", R.drawable.zensaro_icon).putExtra("mExtraDemoText", "<b>Demo</b> ends");
		return Robolectric.buildActivity(DemoDetailActivity.class, i).setup().get();
	}

	@Test
	public void getProOpensTheStorePageAndNoThanksCloses() {
		DemoDetailActivity a = open();
		// The extra "<b>Demo</b> ends" is rendered as HTML, so only its text remains.
		assertEquals("Demo ends", ((TextView) a.findViewById(R.id.tv_02)).getText().toString());
		a.findViewById(R.id.bt_rate).performClick();
		assertEquals("market://details?id=com.garlevia.pro", shadowOf(a).getNextStartedActivity().getData().toString());
		// A second instance tests dismissal apart from the rate click.
		a = open();
		a.findViewById(R.id.tv_nothanks).performClick();
		assertTrue(a.isFinishing());
	}
}
