/*
 * Builds an export of the selected diary entries on a worker thread and uploads it as one document
 * through UploadHelper. In the full format each entry's image files are first uploaded through
 * ImageResolver, and the returned URLs are put into the entry's HTML; the text-only format adds a
 * CSV header and wraps everything in <pre>. Jobs share the database, cursor, output and error
 * fields, so each start takes a lock on uploadTask before loading its extras. notifyProgress shows
 * each step, and step 9 closes the cursor and database and stops the service.
 */
package com.britenex.garlevia.mod.googleapi;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garlevia.ListEntry;
import com.britenex.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.britenex.garlevia.data.DiaryExporter;
import com.britenex.garlevia.mod.transfer.CsvImporter;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.alarm.NotificationHelper;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;
import com.garlevia.data.ItemOperations;
import com.zensaro.share.ShareConfig;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogFile;

import java.io.File;

/**
 * Each start queues one upload job; jobs run one at a time.
 */
public class UploaderGDocsService extends Service
{
	private int dispMode;
	private String label;
	private String searchStr; // search selection clause
	private String[] searchArgs;
	private String searchDesc; // query string in human readable form
	int exportFormat;
	
	DiaryDatabase db;
	DiaryExporter entryQueries;
	Cursor cursor;
	
	int sortOrder;
	
	StringBuilder output; 
	String pendingTitle;
	String pendingText;
	
	ImageResolver imageResolver;
	ItemOperations itemHelper;

	LogFile logger;
	
	@Override
	public void onCreate() {
		if(MyApp.debug) 
			Log.e("UploaderGDocsService", "onCreate");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId); 
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(MyApp.debug) 
			Log.e("UploaderGDocsService", "flag: " + flags);
		if(MyApp.debug) 
			Log.e("UploaderGDocsService", "startId: " + startId);
		
		// A restart with no intent has no selection to upload, so that start is dropped.
		if(intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Bundle bundle = intent.getExtras();
		// Jobs share db, cursor, output and errorCode, so a start made while another job runs waits
		// for it, then takes its own extras and a cleared errorCode.
		Thread jobThread = new Thread(null, new Runnable() {
			public void run() {
				synchronized(uploadTask) {
					if(bundle != null) {
						exportFormat = bundle.getInt("mExtraExportFormat");
						
						dispMode = bundle.getInt("mSelectedDispMode");
						label = bundle.getString("mSelectedLabel");
						
						searchStr = bundle.getString("mExtraSearchSelStr");
						searchArgs = bundle.getStringArray("mExtraSearchSelArgs");
						searchDesc = bundle.getString("mExtraSearchSelDesc");
					}
					// The error code is cleared for each job, so a failure in one job does not
					// stop the next.
					errorCode = 0;
					uploadTask.run();
				}
			}
		}, "BackupService"); 
		jobThread.start();
		
		if(ShareConfig.debug) 
			Log.e("UploaderGDocsService", "onStart-end");
		
		// The base implementation also calls onStart, which here does no more than call its super.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		
		if(MyApp.debug) 
			Log.e("UploaderGDocsService", "onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	private Runnable uploadTask = new Runnable() 
	{
		public void run() {
			
			// The log, database, exporter and image resolver are created fresh for each job.
			logger = new LogFile(MyApp.appDir);
			
			db = new DiaryDatabase(UploaderGDocsService.this);
			db.open();
			entryQueries = new DiaryExporter(UploaderGDocsService.this, db); 
			imageResolver = new ImageResolver(UploaderGDocsService.this);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UploaderGDocsService.this);
			sortOrder = prefs.getInt("listentry_sort_order", 0);
			
			queryItems();
			
			buildExportHtml();
			// An image error stops the job before any document is created; step 9 shows the error
			// and closes everything.
			if(errorCode > 0) {
				notifyProgress(9);
				return;
			}
				
			if(exportFormat == 4) { // full html
				pendingTitle = "Diary backup " + MyApp.getTimestamp("yyMMdd_HHmmss");
				
				pendingText = output.toString();
			}
			else { // text only
				pendingTitle = "Diary summary " + MyApp.getTimestamp("yyMMdd_HHmmss");
				
				// Text-only output is the CSV header plus rows, kept as written by wrapping it in
				// <pre>.
				pendingText = "<pre>" + output.toString() + "</pre>";
			}
			
			notifyProgress(2); //preparing upload
			
			UploadHelper helper = new UploadHelper(UploaderGDocsService.this); 
			helper.start();
			
			helper.createDocument(pendingTitle, pendingText);
			
			// The helper's result becomes the job's result, shown by the final notification.
			errorCode = helper.errorCode;
			errorMessage = helper.errorMessage;
			
			notifyProgress(9); //completed
		}
	};
	
	public void queryItems() 
	{  					
		if(cursor != null)
			cursor.close();
		
		String[] projection = DiaryDatabase.noteColumns;
		String sortOrder = ListEntry.sortColumns[this.sortOrder];
		
		switch(dispMode) 
		{	
		case 0: // all, or by label
			
			if(label.equals(LabelManager.untaggedTitle))
				cursor = db.queryActiveNotesOrdered(projection, sortOrder);
			else
				cursor = db.queryNotesByLabel(projection, label, sortOrder);
			
			break;
			
		case 1: // search
			
			cursor = db.queryNotesRaw(projection, searchStr, searchArgs, sortOrder);
			
			break;
		
		case 2: 
			
			cursor = db.queryActiveNotesOrdered(projection, sortOrder);
			
			break;
		}
	}
	
	/**
	 * Counts image rows visited in the current job, reset at the start of each build.
	 */
	private int processedCount = 0;
	public void buildExportHtml() 
	{
		processedCount = 0;
		Cursor itemCursor;
		output = new StringBuilder();
				
		// Full HTML starts with a progress notice; text only starts with the CSV header so the
		// rows below line up under it.
		if(exportFormat == 4) {
			notifyProgress(0); //starting image upload
		}
		else {
			output.append(CsvImporter.csvHeader());
		}
		
		int countEntries = cursor.getCount();
		for(int i1 = 0; i1 < countEntries; i1++) // all selected entries
		{
			cursor.moveToPosition(i1);		
			long entryId = cursor.getLong(0);
			
			//--- image part
			StringBuilder imageBuilder = new StringBuilder();
			
			if(exportFormat == 4) { // images only for full html
							
				String[] projection = { "desc1" };
				
				itemCursor = db.queryItemsByNoteOrdered(projection, entryId, "0,1");
				
				int itemCount2 = itemCursor.getCount();
				for(int i2 = 0; i2 < itemCount2; i2++) { // all items in an entry
					itemCursor.moveToPosition(i2);
					
					// The count goes up before the upload, so it includes an image that then
					// fails.
					processedCount += 1;
					
					String filePath = itemCursor.getString(0);
					
					logger.log(" .processing image: " + filePath.replaceAll(MyApp.rootDir, ""));
					
					String imageSnippet = buildImageHtml(filePath);
					// The message is logged after every image, success or not.
					logger.log(" ." + errorMessage); 
					// A positive code ends the whole build at once, leaving output with only the
					// entries finished so far.
					if(errorCode > 0) {
						itemCursor.close();
						return;
					}
					
					imageBuilder.append(imageSnippet);
				}
				itemCursor.close();
			}
			
			//---- text part
			EntryData helper = new EntryManager(UploaderGDocsService.this, db).buildEntry(cursor);
			
			// An entry with no images keeps its extraHtml unset.
			if(exportFormat == 4 && imageBuilder.length() > 0) {
				helper.extraHtml = imageBuilder.toString(); 
			}
			
			// formatAs uses the same format number, 4 or 1, that chose the header and images.
			output.append(helper.formatAs(exportFormat));
		}
	}
	
	public String buildImageHtml(String filePath) {
		// Both placeholders are replaced with the same URL, so the link and the image point to one
		// address.
		String htmlTemplate = "<div class=\"separator\" style=\"clear: both; text-align: center;\">" +
	            "<a href='xxxxx' imageanchor=\"1\" style=\"margin-left: 1em; margin-right: 1em;\">" +
	            "<img border=\"0\" src=\"yyyyy\" /></a></div><br>";
		
		StringBuilder outputImageHtml = new StringBuilder();
		
		File file = new File(filePath);
		
		// Only an existing regular file is uploaded; anything else gets the placeholder image.
		if(file != null && (file.isFile())) {
			String uploadedUrl = imageResolver.uploadImage(file);
			
			// An upload error is copied into errorCode, which makes buildExportHtml stop.
			if(imageResolver.errorCode > 0) {
				htmlTemplate= htmlTemplate.replaceAll("xxxxx", "https://media.example/imagenotfound.jpg");
						
				htmlTemplate= htmlTemplate.replaceAll("yyyyy", "https://media.example/imagenotfound.jpg");
				outputImageHtml.append(htmlTemplate).append("<br><br><br>");// placeholder instead of the broken image
							
				errorCode = imageResolver.errorCode;
				errorMessage =  "error: " + imageResolver.errorMessage;
			} 

			else if(uploadedUrl != null && 			uploadedUrl.length() != 0) {
				htmlTemplate= htmlTemplate.replaceAll("xxxxx", uploadedUrl);
				htmlTemplate= htmlTemplate.replaceAll("yyyyy", uploadedUrl);
				outputImageHtml.append(htmlTemplate).append("<br><br><br>");
				
				errorCode = 0;
				errorMessage =  "Success: " + uploadedUrl;
			}
			else {
				// An empty or null URL with no resolver error is given code 998, which also stops
				// the build.
				errorCode = 998;
				errorMessage =  "error: Image url not received";
				
				htmlTemplate= htmlTemplate.replaceAll("xxxxx", "https://media.example/imagenotfound.jpg");
				
				htmlTemplate= htmlTemplate.replaceAll("yyyyy", "https://media.example/imagenotfound.jpg"); //'file not found' image
				outputImageHtml.append(htmlTemplate).append("<br><br><br>");// placeholder instead of the broken image
			}
		}
		else {
			// A missing file sets code 0, so the build goes on with a placeholder in that image's
			// place.
			errorCode = 0;
			errorMessage =  "error: File not found";
			
			htmlTemplate= htmlTemplate.replaceAll("xxxxx", "https://media.example/imagenotfound.jpg");
			
			htmlTemplate= htmlTemplate.replaceAll("yyyyy", "https://media.example/imagenotfound.jpg"); //'file not found' image
			outputImageHtml.append(htmlTemplate).append("<br><br><br>");// placeholder instead of the missing image
		}
		
		return outputImageHtml.toString();
	}
	

  /**
   * Shared by all jobs: set by buildImageHtml and the upload, read by notifyProgress(9).
   */
  public int errorCode;
  public String errorMessage;
	/**
	 * Step 0 starts images, 2 prepares the upload and 9 ends the job; any other step leaves the
	 * text empty.
	 */
	private void notifyProgress(int step) 
	{
		String bigTitle = ""; 
		String bigText = "";
		
		if(step == 0) {
			bigText = "Starting image upload";
			
			logger.log("");
			logger.log("Starting image upload");
		}
		else if(step == 1) {
			bigText = "Starting text data upload";
			
			logger.log("");
			logger.log("Starting text data upload");
		}
		else if(step == 2) {
			bigText = "Preparing upload";
			
			logger.log("Preparing upload");
		}
		else if(step ==9) {
			// The final text shows either success or the code and message left by the last failing
			// step.
			if(errorCode == 0) bigText = " .upload completed.";
			else bigText = " .error. " + errorCode + ". " + errorMessage;
			
			logger.log(bigText); 
		}
		
		bigTitle = "ZensaRo. " + bigText;
			
		// Tapping the notification opens this job's log file.
		Intent intent = new Intent(this,  ViewLogFile.class);
		intent.putExtra("mExtraLogFile", logger.getPath());
		intent.putExtra("mExtraLogTitle", "GDocs upload log");
		
		NotificationHelper notificationHelper = new NotificationHelper(this);
		notificationHelper.show(R.string.service_backup, R.string.service_backup, 
				intent, R.drawable.notif_letter_or,
				bigTitle, "OD. GDocs uploader", bigText);
		
		if(step == 9) {
			// The job's resources are freed here, so every path that ends a job must call step 9.
			if (cursor != null) cursor.close();
			db.close();
			this.stopSelf();
			
			// These footer lines are written after stopSelf, so they close the job's block in the
			// log.
			logger.log("");
			logger.log("End of upload job");
			logger.log(". . . . . . . . . . . . . . . . . . . . "); 
			logger.log("");
		}
	}
	
} // class UploaderGDocsService
