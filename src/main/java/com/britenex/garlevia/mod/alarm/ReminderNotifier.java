/*
 * Holds the reminder description strings and interval tables, opens the alarm picker screen for an
 * entry, and posts reminder notifications. launchAlarmPickr moves a past event time forward and
 * passes every value to the picker as an intent extra. showNotification supplies a fixed icon,
 * reuses the id as the request code and adds a debug suffix, then hands off to postNotification.
 * postNotification builds the notification, sets its light pattern and posts it under the given
 * id. The class needs a Context throughout, and launchAlarmPickr needs that Context to be an
 * Activity.
 */
package com.britenex.garlevia.mod.alarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.garlevia.R;
import com.zensaro.share.ShareConfig;

public class ReminderNotifier {
	
	public String[] reminderMinuteDescs;
	public String[] reminderTypeDescs;

	/**
	 * Snooze lengths in milliseconds: 1, 5, 10, 20 and 30 minutes.
	 */
	public static final long[] snoozeIntervals = new long[]{
		DateUtils.MINUTE_IN_MILLIS,
		5 * DateUtils.MINUTE_IN_MILLIS,
		10 * DateUtils.MINUTE_IN_MILLIS,
		20 * DateUtils.MINUTE_IN_MILLIS,
		30 * DateUtils.MINUTE_IN_MILLIS};
	
	/**
	 * Lead times subtracted from the event time by the offset picker: index 0 means at the event
	 * time itself, and index 8 means three hours before.
	 */
	public static final long[] delayOffsets = new long[] {
		0,
		10 * DateUtils.MINUTE_IN_MILLIS,
		15 * DateUtils.MINUTE_IN_MILLIS,
		20 * DateUtils.MINUTE_IN_MILLIS,
		30 * DateUtils.MINUTE_IN_MILLIS,
		45 * DateUtils.MINUTE_IN_MILLIS,
		60 * DateUtils.MINUTE_IN_MILLIS,
		120 * DateUtils.MINUTE_IN_MILLIS,
		180 * DateUtils.MINUTE_IN_MILLIS};
	
	public static final int iconResIds[] = new int[] {
		R.drawable.ic_tiny_notif,
		R.drawable.ic_tiny_alarm
	};

	public Context context;

	/**
	 * Both description arrays are loaded from resources once, here; the context is kept for the
	 * later intents and notifications.
	 */
	public ReminderNotifier(
		final Context context
	) {
		this.context = context;

		reminderMinuteDescs = context.getResources().getStringArray(
			R.array.shr_m_alarm_reminder_min_desc);

		reminderTypeDescs = context.getResources().getStringArray(
			R.array.shr_m_alarm_reminder_type);
	}

	/**
	 * Starts AlarmPickr and passes the entry's values as extras. The context must be an Activity,
	 * or the cast at the end throws ClassCastException.
	 */
	public void launchAlarmPickr(
		final long entryId,
		long eventTime,
		final int repeatType,
		final long bufferMillis
	) {
		boolean pastEvent = false;

		final long current = System.currentTimeMillis();
		// An event at or before now counts as past. Its time becomes the later of bufferMillis and
		// now (a buffer of 0 gives now), and the action extra becomes 0 instead of 1.
		if (eventTime <= current) {
			eventTime = Math.max(bufferMillis, current);
			pastEvent = true;
		}
		
		Intent intent = new Intent();
		intent.setClass(context, AlarmPickr.class);

		intent.putExtra("mExtraId", entryId);
		intent.putExtra("mExtraTime", eventTime);
		intent.putExtra("mExtraTime2", bufferMillis);
		intent.putExtra("mExtraType", repeatType);
		intent.putExtra("mExtraAction", pastEvent ? 0 : 1);

		((Activity)context).startActivity(intent);
	}

	public void showNotification(
		final int notificationId,
		final Intent intent,
		final String messageTicket,
		final String messageNotif,
		final String messageContent
	) {
		// The notification id doubles as the PendingIntent request code, so each id gets its own
		// pending intent. When ShareConfig.debug is set, the id is appended to the content text.
		postNotification(
			notificationId, 
			notificationId,
			intent, 
			R.drawable.notif_letter_or, 
			messageTicket,
			messageNotif,
			ShareConfig.debug ? (messageContent + notificationId) : messageContent);
	}

	public void postNotification(
		final int notificationId,
		final int requestCode,
		final Intent intent, 
		final int iconResId, 
		final String messageTicket,
		final String messageNotif,
		final String messageContent
	) {
		// requestCode keeps apart pending intents whose intents are otherwise equal, since extras
		// are ignored when intents are compared.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
			requestCode, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

		long currentTime = System.currentTimeMillis();

		// The large icon is decoded from resources again on every post.
		Bitmap largeIcon = BitmapFactory.decodeResource(
			context.getResources(),
			R.drawable.zensaro_icon);
        
        Notification notification = new NotificationCompat.Builder(context)
            .setSmallIcon(iconResId) // icon
            .setLargeIcon(largeIcon) // large icon
            .setContentTitle(messageNotif) // content title (first line)
            .setContentText(messageContent) // content text (second line)
            .setWhen(currentTime) // time
            .setContentIntent(pendingIntent) // pending intent
            .setTicker(messageTicket) // ticker text
            .build(); // build notification object

        // Plain assignment, so auto-cancel and show-lights become the only flags: a tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Green LED that is on for 1000 ms and off for 500 ms; it takes effect because
        // FLAG_SHOW_LIGHTS is set just above.
        notification.ledARGB = 0xFF00FF00;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 500;
        
        ((NotificationManager)context.getSystemService(
    		Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);

        if (ShareConfig.debug)
        	Log.e("Reminder", "Notify triggered for " + notificationId);
	}
}
