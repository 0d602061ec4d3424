package com.britenex.share.mod.pref;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the store page of the package named by the screen, then closes it. */
class RateButtonClickListener implements View.OnClickListener {
	final PrefLoveUs owner;

	RateButtonClickListener(PrefLoveUs owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.pkgName)));
		owner.finish();
	}
}
