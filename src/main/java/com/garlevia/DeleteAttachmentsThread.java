package com.garlevia;

import com.garlevia.data.MyApp;
import com.britenex.share.utils.FileUtils;

/**
 * Thread to delete the unused files. We need this so that the Message Display
 * Dialog will show the updates (delete progress).
 */
class DeleteAttachmentsThread extends Thread {

	final PrefAdmintools owner;
	
	DeleteAttachmentsThread(PrefAdmintools owner) { this.owner = owner; }
	
	@Override
	public void run() {
		// The temp folder is cleared first, whatever the orphan list holds.
		FileUtils.deleteDirectory(MyApp.tempPath, null);
		
		// Counts only successful deletions; the handler shows this total on code 2.
		owner.reserved = 0;
		
		for (String filename : owner.unusedFiles) {
			if (FileUtils.delete(filename)) {
				owner.reserved =  owner.reserved + 1;
			}
			
			owner.setMessage("Deleting attachments..." + owner.reserved);
			
			try {
				// A short pause per file keeps the progress text readable.
				sleep(100l);
			} catch (InterruptedException ex) {
				
			}
		}
		
		owner.handler.sendEmptyMessage(2);
	}
	
}
