/*
 * Schedules publishing with postMode 1, where CancelResultListener uses 0, then closes the
 * activity.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class PostResultListener implements View.OnClickListener {
	final UploaderBlogger blogger;

	PostResultListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void onClick(View v) {
		blogger.postMode = 1;
		blogger.schedulePublish();
		blogger.finish();
	}
}
