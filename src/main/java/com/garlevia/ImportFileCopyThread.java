/*
 * Reads the file at owner.filePath into the file reader in the background, then posts message 0 to
 * the owner's handler.
 */
package com.garlevia;

import java.io.File;

class ImportFileCopyThread extends Thread {
	final ListImportFile2 owner;

	ImportFileCopyThread(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File src = new File(owner.filePath);
		owner.fileReader.importFile(src);
		owner.handler
				.sendEmptyMessage(0);
	}
}
