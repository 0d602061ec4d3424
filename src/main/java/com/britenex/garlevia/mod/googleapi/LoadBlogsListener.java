/*
 * A click opens the account preferences screen through IntentLauncher; no blogs are loaded here.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

import com.garlevia.data.IntentLauncher;

class LoadBlogsListener implements View.OnClickListener {
	final UploaderBlogger blogger;

	LoadBlogsListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void onClick(View v) {
		IntentLauncher.startPrefAccounts(blogger);
	}
}
