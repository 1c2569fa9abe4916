/*
 * Stand-in for the support library's notification builder class under the short name the code
 * imports: v.c is a notification builder and v.b a big text style, handing on to
 * NotificationCompat.Builder and NotificationCompat.BigTextStyle of support-compat.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class v {

    /** Big text style: a = big content title, b = summary text, c = big text. */
    public static class b {
        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        public b a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        public b b(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        public b c(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }

    /** Notification builder; a() builds the notification. */
    public static class c {
        private final NotificationCompat.Builder builder;

        public c(Context context) {
            builder = new NotificationCompat.Builder(context);
        }

        /** Content title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sub text. */
        public c c(CharSequence subText) {
            builder.setSubText(subText);
            return this;
        }

        /** Ticker. */
        public c e(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Small icon. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Defaults (sound, lights, vibration). */
        public c b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Large icon. */
        public c a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Content intent. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Ongoing. */
        public c a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Auto cancel. */
        public c b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** When. */
        public c a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Style. */
        public c a(b style) {
            builder.setStyle(style.style);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
