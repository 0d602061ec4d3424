/*
 * Rebuilds all thumbnails. It clears the thumbnail directory, then walks the queried items and has
 * MediaFiles create a thumbnail for each media file still on disk, counting the successes in the
 * inherited regeneratedCount.
 */
package com.garlevia;

import android.database.Cursor;
import android.util.Log;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MediaFiles;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.pref.PrefThumbnailBase;
import com.britenex.share.utils.FileUtils;

import java.io.File;

/**
 * Thumbnail regeneration
 */
public class PrefThumbnail extends PrefThumbnailBase {

	@Override
	public synchronized void processRegenerate() {
		if (MyApp.debug) Log.e("PrefThumbnail", "processRegenerate - start");
		regeneratedCount = 0;
		MediaFiles mediaFiles = new MediaFiles(this);
		DiaryDatabase db = new DiaryDatabase(this);
		db.open();
		// Clear thumbnails
		int result2 = FileUtils.deleteFiles(MyApp.thumbDir, null);
		if (MyApp.debug) Log.e("PrefThumbnail", "processRegenerate - cleanup thumb: " + result2);
		// Generate thumbnails
		Cursor cursor = db.queryItemsBySeq(
				new String[] {
						"desc1",
						"noteid"}, 
						"0,1");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			String file = cursor.getString(0);
			long noteId = cursor.getLong(1);
			// Turns the stored file name into a media path of type 1; rows whose file no longer
			// exists are skipped and keep result 0.
			String path = MediaFiles.resolveMediaPath(1, file); 
			int result = 0;
			if (new File(path).isFile()) {
				result = mediaFiles.createThumbnail(path, noteId);
				// Only a positive result counts as regenerated.
				if (result > 0) regeneratedCount++;
				// After each thumbnail it requests garbage collection and pauses 200 ms; an
				// interrupt only ends the pause early.
				System.gc();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {}
			}
			if (MyApp.debug) Log.e("PrefThumbnail", "processRegenerate - process completed - result: " + result);
		}
		cursor.close();
		db.close();
	}
}
