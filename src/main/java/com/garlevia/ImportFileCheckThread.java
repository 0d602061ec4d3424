/*
 * Imports the selected entry from the file reader in the background. It sets owner.result to 1
 * when importOne returns a positive value, or 0 otherwise, then posts message 2.
 */
package com.garlevia;

import com.britenex.garlevia.mod.transfer.DiaryEntry;

class ImportFileCheckThread extends Thread {
	final ListImportFile2 owner;

	ImportFileCheckThread(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DiaryEntry entry = owner.fileReader.entries
				.get(owner.selectedIndex);
		long exists = owner.entryImporter
				.importOne(entry);
		owner.result = exists > 0 ? 1 : 0;
		owner.handler
				.sendEmptyMessage(2);
	}
}
