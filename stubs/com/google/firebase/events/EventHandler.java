/*
 * Stand-in for the event bus's handler interface: handle(event) handles one event.
 */
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
