/*
 * Stand-in for the event bus's publishing interface.
 */
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
