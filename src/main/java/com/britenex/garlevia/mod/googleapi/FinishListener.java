/*
 * Click listener that only closes the blogger activity, without scheduling any publishing.
 */
package com.britenex.garlevia.mod.googleapi;

import android.view.View;

class FinishListener implements View.OnClickListener {
	final UploaderBlogger blogger;

	FinishListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void onClick(View v) {
		blogger.finish();
	}
}
