/*
 * Stand-in for the event type that the event bus (com.google.firebase.components.o) publishes:
 * a() is the type its handlers are registered under.
 */
package com.google.firebase.b;

public class a<T> {
    private final Class<T> type;

    public a(Class<T> type) {
        this.type = type;
    }

    public Class<T> a() {
        return type;
    }
}
