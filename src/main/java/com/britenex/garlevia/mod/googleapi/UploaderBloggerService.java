/*
 * Background service that posts blog entries: each start is queued as a message to a handler on
 * its own worker thread, which runs the upload using the fields below as shared job state.
 * reportStage turns each stage into a log line and a notification that opens the log, and at stage
 * 9 stops the service for the current start id, so the service ends only after the last queued job
 * finishes. uploadImage uploads one file and returns the HTML block that embeds it, setting
 * errorCode and errorMessage for the caller.
 */
package com.britenex.garlevia.mod.googleapi;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.garlevia.mod.transfer.PicasaApi;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.api.google.BloggerPoster;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogFile;

import java.io.File;

public class UploaderBloggerService extends Service {
	// image block of a post: xxxxx is the link target, yyyyy the displayed image
	private static final String IMAGE_FORMAT = "<div class=\"separator\" style=\"clear: both; text-align: center;\"><a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\"><img border=\"0\" src=\"yyyyy\" /></a></div><br>";
	private static final String IMAGE_NOT_FOUND_URL = "https://images.example/s400/imagenotfound.jpg";

	/**
	 * The looper and handler belong to the worker thread started in onCreate; every job runs
	 * there, one after another.
	 */
	private volatile Looper looper;
	private volatile UploadServiceHandler handler;
	private NotificationManager notificationManager;
	private Intent controlIntent;

	/**
	 * Status of the current step, 0 meaning success; the handler checks it after each image and
	 * after the post.
	 */
	public int errorCode;
	public String errorMessage;
	/** The start id of the job being run; stage 9 stops the service only for it. */
	int jobStartId;

	long selectedId;
	String label;
	String title;
	String body;
	boolean postMode;
	String[] images;
	/**
	 * Counts every entry of the images extra, including files skipped as non-images.
	 */
	int imageCount = 0;
	BloggerApi apiClient;
	String blogId;
	BloggerPoster bloggerPoster;
	PicasaApi imageStore;
	LogFile logFile;

	//================================ s. service control ==================================
	@Override
	public void onCreate() {
		if(ShareConfig.debug) Log.e("UploaderBloggerService","onCreate");
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		controlIntent = new Intent(this,UploadControlActivity.class);
		// A dedicated thread keeps network work off the main thread, and its single looper runs
		// jobs in arrival order.
		HandlerThread thread = new HandlerThread("ServiceStartArguments");
		thread.start();

		looper = thread.getLooper();
		handler = new UploadServiceHandler(this,looper);
	}

	/**
	 * Each start becomes one message carrying its start id and extras; intent must not be null,
	 * since getExtras is called on it unconditionally.
	 */
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(ShareConfig.debug) Log.e("UploaderBloggerService","onStart-Starting #"+startId+": "+intent.getExtras());
		Message msg = handler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent.getExtras();
		handler.sendMessage(msg);
		if(ShareConfig.debug) Log.e("UploaderBloggerService","msg queue: "+msg);
		if(ShareConfig.debug) Log.e("UploaderBloggerService","onStart-end");
	}

	public void onDestroy() {
		if(ShareConfig.debug) Log.e("UploaderBloggerService","onDestroy");
		// Runs once the last started job has stopped the service; quitting the looper ends the
		// worker thread.
		looper.quit();
		Toast.makeText(this,"Blogger posting completed",Toast.LENGTH_SHORT).show();
	}

	public IBinder onBind(Intent intent) {
		if(ShareConfig.debug) Log.e("UploaderBloggerService","onBind");
		// Binding is not supported; the service works only through start commands.
		return null;
	}
	//================================ e. service control ==================================


	//---------------------------- reporting
	void reportStage(int seq) {
		// Stages 0, 1, 2 and 9 set the text; any other value notifies with an empty message and
		// logs nothing, and logFile must already exist because its path goes into the intent.
		String msg = "";
		String msgDetail = title;

		if(seq == 0) {
			msg = "Starting image upload";
			logFile.append("");
			logFile.append(msg);
		} else if(seq == 1) {
			msg = "Starting text data upload";
			logFile.append("");
			logFile.append(msg);
		} else if(seq == 2) {
			msg = "Preparing upload";
			logFile.append(msg);
		} else if(seq == 9) {
			// With errorCode 12 and message Timeout, stage 9 writes " .error. 12. Timeout".
			if(errorCode == 0) {
				msg = " .upload completed.";
			} else {
				msg = " .error. "+errorCode+". "+errorMessage;
			}
			logFile.append(msg);
		}

		String tickerMsg = "Orange Diary. "+msg;

		Intent causeIntent = new Intent(this,ViewLogFile.class);
		causeIntent.putExtra("mExtraLogFile",logFile.getPath());
		causeIntent.putExtra("mExtraLogTitle","Blogger upload log");

		// The long selectedId is cast to int, keeping only its low 32 bits, and used as the
		// notification id.
		int id = (int)selectedId;
		new ReminderNotifier(this).showNotification(id,causeIntent,tickerMsg,msgDetail,msg);

		if(seq == 9) {
			// stopSelf(startId) stops the service only when no later start has arrived, so a
			// queued job still runs; the call returns, and the footer is still written.
			this.stopSelf(jobStartId);
			logFile.append("");
			logFile.append("End of upload job");
			logFile.append(". . . . . . . . . . . . . . . . . . . . ");
			logFile.append("");
		}
	}

	//---------------------------- interaction
	public String uploadImage(String filePath) {
		File imgFile = new File(filePath);
		String imgAsHtml;

		if(imgFile != null && imgFile.isFile()) {
			String image = imageStore.upload(imgFile);

			// A store error and an empty returned URL both set an error code and fall back to the
			// placeholder block, so the returned HTML is never null.
			if(imageStore.errorCode > 0) {
				errorCode = imageStore.errorCode;
				errorMessage = "error: "+imageStore.errorMessage;
				imgAsHtml = IMAGE_FORMAT.replaceAll("xxxxx",IMAGE_NOT_FOUND_URL).replaceAll("yyyyy",IMAGE_NOT_FOUND_URL)+"<br><br><br>";
			} else if(image == null || image.length() == 0) {
				errorCode = 998;
				errorMessage = "error: Image url not received";
				imgAsHtml = IMAGE_FORMAT.replaceAll("xxxxx",IMAGE_NOT_FOUND_URL).replaceAll("yyyyy",IMAGE_NOT_FOUND_URL)+"<br><br><br>";
			} else {
				errorCode = 0;
				errorMessage = "Success: "+image;

				// the displayed copy uses the 288px size segment before the file name
				int delIdx = image.lastIndexOf("/");
				String img460 = image;
				String img288 = image.substring(0,delIdx)+"/s288/"+image.substring(delIdx+1);

				imgAsHtml = IMAGE_FORMAT.replaceAll("xxxxx",img460).replaceAll("yyyyy",img288)+"<br><br><br>";
			}
		} else {
			// A path that is not a regular file gets the placeholder block yet leaves errorCode at
			// 0, so callers that stop on errorCode > 0 carry on.
			errorCode = 0;
			errorMessage = "error: File not found";
			imgAsHtml = IMAGE_FORMAT.replaceAll("xxxxx",IMAGE_NOT_FOUND_URL).replaceAll("yyyyy",IMAGE_NOT_FOUND_URL)+"<br><br><br>";
		}

		return imgAsHtml;
	}


}
