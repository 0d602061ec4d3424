package com.garlevia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the unlicensed dialog: checks again (retry dialog) or opens the app's store page.
 */
class ViewLicensePositiveListener implements DialogInterface.OnClickListener {
	final ViewLicense license;
	final boolean retry;

	ViewLicensePositiveListener(ViewLicense license, boolean retry) {
		this.license = license;
		this.retry = retry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (retry) {
			license.checkLicense();
		} else {
			license.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + license.getPackageName())));
			license.finish();
		}
	}
}
