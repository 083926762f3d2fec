/*
 * Overrides the hook a(ap). It registers a v.a whose z.e callback applies e() with a fixed int to
 * each z.d builder, and it returns true.
 */
package obroto.rgerp.icgrid;

import android.support.v4.app.z;

import com.onesignal.ap;
import com.onesignal.v;

import java.math.BigInteger;

public class ExtenderCls extends v {
    @Override
    protected boolean a(ap notification) {
        v.a settings = new v.a();
        settings.a = new z.e() {
            @Override
            public z.d a(z.d builder) {
                // Integer.parseInt would throw on this hex text because it exceeds
                // Integer.MAX_VALUE. BigInteger.intValue keeps the low 32 bits instead, which
                // gives the same bit pattern as a negative int.
                int dark = new BigInteger("FFFF0000", 16).intValue();
                return builder.e(dark);
            }
        };
        a(settings);
        return true;
    }
}
