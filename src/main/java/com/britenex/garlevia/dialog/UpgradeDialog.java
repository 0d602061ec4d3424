package com.britenex.garlevia.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.britenex.share.mod.promo.AdLicenseManager;

/** Upgrade/ad banner of a list screen: shown in the layout unless the app is licensed. */
public class UpgradeDialog {
	private final AdLicenseManager manager;

	public UpgradeDialog(Activity activity) {
		this(activity, null);
	}

	public UpgradeDialog(Activity activity, LinearLayout layout) {
		manager = new AdLicenseManager(activity, layout, "UpgradeDialog", null, null);
	}

	public void init() {
		manager.refreshLicense();
	}

	public void show() {
		manager.updateAdVisibility();
	}

	public void release() {
		manager.destroyAd();
	}
}
