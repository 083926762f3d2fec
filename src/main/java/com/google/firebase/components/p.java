/*
 * The task that o hands to a handler's executor: it delivers one event to that handler.
 */
package com.google.firebase.components;

import java.util.Map;

final class p implements Runnable {
    private final Map.Entry entry;
    private final com.google.firebase.b.a event;

    private p(Map.Entry entry, com.google.firebase.b.a event) {
        this.entry = entry;
        this.event = event;
    }

    static Runnable a(Map.Entry entry, com.google.firebase.b.a event) {
        return new p(entry, event);
    }

    @Override
    public void run() {
        o.access$000(entry, event);
    }
}
