package com.britenex.garlevia.mod.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/** Posts a status bar notification with a long text for the background services. */
public class NotificationHelper {
	private final Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	/** id also names the notification: a later call with the same id replaces it. */
	public void show(int id, int tickerRes, Intent intent, int iconRes, String title, String subText, String text) {
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new NotificationCompat.Builder(context)
				.setSmallIcon(iconRes)
				.setTicker(context.getString(tickerRes))
				.setContentTitle(title)
				.setContentText(text)
				.setSubText(subText)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
	}
}
