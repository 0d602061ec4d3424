/*
 * Runs one upload job per message on the service's worker looper, so queued starts are handled
 * strictly one at a time. It copies the start extras into fields of the service, gets a token,
 * uploads each image and puts the returned HTML blocks before the body, then posts the result to
 * the stored blog. Each of its three exits calls reportStage(9), which logs the outcome, notifies
 * and stops the service for this job's start id. Because the job state lives in fields of the
 * shared service, each job overwrites what the previous one left there.
 */
package com.britenex.garlevia.mod.googleapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britenex.garlevia.mod.transfer.PicasaApi;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.api.google.BloggerPoster;
import com.britenex.share.utils.LogFile;
import com.garlevia.data.MediaFiles;
import com.garlevia.data.MyApp;

import java.io.File;

final class UploadServiceHandler extends Handler {
	final UploaderBloggerService service;

	public UploadServiceHandler(UploaderBloggerService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	public void handleMessage(Message msg) {

		if(ShareConfig.debug) Log.e("UploaderBloggerService","handleMessage - Start with #"+msg.arg1);

		//+++++++++++ 1 - Identify data to be sent +++++++++++
		Bundle extras = (Bundle)msg.obj;
		service.jobStartId = msg.arg1;
		// A job queued behind a failed one starts without that job's error.
		service.errorCode = 0;

		// With no extras, label, title, body, images and the other job fields keep whatever the
		// previous job set.
		if(extras != null) {

			service.selectedId = extras.getLong("mSelectedId");
			service.label = extras.getString("mExtraBloggerLabel");
			service.title = extras.getString("mExtraBloggerTitle");
			service.body = extras.getString("mExtraBloggerBody");
			service.postMode = extras.getBoolean("mExtraBloggerPostMode");
			service.images = extras.getStringArray("mExtraBloggerImage");
		}

		Context context = service.getBaseContext();
		// A new log file object is made per job, and it must exist before the first reportStage
		// call, which writes to it.
		service.logFile = new LogFile(MyApp.appDir,1);
		service.logFile.append("");
		service.logFile.append(". . . . . . . . . . . . . . . . . . . . ");
		service.logFile.append("Starting upload job");
		service.logFile.append("");
		service.reportStage(2);

		//+++++++++++ 2 - Access resources +++++++++++
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty id is used as is when no blog was ever selected.
		service.blogId = settings.getString("google_blogid","");

		service.apiClient = new BloggerApi(context);
		service.apiClient.ensureToken();

		// A token failure ends the job through stage 9, which also stops the service unless a
		// later start is queued.
		if(service.apiClient.errorCode > 0) {
			service.errorCode = service.apiClient.errorCode;
			service.errorMessage = service.apiClient.errorMessage;
			service.reportStage(9);
			return; // Done. Cannot recover.
		}

		// Both clients share the single token obtained above.
		service.bloggerPoster = new BloggerPoster(service.apiClient.authToken);
		service.imageStore = new PicasaApi(service.apiClient.authToken);
		service.imageStore.connect();

		//+++++++++++ 3 - Post Body +++++++++++

		// 3-1. Upload images
		service.reportStage(0);
		StringBuilder contentPrefix = new StringBuilder();
		service.imageCount = 0;

		// A missing or empty images extra posts the text only.
		for(int i=0, N=service.images == null ? 0 : service.images.length; i<N; i++) {
			service.imageCount++;

			String image = MediaFiles.resolveMediaPath(1,service.images[i]);
			File imgFile = new File(image);

			// The extension test is a substring match on the lowercased name, so for example
			// photo.JPG.txt also passes; files failing it are skipped without a log line but were
			// already counted in imageCount.
			if(imgFile.isFile() && (imgFile.getName().toLowerCase().contains(".jpg") ||
					imgFile.getName().toLowerCase().contains(".png") ||
					imgFile.getName().toLowerCase().contains(".bmp") ||
					imgFile.getName().toLowerCase().contains(".jpeg"))) {
				service.logFile.append(" ."+"processing image: "+image.replaceAll(MyApp.photoDir,""));
				// uploadImage sets service.errorCode and errorMessage itself, so the next log line
				// shows its success or error text.
				String imageAsHtml = service.uploadImage(image);
				service.logFile.append(" ."+service.errorMessage);

				// The first failed upload stops the loop, and stage 9 then ends the job without
				// any post.
				if(service.errorCode > 0) {
					break;
				} else {
					contentPrefix.append(imageAsHtml);
				}
			}
		}

		if(service.errorCode > 0) {
			service.reportStage(9);
			return;
		}

		// 3-2. Upload Text
		service.reportStage(1);
		boolean postMode = service.postMode;
		String label = service.label;
		String title = service.title;
		// Image blocks come first, in the order of the images extra, followed by the text body.
		String body  = contentPrefix.toString()+service.body;

		service.bloggerPoster.post(service.blogId,label,title,body,postMode);
		// The poster's result replaces the status left by the image step, and stage 9 reports it.
		service.errorCode = service.bloggerPoster.errorCode;
		service.errorMessage = service.bloggerPoster.errorMessage;
		service.reportStage(9);
	}
}
