/*
 * Overrides the hook onNotificationProcessing. It displays the notice with OverrideSettings whose
 * extender sets each notification builder's colour to red, and it returns true.
 */
package obroto.rgerp.icgrid;

import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class ExtenderCls extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings settings = new OverrideSettings();
        settings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                return builder.setColor(Color.RED);
            }
        };
        displayNotification(settings);
        return true;
    }
}
