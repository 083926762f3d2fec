/*
 * Turns an incoming package broadcast into an app broadcast with the action "Package_added",
 * carrying the package name in the "pName" extra. It reads the name from the intent's data URI,
 * falling back to splitting the URI text.
 */
package obroto.rgerp.icgrid.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obroto.rgerp.icgrid.R;

public class PackageAddedReceiver extends BroadcastReceiver {

    public static String encodedToken = "azlxdzhDVUJnM1lwS3cvQmFqWVlXRVlramlac2JPVlYzWlpIVTZsZGZEcz0=\n";

    public static String getTitleText(Context context) {
        return context.getResources().getString(R.string.jgbcd);
    }

    public static String getStoredLabel() {
        return AppConstants.storedLabel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName="";
        try {
            // For a URI such as "package:com.example.app", the scheme-specific part is
            // "com.example.app".
            packageName = intent.getData().getEncodedSchemeSpecificPart();
        } catch (Exception e) {
        }
        try {
            if (packageName == null || packageName.isEmpty()){
                // Fallback: splitting "package:com.example.app" on ':' gives two parts, and the
                // second is taken.
                String s = intent.getData().toString();
                String[] split = s.split(":");
                if(split.length > 1) {
                    packageName = "" + split[1];
                }
            }
        } catch (Exception e) {
        }
        // The broadcast is always sent. If the intent has no data, both attempts fail and pName is
        // "".
        Intent it = new Intent("Package_added");
        it.putExtra("pName",""+packageName);
        context.sendBroadcast(it);
    }

}
