/*
 * Stand-in for the push service's client (a plain stand-in: no push server is rebuilt). bd.b()
 * gives a builder that keeps the app's handlers and options; a() starts the service with them.
 * a(notice, opened) is the one entry: a notice's JSON ({"alert", "data", "action", "actionId"})
 * arrives, or is opened.
 */
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.json.JSONObject;

public class bd {
    private static Builder started;

    public static Builder b(Context context) {
        return new Builder(context);
    }

    public static void a(JSONObject notice, boolean opened) throws ReflectiveOperationException {
        ak received = new ak(new ap(notice.optString("alert"), notice.optJSONObject("data")));
        if (opened) {
            an.Action action = new an.Action(al.a.valueOf(notice.optString("action", "Opened")), notice.optString("actionId"));
            started.opened.a(new an(received, action));
            return;
        }
        // A received notice goes through the app's extender service, which posts it.
        Context context = started.context;
        Intent extender = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(extender, 0)) {
            ((v) Class.forName(service.serviceInfo.name).getDeclaredConstructor().newInstance()).a(context, received.d);
        }
        started.received.a(received);
    }

    public interface l {
        void a(an result);
    }

    public interface m {
        void a(ak receivedResult);
    }

    public enum n {
        Notification
    }

    public static class Builder {
        final Context context;
        l opened;
        m received;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(m handler) {
            received = handler;
            return this;
        }

        public Builder a(l handler) {
            opened = handler;
            return this;
        }

        public Builder a(n type) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void a() {
            started = this;
        }
    }
}
