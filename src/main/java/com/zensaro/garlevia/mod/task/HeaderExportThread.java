package com.zensaro.garlevia.mod.task;

import com.garlevia.data.ExportDialogs;
import com.garlevia.data.MyApp;

import java.io.File;
import java.io.FileWriter;

/**
 * Builds the chosen list as text (exportTitle) and, for CSV, writes it to exportFileName in
 * MyApp.exportDir; tempFileName gets the outcome. Reports with handler message 1.
 */
class HeaderExportThread extends Thread {
	final ListTaskHeader header;

	HeaderExportThread(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void run() {
		header.exportTitle = header.queryHelper.getSummary(header.exportFormat, header.listId);
		if (header.exportFormat == 1) {
			header.exportFileName = ExportDialogs.filePrefixes[1] + ExportDialogs.fileDateFormat.format(System.currentTimeMillis()) + "." + ExportDialogs.fileExtensions[1];
			File file = new File(MyApp.exportDir, header.exportFileName);
			try {
				file.getParentFile().mkdirs();
				FileWriter w = new FileWriter(file);
				w.write(header.exportTitle);
				w.close();
				header.tempFileName = file.getPath();
			} catch (Exception e) {
				header.tempFileName = "Failed! " + e.getMessage();
			}
		}
		header.messageHandler.sendEmptyMessage(1);
	}
}
