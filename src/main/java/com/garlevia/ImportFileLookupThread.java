/*
 * Imports every entry read from the file in the background, stores importAll's result, then posts
 * message 1.
 */
package com.garlevia;

class ImportFileLookupThread extends Thread {
	final ListImportFile2 owner;

	ImportFileLookupThread(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.result = owner.entryImporter
				.importAll(owner.fileReader.entries);
		owner.handler
				.sendEmptyMessage(1);
	}
}
