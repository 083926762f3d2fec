/*
 * Stand-in for the push service's received notice: d is its payload.
 */
package com.onesignal;

public class ak {
    public final ap d;

    ak(ap payload) {
        d = payload;
    }
}
