/*
 * Runs the upload step off the UI thread. It first gets an auth token, then uploads the CSV file
 * that HeaderExportThread wrote under exportFileName. Each step's code and message are copied into
 * the header fields pendingAction and tempFileName. The handler message tells the UI thread to
 * read them.
 */
package com.zensaro.garlevia.mod.task;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.upload.DriveUploader;

import java.io.File;

/** Uploads the CSV file of the last export to Drive; pendingAction 0 means success. Reports with message 2. */
class HeaderBackgroundExportThread extends Thread {
	final ListTaskHeader header;

	HeaderBackgroundExportThread(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void run() {
		header.bloggerApi.ensureToken();
		header.pendingAction = header.bloggerApi.errorCode;
		header.tempFileName = header.bloggerApi.errorMessage;
		// If the token step fails, its error code and message stay in the fields and no upload is
		// tried.
		if (header.pendingAction == 0) {
			header.textExporter = new DriveUploader(header.bloggerApi.authToken);
			header.textExporter.upload(new File(MyApp.exportDir, header.exportFileName), "Tasks. " + header.listName, "ZensaRoPro", "text/csv");
			header.pendingAction = header.textExporter.errorCode;
			header.tempFileName = header.textExporter.errorMessage;
		}
		header.messageHandler.sendEmptyMessage(2);
	}
}
