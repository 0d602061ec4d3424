package com.britenex.garlevia.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.britenex.share.mod.promo.AdLicenseManager;

/** Shows the trial (demo) banner in a layout unless the app is licensed. */
public class TrialDialog {
	private final Activity activity;

	public TrialDialog(Activity activity) {
		this.activity = activity;
	}

	public void attachTo(LinearLayout layout) {
		AdLicenseManager manager = new AdLicenseManager(activity, layout, "TrialDialog", null, null);
		manager.refreshLicense();
		manager.updateAdVisibility();
	}
}
