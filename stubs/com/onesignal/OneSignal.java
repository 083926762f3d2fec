/*
 * Stand-in for the push service's client (a plain stand-in: no push server is rebuilt).
 * startInit() gives a builder that keeps the app's handlers and options; init() starts the service
 * with them. deliver(notice, opened) is the one entry: a notice's JSON ({"id", "alert", "data",
 * "action", "actionId"}) arrives, or is opened.
 */
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.json.JSONObject;

public class OneSignal {
    private static Builder started;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void deliver(JSONObject notice, boolean opened) throws ReflectiveOperationException {
        OSNotificationPayload payload = new OSNotificationPayload(notice.optString("id"), notice.optString("alert"), notice.optJSONObject("data"));
        OSNotification received = new OSNotification(payload);
        if (opened) {
            OSNotificationAction action = new OSNotificationAction(OSNotificationAction.ActionType.valueOf(notice.optString("action", "Opened")), notice.optString("actionId"));
            started.opened.notificationOpened(new OSNotificationOpenResult(received, action));
            return;
        }
        // A received notice goes through the app's extender service, which posts it.
        Context context = started.context;
        Intent extender = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(extender, 0)) {
            ((NotificationExtenderService) Class.forName(service.serviceInfo.name).getDeclaredConstructor().newInstance())
                    .process(context, new OSNotificationReceivedResult(payload));
        }
        started.received.notificationReceived(received);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {
        final Context context;
        NotificationOpenedHandler opened;
        NotificationReceivedHandler received;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            started = this;
        }
    }
}
