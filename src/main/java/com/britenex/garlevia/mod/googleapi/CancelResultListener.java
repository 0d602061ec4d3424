/*
 * Schedules publishing with postMode 0, where PostResultListener uses 1, and then closes the
 * activity.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class CancelResultListener implements View.OnClickListener {
	final UploaderBlogger blogger;

	CancelResultListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void onClick(View v) {
		blogger.postMode = 0;
		blogger.schedulePublish();
		blogger.finish();
	}
}
