/*
 * Reports whether the active network is Wi-Fi or mobile and is connected or connecting. Each call
 * also stores its answer in the connected field.
 */
package obroto.rgerp.icgrid.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {
    Context context;
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static String encodedPayload = "KGpjYmRoKiRFUiVmeWhqc254ZXdkeTtwOSMlJFRvZjBDREhmRFNYKQ==\n";

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    /**
     * Any other active network type, such as Ethernet, returns false. If fetching the service or
     * the network info throws, the value from the previous call is returned, because connected has
     * not yet been reset.
     */
    public boolean isNetworkAvailable() {
        try {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = false;
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {
                connected = false;
            }

        } catch (Exception e) {
        }
        return connected;
    }
}
