/*
 * Overrides the hook onNotificationProcessing. It displays the notice with OverrideSettings whose
 * extender applies setColor() with a fixed int to each notification builder, and it returns true.
 */
package obroto.rgerp.icgrid;

import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class ExtenderCls extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings settings = new OverrideSettings();
        settings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Integer.parseInt would throw on this hex text because it exceeds
                // Integer.MAX_VALUE. BigInteger.intValue keeps the low 32 bits instead, which
                // gives the same bit pattern as a negative int.
                int dark = new BigInteger("FFFF0000", 16).intValue();
                return builder.setColor(dark);
            }
        };
        displayNotification(settings);
        return true;
    }
}
