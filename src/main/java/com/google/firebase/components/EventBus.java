/*
 * Dispatches events to handlers that are registered under a Class key, and runs each handler on
 * the executor it was registered with. Until enablePublishingAndFlushPending() is called, published
 * events are only queued. It then takes the queue, replays it, and from that point publish(event)
 * delivers at once. Registration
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

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

class EventBus implements Publisher, Subscriber {
    private final Executor defaultExecutor;
    /**
     * The outer HashMap is only touched under the lock. The inner maps are ConcurrentHashMaps, so
     * their entry sets can be iterated outside the lock while new registrations are added, without
     * ConcurrentModificationException.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
    // Events are held here until enablePublishingAndFlushPending() delivers them; null once
    // delivery has started.
    private Queue<Event<?>> pendingEvents;

    EventBus(Executor executor) {
        this.handlerMap = new HashMap();
        this.pendingEvents = new ArrayDeque();
        this.defaultExecutor = executor;
    }

    public void publish(final Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // The null check and the enqueue sit under the same lock as the swap in
            // enablePublishingAndFlushPending(). An event is therefore either queued before the
            // queue is taken, or it sees null and goes on to direct delivery.
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }
        // Each handler's task is handed to that handler's own executor, outside the lock, so a
        // slow executor never blocks registration or publishing.
        for (final Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
        }
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        // The lookup key is whatever event.getType() returns. A key with no registrations yields
        // the empty set, and the delivery loop then does nothing.
        final ConcurrentHashMap<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    /**
     * Registering the same handler again under the same type keeps one entry and replaces its
     * executor, because the handler is the inner map's key.
     */
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The containsKey and put pair is not atomic on a HashMap, but the method is synchronized,
        // so two registrations can't both create the inner map.
        if (!handlerMap.containsKey(type)) {
            handlerMap.put(type, new ConcurrentHashMap());
        }
        handlerMap.get(type).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Falls back to the executor given to the constructor.
        subscribe(type, defaultExecutor, handler);
    }

    /**
     * Call this once to switch from queuing to direct delivery; later calls find pendingEvents
     * already null and do nothing. The queue is swapped out under the lock, then replayed without
     * it. Each replayed publish(event) sees pendingEvents null and dispatches directly, in the
     * queue's FIFO order.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> pending = null;
        synchronized (this) {
            if (pendingEvents != null) {
                pending = pendingEvents;
                pendingEvents = null;
            }
        }
        if (pending != null) {
            for (Event<?> event : pending) {
                publish(event);
            }
        }
    }
}
