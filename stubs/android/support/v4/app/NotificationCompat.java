// Stand-in for the Android support library's NotificationCompat, built on the Android framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationCompat {
    public static class Builder extends Notification.Builder {
        /**
         * Registers and uses the channel "default"; the support library's Builder(Context) creates
         * no channel.
         */
        public Builder(Context context) { super(context, channel(context)); }

        static String channel(Context context) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            return "default";
        }
    }

    public static class BigTextStyle extends Notification.BigTextStyle {}
}
