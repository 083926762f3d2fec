/*
 * Dispatches events to handlers that are registered under a Class key, and runs each handler on
 * the executor it was registered with. Until a() is called, published events are only queued. a()
 * then takes the queue, replays it, and from that point a(event) delivers at once. Registration
 * and the queue swap share the object's lock, while delivery runs outside that lock over the
 * per-key concurrent maps.
 */
package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class o implements com.google.firebase.b.c, com.google.firebase.b.d {
    private final Executor c;
    /**
     * The outer HashMap is only touched under the lock. The inner maps are ConcurrentHashMaps, so
     * their entry sets can be iterated outside the lock while new registrations are added, without
     * ConcurrentModificationException.
     */
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor>> a;
    // Events are held here until a() delivers them; null once delivery has started.
    private Queue<com.google.firebase.b.a<?>> b;

    o(Executor executor) {
        this.a = new HashMap();
        this.b = new ArrayDeque();
        this.c = executor;
    }

    public void a(final com.google.firebase.b.a<?> event) {
        com.google.android.gms.common.internal.r.a(event);
        synchronized (this) {
            // The null check and the enqueue sit under the same lock as the swap in a(). An event
            // is therefore either queued before a() takes the queue, or it sees null and goes on
            // to direct delivery.
            if (b != null) {
                b.add(event);
                return;
            }
        }
        // Each handler's task is handed to that handler's own executor, outside the lock, so a
        // slow executor never blocks registration or publishing.
        for (final Map.Entry<com.google.firebase.b.b<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(p.a(entry, event));
        }
    }

    private synchronized Set<Map.Entry<com.google.firebase.b.b<Object>, Executor>> b(com.google.firebase.b.a<?> event) {
        // The lookup key is whatever event.a() returns. A key with no registrations yields the
        // empty set, and the delivery loop then does nothing.
        final ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor> handlers = a.get(event.a());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    /**
     * Registering the same handler again under the same type keeps one entry and replaces its
     * executor, because the handler is the inner map's key.
     */
    public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.b.b<? super T> handler) {
        com.google.android.gms.common.internal.r.a(type);
        com.google.android.gms.common.internal.r.a(handler);
        com.google.android.gms.common.internal.r.a(executor);
        // The containsKey and put pair is not atomic on a HashMap, but the method is synchronized,
        // so two registrations can't both create the inner map.
        if (!a.containsKey(type)) {
            a.put(type, new ConcurrentHashMap());
        }
        a.get(type).put((com.google.firebase.b.b<Object>) handler, executor);
    }

    static void access$000(final Map.Entry entry, final com.google.firebase.b.a event) {
        ((com.google.firebase.b.b) entry.getKey()).a(event);
    }



    @Override
    public <T> void a(Class<T> type, com.google.firebase.b.b<? super T> handler) {
        // Falls back to the executor given to the constructor.
        a(type, (Executor) this.c, handler);
    }

    /**
     * Call this once to switch from queuing to direct delivery; later calls find b already null
     * and do nothing. The queue is swapped out under the lock, then replayed without it. Each
     * replayed a(event) sees b null and dispatches directly, in the queue's FIFO order.
     */
    final void a() {
        Queue<com.google.firebase.b.a<?>> pending = null;
        synchronized (this) {
            if (b != null) {
                pending = b;
                b = null;
            }
        }
        if (pending != null) {
            for (com.google.firebase.b.a<?> event : pending) {
                a(event);
            }
        }
    }
}
