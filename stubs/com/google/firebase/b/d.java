/*
 * Stand-in for the event bus's subscribing interface: a handler under a type, on an executor or on
 * the bus's own.
 */
package com.google.firebase.b;

import java.util.concurrent.Executor;

public interface d {
    <T> void a(Class<T> type, Executor executor, b<? super T> handler);

    <T> void a(Class<T> type, b<? super T> handler);
}
