/*
 * Runs a backup on a background thread when started with an Intent. Its extras give the backup
 * type (0 auto, 1 instant, 2 background), whether to show notifications and whether to force a
 * full online sync. The running field decides whether a new worker thread starts or the request is
 * only logged as skipped. uploadToDropbox uses the type and preferences to decide whether to
 * upload the backup file to the Dropbox /backup/ folder. For a full sync it also syncs the photo
 * and voice folders.
 */
package com.britenex.garlevia.mod.backup;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garlevia.data.BackupNotifier;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.LogFile;

import java.io.File;

public class BackupService10 extends Service {
	
	final static String TAG = "BackupService11";
	
	BackupManager backupManager;
	LogFile logger;
	
	int backupType = 0;
	boolean showNotif = false;
	
	private SharedPreferences prefs;
	private boolean forceFullOnline = false;
	
	@Override
	public void onCreate() {
		if (MyApp.debug) Log.e(TAG, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (MyApp.debug) Log.e(TAG, "flag: "+flags);
		if (MyApp.debug) Log.e(TAG, "startId: "+ startId);
		
		// Extras are read only when no backup is running, so a request that arrives mid-run cannot
		// change the type or flags the running worker reads. Missing extras read as 0 and false,
		// which is the auto type.
		if (intent != null && !running) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				backupType = extras.getInt("mExtraBackupType");
				showNotif = extras.getBoolean("mExtraShowNotif");
				forceFullOnline = extras.getBoolean("mExtraForceFullOnline");
				
				if (showNotif) {
					showNotification(0, "");
				}
			}
		}
		
		// Created only when no backup is running, so a skipped request records the skip with the
		// running backup's logger.
		if (!running) {
			// BackupManager is given runMode 1 here, so the progress messages in importXml and
			// exportXml are not sent.
			backupManager = new BackupManager(this, 1);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			logger = new LogFile(MyApp.appDir);
		}
		
		//make sure only one thread is created if multiple start command received
		if (running) {
			logger.println(2, "Backup currently running");
			logger.println(2, "Backup Skipped\n");
			
			stopSelf();
		} else {
			Thread t = new Thread(null, worker, "BackupService");
			t.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		if (MyApp.debug) Log.e(TAG, "onDestroy");
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	boolean running = false;
	
	/**
	 * A single BackupTask, given this service, is shared by every thread started here.
	 */
	private Runnable worker = new BackupTask(this);
	
	/**
	 * prefs and logger are set in onStartCommand, so this must only run after it.
	 */
	public void uploadToDropbox(File f) {
		//upload to dropbox
		
		int updropbox = 0;
		// Auto backups follow the stored key_backup_online1 mode. Instant backups never upload.
		// Background backups do a full sync only when forced. Any other type leaves updropbox at
		// 0.
		if (backupType == 0) { //auto backup
			
			//mode
			//0 - disabled
			//1 - backup file only
			//2 - full sync
			updropbox = prefs.getInt("key_backup_online1", 0);
			
			if (updropbox == 0) {
				logger.println(2, "Online backup disabled");
			}
			
		} else if (backupType == 1) { //instant backup
			updropbox = 0; 
			
		} else if (backupType == 2) { //backgound backup
			if (forceFullOnline) {
				updropbox = 2; //full
			} else {
				updropbox = 0; //disabled
			}
		}
		
		if (updropbox != 0) {
			DropboxClient dbc = new DropboxClient(this);
			dbc.checkLink();
			
			if (!dbc.linked) {
				logger.println(2, "Dropbox link disabled");
				
			} else {
				
				if (showNotif) {
					showNotification(1, "");
				}
				
				String fileName = "/backup/" + f.getName();
				
				dbc.uploadFile(f.getAbsolutePath(), fileName);
				logger.println(2, "Dropbox folder: /backup/");
				// Folder syncing is attempted only after the backup file itself uploads with error
				// code 0.
				if (dbc.errorCode == 0) {
					logger.println(2, "  file upload: 1");
					
					if (updropbox == 2) {
						//full sync online
						//synchronize /photo, /voice dirs
						for (int i=0; i < BackupManager.dropboxSyncFolders.length; i++) {
							// For example, "/photo/" becomes "photo" in the notification text.
							String dname = BackupManager.dropboxSyncFolders[i][1].replaceAll("/","");
							
							if (showNotif) {
								showNotification(2, "files in "+dname);
							}
							
							dbc.syncFolder(
									BackupManager.dropboxSyncFolders[i][0], 
									BackupManager.dropboxSyncFolders[i][1], 
									true);
							
							logger.println(2, "Dropbox folder: "+BackupManager.dropboxSyncFolders[i][1]);
							if (dbc.errorCode == 0) {
								if (dbc.uploadCount == 0 && dbc.deleteCount == 0) {
									logger.println(2, "  folder already in sync");
								} else {
									logger.println(2, "  file upload: "+dbc.uploadCount);
									logger.println(2, "  file delete: "+dbc.deleteCount);
								}
							} else {
								logger.println(2, "file upload error\n" + dbc.errorCode + ". " + dbc.errorMessage + "\n");
							}
						}
					}
					
					// errorCode holds the result of the last call on dbc. After a full sync, that
					// is the last folder's sync.
					if (dbc.errorCode == 0) {
						logger.println(2, "Dropbox backup completed");
					}
				} else {
					logger.println(2, "  file upload error\n" + dbc.errorCode + ". " + dbc.errorMessage + "\n");
				}
			
			} //dropbox is on
			
		} //updropbox turned on
	}
	
	
	/**
	 * Level 1 reports text upload, level 2 reports uploading the given detail and level 3 reports
	 * completion. Any other level shows the creating-files text. Each call builds a new
	 * BackupNotifier.
	 */
	final void showNotification(int level, String detail) {
		
		String title = "Orange Diary Backup running";
		String text = "Creating backup files";
		
		if (level == 1) {
			title = "Orange Diary Backup running";
			text = "Uploading text data....";
			
		} else if (level == 2) {
			title = "Orange Diary Backup running";
			text = "Uploading "+detail+"...";
			
		} else if (level == 3) {
			title = "Orange Diary Backup completed";
			text = "Completed!";
		}
		
		BackupNotifier bn = new BackupNotifier(this);
		bn.showBackupNotification(title, "Orange Diary Online backup", text);
	}
}
