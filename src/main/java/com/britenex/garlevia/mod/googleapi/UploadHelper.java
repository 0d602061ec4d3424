/*
 * Turns an HTML string into a Drive document: start() must run first, since it fetches the token
 * and records any error, and createDocument does nothing while that error stands.
 */
package com.britenex.garlevia.mod.googleapi;

import android.content.Context;

import com.britenex.garlevia.mod.upload.DriveUploader;
import com.britenex.share.mod.api.google.BloggerApi;

/** Creates a Google document from HTML text with the linked account's token (start() fetches it). */
class UploadHelper extends DriveUploader {
	private final Context context;

	UploadHelper(Context context) {
		super(null);
		this.context = context;
	}

	void start() {
		BloggerApi auth = new BloggerApi(context);
		auth.ensureToken();
		accessToken = auth.authToken;
		setResult(auth.errorCode, auth.errorMessage);
	}

	void createDocument(String title, String html) {
		if (errorCode > 0) return;
		try {
			// Sent as UTF-8 bytes typed text/html; exceptions thrown while building the request
			// become code 998.
			upload(html.getBytes("UTF-8"), title, "ZensaRoPro", "text/html");
		} catch (Exception e) {
			setResult(998, e.toString());
		}
	}
}
