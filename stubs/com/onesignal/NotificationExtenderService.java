/*
 * Stand-in for the push service's notice extender, a service the app declares in its manifest:
 * onNotificationProcessing is the app's hook for each received notice, and displayNotification
 * posts that notice with the NotificationManager, its builder passed through the settings'
 * extender first.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    private static int lastId;
    private OSNotificationReceivedResult notice;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    protected void displayNotification(OverrideSettings settings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("notices", "Notices", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notices")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(notice.payload.body);
        if (settings.extender != null) {
            builder = settings.extender.extend(builder);
        }
        manager.notify(++lastId, builder.build());
    }

    boolean process(Context context, OSNotificationReceivedResult receivedResult) {
        attachBaseContext(context);
        notice = receivedResult;
        return onNotificationProcessing(receivedResult);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }
}
