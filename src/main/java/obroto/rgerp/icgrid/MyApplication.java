/*
 * At start-up, configures bd with a received-notification handler, an opened-notification handler
 * and further options through a builder chain that ends in a(). The opened handler reads optional
 * customkey and openURL values from the notification's JSON data. When the result's action type is
 * ActionTaken, it relaunches MainActivity as a fresh task and carries openURL along.
 */
package obroto.rgerp.icgrid;

import android.app.Application;
import android.content.Intent;

import com.onesignal.ak;
import com.onesignal.al;
import com.onesignal.an;
import com.onesignal.bd;

import org.json.JSONObject;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        bd.b(this)
                .a(new NotificationReceivedHandler())
                .a(new NotificationOpenedHandler())
                .a(bd.n.Notification)
                .a(true)
                .a();
    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedHandler implements bd.l {
        @Override
        public void a(an result) {
            al.a actionType = result.b.a;
            JSONObject data = result.a.d.f;
            String customKey = null;
            String openURL = null;
            // The data object may be null, and optString with a null default returns null for
            // missing keys, so both values can stay null.
            if (data != null) {
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);
            }
            // Other action types return without starting anything.
            if (actionType == al.a.ActionTaken) {
                if (result.b.b.equals("id1")) {
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is required when starting an activity from the Application context.
                // Together with CLEAR_TASK, it removes any existing activities in the task, so
                // MainActivity becomes its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The extra is always added under openURL, even when its value is null.
                intent.putExtra("openURL", openURL);
                startActivity(intent);
            }

        }
    }

    private class NotificationReceivedHandler implements bd.m {

        @Override
        public void a(ak receivedResult) {
            String customKey;
            // Get custom datas from notification

            JSONObject data = receivedResult.d.f;
            String payloadText = receivedResult.d.a;
            if (data != null) {
                customKey = data.optString("customkey", null);

            }
        }
    }
}
