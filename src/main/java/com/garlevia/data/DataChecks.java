/*
 * Runs a startup sequence of environment and database consistency checks and logs each result to a
 * log file opened in the constructor. runAllChecks first resets preferences, ensures a promo code
 * exists and creates the app folders. It then opens the shared dbHelper, runs the counting and
 * repair checks in a fixed order and closes it. Finally it starts a ChecksThread for the folder-id
 * fix, which opens its own DiaryDatabase. The methods that use dbHelper rely on it being open, as
 * runAllChecks arranges.
 */
package com.garlevia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataChecks {
	private Context context;
	private DiaryDatabase dbHelper;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private com.britenex.share.utils.LogFile logFile;
	
	public DataChecks(Context context) {
		this.context = context;
		dbHelper = new DiaryDatabase(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
		logFile = new com.britenex.share.utils.LogFile(MyApp.appDir, 4);
		// Each new DataChecks writes this banner, so every instance marks the start of a run in
		// the log even if no check is called.
		logFile.write("");
		logFile.write(". . . . . . . . . . . . . . . . . . . . ");
		logFile.write("Start environment check");
		logFile.write("");
	}

	public void runAllChecks() {
		
		// . working prefs, promo code
		initPrefs();
		checkPromoCode();

		// . create folders
		checkFolders();
		
		dbHelper.open();
	    
		// . table rows
		checkTableCounts();

		// . 1: labels without parents
		patchLabelsWithoutParents();

		// . 2: items without parents
		fetchItemsWithoutParents();
		
		// . 3: item.trash null update count
		checkNullTrashCount();
		
		// . 4: tags with comma
		checkCommaInTags();

		// . 5: lost parents
		checkLostParents();

		dbHelper.close();
		
		// . 7: null value in folder id field, in a background thread
		ChecksThread checksThread = new ChecksThread(this);
		// runAllChecks returns without waiting, so fixNullFolderIds may finish after the caller
		// has moved on.
		checksThread.start();
	}
	

	public void initPrefs() {
		logFile.write("Check 1100: Init pref values");
		// Both flags are forced to false on every run, so neither value survives past the next
		// startup check.
		prefsEditor.putBoolean("key_admintools_unlock", false);
		prefsEditor.putBoolean("key_forcef_restart", false);
		prefsEditor.commit();
		logFile.write("");
	}
	public void checkPromoCode() {
		logFile.write("Check 1101: Promo");
		boolean isCreated = prefs.getBoolean("key_promo_created", false);
		String promoCode = prefs.getString("pref_key_promo_code", "");
		// Only an empty or missing code triggers creation; once one is stored, later runs keep it.
		if(promoCode == null || promoCode.length() == 0) {
			String newPromoCode = new com.britenex.share.mod.promo.PromoValidator().createCode(context);
			prefsEditor.putString("pref_key_promo_code", newPromoCode);
			prefsEditor.putBoolean("key_promo_created", true);
			prefsEditor.commit();
			logFile.write(" . updated: " + newPromoCode);
		}
		logFile.write(" . created: " + isCreated);
		logFile.write(" . code: " + promoCode);
		logFile.write("");
	}
	
	// create folders, create .nomedia
	public void checkFolders() {
		logFile.write("Check 1200: Check folders");
		int insertCount = 0;
		String[] folders = new String[]{
				MyApp.appDir,
				MyApp.voiceDir,
				MyApp.photoDir,
				MyApp.thumbDir,
				MyApp.exportDir,
				MyApp.backupDir,
				MyApp.autoExpDir
		};
		// ensure creation, show content count
		logFile.write(" . Content count ");
		for(String folderPath : folders) {
			File folder = new File(folderPath);
			if(folder != null) {
				// Existing directories only get their entry count logged. Missing paths are made
				// with mkdirs, which also creates missing parents, and each success counts toward
				// insertCount.
				if(folder.isDirectory()) {
					if(folder.listFiles() != null && folder.getName() != null) {
						int fileCount = folder.listFiles().length;
						logFile.write("     " + folder.getName() + ": " + fileCount);
					}
				} else {
					if(folder.mkdirs()) insertCount++;
				}
			}
		}
		String[] nomedias = new String[]{
				MyApp.thumbDir,
				MyApp.photoDir,
				MyApp.voiceDir,
				MyApp.autoExpDir
		};
		// ensure creation of .nomedia files
		for(String folderPath : nomedias) {
			File nomedia = new File(folderPath, ".nomedia");
			if(nomedia != null) {
				if(!nomedia.isFile()) {
					// Exceptions from createNewFile are ignored, for example the IOException
					// thrown when the folder is missing, so a failure only leaves insertCount
					// lower.
					try { if(nomedia.createNewFile()) insertCount++; }
					catch(Exception e) { }
				} 
			}
		}
		com.britenex.share.utils.LogFile lf = new com.britenex.share.utils.LogFile(
			MyApp.appDir);
		lf.cleanUp();
		logFile.write(" . insertCount: " + insertCount);
		logFile.write("");
	}
	
	public void checkTableCounts() {
		logFile.write("Check 2100: Table record count");
		// Logs raw row counts for every table in allTableNames with no selection, then the row
		// counts returned by the specific query methods.
		for(String tableName : DiaryDatabase.allTableNames) {
			int rowCount = dbHelper.countRows(tableName, null);
			logFile.write(" . " + tableName + ": " + rowCount);
		}
		logFile.write("");

		Cursor c_entr = dbHelper.queryNotes((String[]) null);
		logFile.write(" . entr: " + c_entr.getCount());
		c_entr.close();
		
		Cursor c_item = dbHelper.queryAllItems();
		logFile.write(" . item: " + c_item.getCount());
		c_item.close();
		
		Cursor c_lblm = dbHelper.queryLabels();
		logFile.write(" . lblm: " + c_lblm.getCount());
		c_lblm.close();
		
		Cursor c_lbli = dbHelper.queryLabelLinks();
		logFile.write(" . lbli: " + c_lbli.getCount());
		c_lbli.close();

		Cursor c_task = dbHelper.queryZtbl((String[]) null);
		logFile.write(" . task: " + c_task.getCount());
		c_task.close();
		
		logFile.write("");
	}
	public void patchLabelsWithoutParents() {
		logFile.write("Check 1: Patch label without parents");
		Cursor labelsC = dbHelper.queryOrphanLabelLinks();
	    int count = labelsC.getCount();
	    int deleteCount = 0;
	    // Column 0 of each orphan row is passed to deleteLabelLinksForNote. count is the number of
	    // orphan rows; deleteCount sums the rows actually removed.
	    for(int i = 0; i < count; i++){
	    	labelsC.moveToPosition(i);
	    	long labelId = labelsC.getLong(0);
	    	deleteCount += dbHelper.deleteLabelLinksForNote(labelId);
	    }
	    labelsC.close();
		logFile.write(" . count: " + count);
		logFile.write(" . deleteCount: " + deleteCount);
		logFile.write("");
	}
	public void fetchItemsWithoutParents() {
		logFile.write("Check 2; fetch item without parents");
		Cursor entriesC = dbHelper.queryOrphanItems();
	    int count = entriesC.getCount();
	    int deleteCount = 0;
	    // Column 0 of each orphan row is passed to deleteItemsByNote, and the removed rows are
	    // summed into deleteCount.
	    for(int i = 0; i < count; i++){
	    	entriesC.moveToPosition(i);
	    	long itemId = entriesC.getLong(0);
	    	deleteCount += dbHelper.deleteItemsByNote(itemId);
	    }
		entriesC.close();
		logFile.write(" . count: " + count);
		logFile.write(" . deleteCount: " + deleteCount);
		logFile.write("");
	}

	public void checkNullTrashCount() {
		logFile.write("Check 3: null trash update count");
		int updateCount = 0;
		updateCount = dbHelper.clearTrashMarks();
		logFile.write(" . updateCount: " + updateCount);
		logFile.write("");
	}
	
	public void checkCommaInTags() {
		logFile.write("Check 4: comma in tag field");
		List<String> tags = new ArrayList<String>();
		// Tags are copied into a list and the cursor is closed before any rename runs, so the
		// updates do not execute while the cursor is open.
		Cursor c = dbHelper.queryMultiTagLabels();
		int count = c.getCount();
	    for(int i = 0; i < count; i++){
	    	c.moveToPosition(i);
	    	tags.add(c.getString(0));
	    }
	    c.close();
	    int updateCountLblM = 0, updateCountItem = 0;
		for(int i = 0, acount = tags.size(); i < acount; i++) {
			String fromTag = tags.get(i);
			// Removes every comma, so "a,b," becomes "ab". The same from/to pair then renames both
			// the label rows and the link rows.
			String toTag = tags.get(i).replaceAll(",", "");
			updateCountLblM += dbHelper.renameLabel(fromTag, toTag);
			updateCountItem += dbHelper.renameLabelLink(fromTag, toTag);
		}
		logFile.write(" . count: " + count);
	    logFile.write(" . updateCount lblM: " + updateCountLblM);
	    logFile.write(" . updateCount lblI: " + updateCountItem);
		logFile.write("");
	}
	
	// labels whose parent id is not found
	public void checkLostParents() {
		logFile.write("Check 5: lost parent");
		List<Long> labelIds = new ArrayList<Long>();
		Set<Long> parentIds = new HashSet<Long>();
		// prepare labelIds, lblIds found as parent
		Cursor c = dbHelper.queryTextRecordsByType(0);
		int count = c.getCount();
	    for(int i = 0; i < count; i++){
	    	c.moveToPosition(i);
    		long labelId = c.getLong(0);
    		long parentId = c.getLong(4);
    		labelIds.add(labelId);
    		parentIds.add(parentId);
    		if(MyApp.debugLog) {
    			Log.e("Preprocessing", labelId + " ... " + parentId);
    		}
	    }
		c.close();				
		// iterate parent value, update lost parent
	    int updateCount = 0;
		// parentIds is a set, so each distinct parent is checked once. 0 (root) and any id present
		// among the labels are kept; any other parent has all its children moved to 0. Example:
		// labels 5 (parent 0), 6 (parent 5) and 7 (parent 9) give parents {0, 5, 9}; only 9 is
		// missing, so label 7 moves to root.
		for(long parentId : parentIds) {
    		if(MyApp.debugLog) {
    			Log.e("Preprocessing", "parent: " + parentId);
    		}
			if(parentId == 0) {
				// valid parent value
			} else if(labelIds.contains(parentId)) {
				Log.e("Preprocessing", "parent: found");
				// not 0, but found as label id
			} else {
				Log.e("Preprocessing", "parent: not found");
				// not 0, not found in lblIds
				logFile.write(" . updating lbl2M: " + parentId + " to Root");
				updateCount += dbHelper.updateTextRecordsByInte3(parentId, 0);
			}
		}
	    logFile.write(" . updateCount1: " + updateCount);
		logFile.write("");
	}

	public void fixNullFolderIds() {
		logFile.write("Check 7: Fix null value in folder id field");
		int updatedFolderCount = 0;
		// A separate DiaryDatabase is used because this runs on ChecksThread after runAllChecks
		// has closed dbHelper.
		DiaryDatabase dh = new DiaryDatabase(context);
		dh.open();
		updatedFolderCount = dh.clearNoteFlags();
		dh.close();
	    logFile.write(" . count1, updated: " + updatedFolderCount);
		logFile.write("");
	}
}
