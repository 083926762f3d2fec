/*
 * Stand-in for the push service's notice extender, a service the app declares in its manifest:
 * a(ap) is the app's hook for each received notice, and a(settings) posts that notice with the
 * NotificationManager, its builder passed through the settings' extender first.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class v extends Service {
    private static int lastId;
    private ap notice;

    protected abstract boolean a(ap notification);

    protected void a(a settings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("notices", "Notices", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notices")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(notice.a);
        if (settings.a != null) {
            builder = settings.a.extend(builder);
        }
        manager.notify(++lastId, builder.build());
    }

    boolean a(Context context, ap notification) {
        attachBaseContext(context);
        notice = notification;
        return a(notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class a {
        public NotificationCompat.Extender a;
    }
}
