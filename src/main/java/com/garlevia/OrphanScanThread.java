package com.garlevia;

import android.database.Cursor;
import android.util.Log;

import com.garlevia.data.MediaFiles;
import com.garlevia.data.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class OrphanScanThread extends Thread {
	
	final PrefAdmintools owner;
	
	OrphanScanThread(PrefAdmintools owner) { this.owner = owner; }
	
	/**
	 * Builds the list of attachment files that no record refers to.
	 * This can take a while, so it's run in a separate thread.
	 */
	@Override
	public void run() {
		// A fresh list replaces any earlier result; the handler reads it once code 1 arrives.
		owner.unusedFiles = new ArrayList<String>();
		
		owner.database.open();
		
		List<String> mediaList = new ArrayList<String>();
		List<String> soundList = new ArrayList<String>();
		
		String cols[] = { "desc1", "seq" };
		Cursor c = owner.database.queryItemsBySeq(cols,"0,1,3,4");
		
		String desc;
		int seq;
		String p;
		int noOfRecords = c.getCount();
		for (int i=0; i< noOfRecords; i++) {
			c.moveToPosition(i);
			desc = c.getString(0);
			seq = c.getInt(1);
			p = MediaFiles.resolveMediaPath(seq, desc);
			
			if (p != null && p.length() > 0) {
				File f = new File(p);					
				// Records whose file no longer exists are skipped and mark nothing as used.
				if (f.isFile()) {
					// seq 0 and 1 count as image references; every other seq counts as audio.
					if (seq == 0 || seq == 1)
						mediaList.add(f.getName());
					else
						soundList.add(f.getName());
				}
			}
		}
		c.close();
		
		// Now let's scan the file list in the image folder and see if we can find
		// a file that is used or unused.
		File imgDir = new File(MyApp.photoDir);
		
		if (imgDir != null && imgDir.isDirectory()) {
			// Matching is by bare file name, so a file is kept if any record in its category names
			// it.
			for (File f : imgDir.listFiles()) {
				// .nomedia is never reported as unused.
				if (f.isFile() && !f.getName().equals(".nomedia")) {
					if (mediaList.contains(f.getName())) {
						if (MyApp.debug) {
							Log.e("PrefAdmintools", "task01; GoodI " + f.getName());						
						}
					} else {
						if (MyApp.debug) {
							Log.e("PrefAdmintools", "task01; BrknI " + f.getName());						
						}
						// Absolute paths are stored so the delete thread can remove them directly.
						owner.unusedFiles.add(f.getAbsolutePath());
					}
				}
			}
		}
		
		// Next let's scan the file list in the audio folder and see if we can find
		// a file that is used or unused.
		File audioDir = new File(MyApp.voiceDir);
		
		if (audioDir != null && audioDir.isDirectory()) {
			for (File f : audioDir.listFiles()) {
				if (f.isFile() && !f.getName().equals(".nomedia")) {
					if (soundList.contains(f.getName())) {
						if (MyApp.debug) {
							Log.e("PrefAdmintools", "task01; GoodV " + f.getName());						
						}
					} else {
						if (MyApp.debug) {
							Log.e("PrefAdmintools", "task01; BrknV " + f.getName());						
						}
						owner.unusedFiles.add(f.getAbsolutePath());
					}
				}
			}
		}
		
		owner.database.close();
		
		// Sent only after the list is complete and the database is closed.
		owner.handler.sendEmptyMessage(1);
	}
	
}
