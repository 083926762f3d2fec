/*
 * Stand-in for the event bus's publishing interface.
 */
package com.google.firebase.b;

public interface c {
    void a(a<?> event);
}
