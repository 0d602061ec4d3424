/*
 * Runs off the UI thread: ensures the activity has a token, builds its poster from it and loads
 * the blog list, then always signals the activity's handler with message 0.
 */
package com.britenex.garlevia.mod.googleapi;

import com.britenex.share.mod.api.google.BloggerPoster;

class BlogFetchThread extends Thread {
	final UploaderBlogger blogger;

	BlogFetchThread(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	public void run() {
		if(blogger.googleAuth.authToken == null ||
				blogger.googleAuth.authToken.length() == 0) blogger.googleAuth.ensureToken();

		blogger.blogApi = new BloggerPoster(blogger.googleAuth.authToken);
		// A token error is copied onto the poster so the handler reports it the same way as a
		// failed list load.
		if(blogger.googleAuth.errorCode > 0) {
			blogger.blogApi.errorCode = blogger.googleAuth.errorCode;
			blogger.blogApi.errorMessage = blogger.googleAuth.errorMessage;
		} else {
			blogger.blogApi.loadBlogs();
		}

		blogger.handler.sendEmptyMessage(0);
	}
}
