/*
 * Runs one backup job per start on a worker thread: BackupHelper builds the local backup file,
 * then the file may be uploaded to Dropbox and, in sync mode, the attached-image folders synced. A
 * start with any action other than "BACKUP_MANUAL" first re-arms the periodic alarm, or cancels it
 * and stops if backups are off. The alarm broadcasts the action BackupReceiver handles, which
 * starts this service again, so the schedule repeats. Job settings live in shared fields, so each
 * job writes its own values into them under a lock on backupTask.
 */
package com.britenex.garlevia.mod.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.britenex.garlevia.R;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.alarm.NotificationHelper;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.mod.backup.PrefBackupLog;
import com.britenex.share.utils.LogFile;

import java.io.File;

/**
 * One backup job per start, run on a worker thread, one job at a time. Any start other than
 * "BACKUP_MANUAL" first re-arms or cancels the periodic alarm, based on the preferences.
 */
public class BackupService extends Service 
{	
	BackupHelper jobConfig;
	LogFile logger;
	
	private SharedPreferences prefs;
	private int intervalHours;
	private boolean backupEnabled;
	/**
	 * Holds the previous start's action when a start has no extras.
	 */
	private String action = "BACKUP_SCHeDL";
	boolean showNotification = false;
	private boolean forceFullOnline = false;
	
	@Override
	public void onCreate() {
		if(MyApp.debug) 
			Log.e("BackupService", "onCreate");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId); 
		
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
			
			if(bundle != null) {
				action = bundle.getString("mExtraAction");
				showNotification = bundle.getBoolean("mExtraShowNotif");
				forceFullOnline = bundle.getBoolean("mExtraForceFullOnline");
				
				if(showNotification == true) {
					updateNotification(0, "");
				}
			}
		}
		jobConfig = new BackupHelper(this, 1);
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		logger = new LogFile(MyApp.appDir);
		
		logger.log(2, "SVC: Start by " + action);
				
		// A manual start runs the job but leaves the periodic alarm as it is.
		if(action.equals("BACKUP_MANUAL")) {
			Thread jobThread = new Thread(null, jobOf(jobConfig, showNotification, forceFullOnline),	"BackupService"); 
			jobThread.start();
		}
		else {
			this.backupEnabled = prefs.getBoolean("backup_enabled", false);
			// The interval is stored as a string of hours and parsed here, so a value that is not
			// a number makes parseInt throw.
			this.intervalHours = Integer.parseInt(prefs.getString("backup_interval", "1"));
			
			AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent("com.britenex.garlevia.ACTION_BACKUP");
			
			// Request code 0 and the same action make this PendingIntent match the one set on
			// earlier starts, which lets set() replace it and cancel() remove it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, 
					alarmIntent, 0);
						
			if(backupEnabled) {
				// The next alarm is measured from now, not from the last alarm, so each run pushes
				// the schedule forward.
				long next_alarm_time = System.currentTimeMillis() + BackupHelper.intervalMillis(intervalHours);
				manager.set(AlarmManager.RTC_WAKEUP, next_alarm_time, pendingIntent);
					
				Thread jobThread = new Thread(null, jobOf(jobConfig, showNotification, forceFullOnline),	"BackupService"); 
				jobThread.start();
				
				logger.log(2, "SVC: Next job schdld @ " + DateFormat.format("M/d k:mm", next_alarm_time));
			}
			else {
				// With backups off no job runs; the service cancels the alarm and stops.
				manager.cancel(pendingIntent);
				stopSelf();
				logger.log(2, "SVC: Next job cancelled");
			}
		}
		
		if(MyApp.debug) 
			Log.e("BackupService", "onStart-end");
	}

	@Override
	public void onDestroy() {
		
		if(MyApp.debug) 
			Log.e("BackupService", "onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	/** A start made while a job runs waits for it, then runs with its own config and flags. */
	private Runnable jobOf(final BackupHelper config, final boolean notify, final boolean fullOnline) {
		// The config and flags are captured when the start arrives. A job started while another
		// runs waits for the lock, then writes its own values into the shared fields that
		// backupTask reads.
		return new Runnable() {
			public void run() {
				synchronized(backupTask) {
					jobConfig = config;
					showNotification = notify;
					forceFullOnline = fullOnline;
					backupTask.run();
				}
			}
		};
	}
	
	private Runnable backupTask = new Runnable() 
	{
		public void run(){
			
			String backupFilePath = jobConfig.startBackup();
			
			// The error code is a static on BackupHelper; any positive value ends the job before
			// the upload and before finish().
			if(BackupHelper.errorCode > 0) {
				stopSelf();
				return;
			}
				
			uploadBackupFile(new File(backupFilePath));
			
			jobConfig.finish();
			
			if(showNotification)
				updateNotification(3,"");
			
			stopSelf();
		}
	};
	
	public void uploadBackupFile(File backupFile) {
		// A forced full run switches the mode to 2 (sync), even when online backup is off in the
		// preferences.
		int backupMode = prefs.getInt("key_backup_online1", 0); // 0:disabled, 1:backup, 2:sync
		
		if(forceFullOnline)
			backupMode = 2;
		
		if(backupMode == 0) {
			logger.log(2, "SVC: Online backup disabled");
			return;
		}
			
		DropboxClient dropbox = new DropboxClient(BackupService.this);
		dropbox.restoreSession();
		// Without a restored linked session nothing is uploaded and no error is shown.
		if(dropbox.linked == false) {
			logger.log(2, "SVC: Online backup disabled. unlink");
			return;
		}
		
		// 1. upload text data
		if(showNotification) {
			updateNotification(1,"");
		}
		// The file keeps its own name under "/backup/", so "x.zip" goes to "/backup/x.zip".
		String dropboxFilePath = "/backup/" + backupFile.getName();
		dropbox.uploadFile(backupFile.getAbsolutePath(), dropboxFilePath);
		
		// A failed upload is only logged; sync mode still goes on to the folders.
		if(dropbox.errorCode == 0)
			logger.log(2, "SVC: Online backup completed"); 
		else
			logger.log(2, "SVC: Error in Online backup\n\n"
					+ dropbox.errorCode + ". " + dropbox.errorMessage + "\n");
		
		// 2. only sync mode goes on to sync attached images
		if(backupMode != 2)
			return;
		
		String folderName;
		for(int i=0; i< BackupHelper.syncPairs.length; i++) 
		{
			// Each pair is {local, remote}; removing slashes turns a remote "/images/" into
			// "images" for the notification text.
			folderName = BackupHelper.syncPairs[i][1].replaceAll("/", ""); // remote path without slashes, for display
			
			if(showNotification) {
				updateNotification(2, "files in " + folderName);
			}
			dropbox.syncFolder(BackupHelper.syncPairs[i][0], BackupHelper.syncPairs[i][1], true); // local, remote
				
			// On success errorMessage is still logged, as whatever the sync call left in it.
			if(dropbox.errorCode == 0)
				logger.log(2, "SVC: " + dropbox.errorMessage);
			else {
				logger.log(2, "SVC: Error in sync. " + BackupHelper.syncPairs[i][1] + "\n\n" +
						dropbox.errorCode + ". " + dropbox.errorMessage + "\n");
			}
		}
	}
	
	/**
	 * Stage 0, and any stage other than 1 to 3, keeps the default "Creating backup files" text.
	 * Tapping the notification opens the backup log at BackupHelper.logPath.
	 */
	final void updateNotification(int stage, String extra) {
		String bigTitle = "ZensaRo Backup running";
		String bigText = "Creating backup files";
		
		if(stage == 1) {
			bigTitle = "ZensaRo Backup running";
			bigText = "Uploading text data....";
		}
		else if(stage == 2) {
			bigTitle = "ZensaRo Backup running";
			bigText = "Uploading " + extra + "...";
		}
		else if(stage == 3) {
			bigTitle = "ZensaRo Backup completed";
			bigText = "Completed!";
		}
	
		Intent intent = new Intent(this, PrefBackupLog.class);
		intent.putExtra("mExtraBackupLogAbsolutePath", BackupHelper.logPath);
		
		NotificationHelper notificationHelper = new NotificationHelper(this);
		notificationHelper.show(R.string.service_backup, R.string.service_backup, 
				intent, R.drawable.notif_letter_or,
				bigTitle, "ZensaRo Online backup", bigText);
	}
	
} // class BackupService
