/*
 * Loads currentPath into the owner's file browser off the UI thread, then posts message 0.
 */
package com.garlevia;

class ImportFileThread extends Thread {

	final PrefImportFile importer;

	ImportFileThread(final PrefImportFile importer) {
		super();
		this.importer = importer;
	}

	public void run() {
		importer.fileBrowser.loadFiles(importer.currentPath);
		importer.handler.sendEmptyMessage(0);
	}
}
