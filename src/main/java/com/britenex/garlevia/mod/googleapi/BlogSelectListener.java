/*
 * Handles a tap in the blog list: stores the chosen blog's id and name on the activity, refreshes
 * its buttons, and persists both, the google_blogid key being the one the upload service reads.
 */
package com.britenex.garlevia.mod.googleapi;

import android.content.DialogInterface;

class BlogSelectListener implements DialogInterface.OnClickListener {
	final UploaderBlogger blogger;

	BlogSelectListener(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void onClick(DialogInterface dialog, int which) {
		// select the blog
		blogger.savedBlogId = blogger.blogApi.blogIdAt(which);
		blogger.savedBlogName = blogger.blogApi.blogNameAt(which);
		blogger.updateButtonStates();

		// save the blog to prefs
		blogger.prefsEditor.putString("google_blogid",blogger.savedBlogId);
		blogger.prefsEditor.putString("google_blogname",blogger.savedBlogName);
		blogger.prefsEditor.commit();
	}
}
