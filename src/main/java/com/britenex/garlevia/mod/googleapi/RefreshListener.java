/*
 * Click listener that starts the blog list load again through the activity's startBlogLoad.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class RefreshListener implements View.OnClickListener {
	final UploaderBlogger blogger;

	RefreshListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void onClick(View v) {
		blogger.startBlogLoad();
	}
}
