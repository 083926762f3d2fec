/*
 * Stand-in for the event type that the event bus (com.google.firebase.components.EventBus)
 * publishes: getType() is the type its handlers are registered under.
 */
package com.google.firebase.events;

public class Event<T> {
    private final Class<T> type;

    public Event(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
