/*
 * Stand-in for the support library's notification compat under its short name z: z.d builds a
 * notification over the framework's Notification.Builder, z.e extends such a builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class z {

    public static class d {
        private final Notification.Builder builder;

        public d(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public d a(int smallIcon, CharSequence title, CharSequence text) {
            builder.setSmallIcon(smallIcon).setContentTitle(title).setContentText(text);
            return this;
        }

        /** The accent colour. */
        public d e(int color) {
            builder.setColor(color);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }

    public interface e {
        d a(d builder);
    }
}
