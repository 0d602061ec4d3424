/*
 * Turns the backup alarm broadcast and the boot broadcast into starts of BackupService, but only
 * while the "backup_enabled" preference is on. onReceive stores the context and an action label in
 * fields, and both helpers read them, so they must run after onReceive. A backup broadcast starts
 * the service at once; a boot sets an alarm that starts it later.
 */
package com.britenex.garlevia.mod.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class BackupReceiver extends BroadcastReceiver {

	private Context context;
	private String action;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean enabled = PreferenceManager.getDefaultSharedPreferences(context)
									.getBoolean("backup_enabled", false); 
		
		// The label is the text after the last dot, so "a.b.FOO" becomes "FOO"; the two actions
		// handled below are then given fixed labels.
		action = intent.getAction().substring(
								intent.getAction().lastIndexOf(".") + 1);
		if(intent.getAction().equals("com.britenex.garlevia.ACTION_BACKUP"))
			action = "BACKUP_SCHEDL";
		else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
			action = "SYSTEM_REBOOT";
		
		if(enabled) {
			this.context = context;
			
			if(intent.getAction().equals("com.britenex.garlevia.ACTION_BACKUP"))
				startBackupService();
	
			else if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
				scheduleBackupAfter(2 * 60 * 1000);
		}
	}
	
	public void scheduleBackupAfter(long millis) {
		Intent serviceIntent = new Intent(context, BackupService.class);
		serviceIntent.putExtra("mExtraAction", action);
		
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// FLAG_CANCEL_CURRENT drops any earlier matching pending intent, so the alarm carries this
		// call's action extra.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent,
									PendingIntent.FLAG_CANCEL_CURRENT);
			
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pendingIntent);
	}
	
	public void startBackupService() {
		Intent serviceIntent = new Intent(context, BackupService.class);
		
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		serviceIntent.putExtra("mExtraAction", action);
		
		context.startService(serviceIntent);		
	}
}
