/*
 * Backs up and restores the diary database in two formats, and starts or schedules the service
 * that runs backups in the background. The DAT methods pass the live database path and a backup
 * path to dbHelper. Before doing so, restore checks that the source starts with the words SQLite
 * format and copies the current file to data.tmp. The XML methods write every table in
 * DiaryDatabase.currentTableNames row by row, and read it back with a pull parser into one record
 * object per table. Each backup and restore method opens the shared dbHelper first and closes it
 * before returning. Each one reports through the inherited resultCode and resultMessage, where 999
 * is the starting value and 0 means success.
 */
package com.britenex.garlevia.mod.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.garlevia.PrefBackupDrbx;
import com.garlevia.PrefBackupLocal11;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.backup.DateParser;
import com.britenex.share.mod.backup.XmlBackupWriter;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ShareHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackupManager extends DateParser {
	
	public final static String backupPath = MyApp.appDir + File.separator + LogFile.folderNames[2];
	
	public final static String liteBackupDir = 
			MyApp.rootDir +File.separator + "ZensaRoLite"+File.separator+"backup";
	
	public static final String demoBackupDir = 
			MyApp.rootDir + File.separator + "ZensaRoDemo"+File.separator+"backup";
	public static final String advrBackupDir = 
			MyApp.rootDir + File.separator + "ZensaRoAdvr"+File.separator+"backup";
	
	public static final String[] syncFolderNames = {"/backup/","/photo/","/voice/"};
	/**
	 * Each pair is a local folder path, ending in a separator, and its remote folder name.
	 * BackupService10 walks dropboxSyncFolders in this order for a full sync.
	 */
	public static final String[][] dropboxSyncFolders = {
		{ MyApp.photoDir+File.separator, "/photo/" },
		{ MyApp.voiceDir+File.separator, "/voice/" }
		};
	public static final String[][] mediaSyncFolders = {
		{ MyApp.photoDir+File.separator, "/photo/" },
		{ MyApp.voiceDir+File.separator, "/voice/" }
		};
	
	/**
	 * Target of the Intents built by startBackgroundBackup, startAutoBackupIfNeeded and
	 * scheduleAutoBackup.
	 */
	private Class<BackupService10> serviceClass = BackupService10.class;
	
	private DiaryDatabase dbHelper;
	
	public BackupManager(Context context, int apparatMode) {
		super(context, MyApp.backupDir, apparatMode);
		
		// Created once per manager; each backup or restore method opens and closes it around its
		// own work.
		dbHelper = new DiaryDatabase(context);
	}
	
	/**
	 * Requests backup type 2, the only type for which the service honours forceFullOnline. The
	 * toast appears on every call, even when the service then skips the request because a backup
	 * is already running.
	 */
	public void startBackgroundBackup(boolean showNotif, boolean forceFullOnline) {
		Intent i = new Intent(context, serviceClass);
		int fl=(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		i.setFlags(fl);
		i.putExtra("mExtraBackupType", 2);
		i.putExtra("mExtraShowNotif", showNotif); 
		i.putExtra("mExtraForceFullOnline", forceFullOnline); 
		
		context.startService(i);
		
		Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * While the flag is true, the next startAutoBackupIfNeeded call does nothing except clear it,
	 * so exactly one automatic run is skipped.
	 */
	public void setSkipAutoBackup(boolean skip) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("key_backup_skip_auto", skip);
		editor.commit();
	}
	
	/**
	 * Starts an instant (type 1) backup only when the database file named data is newer than
	 * lastBackupTime(). For example, a last backup at 10:00 and a database change at 10:05 start a
	 * backup. Equal times do not.
	 */
	public void startAutoBackupIfNeeded() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		boolean skip = prefs.getBoolean("key_backup_skip_auto", false);
		
		// The skip is used up here, so the following call checks timestamps again.
		if (skip) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("key_backup_skip_auto", false);
			editor.commit();
			
		} else {
			File src = context.getDatabasePath("data");
			
			// Nothing happens if the database file does not exist yet.
			if (src.isFile()) {
				long bktime = lastBackupTime();
				long dbtime = src.lastModified();
				
				if (MyApp.debug) Log.e("Backup11", "bktime: "+DateUtils2.formatDateTime(bktime));
				if (MyApp.debug) Log.e("Backup11", "dbtime: "+DateUtils2.formatDateTime(dbtime));
				
				if (bktime < dbtime) {
					Intent i = new Intent(context, serviceClass);
					int fl=(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					i.setFlags(fl);
					i.putExtra("mExtraBackupType", 1);
					i.putExtra("mExtraShowNotif", false); 
					i.putExtra("mExtraForceFullOnline", false); 
					
					context.startService(i);
					
					if (MyApp.debug) Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();
					
				} else {
					if (MyApp.debug) Log.e("Backup11", "no backup");		
				}
			}
		}
	}

	/**
	 * Either sets a repeating wake-up alarm or cancels it, depending on the backup_enabled
	 * preference. The backup_interval string, "1" when unset, is turned into an index into
	 * intervalMillis and must be a valid index there.
	 */
	public void scheduleAutoBackup() {
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		boolean autoBackupEnabled = prefs.getBoolean("backup_enabled", false);
		int val = DialogUtils.toInt(prefs.getString("backup_interval", "1"));
		
		Intent intent = new Intent(context, serviceClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// Type 0 carries no notification or force extras, so the service reads false for both.
		intent.putExtra("mExtraBackupType", 0);
		// Request code 0 and the same Intent match any earlier alarm. FLAG_CANCEL_CURRENT
		// therefore replaces it, and am.cancel finds it.
		PendingIntent pendingIntent = PendingIntent.getService(context, 
				0, //id
				intent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		if (autoBackupEnabled) {
			long now = System.currentTimeMillis(); 
			now += (30000); //30 sec start delay
			
			am.setRepeating(AlarmManager.RTC_WAKEUP, now, intervalMillis[val], pendingIntent);
			
			if (ShareConfig.debug) Log.e("Backup11", "alarm trigger at "+ DateFormat.format("k:m s S a",now));
			
			Toast.makeText(context, "Auto-backup setting changed!\nBackup run rescheduled.", Toast.LENGTH_LONG).show();
			
		} else {
			am.cancel(pendingIntent);
			if (ShareConfig.debug) Log.e("Backup11", "alarm cancelled ");
			Toast.makeText(context, "Auto-backup setting changed!\nBackup run cancelled.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**************************************
	 *   backup format SQLite DAT
	 **************************************/
	
	public void backupDatabase(String destPath) {
		// The result is 0 when dbHelper.importData, given the live database path and then
		// destPath, returns true. It is 100 when that call returns false or throws, because r then
		// stays false.
		dbHelper.open();
		String dbFile = dbHelper.getPath();
		resultCode=999;
		resultMessage="";
		
		if (ShareConfig.debug) Log.e("Backup11", "Restore 1. Check source file status");
		
		boolean r = false;  
		
		try {
			r = dbHelper.importData(dbFile, destPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (r) {
			resultCode=0;
			resultMessage="Created database backup";
		} else {
			resultCode=100;
			resultMessage="Cannot create backup file\n"+r;
		}
		
		if (ShareConfig.debug) Log.e("Backup11", "backupDat1: "+ dbFile +" ... "+ destPath);
		if (ShareConfig.debug) Log.e("Backup11", "backupDat1: "+ resultMessage);
		
		dbHelper.close();
	}
	
	/**
	 * Restores the live database from a DAT file. Each failure stops the restore with its own
	 * code: 200 if the file is missing, 201 if the signature is wrong, 202 if the header can't be
	 * read, 203 if the temporary copy fails, 204 if exportData returns false and 205 if it throws.
	 * Success gives 0.
	 */
	public void restoreDatabase(String srcPath) {
		dbHelper.open();
		String dbFile = dbHelper.getPath();
		resultCode=999;
		resultMessage="";
		String tmpFile = MyApp.backupDir+File.separator+"data.tmp";
		
		if (ShareConfig.debug) Log.e("Backup11", "Restore 1. Check source file status");
		
		File f = new File(srcPath);
		
		if (f == null || !f.isFile()) { //file not found
			resultCode=200;
			resultMessage="Source file not found. File:"+srcPath;
			if (ShareConfig.debug) Log.e("Backup11", resultMessage);
			dbHelper.close();
			return;
			
		} else { //file found
			if (ShareConfig.debug) Log.e("Backup11", "Source file found. File:"+srcPath);
			
			Scanner fileScanner = null;
			try {
				// ISO-8859-1 maps every byte to a character, so Scanner can read the binary file.
				// A SQLite file begins with the text "SQLite format 3", whose first two tokens are
				// checked. A file with fewer than two tokens throws and ends with code 202.
				fileScanner = new Scanner(f, "ISO-8859-1");
				String head1 = fileScanner.next();
				String head2 = fileScanner.next();
				
				if (head1.equals("SQLite") && head2.equals("format")) {
					//good, proceed
					if (ShareConfig.debug) Log.e("Backup11", "Good! signature found:"+head1+" "+head2);
					
				} else {
					resultCode=201;
					resultMessage="Source is not right backup file. No signature found!";
					if (ShareConfig.debug) Log.e("Backup11", resultMessage);
					dbHelper.close();
					return;
				}
				
			} catch (Exception e) {
				resultCode=202;
				resultMessage="Exception occured while reading file " + e.getMessage();
				dbHelper.close();
				return;
			} finally {
				if (fileScanner != null) fileScanner.close();
			}
		}
		
		if (ShareConfig.debug) Log.e("Backup11", "Restore 2. Create backup of current db image");
		
		// The live file is copied aside before being replaced. If the copy fails, the restore
		// stops with 203 and the live file is left as it was.
		boolean r = FileUtils.copyFile(dbFile, tmpFile);
		if (r) {
			if (ShareConfig.debug) Log.e("Backup11", "Good! Temp file created: "+tmpFile);
		} else {
			resultCode=203;
			resultMessage="Cannot create current db image backup\n"+r;
			if (ShareConfig.debug) Log.e("Backup11", resultMessage);
			dbHelper.close();
			return;
		}
		
		if (ShareConfig.debug) Log.e("Backup11", "Restore 3. Update db image");
		
		try {
			// The arguments are the backup path as source and the live database path as
			// destination.
			r =	dbHelper.exportData(srcPath, dbFile); //replace old with new
			if (r) {
				resultCode=0;
				resultMessage="Database restored (DAT)";
				if (ShareConfig.debug) Log.e("Backup11", "Good! db image overwritten");

			} else {
				resultCode=204;
				resultMessage="Cannot update current db image with backup\n"+r;
				if (ShareConfig.debug) Log.e("Backup11", resultMessage);
			}
		} catch (Exception e) {
			resultCode=205;
			resultMessage="Cannot update current db image with backup\n"+e.getMessage();
			if (ShareConfig.debug) Log.e("Backup11", resultMessage);
			
			e.printStackTrace();
		}	
		
		dbHelper.close();
		
	}
	
	/**************************************
	 *   backup format XML
	 **************************************/
	
	public void exportXml(String fname) {
		// Writes every table in currentTableNames order: each row in cursor order and each column
		// as a string. A null value is written as an empty string, and other values pass through
		// ShareHelper.encode. Any exception ends with code 301.
		dbHelper.open();
		SQLiteDatabase db = dbHelper.database;
		final String[] table = DiaryDatabase.currentTableNames;
		resultCode=999;
		resultMessage="";
		final int tableNo = table.length;
		
		File f = new File(fname);
		FileOutputStream fos = null;
		Cursor cc = null;
		try {
			fos = new FileOutputStream(f);
			BufferedOutputStream bo = new BufferedOutputStream(fos);
			
			XmlBackupWriter exp = new XmlBackupWriter(bo);
			
			exp.startDocument(); // start document
			exp.writeHeader(db.getPath()); // header with dbfile path
			
			int row_exported=0;
			
			//loop create to xml node
			for (int i=0; i<tableNo; i++) {
				String tableName = table[i];
				exp.startTable(tableName);
				
				cc = db.rawQuery("select * from "+tableName, new String[]{});
				
				final int rowc = cc.getCount();
				if (ShareConfig.debug) Log.e("Backup11", "Table "+tableName+" row count "+rowc);
				// Rows are visited by position, from 0 up to the cursor's count minus 1.
				for (int ii=0; ii<rowc; ii++) {
					cc.moveToPosition(ii);
					
					final int colc = cc.getColumnCount();
					
					exp.startRow();
					for (int y=0; y<colc; y++) {
						final String colName = cc.getColumnName(y);
						final String colVal = cc.getString(y);
						
						// Null and empty values both end up as an empty column, so a restore
						// cannot tell them apart.
						exp.writeColumn(colName,
								colVal==null ? "" : ShareHelper.encode(colVal));
					}
					exp.endRow();
					
					// Progress is shown only in runMode 0, and only when the context is a
					// PrefBackupLocal11.
					if (runMode == 0) {
						row_exported++;
						if (context instanceof PrefBackupLocal11) {
							((PrefBackupLocal11)context).setStatusMessage("Creating backup\nRecord exported: "+ row_exported);
						}
					}
				}
				
				// The cursor is set to null after closing, so the finally block closes only a
				// cursor left open by an exception.
				cc.close();
				cc = null;
				exp.endTable();
				
			}
			
			exp.endDocument(); // end document
			exp.flush();
			
			bo.close();
			fos.close();
			
			resultCode=0;
			resultMessage="Success";
			
		} catch (Exception e) {
			e.printStackTrace();
			
			resultCode=301;
			resultMessage="Failed!\nbackupXML exception occured" + e.toString();
			if (ShareConfig.debug) Log.e("Backup11", "backupXML exception occured" + e.toString());
		} finally {
			if (cc != null) cc.close();
			if (fos != null) {
				try { fos.close(); } catch (Exception ignored) {}
			}
		}
		
		dbHelper.close();
	}
	
	/**
	 * Restores from an XML backup, reporting 400 if the file is missing, 401 if the signature is
	 * wrong, 402 if the header can't be read, and 403 for any error while rebuilding or parsing.
	 * Success gives 0.
	 */
	public void importXml(String fname) {
		dbHelper.open();
		resultCode=999;
		resultMessage="";
		
		if (ShareConfig.debug) Log.e("Backup11", "Restore 1. Check source file status");
		
		File f = new File(fname);
		if (f == null || !f.isFile()) { //file not found
			resultCode=400;
			resultMessage="Source file not found. File:"+fname;
			if (ShareConfig.debug) Log.e("Backup11", resultMessage);
			dbHelper.close();
			return;
			
		} else { //file found
			if (ShareConfig.debug) Log.e("Backup11", "Source file found. File:"+fname);
			
			Scanner fileScanner = null;
			try {
				// Unlike the DAT check, this reads with the platform's default charset.
				fileScanner = new Scanner(f);
				// Three tokens are skipped, and the fourth must contain this app's or one of the four
				// package names. This accepts backups from any of those editions.
				fileScanner.next();
				fileScanner.next();
				fileScanner.next();
				String headxml = fileScanner.next();
				
				if (headxml.contains("com.britenex.garlevia") || headxml.contains(context.getPackageName()) ||
						headxml.contains("com.britenex.orangediarylite") ||
						headxml.contains("com.britenex.orangediarydemo") ||
						headxml.contains("com.britenex.orangediaryadvr")) {
					//good, proceed
					if (ShareConfig.debug) Log.e("Backup11", "Good! signature found:"+headxml);
					
				} else {
					resultCode=401;
					resultMessage="Source is not right backup file. No signature found!"+" Source header: "+headxml;
					if (ShareConfig.debug) Log.e("Backup11", resultMessage);
					dbHelper.close();
					return;
				}
				
			} catch (Exception e) {
				resultCode=402;
				resultMessage="Exception occured while reading file " + e.getMessage();
				dbHelper.close();
				return;
			} finally {
				if (fileScanner != null) fileScanner.close();
			}
		}
		
		/*************************************
		 *   rebuild database tables
		 *************************************/
		
		String table[] = DiaryDatabase.currentTableNames;
		
		// The rebuild and the rows are one transaction, kept only when the whole file is read.
		dbHelper.database.beginTransaction();
		//rebuild table
		dbHelper.dropAndCreateTables(table);
		
		if (MyApp.debug) Log.e("Backup11", "rebuilding tables. ");
		
		/*************************************
		 *   read xml backup
		 *************************************/
		FileInputStream fis = null;
		try {
			
			// An exception while parsing rolls back the rebuild, so the old data stays (result 403).
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			
			File xmlFile = new File(fname);
			fis = new FileInputStream(xmlFile);
			parser.setInput(fis, "utf-8");
			
			// One record object per table. Each row start tag replaces the object for the current
			// table with a fresh one, so values never carry over from the previous row.
			NoteRecord itemNote = new NoteRecord(this);
			SectionRecord itemSection = new SectionRecord(this);
			TagRecord itemTag = new TagRecord(this);
			NoteLabelRecord itemNoteLabel = new NoteLabelRecord(this);
			BackupEntry itemBackupEntry = new BackupEntry(this);
			AttachmentRecord itemAttachment = new AttachmentRecord(this);
			
			// tableName is set by each table start tag and stays until the next one. keyset holds
			// the last col name, and every following TEXT event goes into that column.
			String tableName="";
			String keyset="";
			int rowcounter=0;
			
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					
					if (parser.getName().equals("table")) {
						// The table name must be the table element's first attribute.
						tableName=parser.getAttributeValue(0);
						
					} else if (parser.getName().equals("row")) {
						
						// A table's position in currentTableNames decides which class handles it.
						// Positions 0 to 5 map to NoteRecord, SectionRecord, TagRecord,
						// NoteLabelRecord, BackupEntry and AttachmentRecord.
						if (tableName.equals(table[0])) {
							itemNote = new NoteRecord(this);
							
						} else if (tableName.equals(table[1])) {
							itemSection = new SectionRecord(this);
							
						} else if (tableName.equals(table[2])) {
							itemTag = new TagRecord(this);
							
						} else if (tableName.equals(table[3])) {
							itemNoteLabel = new NoteLabelRecord(this);
							
						} else if (tableName.equals(table[4])) {
							itemBackupEntry = new BackupEntry(this);
							
						} else if (tableName.equals(table[5])) {
							itemAttachment = new AttachmentRecord(this);
							
						}
						
					} else if (parser.getName().equals("col")) {
						
						// A col with an empty value produces no TEXT event, so the field keeps its
						// default. For a NoteRecord, an empty created column leaves created at the
						// time of the restore.
						keyset = parser.getAttributeValue(0); //key
					}
					
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					//text node. write to respective table
					if (tableName.equals(table[0])) {
						itemNote.setColumn(keyset, parser.getText());
						
					} else if (tableName.equals(table[1])) {
						itemSection.setColumn(keyset, parser.getText());
						
					} else if (tableName.equals(table[2])) {
						itemTag.setColumn(keyset, parser.getText());
						
					} else if (tableName.equals(table[3])) {
						itemNoteLabel.setColumn(keyset, parser.getText());
						
					} else if (tableName.equals(table[4])) {
						itemBackupEntry.setValue(keyset, parser.getText());
						
					} else if (tableName.equals(table[5])) {
						itemAttachment.setColumn(keyset, parser.getText());
					}
					
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					
					if (parser.getName().equals("row")) {
						//write to database depends table
						long r = -1; //success = id > 0
						
						if (tableName.equals(table[0])) {
							r = itemNote.insertInto(dbHelper);
							
						} else if (tableName.equals(table[1])) {
							r = itemSection.insertInto(dbHelper);
							
						} else if (tableName.equals(table[2])) {
							r = itemTag.insertInto(dbHelper);
							
						}  else if (tableName.equals(table[3])) {
							r = itemNoteLabel.insertInto(dbHelper);
							
						}  else if (tableName.equals(table[4])) {
							r = itemBackupEntry.insert(dbHelper);
							
						}  else if (tableName.equals(table[5])) {
							r = itemAttachment.insertInto(dbHelper);
						}
						
						// rowcounter counts only inserts that return a positive id. In runMode 0,
						// any context other than PrefBackupLocal11 is cast to PrefBackupDrbx. A
						// context of another type throws, which ends as 403 and rolls everything
						// back.
						if (runMode == 0) {
							if (r > 0) rowcounter++;
							
							if (context instanceof PrefBackupLocal11) {
								((PrefBackupLocal11)context).setStatusMessage("Restoring database" +
										"\nRecord imported: "+ rowcounter);
								
							} else {
								((PrefBackupDrbx)context).setStatusMessage("Restoring database" +
										"\nRecord imported: "+ rowcounter);
							}
						}
						
					}
					
				}
				
				//next event
				parser.next();
			} //while
			
			resultCode=0;
			resultMessage="Database restored successfully";
			// This is reached only after the whole document has been read. The endTransaction in
			// finally then commits; on any Throwable it rolls back instead.
			dbHelper.database.setTransactionSuccessful();
			
		}catch (Throwable e){
			
			e.printStackTrace();
			
			resultCode=403;
			resultMessage="Exception occured while restoring database." + e.toString();
		} finally {
			dbHelper.database.endTransaction();
			if (fis != null) {
				try { fis.close(); } catch (Exception ignored) {}
			}
		}
		
		dbHelper.close();
	}
	
}
