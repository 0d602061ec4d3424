/*
 * Picasa image upload that gets its own access token from the linked Google account before the
 * first upload and reuses it for later ones.
 */
package com.britenex.garlevia.mod.googleapi;

import android.content.Context;

import com.britenex.garlevia.mod.transfer.PicasaApi;
import com.britenex.share.mod.api.google.BloggerApi;

import java.io.File;

/** Uploads images to the linked account's Picasa album and gives back their URLs. */
class ImageResolver extends PicasaApi {
	private final Context context;

	ImageResolver(Context context) {
		super(null);
		this.context = context;
	}

	String uploadImage(File image) {
		if (accessToken == null) {
			BloggerApi auth = new BloggerApi(context);
			auth.ensureToken();
			accessToken = auth.authToken;
			setResult(auth.errorCode, auth.errorMessage);
			// A failed token request returns null without uploading, e.g. errorCode 401 when no
			// account is linked.
			if (errorCode > 0) return null;
		}
		return upload(image);
	}
}
