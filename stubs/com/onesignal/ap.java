/*
 * Stand-in for the push service's notice payload: a is its text, f its additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class ap {
    public final String a;
    public final JSONObject f;

    ap(String text, JSONObject data) {
        a = text;
        f = data;
    }
}
