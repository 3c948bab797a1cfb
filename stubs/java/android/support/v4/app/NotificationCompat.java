// Stand-in for the Android support library's NotificationCompat: a small working replacement, not the real
// library. The Builder hands on to the platform Notification.Builder, with a channel from API 26 on.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {

    private static final String CHANNEL_ID = "default";

    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context) {
            // From VERSION_CODES.O on, this stub creates a low-importance channel with the fixed
            // id "default", named after the app label, and posts into it; the library's
            // one-argument Builder creates no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0 起通知必须属于一个渠道
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
                mBuilder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                mBuilder = new Notification.Builder(context);
            }
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            mBuilder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }
}
