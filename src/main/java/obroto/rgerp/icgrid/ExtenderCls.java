/*
 * Overrides the hook a(ap). It registers a v.a whose extender applies setColor() with a fixed int
 * to each notification builder, and it returns true.
 */
package obroto.rgerp.icgrid;

import android.support.v4.app.NotificationCompat;

import com.onesignal.ap;
import com.onesignal.v;

import java.math.BigInteger;

public class ExtenderCls extends v {
    @Override
    protected boolean a(ap notification) {
        v.a settings = new v.a();
        settings.a = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Integer.parseInt would throw on this hex text because it exceeds
                // Integer.MAX_VALUE. BigInteger.intValue keeps the low 32 bits instead, which
                // gives the same bit pattern as a negative int.
                int dark = new BigInteger("FFFF0000", 16).intValue();
                return builder.setColor(dark);
            }
        };
        a(settings);
        return true;
    }
}
