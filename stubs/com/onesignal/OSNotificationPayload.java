/*
 * Stand-in for the push service's notice payload: its id, its text and its additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final String notificationID;
    public final String body;
    public final JSONObject additionalData;

    OSNotificationPayload(String notificationID, String body, JSONObject additionalData) {
        this.notificationID = notificationID;
        this.body = body;
        this.additionalData = additionalData;
    }
}
