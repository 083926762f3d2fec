/*
 * Stand-in for the event bus's handler interface: a(event) handles one event.
 */
package com.google.firebase.b;

public interface b<T> {
    void a(a<T> event);
}
