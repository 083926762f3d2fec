/*
 * Stand-in for the null check that the event bus (com.google.firebase.components.o) makes.
 */
package com.google.android.gms.common.internal;

public final class r {

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
