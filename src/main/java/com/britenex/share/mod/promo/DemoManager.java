/*
 * Runs a time-limited demo banner. attachTo shows the demo text in a container when demoEnabled
 * and opens DemoDetailActivity right away once the expiration field is in the past.
 * getOrStartExpiration writes an expiry 21 days ahead to preferences on its first call and returns
 * the stored value afterwards. Tapping the text opens the same detail screen with the app's name,
 * package, icon and detail text.
 */
package com.britenex.share.mod.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaro.share.R;

public class DemoManager {

	private Context context;
	private LinearLayout container;

	private TextView demoView;

	protected boolean demoEnabled;
	protected long expiration;
	
	protected String pkgName;
	protected String appName;
	protected int iconRes;
	
	protected String demoText;
	protected String demoDetailText;
	
	public DemoManager(Activity context) {
		this.context = context;
	}

	/**
	 * Returns 0 when the demo is disabled, without touching preferences.
	 */
	protected long getOrStartExpiration() {
		long expiration = 0;
		if (demoEnabled) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			expiration = prefs.getLong("demo_expiration", 0);
			if (expiration == 0) {
				// Demo period of 21 days
				expiration = System.currentTimeMillis()
						+ 1814400000L;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("demo_expiration", expiration);
				editor.commit();
			}
		}

		return expiration;
	}

	/**
	 * A null container is ignored. showDemoText runs only after the field is set, because it looks
	 * up tv_demo inside the container.
	 */
	public void attachTo(LinearLayout container) {
		if (container != null) {
			this.container = container;

			if (demoEnabled) {
				this.container.setVisibility(View.VISIBLE);
				
				showDemoText();

				checkExpired();
			} else {
				this.container.setVisibility(View.GONE);
			}
		}
	}

	public void openDetail() {
		if (demoEnabled) {
			Intent intent = new Intent(this.context, DemoDetailActivity.class);
			intent.putExtra("mExtraAppName", appName);
			intent.putExtra("mExtraPkgName", pkgName);
			intent.putExtra("mExtraIconRes", iconRes);
			intent.putExtra("mExtraDemoText", demoDetailText);
			this.context.startActivity(intent);
		}
	}

	/**
	 * With expiration at 0, any current time is later, so an enabled demo counts as expired until
	 * the field is set.
	 */
	public void checkExpired() {
		boolean isExpired = false;
		if (demoEnabled) {
			if (System.currentTimeMillis() > this.expiration) {
				isExpired = true;
			}
			if (isExpired) {
				openDetail();
			}
		}
	}

	public void showDemoText() {
		demoView = (TextView) container.findViewById(R.id.tv_demo);

		demoView.setText(this.demoText);
		demoView.setOnClickListener(new DemoClickListener(this));
		demoView.setSelected(true);
		demoView.setVisibility(View.VISIBLE);
	}
}
