package com.britenex.garlevia.dialog;

import android.app.Activity;

import com.britenex.garlevia.R;
import com.britenex.share.mod.promo.AdLicenseManager;
import com.britenex.share.mod.promo.DemoManager;

/** The app's trial (demo): runs while the app is not licensed, until the demo period from the first start ends. */
public class TrialDialog extends DemoManager {

	public TrialDialog(Activity activity) {
		super(activity);
		AdLicenseManager license = new AdLicenseManager(activity, null, "TrialDialog", null, null);
		license.refreshLicense();
		demoEnabled = !license.licensed;
		expiration = getOrStartExpiration();
		pkgName = activity.getPackageName();
		appName = activity.getString(R.string.app_name);
		iconRes = activity.getApplicationInfo().icon;
		demoText = activity.getString(R.string.share_demo_text);
		demoDetailText = activity.getString(R.string.share_demo_detail_text);
	}
}
