/*
 * Posts a status-bar notification about a backup. Tapping it opens ViewLogFile, with the backup
 * path and the title "Backup" passed as extras. The constructor caches the notification service,
 * and showBackupNotification builds the intent, the pending intent and the notification before
 * posting it.
 */
package com.garlevia.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.garlevia.R;
import com.britenex.share.utils.ViewLogFile;

public class BackupNotifier {
	Context context;
	NotificationManager nm;
	
	public BackupNotifier(Context context) {
		this.context = context;
		nm = (NotificationManager) context.getSystemService(
			Context.NOTIFICATION_SERVICE);
	}

    public void showBackupNotification(String tickerText, String widgetText1, String widgetText2) {
    	Intent intent = new Intent(context, ViewLogFile.class);
        intent.putExtra("mExtraLogFile", 
        		com.britenex.garlevia.mod.backup.BackupManager.backupPath);
        intent.putExtra("mExtraLogTitle", "Backup");
        long when = System.currentTimeMillis();
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.zensaro_icon);
        PendingIntent pi = PendingIntent.getActivity(context, R.string.service_backup, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification n  = new NotificationCompat.Builder(context)
	        .setSmallIcon(R.drawable.notif_letter_or)
	        .setLargeIcon(largeIcon)
	        .setContentTitle(widgetText1)
	        .setContentText(widgetText2)
	        .setWhen(when)
	        .setContentIntent(pi)
	        .setTicker(tickerText)
	        .build();
        
        // Plain assignment replaces any flags the builder set: FLAG_AUTO_CANCEL dismisses the
        // notification on tap, and FLAG_SHOW_LIGHTS enables the LED fields below.
        n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Opaque green LED, on for 1000 ms and off for 500 ms.
        n.ledARGB = 0xff00ff00; 
        n.ledOnMS = 1000;
        n.ledOffMS = 500;
        nm.notify(R.string.service_backup, n);
    }
}
