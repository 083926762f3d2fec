/*
 * At start-up, configures OneSignal with a received-notification handler, an opened-notification
 * handler and options in a builder chain that ends in init(). The opened handler reads optional
 * customkey and openURL values from the notification's JSON data. When the result's action type is
 * ActionTaken, it relaunches MainActivity as a fresh task and carries openURL along.
 */
package obroto.rgerp.icgrid;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String customKey = null;
            String openURL = null;
            // The data object may be null, and optString with a null default returns null for
            // missing keys, so both values can stay null.
            if (data != null) {
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);
            }
            // Other action types return without starting anything.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                if (result.action.actionID.equals("id1")) {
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

    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            String customKey;
            // Get custom datas from notification

            JSONObject data = notification.payload.additionalData;
            String notificationID = notification.payload.notificationID;
            if (data != null) {
                customKey = data.optString("customkey", null);

            }
        }
    }
}
