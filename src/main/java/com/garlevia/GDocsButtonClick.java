/*
 * Starts loading the spreadsheet list when the owner's auth is linked; otherwise it opens the
 * account preferences instead.
 */
package com.garlevia;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlevia.data.IntentLauncher;

class GDocsButtonClick implements OnClickListener {
	final ListImportGDocs1 owner;

	GDocsButtonClick(ListImportGDocs1 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		if (owner.auth.linked) {
			owner.startLoading();
			return;
		}

		IntentLauncher.startPrefAccounts(owner);
	}
}
